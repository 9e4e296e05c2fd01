/*
 * Builds each endpoint address once by joining a base, taken from a system property, to a fixed
 * relative path. BASE is resolved when the class is initialized, and each constant below is
 * concatenated from it at that same moment. The property therefore has to be set before anything
 * first touches NetURL, and changing it afterwards does not change these strings. Because BASE is
 * not a compile-time constant, none of these fields are inlined into other classes, so a different
 * property value needs no recompilation of callers.
 */
package com.dortetra.test.network.api;

/**
 * 接口地址。服务器地址取系统属性 caiduoduo.server，默认本机 http://localhost:8090/
 */
public class NetURL {

    /**
     * The default ends in a slash and every path below starts without one, so a value given
     * through the property must also end in a slash. Otherwise the two run together: a base ending
     * in api gives apiauth/phone for AUTH_PHONE.
     */
    public static final String BASE = System.getProperty("caiduoduo.server", "http://localhost:8090/");

    /**
     * 78 path constants follow, sorted by name. Each name is its relative path upper-cased with
     * the slash turned into an underscore, so ARTICLE_ADOUTUS maps to article/adoutus, and a name
     * can be found from its path and back.
     */
    public static final String ARTICLE_ADOUTUS = BASE + "article/adoutus";
    public static final String AUTH_APPREG = BASE + "auth/appreg";
    public static final String AUTH_GETLASTVERSION = BASE + "auth/getlastversion";
    public static final String AUTH_HELPLIST = BASE + "auth/helplist";
    public static final String AUTH_PHONE = BASE + "auth/phone";
    public static final String AUTH_PHONELOGIN = BASE + "auth/phonelogin";
    public static final String AUTH_RESPASS = BASE + "auth/respass";
    /**
     * This block uses three different first segments, dunamic, dynamic and dynmic. Each constant
     * carries its own segment exactly as written, so no path can be derived from another
     * constant's prefix.
     */
    public static final String DUNAMIC_FANSLIST = BASE + "dunamic/fanslist";
    public static final String DYNAMIC_FORUSLIST = BASE + "dynamic/foruslist";
    public static final String DYNAMIC_GETTRECOMMEND = BASE + "dynamic/gettrecommend";
    public static final String DYNMIC_ADDFAV = BASE + "dynmic/addfav";
    public static final String DYNMIC_ADDLIKE = BASE + "dynmic/addlike";
    public static final String DYNMIC_COMMENT = BASE + "dynmic/comment";
    public static final String DYNMIC_COMMENT_P = BASE + "dynmic/comment_p";
    public static final String DYNMIC_DETAIL = BASE + "dynmic/detail";
    public static final String DYNMIC_FOCUS = BASE + "dynmic/focus";
    public static final String DYNMIC_INTELLIGENT = BASE + "dynmic/intelligent";
    public static final String DYNMIC_LISTN = BASE + "dynmic/listn";
    public static final String DYNMIC_SEND = BASE + "dynmic/send";
    public static final String DYNMIC_SEND_COMMENT = BASE + "dynmic/send_comment";
    public static final String DYNMIC_SEND_DEL = BASE + "dynmic/send_del";
    public static final String DYNMIC_UNFAVLIST = BASE + "dynmic/unfavlist";
    public static final String FAV_LIST = BASE + "fav/list";
    /**
     * Base and detail variants sit next to each other here, such as HOME_TJSP and
     * HOME_TJSP_DETAIL, because the name sort places a suffixed name right after its stem.
     */
    public static final String HOME_ADLIST = BASE + "home/adlist";
    public static final String HOME_DETAIL = BASE + "home/detail";
    public static final String HOME_PATHS = BASE + "home/paths";
    public static final String HOME_PLAN = BASE + "home/plan";
    public static final String HOME_PLAN_DETAIL = BASE + "home/plan_detail";
    public static final String HOME_PLAN_SIGNUP = BASE + "home/plan_signup";
    public static final String HOME_TJSP = BASE + "home/tjsp";
    public static final String HOME_TJSP_DETAIL = BASE + "home/tjsp_detail";
    public static final String MSG_GETOURMSG = BASE + "msg/getourmsg";
    public static final String MSG_GETSBODYINFOS = BASE + "msg/getsbodyinfos";
    public static final String MSG_ISMSG = BASE + "msg/ismsg";
    public static final String MSG_MSG = BASE + "msg/msg";
    public static final String MSG_SEND = BASE + "msg/send";
    public static final String MSG_SETBODYIN = BASE + "msg/setbodyin";
    public static final String PLAN_MYJOIN = BASE + "plan/myjoin";
    public static final String UPLOAD_IMG = BASE + "upload/img";
    public static final String USER_BINDPHONE = BASE + "user/bindphone";
    public static final String USER_FEEDBACK = BASE + "user/feedback";
    public static final String USER_HELPMOVEMENT = BASE + "user/helpmovement";
    public static final String USER_SUPPLEMENTINFOR = BASE + "user/supplementinfor";
    public static final String USER_TRAJECTORY = BASE + "user/trajectory";
    public static final String USER_TYPEGETDATA = BASE + "user/typegetdata";
    public static final String USER_USERINFO = BASE + "user/userinfo";
    public static final String USER_WALLEY = BASE + "user/walley";
    public static final String USER_WALLEY_DETAILS = BASE + "user/walley_details";
    public static final String USER_WALLEY_WITHRWAL = BASE + "user/walley_withrwal";
    /**
     * The verify group is the largest, with 29 paths that all share the verify prefix, and it runs
     * to the end of the class.
     */
    public static final String VERIFY_AMEND = BASE + "verify/amend";
    public static final String VERIFY_CASHAPPLY = BASE + "verify/cashapply";
    public static final String VERIFY_CATSHOOP = BASE + "verify/catshoop";
    public static final String VERIFY_CLASSIFY = BASE + "verify/classify";
    public static final String VERIFY_COMMENT = BASE + "verify/comment";
    public static final String VERIFY_DEFAULT = BASE + "verify/default";
    public static final String VERIFY_DELET = BASE + "verify/delet";
    public static final String VERIFY_DETAIL = BASE + "verify/detail";
    public static final String VERIFY_DETAILESS = BASE + "verify/detailess";
    public static final String VERIFY_ESADD = BASE + "verify/esadd";
    public static final String VERIFY_FAV = BASE + "verify/fav";
    public static final String VERIFY_FREIGHT = BASE + "verify/freight";
    public static final String VERIFY_GETNUM = BASE + "verify/getnum";
    public static final String VERIFY_GETRED = BASE + "verify/getred";
    public static final String VERIFY_INTELLIGENT = BASE + "verify/intelligent";
    public static final String VERIFY_JOIN = BASE + "verify/join";
    public static final String VERIFY_MOVEMENT = BASE + "verify/movement";
    public static final String VERIFY_ODETAIL = BASE + "verify/odetail";
    public static final String VERIFY_ORDERADD = BASE + "verify/orderadd";
    public static final String VERIFY_ORDERDETAIL = BASE + "verify/orderdetail";
    public static final String VERIFY_ORDERLIST = BASE + "verify/orderlist";
    public static final String VERIFY_OUTRIGHT = BASE + "verify/outright";
    public static final String VERIFY_RESSDEL = BASE + "verify/ressdel";
    public static final String VERIFY_SETSTATUS = BASE + "verify/setstatus";
    public static final String VERIFY_SHOPPING = BASE + "verify/shopping";
    public static final String VERIFY_SITE = BASE + "verify/site";
    public static final String VERIFY_TOBUY = BASE + "verify/tobuy";
    public static final String VERIFY_UPSIGN = BASE + "verify/upsign";
    public static final String VERIFY_WXPAY = BASE + "verify/wxpay";
}
