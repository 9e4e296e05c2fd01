/*
 * Holds a single count as text, with a getter and no setter.
 */
package com.dortetra.test.model.bean;

public class MsgCountBean {

    private String count;

    public String getCount() {
        return count;
    }
}
