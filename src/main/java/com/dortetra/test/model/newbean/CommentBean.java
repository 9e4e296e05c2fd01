/*
 * Read-only holder for img, nickname, content and _ctime, all strings that stay null unless filled
 * from outside.
 */
package com.dortetra.test.model.newbean;

public class CommentBean {

    private String img;
    private String nickname;
    private String content;
    private String _ctime;

    public String getImg() {
        return img;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String get_ctime() {
        return _ctime;
    }
}
