/*
 * Holds an int total_running and an img string through plain getters and setters; total_running
 * starts at 0 and img at null.
 */
package com.dortetra.test.model.newbean;

public class UserTodyRunBean {

    private int total_running;
    private String img;

    public int getTotal_running() {
        return total_running;
    }

    public void setTotal_running(int total_running) {
        this.total_running = total_running;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
