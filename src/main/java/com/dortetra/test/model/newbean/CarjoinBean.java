/*
 * Read-only holder of one string id; with no setter it starts null.
 */
package com.dortetra.test.model.newbean;

public class CarjoinBean {
    private String id;

    public String getId() {
        return id;
    }
}
