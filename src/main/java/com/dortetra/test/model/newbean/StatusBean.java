/*
 * Read-only int status, zero unless assigned from outside this class.
 */
package com.dortetra.test.model.newbean;

public class StatusBean {

    private int status;

    public int getStatus() {
        return status;
    }
}
