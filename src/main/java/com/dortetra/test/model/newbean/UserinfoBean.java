/*
 * Read-only holder of five strings: id, img, nickname, phone and sex. Without setters, each stays
 * null unless filled from outside.
 */
package com.dortetra.test.model.newbean;

public class UserinfoBean {

    private String id;
    private String img;
    private String nickname;
    private String phone;
    private String sex;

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

    public String getSex() {
        return sex;
    }
}
