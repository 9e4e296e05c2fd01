/*
 * Read-only holder that mixes doubles for the two coordinates and length, an int participate
 * count, strings for title, coordinate and complete_num, and a list of userImg strings.
 */
package com.dortetra.test.model.newbean;

import java.util.List;

public class MapTjhBean {

    private String title;
    private double longitude;
    /**
     * dimension is read through getDimension alongside getLongitude; both default to 0.0.
     */
    private double dimension;
    private String coordinate;
    private double length;
    private String complete_num;
    private int participate;
    private List<String> userImg;

    public String getTitle() {
        return title;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getDimension() {
        return dimension;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public double getLength() {
        return length;
    }

    public String getComplete_num() {
        return complete_num;
    }

    public int getParticipate() {
        return participate;
    }

    public List<String> getUserImg() {
        return userImg;
    }
}
