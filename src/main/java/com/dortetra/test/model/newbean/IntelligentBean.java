/*
 * Combines a user_id string and an int focus, which defaults to 0, with a nested UserInfoBean that
 * carries id, img, nickname and sex as strings.
 */
package com.dortetra.test.model.newbean;

public class IntelligentBean {

    private String user_id;
    private int focus;
    private UserInfoBean userInfo;

    public String getUser_id() {
        return user_id;
    }

    public int getFocus() {
        return focus;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * This nested class has its own id, separate from the outer user_id field.
     */
    public static class UserInfoBean {

        private String id;
        private String img;
        private String nickname;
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

        public String getSex() {
            return sex;
        }
    }
}
