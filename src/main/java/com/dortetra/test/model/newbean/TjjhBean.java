/*
 * Read-only holder of four strings, id, img, title and _activity_etime_d, each returned by its
 * getter exactly as stored.
 */
package com.dortetra.test.model.newbean;

public class TjjhBean {

    private String id;
    private String img;
    private String title;
    private String _activity_etime_d;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String get_activity_etime_d() {
        return _activity_etime_d;
    }
}
