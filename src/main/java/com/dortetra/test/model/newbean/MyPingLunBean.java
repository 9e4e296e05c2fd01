/*
 * Read-only holder of an id, two content strings, a ctime, a list of attrImg strings and a nested
 * UserInfoBean with img and nickname.
 */
package com.dortetra.test.model.newbean;

import java.util.List;

public class MyPingLunBean {

    private String id;
    private String myContent;
    private String content;
    private String ctime;
    private List<String> attrImg;
    /**
     * This UserInfoBean has the same name and fields as the one in DynmicDetailBean, but it is a
     * separate type.
     */
    private UserInfoBean userInfo;

    public String getId() {
        return id;
    }

    public String getMyContent() {
        return myContent;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public List<String> getAttrImg() {
        return attrImg;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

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
