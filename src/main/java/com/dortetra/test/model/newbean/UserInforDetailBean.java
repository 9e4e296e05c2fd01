/*
 * Read-only holder of four strings, img, nickname, sex and years; years is text, not a number.
 */
package com.dortetra.test.model.newbean;

public class UserInforDetailBean {

    private String img;
    private String nickname;
    private String sex;
    private String years;

    public String getImg() {
        return img;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getYears() {
        return years;
    }
}
