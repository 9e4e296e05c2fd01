/*
 * Read-only holder of three strings, totalmoney, money and _ctime; the amounts stay text and need
 * parsing.
 */
package com.dortetra.test.model.newbean;

public class MyMoneyListBean {

    private String totalmoney;
    private String money;
    private String _ctime;

    public String getTotalmoney() {
        return totalmoney;
    }

    public String getMoney() {
        return money;
    }

    public String get_ctime() {
        return _ctime;
    }
}
