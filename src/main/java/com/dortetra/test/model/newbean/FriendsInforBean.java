/*
 * Mostly read-only holder of string id, img, nickname and phone. Three more values, focus, gonMsg
 * and noClick, also have setters, so callers can change them after loading.
 */
package com.dortetra.test.model.newbean;

public class FriendsInforBean {

    private String id;
    private String img;
    private String nickname;
    private String phone;
    /**
     * focus defaults to 0 and the two booleans default to false until a setter runs.
     */
    private int focus;
    private boolean gonMsg;
    private boolean noClick;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public boolean isGonMsg() {
        return gonMsg;
    }

    public void setGonMsg(boolean gonMsg) {
        this.gonMsg = gonMsg;
    }

    public boolean isNoClick() {
        return noClick;
    }

    public void setNoClick(boolean noClick) {
        this.noClick = noClick;
    }
}
