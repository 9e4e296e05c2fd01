/*
 * Holds a total string and a list of DataBean entries. Each entry has content, _ctime, a list of
 * img strings and a nested UserInfoBean with img and nickname.
 */
package com.dortetra.test.model.newbean;

import java.util.List;

public class ShopDetcomBean {

    /**
     * total is a separate string, and nothing here ties it to the size of data.
     */
    private String total;
    private List<DataBean> data;

    public String getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String content;
        private String _ctime;
        /**
         * img here is a list, while UserInfoBean's img is a single string.
         */
        private List<String> img;
        private UserInfoBean userInfo;

        public String getContent() {
            return content;
        }

        public String get_ctime() {
            return _ctime;
        }

        public List<String> getImg() {
            return img;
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
}
