/*
 * Carries one restaurant's listing data as plain fields: id and picture, rating, counts, address
 * and distance text, flags for commission, coupons and online checkout, and taste, per-person
 * cost, payment and collection details. It implements Serializable, so a whole instance can go
 * through Java serialization; every field is a String or a primitive, which serialize without
 * extra work. Instances come either from the full constructor or from the empty constructor
 * followed by setters.
 */
package com.dortetra.test.model.bean;

import java.io.Serializable;

public class RestaurantBean implements Serializable{

    private String id;//主键
    private String pic;
    private String name;
    /**
     * score is a float, so a rating such as 4.5 keeps its fraction.
     */
    private float score; //评分
    private int recommendCount;//推荐菜品数量
    private int orderCount;//订单页令数
    private int agreementType; //回扣类型
    private String address;
    /**
     * distance and perCapita are Strings rather than numbers, so comparing or sorting by them
     * needs parsing first.
     */
    private String distance;
    private boolean commission;//是否有佣金
    private boolean coupon; //有没有劵
    private boolean olCheckOut;//可不可以支持线付
    private String flavor;//口味
    private String perCapita;//人均
    private String payment;//支付方式
    private int comment;//评论条数
    private String createTime;
    private boolean collectCharge;//是否收藏

    /**
     * Argument order differs from field order: address and distance come right after orderCount
     * and before agreementType. Positional calls must therefore follow this parameter list, not
     * the field list. Every argument is stored as given, with no checks.
     */
    public RestaurantBean(String id, String pic, String name, float score, int recommendCount, int orderCount, String address, String distance, int agreementType, boolean commission, boolean coupon, boolean olCheckOut, String flavor, String perCapita, String payment, int comment, String createTime, boolean collectCharge) {
        this.id = id;
        this.pic = pic;
        this.name = name;
        this.score = score;
        this.recommendCount = recommendCount;
        this.orderCount = orderCount;
        this.address = address;
        this.distance = distance;
        this.agreementType = agreementType;
        this.commission = commission;
        this.coupon = coupon;
        this.olCheckOut = olCheckOut;
        this.flavor = flavor;
        this.perCapita = perCapita;
        this.payment = payment;
        this.comment = comment;
        this.createTime = createTime;
        this.collectCharge = collectCharge;
    }

    /**
     * Leaves Strings null, numbers 0 and flags false until the setters fill them.
     */
    public RestaurantBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean isCommission() {
        return commission;
    }

    public void setCommission(boolean commission) {
        this.commission = commission;
    }

    public boolean isCoupon() {
        return coupon;
    }

    public void setCoupon(boolean coupon) {
        this.coupon = coupon;
    }

    public boolean isOlCheckOut() {
        return olCheckOut;
    }

    public void setOlCheckOut(boolean olCheckOut) {
        this.olCheckOut = olCheckOut;
    }

    public String getFlavor() {
        return flavor;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public String getPerCapita() {
        return perCapita;
    }

    public void setPerCapita(String perCapita) {
        this.perCapita = perCapita;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public boolean isCollectCharge() {
        return collectCharge;
    }

    public void setCollectCharge(boolean collectCharge) {
        this.collectCharge = collectCharge;
    }

    public int getAgreementType() {
        return agreementType;
    }

    public void setAgreementType(int agreementType) {
        this.agreementType = agreementType;
    }
}
