/*
 * Read-only holder of six strings: id, img, title, summary, url and content. No setters exist, so
 * each stays null until set from outside.
 */
package com.dortetra.test.model.newbean;

public class TjspBean {

    private String id;
    private String img;
    private String title;
    private String summary;
    private String url;
    private String content;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
