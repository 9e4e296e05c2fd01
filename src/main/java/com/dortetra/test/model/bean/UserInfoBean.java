/*
 * Holds a user's profile values, mostly as Strings. Counts such as fans, focusNum and dynamicCount
 * are Strings, so arithmetic on them needs parsing first. is_focus is the only int field.
 */
package com.dortetra.test.model.bean;

public class UserInfoBean {

    private String code_f;
    private String img;
    private String nickname;
    private String id;
    private String fans;
    /**
     * is_focus is an int rather than a boolean, so any yes or no it carries is coded as a number.
     */
    private int is_focus;
    private String focusNum;
    private String red;
    private String earnings;
    private String dynamicCount;
    private String age;
    private String sex;

    public String getCode_f() {
        return code_f;
    }

    public void setCode_f(String code_f) {
        this.code_f = code_f;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public int getIs_focus() {
        return is_focus;
    }

    public void setIs_focus(int is_focus) {
        this.is_focus = is_focus;
    }

    public String getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(String focusNum) {
        this.focusNum = focusNum;
    }

    public String getRed() {
        return red;
    }

    public void setRed(String red) {
        this.red = red;
    }

    public String getEarnings() {
        return earnings;
    }

    public void setEarnings(String earnings) {
        this.earnings = earnings;
    }

    public String getDynamicCount() {
        return dynamicCount;
    }

    public void setDynamicCount(String dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    /**
     * age and sex have getters but no setters, and nothing in this class assigns them, so they
     * stay null unless filled by direct field access such as reflection.
     */
    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }
}
