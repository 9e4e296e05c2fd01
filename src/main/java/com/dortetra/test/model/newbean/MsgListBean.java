/*
 * Read-only holder of four strings, his_id, img, nickname and _ctime, plus an int unreadnum that
 * defaults to 0 when never assigned.
 */
package com.dortetra.test.model.newbean;

public class MsgListBean {

    private String his_id;
    private String img;
    private String nickname;
    private String _ctime;
    private int unreadnum;

    public String getHis_id() {
        return his_id;
    }

    public String getImg() {
        return img;
    }

    public String getNickname() {
        return nickname;
    }

    public String get_ctime() {
        return _ctime;
    }

    public int getUnreadnum() {
        return unreadnum;
    }
}
