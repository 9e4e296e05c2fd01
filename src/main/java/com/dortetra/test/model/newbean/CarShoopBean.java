/*
 * Holds one shopping-cart line: ids, the quantity in amount, a selected flag, the goods' image and
 * name in _data and the chosen SKU in _sku. Only amount and choosed have setters, so they are the
 * only fields that change after creation.
 */
package com.dortetra.test.model.newbean;

public class CarShoopBean {

    private String id;
    private String goods_id;
    /**
     * The quantity is kept as a String, so any arithmetic on it needs parsing first.
     */
    private String amount;
    /**
     * Selection flag for this line, changed through setChoosed.
     */
    private boolean choosed;
    private DataBean _data;
    private SkuBean _sku;

    public String getId() {
        return id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public DataBean get_data() {
        return _data;
    }

    public SkuBean get_sku() {
        return _sku;
    }

    public static class DataBean {

        private String img;
        private String name;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The chosen variant, with two option values and the price all held as strings.
     */
    public static class SkuBean {

        private String id;
        private String sku1_value;
        private String sku2_value;
        private String sku_price;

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
    }
}
