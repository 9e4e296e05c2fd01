/*
 * Read-only holder of four strings: img, nickname, sex and count. count is text, not a number.
 */
package com.dortetra.test.model.newbean;

public class HelpDetailBean {

    private String img;
    private String nickname;
    private String sex;
    private String count;

    public String getImg() {
        return img;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getCount() {
        return count;
    }
}
