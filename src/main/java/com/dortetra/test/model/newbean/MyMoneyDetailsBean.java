/*
 * Read-only holder in which avail is a double defaulting to 0.0, while use_money, today and
 * recommend are strings that need parsing for arithmetic.
 */
package com.dortetra.test.model.newbean;

public class MyMoneyDetailsBean {

    private double avail;
    private String use_money;
    private String today;
    private String recommend;

    public double getAvail() {
        return avail;
    }

    public String getUse_money() {
        return use_money;
    }

    public String getToday() {
        return today;
    }

    public String getRecommend() {
        return recommend;
    }
}
