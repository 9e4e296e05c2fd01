/*
 * Holds one comment or post with its author in UserInfoBean. Only focus, is_like and fav have
 * setters, so they are the only fields that can change after creation; the rest are read-only.
 */
package com.dortetra.test.controller.base;

import java.util.List;

public class CirclePinglunBean {

    private String id;
    private String user_id;
    private String content;
    private String _ctime;
    /**
     * Int flags that can change after loading, unlike the read-only fields.
     */
    private int focus;
    private int is_like;
    private int fav;
    /**
     * Two separate image lists, each read through its own getter.
     */
    private List<String> attrImg;
    private List<String> imgArray;
    private UserInfoBean userInfo;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getContent() {
        return content;
    }

    public String get_ctime() {
        return _ctime;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public List<String> getAttrImg() {
        return attrImg;
    }

    public List<String> getImgArray() {
        return imgArray;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * Author data nested in each entry, read-only.
     */
    public static class UserInfoBean {

        private String id;
        private String img;
        private String nickname;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
