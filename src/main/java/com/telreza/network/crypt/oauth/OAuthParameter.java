/*
 * Holds the content to encrypt or decrypt together with the timestamp, nonce and signature that
 * OAuthMsgCrypt fills or checks, and builds an instance from raw bytes that hold either JSON or
 * plain content.
 */
package com.telreza.network.crypt.oauth;

import com.telreza.network.utils.JsonUtils;

import java.util.UUID;

/**
 * 用于加密解密的数据集合
 *
 */
public class OAuthParameter {
    public OAuthParameter() {

    }

    public OAuthParameter(String content) {
        this.content = content;
    }

    private String oauthSignature;
    private String timeStamp;
    private String nonce;
    private String content;

    public static final String OAUTH_SIGNATURE = "oauth_signature";
    public static final String TIMESTAMP = "timeStamp";
    public static final String NONCE = "nonce";

    /**
     * The signature, timestamp and nonce getters are package-private, so only code in this package
     * reads them.
     */
    String getOauthSignature() {
        return oauthSignature;
    }

    void setOauthSignature(String oauthSignature) {
        this.oauthSignature = oauthSignature;
    }

    String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTimeStamp() {
        // Stores the current time as a decimal string of epoch milliseconds; OAuthMsgCrypt.encrypt
        // calls this when no timestamp was set.
        this.timeStamp = Long.toString(System.currentTimeMillis());
    }

    String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    /**
     * Package-private, so only code in this package, such as OAuthMsgCrypt, generates the random
     * UUID nonce.
     */
    void setNonce() {
        this.nonce = UUID.randomUUID().toString();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Null or empty input gives null. Otherwise JSON deserialization is tried; if it throws or
     * yields null, the whole string becomes the content of a new parameter, so non-JSON text still
     * yields an instance.
     */
    private static OAuthParameter string2Parameter(String value) {
        OAuthParameter p = null;
        if (value != null && value.length() > 0) {
            try {
                p = JsonUtils.deserialize(value, OAuthParameter.class);
            } catch (Exception e) {
            }
            if (p == null) {
                p = new OAuthParameter(value);
            }
        }
        return p;
    }

    public static OAuthParameter bytes2Parameter(byte[] bytes) {
        OAuthParameter p = null;
        if (bytes != null && bytes.length > 0) {
            // Bytes are read as UTF-8 through the charset the crypt class uses; null or empty
            // bytes give null.
            String string = new String(bytes, OAuthMsgCrypt.CHARSET);
            p = string2Parameter(string);
        }
        return p;
    }
}
