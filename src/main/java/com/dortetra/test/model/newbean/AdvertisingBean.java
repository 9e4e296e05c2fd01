/*
 * Holds one advertisement entry: a type, a name, a URL and an image, all strings and each
 * read-only.
 */
package com.dortetra.test.model.newbean;

public class AdvertisingBean {

    private String types;
    private String name;
    private String url;
    private String img;

    public String getTypes() {
        return types;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }
}
