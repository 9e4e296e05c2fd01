/*
 * Read-only holder of id, _img, title, length and complete_num as strings, plus _distance as a
 * double that defaults to 0.0.
 */
package com.dortetra.test.model.newbean;

public class TjjhmapBean {

    private String id;
    private String _img;
    private String title;
    private double _distance;
    /**
     * length is a String here but a double in MapTjhBean.
     */
    private String length;
    private String complete_num;

    public String getId() {
        return id;
    }

    public String get_img() {
        return _img;
    }

    public String getTitle() {
        return title;
    }

    public double get_distance() {
        return _distance;
    }

    public String getLength() {
        return length;
    }

    public String getComplete_num() {
        return complete_num;
    }
}
