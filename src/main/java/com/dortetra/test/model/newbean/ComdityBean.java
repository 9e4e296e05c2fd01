/*
 * Nests order data three levels deep. ComdityBean holds one InfoBean, which holds an id and a list
 * of OrderDetailBean entries, and each entry points to its own SkuBean. Every level has getters
 * only, so all references, the list included, stay null until something outside the class fills
 * them.
 */
package com.dortetra.test.model.newbean;

import java.util.List;

public class ComdityBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String id;
        /**
         * The getter returns this list itself, not a copy; it may be null, so callers should check
         * before iterating.
         */
        private List<OrderDetailBean> orderDetail;

        public String getId() {
            return id;
        }

        public List<OrderDetailBean> getOrderDetail() {
            return orderDetail;
        }

        public static class OrderDetailBean {

            private String img;
            private String name;
            private String amount;
            private SkuBean sku;

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getAmount() {
                return amount;
            }

            public SkuBean getSku() {
                return sku;
            }

            /**
             * This SkuBean is a separate type from the same-named nested classes in other beans
             * and adds a goods_id field.
             */
            public static class SkuBean {

                private String goods_id;
                private String sku1_value;
                private String sku2_value;
                private String sku_price;

                public String getGoods_id() {
                    return goods_id;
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
}
