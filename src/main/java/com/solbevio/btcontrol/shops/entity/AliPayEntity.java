package com.solbevio.btcontrol.shops.entity;

/** The answer of PUT /order (wrapped as {"data": ...}): the prepay id is the Alipay order string. */
public class AliPayEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PrepayBean prepay;

        public PrepayBean getPrepay() {
            return prepay;
        }

        public static class PrepayBean {
            private String prepay_id;

            public String getPrepay_id() {
                return prepay_id;
            }
        }
    }
}
