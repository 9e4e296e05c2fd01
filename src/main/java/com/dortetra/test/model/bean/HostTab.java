/*
 * Holds three values for one tab: a raw Class reference, an int image value and a title string.
 * All three are given in the constructor and can be replaced through setters; the raw Class gives
 * callers no type check on what it refers to.
 */
package com.dortetra.test.model.bean;

public class HostTab {

    private Class fragMent;
    private int titleImg;
    private String title;

    public HostTab(Class fragMent, int titleImg, String title) {
        this.fragMent = fragMent;
        this.titleImg = titleImg;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(int titleImg) {
        this.titleImg = titleImg;
    }

    public Class getFragMent() {
        return fragMent;
    }

    public void setFragMent(Class fragMent) {
        this.fragMent = fragMent;
    }
}
