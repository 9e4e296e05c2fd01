/*
 * Holds two parallel sections, an InfoBean and an AddressBean, each read through its own getter.
 * InfoBean carries order strings, an ExpressBean and a list of OrderDetailBean entries, each with
 * its own SkuBean, so the tree runs up to four classes deep. All classes have getters only, and no
 * code here creates, fills or validates any part of the tree.
 */
package com.dortetra.test.model.newbean;

import java.util.List;

public class OrderpDisBean {

    private InfoBean info;
    /**
     * address and info are independent, so one may be null while the other is set.
     */
    private AddressBean address;

    public InfoBean getInfo() {
        return info;
    }

    public AddressBean getAddress() {
        return address;
    }

    public static class InfoBean {

        private String id;
        private String order_num;
        private String statusST;
        private String total;
        private String actualpay;
        private String _ctime_d;
        /**
         * express may be null when no ExpressBean is present, so check it before reading the
         * express name or number.
         */
        private ExpressBean express;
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

        public String getActualpay() {
            return actualpay;
        }

        public String get_ctime_d() {
            return _ctime_d;
        }

        public ExpressBean getExpress() {
            return express;
        }

        public List<OrderDetailBean> getOrderDetail() {
            return orderDetail;
        }

        public static class ExpressBean {

            private String express_name;
            private String express_num;

            public String getExpress_name() {
                return express_name;
            }

            public String getExpress_num() {
                return express_num;
            }
        }

        /**
         * This OrderDetailBean is its own type, distinct from those in ComdityBean and
         * OrderfogoodsBean, though it has the same img, name, amount and sku fields as
         * ComdityBean's.
         */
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
             * This SkuBean lacks the id and goods_id fields found in the SkuBean classes of
             * OrderfogoodsBean and ComdityBean.
             */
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
    }

    /**
     * AddressBean holds name, city, county and address, but no province or phone.
     */
    public static class AddressBean {

        private String name;
        private String city;
        private String county;
        private String address;

        public String getName() {
            return name;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }

        public String getAddress() {
            return address;
        }
    }
}
