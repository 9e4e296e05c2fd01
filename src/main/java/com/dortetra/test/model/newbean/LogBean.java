/*
 * Read-only int id, zero by default since nothing here assigns it.
 */
package com.dortetra.test.model.newbean;

public class LogBean {

    private int id;

    public int getId() {
        return id;
    }
}
