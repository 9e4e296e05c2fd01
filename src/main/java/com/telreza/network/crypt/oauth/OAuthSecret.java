/*
 * Holds two secret strings set once in the constructor and exposed only through getters; no
 * decoding happens here.
 */
package com.telreza.network.crypt.oauth;

/**
 * 密钥：ConsumerSecret 与 TokenSecret（Base64，解码后作为AES的Key）
 */
public class OAuthSecret {

    private String consumerSecret;
    private String tokenSecret;

    public OAuthSecret(String consumerSecret, String tokenSecret) {
        this.consumerSecret = consumerSecret;
        this.tokenSecret = tokenSecret;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }
}
