/*
 * Holds the details of one plan or activity record: ids, title, summary, rules and content text,
 * reward settings, people count, activity and signup start and end times, status and flag ints,
 * location strings, an image, and a signup display flag with its message. Each time appears three
 * ways: as an int field such as activity_stime, as a String with a leading underscore, and as a
 * String with a further _d suffix. Only getters and setters exist, so nothing keeps these forms in
 * step; setting one leaves the others unchanged.
 */
package com.dortetra.test.model.newbean;

/**
 * An instance starts with every int at 0 and every String null, so a 0 time, status or id cannot
 * be told apart from a value that was never set.
 */
public class PlanDetailsBean {

    /**
     * id and user_id are separate ints; nothing here links one to the other.
     */
    private int id;
    private int user_id;
    private String title;
    private String summary;
    private String rules;
    private String content;
    /**
     * is_reward and reward are independent ints, so reward can be nonzero while is_reward is 0;
     * nothing in the class ties them together.
     */
    private int is_reward;
    private int reward;
    private int people_num;
    /**
     * The four int times can hold at most 2147483647. Changing one does not touch the underscored
     * String fields with the same stem.
     */
    private int activity_stime;
    private int activity_etime;
    private int signup_stime;
    private int signup_etime;
    /**
     * is_coexistence, types, status and is_recommend are plain ints, not enums or booleans, so
     * their allowed values are decided by whatever fills them.
     */
    private int is_coexistence;
    private int types;
    private int activity_value;
    private int status;
    private int ctime;
    private int ltime;
    private int is_recommend;
    /**
     * is_location is a String, unlike the other is_ fields, which are ints, so a check on it
     * compares text, not numbers.
     */
    private String is_location;
    /**
     * longitude and dimension are Strings, so any numeric use needs parsing first, and text that
     * is not a number fails there rather than here.
     */
    private String longitude;
    private String dimension;
    private String img;
    /**
     * showSignup is an int and showSignupMsg is a separate String; neither setter updates the
     * other.
     */
    private int showSignup;
    private String showSignupMsg;
    /**
     * Each time has a plain String form and a _d String form, both kept apart from the int field
     * of the same stem.
     */
    private String _activity_etime;
    private String _activity_etime_d;
    private String _activity_stime;
    private String _activity_stime_d;
    private String _signup_etime;
    private String _signup_etime_d;
    private String _signup_stime;
    private String _signup_stime_d;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIs_reward() {
        return is_reward;
    }

    public void setIs_reward(int is_reward) {
        this.is_reward = is_reward;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public int getPeople_num() {
        return people_num;
    }

    public void setPeople_num(int people_num) {
        this.people_num = people_num;
    }

    public int getActivity_stime() {
        return activity_stime;
    }

    public void setActivity_stime(int activity_stime) {
        this.activity_stime = activity_stime;
    }

    public int getActivity_etime() {
        return activity_etime;
    }

    public void setActivity_etime(int activity_etime) {
        this.activity_etime = activity_etime;
    }

    public int getSignup_stime() {
        return signup_stime;
    }

    public void setSignup_stime(int signup_stime) {
        this.signup_stime = signup_stime;
    }

    public int getSignup_etime() {
        return signup_etime;
    }

    public void setSignup_etime(int signup_etime) {
        this.signup_etime = signup_etime;
    }

    public int getIs_coexistence() {
        return is_coexistence;
    }

    public void setIs_coexistence(int is_coexistence) {
        this.is_coexistence = is_coexistence;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public int getActivity_value() {
        return activity_value;
    }

    public void setActivity_value(int activity_value) {
        this.activity_value = activity_value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getIs_location() {
        return is_location;
    }

    public void setIs_location(String is_location) {
        this.is_location = is_location;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getShowSignup() {
        return showSignup;
    }

    public void setShowSignup(int showSignup) {
        this.showSignup = showSignup;
    }

    public String getShowSignupMsg() {
        return showSignupMsg;
    }

    public void setShowSignupMsg(String showSignupMsg) {
        this.showSignupMsg = showSignupMsg;
    }

    /**
     * get_activity_etime returns the String field while getActivity_etime returns the int; the
     * leading underscore is the only thing that tells the two accessors apart, and the same holds
     * for each time pair below.
     */
    public String get_activity_etime() {
        return _activity_etime;
    }

    public void set_activity_etime(String _activity_etime) {
        this._activity_etime = _activity_etime;
    }

    public String get_activity_etime_d() {
        return _activity_etime_d;
    }

    public void set_activity_etime_d(String _activity_etime_d) {
        this._activity_etime_d = _activity_etime_d;
    }

    public String get_activity_stime() {
        return _activity_stime;
    }

    public void set_activity_stime(String _activity_stime) {
        this._activity_stime = _activity_stime;
    }

    public String get_activity_stime_d() {
        return _activity_stime_d;
    }

    public void set_activity_stime_d(String _activity_stime_d) {
        this._activity_stime_d = _activity_stime_d;
    }

    public String get_signup_etime() {
        return _signup_etime;
    }

    public void set_signup_etime(String _signup_etime) {
        this._signup_etime = _signup_etime;
    }

    public String get_signup_etime_d() {
        return _signup_etime_d;
    }

    public void set_signup_etime_d(String _signup_etime_d) {
        this._signup_etime_d = _signup_etime_d;
    }

    public String get_signup_stime() {
        return _signup_stime;
    }

    public void set_signup_stime(String _signup_stime) {
        this._signup_stime = _signup_stime;
    }

    public String get_signup_stime_d() {
        return _signup_stime_d;
    }

    public void set_signup_stime_d(String _signup_stime_d) {
        this._signup_stime_d = _signup_stime_d;
    }
}
