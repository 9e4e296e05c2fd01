/*
 * Describes one record with string id, order_num, statusST and total, an int buyNum, and a list of
 * OrderDetailBean entries. Each entry holds goods_id and amount plus two nested objects: a
 * GoodsDataBean with img and name, and a SkuBean with an id, two sku values and a price. Every
 * class is read-only, and nothing here fills or checks the tree.
 */
package com.dortetra.test.model.newbean;

import java.util.List;

public class OrderfogoodsBean {

    private String id;
    private String order_num;
    private String statusST;
    private String total;
    /**
     * buyNum is an int defaulting to 0, while total stays a String.
     */
    private int buyNum;
    private List<OrderDetailBean> orderDetail;

    public String getId() {
        return id;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getStatusST() {
        return statusST;
    }

    public String getTotal() {
        return total;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public List<OrderDetailBean> getOrderDetail() {
        return orderDetail;
    }

    public static class OrderDetailBean {

        private String goods_id;
        private String amount;
        /**
         * img and name sit one level deeper here, inside GoodsDataBean, than in the
         * OrderDetailBean of OrderpDisBean.
         */
        private GoodsDataBean goodsData;
        private SkuBean sku;

        public String getGoods_id() {
            return goods_id;
        }

        public String getAmount() {
            return amount;
        }

        public GoodsDataBean getGoodsData() {
            return goodsData;
        }

        public SkuBean getSku() {
            return sku;
        }

        public static class GoodsDataBean {

            private String img;
            private String name;

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }
        }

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
}
