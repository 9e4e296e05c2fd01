/*
 * Computes and checks the HMAC-SHA1 signature that OAuthMsgCrypt attaches to encrypted content.
 * sign sorts the two secrets, the timestamp, the nonce and the ciphertext, and concatenates them.
 * It then computes a MAC over that string with a key made of the consumer secret followed by the
 * token secret. verify recomputes the signature and compares it with the given one.
 */
package com.telreza.network.crypt.oauth;

import com.telreza.network.crypt.OAuthException;

import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OAuth的签名
 *
 */
public class OAuthSignature {

    private static final String SIGNATURE_ALGORITHM = "HmacSHA1";

    /**
     * 计算签名
     *
     * @param secret         密钥Secret
     * @param timestamp      时间戳
     * @param nonce          随机字符串
     * @param encryptContent 密文
     * @return 安全签名
     * @throws OAuthException
     */
    static String sign(OAuthSecret secret, String timestamp, String nonce, String encryptContent)
            throws OAuthException {
        Mac mac;
        try {
            mac = Mac.getInstance(SIGNATURE_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            throw new OAuthException(OAuthException.COMPUTE_SIGNATURE_ERROR);
        }
        String[] array = new String[] {secret.getConsumerSecret(), secret.getTokenSecret(), timestamp, nonce, encryptContent};
        for (int i = 0; i < array.length; i++) {
            // 空值不参与签名，与下面拼接密钥时一致
            if (array[i] == null) array[i] = "";
        }

        // Sorting in String natural order makes the input independent of argument order: timestamp
        // "2", nonce "1" and content "a" with secrets "b" and "c" always join as 12abc.
        Arrays.sort(array);
        StringBuffer sb = new StringBuffer();
        // 拼接排序后的全部字符串
        for (int i = 0; i < array.length; i++) {
            sb.append(array[i]);
        }
        // The key is not sorted: it is the consumer secret followed by the token secret, with null
        // parts skipped, so secrets "b" and "c" give the key bc.
        StringBuffer key = new StringBuffer();
        if(secret.getConsumerSecret()!=null)
            key.append(secret.getConsumerSecret());
        if(secret.getTokenSecret()!=null)
            key.append(secret.getTokenSecret());
        try {
            // If both secrets are null or empty the key is empty, SecretKeySpec rejects it, and
            // the catch turns that into COMPUTE_SIGNATURE_ERROR.
            mac.init(new SecretKeySpec(key.toString().getBytes(OAuthMsgCrypt.CHARSET), SIGNATURE_ALGORITHM));
            byte[] signBytes = mac.doFinal(sb.toString().getBytes(OAuthMsgCrypt.CHARSET));
            // The 20-byte HMAC-SHA1 result is returned Base64-encoded, the form that
            // OAuthMsgCrypt.decrypt compares against the stored signature.
            return Base64.encode(signBytes);
        } catch (Exception e) {
            throw new OAuthException(OAuthException.COMPUTE_SIGNATURE_ERROR);
        }
    }

    /**
     * 校验签名
     *
     * @param secret         密钥Secret
     * @param timestamp      时间戳
     * @param nonce          随机字符串
     * @param encryptContent 密文
     * @param signature      签名
     * @return 是否通过校验
     * @throws OAuthException
     */
    public static boolean verify(OAuthSecret secret, String timestamp, String nonce,
                                 String encryptContent, String signature)
            throws OAuthException {
        try {
            String localSign = sign(secret, timestamp, nonce, encryptContent);
            // A null signature throws NullPointerException here, which this catch does not handle;
            // any OAuthException from sign is rethrown as VALIDATE_SIGNATURE_ERROR.
            return signature.equals(localSign);
        } catch (OAuthException e) {
            throw new OAuthException(OAuthException.VALIDATE_SIGNATURE_ERROR);
        }
    }
}
