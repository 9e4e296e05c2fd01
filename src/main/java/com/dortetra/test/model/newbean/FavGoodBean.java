/*
 * Pairs an object_id with a nested GoodsBean carrying img, name, price and sell_total; every field
 * is a String with only a getter.
 */
package com.dortetra.test.model.newbean;

public class FavGoodBean {

    private String object_id;
    private GoodsBean goods;

    public String getObject_id() {
        return object_id;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public static class GoodsBean {

        private String img;
        private String name;
        /**
         * price is a String, so numeric use requires parsing.
         */
        private String price;
        private String sell_total;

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
}
