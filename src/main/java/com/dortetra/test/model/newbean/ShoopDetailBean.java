/*
 * Read-only product holder with string details, a boolean fav that defaults to false, two lists of
 * strings (_imgs and _skuKey), and a list of SkuBean entries. Each SkuBean has an id, two sku
 * values, a price and a stock.
 */
package com.dortetra.test.model.newbean;

import java.util.List;

public class ShoopDetailBean {

    private String id;
    private String name;
    private String img;
    private String price;
    private String sell_total;
    private String content;
    /**
     * comments is a single String, not a list of comment objects.
     */
    private String comments;
    private boolean fav;
    private List<String> _imgs;
    /**
     * _skuKey and _sku are separate lists, and nothing here checks that their contents line up.
     */
    private List<String> _skuKey;
    private List<SkuBean> _sku;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getSell_total() {
        return sell_total;
    }

    public String getContent() {
        return content;
    }

    public String getComments() {
        return comments;
    }

    public boolean isFav() {
        return fav;
    }

    public List<String> get_imgs() {
        return _imgs;
    }

    public List<String> get_skuKey() {
        return _skuKey;
    }

    public List<SkuBean> get_sku() {
        return _sku;
    }

    public static class SkuBean {

        private String id;
        private String sku1_value;
        private String sku2_value;
        private String sku_price;
        /**
         * sku_stock is a String, so any stock check must first parse it to a number.
         */
        private String sku_stock;

        public String getId() {
            return id;
        }

        public String getSku1_value() {
            return sku1_value;
        }

        public String getSku2_value() {
            return sku2_value;
        }

        public String getSku_price() {
            return sku_price;
        }

        public String getSku_stock() {
            return sku_stock;
        }
    }
}
