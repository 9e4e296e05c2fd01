/*
 * Read-only int status, zero by default since nothing here assigns it.
 */
package com.dortetra.test.model.newbean;

public class CheckfavBean {

    private int status;

    public int getStatus() {
        return status;
    }
}
