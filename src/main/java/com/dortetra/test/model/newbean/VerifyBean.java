/*
 * Pairs an int id with a nested UserDataBean that holds many user account fields. The outer
 * accessors are named getUser_id and setUser_id but read and write the field id, so code that
 * works on field names sees id while callers see user_id. UserDataBean is a static nested class,
 * so it can be created without an outer instance.
 */
package com.dortetra.test.model.newbean;

public class VerifyBean {

    private int id;
    private UserDataBean user_data;

    /**
     * There is no getId on the outer class, so getUser_id is the only way to read id.
     */
    public int getUser_id() {
        return id;
    }

    public void setUser_id(int user_id) {
        this.id = user_id;
    }

    public UserDataBean getUser_data() {
        return user_data;
    }

    public void setUser_data(UserDataBean user_data) {
        this.user_data = user_data;
    }

    /**
     * Several fields are typed Object rather than a concrete type, so a reader must check the
     * runtime type before using sex, fans, month, years, bin_key, directman_id, indirectman_id,
     * code or code_f.
     */
    public static class UserDataBean {

        /**
         * This id is separate from the outer class's id; the two are set independently and may
         * differ.
         */
        private int id;
        private String name; //姓名
        private String img;
        private String  nickname;  //呢称
        private Object sex;
        private String phone;
        private Object fans;
        private Object month;
        private Object years;
        private String  wopenid; //微信的 openid
        private String  xopenid; //小程序的 openid
        private Object bin_key;
        /**
         * is_perfect is an int, so the state it records is coded as a number rather than true or
         * false.
         */
        private int is_perfect; // 是否完善了信息
        private Object directman_id;
        private Object indirectman_id;
        private String unionid;
        /**
         * ctime and ltime are raw ints with no conversion here, so any formatting into readable
         * times is left to callers.
         */
        private int ctime;
        private int ltime;
        private String  auth_key;
        private Object code;
        private Object code_f;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public Object getSex() {
            return sex;
        }

        public void setSex(Object sex) {
            this.sex = sex;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public Object getFans() {
            return fans;
        }

        public void setFans(Object fans) {
            this.fans = fans;
        }

        public Object getMonth() {
            return month;
        }

        public void setMonth(Object month) {
            this.month = month;
        }

        public Object getYears() {
            return years;
        }

        public void setYears(Object years) {
            this.years = years;
        }

        public String getWopenid() {
            return wopenid;
        }

        public void setWopenid(String wopenid) {
            this.wopenid = wopenid;
        }

        public String getXopenid() {
            return xopenid;
        }

        public void setXopenid(String xopenid) {
            this.xopenid = xopenid;
        }

        public Object getBin_key() {
            return bin_key;
        }

        public void setBin_key(Object bin_key) {
            this.bin_key = bin_key;
        }

        public int getIs_perfect() {
            return is_perfect;
        }

        public void setIs_perfect(int is_perfect) {
            this.is_perfect = is_perfect;
        }

        public Object getDirectman_id() {
            return directman_id;
        }

        public void setDirectman_id(Object directman_id) {
            this.directman_id = directman_id;
        }

        public Object getIndirectman_id() {
            return indirectman_id;
        }

        public void setIndirectman_id(Object indirectman_id) {
            this.indirectman_id = indirectman_id;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }

        public int getCtime() {
            return ctime;
        }

        public void setCtime(int ctime) {
            this.ctime = ctime;
        }

        public int getLtime() {
            return ltime;
        }

        public void setLtime(int ltime) {
            this.ltime = ltime;
        }

        public String getAuth_key() {
            return auth_key;
        }

        public void setAuth_key(String auth_key) {
            this.auth_key = auth_key;
        }

        public Object getCode() {
            return code;
        }

        public void setCode(Object code) {
            this.code = code;
        }

        public Object getCode_f() {
            return code_f;
        }

        public void setCode_f(Object code_f) {
            this.code_f = code_f;
        }
    }
}
