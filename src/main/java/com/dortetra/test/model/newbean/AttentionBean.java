/*
 * Holds a single int status, read through getStatus and never set here.
 */
package com.dortetra.test.model.newbean;

public class AttentionBean {

    private int status;

    public int getStatus() {
        return status;
    }
}
