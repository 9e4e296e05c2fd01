/*
 * Holds one article body as a string, read through getContent only.
 */
package com.dortetra.test.model.newbean;

public class ArticleAboutUsBean {

    private String content;

    public String getContent() {
        return content;
    }
}
