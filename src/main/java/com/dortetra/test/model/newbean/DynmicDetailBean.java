package com.dortetra.test.model.newbean;

import java.util.List;

/**
 * Read-only holder combining text fields, two int flags and a list of attrImg strings with a
 * nested UserInfoBean for img and nickname.
 */
public class DynmicDetailBean {

    private String content;
    private String _ctime;
    /**
     * like_num is a String, while is_like and fav are ints that default to 0.
     */
    private String like_num;
    private int is_like;
    private int fav;
    private List<String> attrImg;
    private UserInfoBean userInfo;

    public String getContent() {
        return content;
    }

    public String get_ctime() {
        return _ctime;
    }

    public String getLike_num() {
        return like_num;
    }

    public int getIs_like() {
        return is_like;
    }

    public int getFav() {
        return fav;
    }

    public List<String> getAttrImg() {
        return attrImg;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * This is a separate type from the other UserInfoBean classes in this package, despite the
     * shared name.
     */
    public static class UserInfoBean {

        private String img;
        private String nickname;

        public String getImg() {
            return img;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
