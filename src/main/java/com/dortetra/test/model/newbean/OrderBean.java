/*
 * Read-only int order_id, zero when never assigned from outside.
 */
package com.dortetra.test.model.newbean;

public class OrderBean {

    private int order_id;

    public int getOrder_id() {
        return order_id;
    }
}
