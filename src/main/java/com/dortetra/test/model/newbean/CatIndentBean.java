/*
 * Read-only holder for an image, a name, a buy count and a nested SkuBean with two sku values and
 * a price. No setters or constructors exist, so every field stays null unless filled from outside
 * the class.
 */
package com.dortetra.test.model.newbean;

public class CatIndentBean {

    private String img;
    private String name;
    /**
     * _buyNum is a String, not a number, so it must be parsed before any arithmetic.
     */
    private String _buyNum;
    private SkuBean _sku;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String get_buyNum() {
        return _buyNum;
    }

    public SkuBean get_sku() {
        return _sku;
    }

    public static class SkuBean {

        private String sku1_value;
        private String sku2_value;
        private String sku_price;

        public String getSku1_value() {
            return sku1_value;
        }

        public String getSku2_value() {
            return sku2_value;
        }

        public String getSku_price() {
            return sku_price;
        }
    }
}
