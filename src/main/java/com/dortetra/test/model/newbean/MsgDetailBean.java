/*
 * Read-only holder of three strings, alias, sender_img and content, each null until filled from
 * outside.
 */
package com.dortetra.test.model.newbean;

public class MsgDetailBean {

    private String alias;
    private String sender_img;
    private String content;

    public String getAlias() {
        return alias;
    }

    public String getSender_img() {
        return sender_img;
    }

    public String getContent() {
        return content;
    }
}
