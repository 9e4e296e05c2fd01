/*
 * Read-only holder of five strings: id, img, name, price and sell_total. price and sell_total are
 * text and need parsing before arithmetic.
 */
package com.dortetra.test.model.newbean;

public class LntelBean {

    private String id;
    private String img;
    private String name;
    private String price;
    private String sell_total;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSell_total() {
        return sell_total;
    }
}
