/*
 * Wraps android.util.Base64 with NO_WRAP, so encoded text has no line breaks. Malformed input to
 * decode surfaces as a checked IOException instead of IllegalArgumentException.
 */
package com.telreza.network.crypt.oauth;

import java.io.IOException;

/**
 * Base64 编解码（无换行）
 */
public class Base64 {

    public static byte[] decode(String text) throws IOException {
        try {
            return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    public static String encode(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }
}
