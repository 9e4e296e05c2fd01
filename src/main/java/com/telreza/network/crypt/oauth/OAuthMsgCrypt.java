/*
 * Encrypts and decrypts an OAuthParameter's content with AES and signs or checks it through
 * OAuthSignature. The public encrypt packs a random prefix, a length, the text and the consumer
 * secret into one buffer. It encrypts that buffer with the key decoded from the token secret and
 * Base64-encodes it, then fills a missing timestamp or nonce and signs the ciphertext. The public
 * decrypt requires a timestamp, recomputes the signature over the ciphertext, and only on a match
 * decrypts and checks the trailing consumer secret. Both directions share the secret and aesKey
 * set once in the constructor.
 */
package com.telreza.network.crypt.oauth;

import com.telreza.network.crypt.OAuthException;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class OAuthMsgCrypt {

    private OAuthSecret secret;
    private byte[] aesKey;
    /**
     * UTF-8 is used for every string-to-byte step here and is reused by OAuthParameter and
     * OAuthSignature, so byte lengths agree on both ends.
     */
    static Charset CHARSET = Charset.forName("utf-8");

    /**
     * Writes the int as four big-endian bytes, most significant first; 300 becomes 00 00 01 2C.
     */
    private byte[] getNetworkBytesOrder(int sourceNumber) {
        byte[] orderBytes = new byte[4];
        orderBytes[3] = (byte) (sourceNumber & 0xFF);
        orderBytes[2] = (byte) (sourceNumber >> 8 & 0xFF);
        orderBytes[1] = (byte) (sourceNumber >> 16 & 0xFF);
        orderBytes[0] = (byte) (sourceNumber >> 24 & 0xFF);
        return orderBytes;
    }

    /**
     * Inverse of getNetworkBytesOrder: shifts in the first four bytes in order, masking each with
     * 0xff so negative bytes do not sign-extend; 00 00 01 2C gives back 300.
     */
    private int recoverNetworkBytesOrder(byte[] orderBytes) {
        int sourceNumber = 0;
        for (int i = 0; i < 4; i++) {
            sourceNumber <<= 8;
            sourceNumber |= orderBytes[i] & 0xff;
        }
        return sourceNumber;
    }


    /**
     * 构造函数
     *
     * @param secret 密钥，TokenSecret 经 Base64 解码后作为AES的Key
     */
    public OAuthMsgCrypt(OAuthSecret secret) {
        this.secret = secret;
        try {
            // If decoding throws, the error is only printed and aesKey stays null, so every later
            // encrypt or decrypt fails when building the key spec and surfaces as
            // ENCRYPT_AES_ERROR or PARSE_ERROR.
            aesKey = Base64.decode(secret.getTokenSecret());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 随机产生16位字符串
     *
     * @return 产生的字符串
     */
    private String getRandomStr() {
        // All 62 characters are ASCII, so the 16-character result is exactly 16 UTF-8 bytes, which
        // is the fixed offset decrypt skips.
        String base = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * 加密
     *
     * @param randomStr 16位字符串
     * @param text      需要加密的字符串
     * @return 加密后的字符串
     * @throws Exception
     */
    private String encrypt(String randomStr, String text)
            throws Exception {

        // A null text returns null, so the caller's content becomes null and the signature is then
        // computed with an empty content.
        if (null == text) {
            return null;
        }
        ByteGroup byteCollector = new ByteGroup();
        byte[] randomStrBytes = randomStr.getBytes(CHARSET);
        byte[] textBytes = text.getBytes(CHARSET);
        // randomStr + networkBytesOrder + text + consumerSecret
        byteCollector.addBytes(randomStrBytes);
        // The length prefix counts UTF-8 bytes, not characters: for the text 你好 it is 6, stored as
        // 00 00 00 06.
        byte[] networkBytesOrder = getNetworkBytesOrder(textBytes.length);
        byteCollector.addBytes(networkBytesOrder);
        byteCollector.addBytes(textBytes);
        // The consumer secret follows the text with no length of its own, so decrypt treats every
        // byte after the text as the secret.
        byteCollector.addBytes(secret.getConsumerSecret().getBytes(CHARSET));

        byte[] bytesEncrypt = byteCollector.toBytes();
        // Plain "AES" selects the provider's default mode and padding; decrypt requests the same
        // transformation, so the two must stay in step.
        Cipher cipher = Cipher.getInstance("AES");
        SecretKeySpec secretKey = new SecretKeySpec(aesKey, "AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        bytesEncrypt = cipher.doFinal(bytesEncrypt);
        // With 16 random bytes, 4 length bytes, 6 text bytes and a 10-byte consumer secret, a
        // 36-byte plaintext is encrypted before Base64 encoding.
        return Base64.encode(bytesEncrypt);
    }


    /**
     * 对密文进行解密.
     *
     * @param text 需要解密的密文
     * @return 解密得到的明文
     * @throws Exception
     */
    private String decrypt(String text) throws Exception {
        if (null == text) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES");
        SecretKeySpec secretKey = new SecretKeySpec(aesKey, "AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        byte[] original =
                cipher.doFinal(Base64.decode(text));

        // randomStr(16) + networkBytesOrder + content + consumerSecret
        byte[] networkOrder = Arrays.copyOfRange(original, 16, 20);
        // A length that is negative or runs past the decrypted data makes one of the copies below
        // throw, which the caller reports as PARSE_ERROR.
        int contentLen = recoverNetworkBytesOrder(networkOrder);
        String content =
                new String(Arrays.copyOfRange(original, 20, 20 + contentLen), CHARSET);
        String consumerSecret = new String(Arrays.copyOfRange(original, 20 + contentLen,
                original.length), CHARSET);
        // A mismatch throws VALIDATE_CONSUMER_ERROR, but the public decrypt catches every
        // exception from here, so its callers receive PARSE_ERROR instead.
        if (!consumerSecret.equals(secret.getConsumerSecret())) {
            throw new OAuthException(OAuthException.VALIDATE_CONSUMER_ERROR);
        }
        return content;
    }

    /**
     * 加密
     *
     * @param parameter
     * @throws OAuthException 执行失败，请查看该异常的错误码和具体的错误信息
     */
    public void encrypt(OAuthParameter parameter)
            throws OAuthException {
        // A null parameter is ignored. The content is replaced by ciphertext first, so the
        // signature below covers the ciphertext, which is exactly what decrypt checks before it
        // decrypts.
        if (parameter != null) {
            try {
                parameter.setContent(encrypt(getRandomStr(), parameter.getContent()));
            } catch (Exception e) {
                // Any failure, including a null aesKey or consumer secret, is reported as
                // ENCRYPT_AES_ERROR and leaves content, timestamp, nonce and signature unchanged.
                throw new OAuthException(OAuthException.ENCRYPT_AES_ERROR);
            }
            // A timestamp or nonce set by the caller is kept; a missing one gets the current epoch
            // milliseconds or a random UUID.
            if (parameter.getTimeStamp() == null) {
                parameter.setTimeStamp();
            }
            if (parameter.getNonce() == null) {
                parameter.setNonce();
            }
            String oauthSignature = OAuthSignature.sign(secret,
                    parameter.getTimeStamp(), parameter.getNonce(), parameter.getContent());
            parameter.setOauthSignature(oauthSignature);
        }
    }

    /**
     * 解密
     *
     * @param parameter
     * @throws OAuthException 执行失败，请查看该异常的错误码和具体的错误信息
     */
    public void decrypt(OAuthParameter parameter)
            throws OAuthException {
        if (parameter != null) {
            // A null or empty timestamp is rejected before any signature or decryption work.
            if (parameter.getTimeStamp() == null || parameter.getTimeStamp().length() <= 0) {
                throw new OAuthException(OAuthException.TIMESTAMP_ERROR);
            } else {
                // The signature is recomputed over the still-encrypted content, matching how
                // encrypt signed it; a null nonce takes part as an empty string.
                String oauthSignature = OAuthSignature.sign(secret,
                        parameter.getTimeStamp(), parameter.getNonce(), parameter.getContent());
                // A null stored signature also fails this comparison; on mismatch the content
                // stays as ciphertext, and only after a match is it replaced with plaintext.
                if (!oauthSignature.equals(parameter.getOauthSignature())) {
                    throw new OAuthException(OAuthException.VALIDATE_SIGNATURE_ERROR);
                } else {
                    try {
                        parameter.setContent(decrypt(parameter.getContent()));
                    } catch (Exception e) {
                        throw new OAuthException(OAuthException.PARSE_ERROR);
                    }
                }
            }
        }
    }
}
