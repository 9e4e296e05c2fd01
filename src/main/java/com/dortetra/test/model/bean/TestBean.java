/*
 * Groups guest count, remark, table number, restaurant and member ids, and two detail lists into
 * one object. The lists are stored as the very references passed in, so later changes a caller
 * makes to those lists show through the getters. MealOrderDetailsBean and AdjustItemDetailsBean
 * resolve from this same package, since no import names them.
 */
package com.dortetra.test.model.bean;

import java.util.List;

public class TestBean {

    private int guestNum;
    private String remark;
    private int tableNo;
    private String restaurantId;
    private String memberId;
    private List<MealOrderDetailsBean> mealOrderDetails;
    private List<AdjustItemDetailsBean> adjustItemDetails;

    /**
     * There is no no-argument constructor, so every instance needs all seven values at creation.
     * Nothing is checked: a null list is stored as null and returned as null by its getter.
     */
    public TestBean(int guestNum, String remark, int tableNo, String restaurantId, String memberId, List<MealOrderDetailsBean> mealOrderDetails, List<AdjustItemDetailsBean> adjustItemDetails) {
        this.guestNum = guestNum;
        this.remark = remark;
        this.tableNo = tableNo;
        this.restaurantId = restaurantId;
        this.memberId = memberId;
        this.mealOrderDetails = mealOrderDetails;
        this.adjustItemDetails = adjustItemDetails;
    }

    public int getGuestNum() {
        return guestNum;
    }

    public void setGuestNum(int guestNum) {
        this.guestNum = guestNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getTableNo() {
        return tableNo;
    }

    public void setTableNo(int tableNo) {
        this.tableNo = tableNo;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public List<MealOrderDetailsBean> getMealOrderDetails() {
        return mealOrderDetails;
    }

    public void setMealOrderDetails(List<MealOrderDetailsBean> mealOrderDetails) {
        this.mealOrderDetails = mealOrderDetails;
    }

    public List<AdjustItemDetailsBean> getAdjustItemDetails() {
        return adjustItemDetails;
    }

    public void setAdjustItemDetails(List<AdjustItemDetailsBean> adjustItemDetails) {
        this.adjustItemDetails = adjustItemDetails;
    }

}
