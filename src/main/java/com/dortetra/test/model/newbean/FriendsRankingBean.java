/*
 * Holds two lists, trend and user, each of its own nested type. Both lists and every field are
 * read-only and stay null until filled from outside.
 */
package com.dortetra.test.model.newbean;

import java.util.List;

public class FriendsRankingBean {

    private List<TrendBean> trend;
    private List<UserBean> user;

    public List<TrendBean> getTrend() {
        return trend;
    }

    public List<UserBean> getUser() {
        return user;
    }

    public static class TrendBean {

        private String day;
        /**
         * running is an int here but a String in UserBean below, so the two cannot be compared
         * without parsing.
         */
        private int running;

        public String getDay() {
            return day;
        }

        public int getRunning() {
            return running;
        }
    }

    public static class UserBean {

        private String img;
        private String nickname;
        private String running;
        private String earnings;

        public String getImg() {
            return img;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRunning() {
            return running;
        }

        public String getEarnings() {
            return earnings;
        }
    }
}
