/*
 * Checks that OAuthMsgCrypt encrypts a parameter's content with an OAuthSecret, and that decrypt
 * restores the content only when both the content and the secret match. Each test instance builds
 * its own random 16-byte token, Base64-encoded, and a secret for consumer-a from it. sealed()
 * encrypts a fresh parameter and asserts that its content changed. assertRefused expects decrypt
 * to throw an OAuthException carrying the signature-validation code. The last test calls
 * OAuthSignature directly with a secret that has no token.
 */
package com.telreza.network.crypt.oauth;

import com.google.gson.Gson;
import com.telreza.network.crypt.OAuthException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class OAuthMsgCryptTest {

    private static final String PLAIN = "{\"phone\":\"13800000001\",\"password\":\"123456\"}";

    /**
     * A new random key is made for each test instance, so no test depends on one fixed key.
     */
    private static String token() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return Base64.encode(key);
    }

    private final String token = token();
    private final OAuthSecret secret = new OAuthSecret("consumer-a", token);

    private OAuthParameter sealed() throws OAuthException {
        OAuthParameter p = new OAuthParameter(PLAIN);
        new OAuthMsgCrypt(secret).encrypt(p);
        assertNotEquals(PLAIN, p.getContent());
        return p;
    }

    private static void assertRefused(OAuthMsgCrypt crypt, OAuthParameter p) {
        try {
            crypt.decrypt(p);
            fail("decrypted");
        } catch (OAuthException e) {
            assertEquals(OAuthException.VALIDATE_SIGNATURE_ERROR, e.getCode());
        }
    }

    @Test
    public void sealedParameterOpensWithTheSameSecret() throws Exception {
        // The sealed parameter goes through Gson to UTF-8 bytes and is parsed back with
        // bytes2Parameter, so the wire format is part of the round trip. A separately built secret
        // with the same values must open it.
        byte[] sent = new Gson().toJson(sealed()).getBytes(StandardCharsets.UTF_8);
        OAuthParameter received = OAuthParameter.bytes2Parameter(sent);
        new OAuthMsgCrypt(new OAuthSecret("consumer-a", token)).decrypt(received);
        assertEquals(PLAIN, received.getContent());
    }

    @Test
    public void tamperedContentFailsTheSignature() throws Exception {
        // Each of the first 20 characters is changed in turn on a freshly sealed parameter. An A
        // becomes B and anything else becomes A, so the character always differs. The content must
        // be at least 20 characters long.
        for (int i = 0; i < 20; i++) {
            OAuthParameter p = sealed();
            char[] content = p.getContent().toCharArray();
            content[i] = content[i] == 'A' ? 'B' : 'A';
            p.setContent(new String(content));
            assertRefused(new OAuthMsgCrypt(secret), p);
        }
    }

    @Test
    public void anotherConsumerSecretIsRefused() throws Exception {
        // Only the consumer name differs from the sealing secret, so the consumer must take part
        // in the signature.
        assertRefused(new OAuthMsgCrypt(new OAuthSecret("consumer-b", token)), sealed());
    }

    @Test
    public void aSecretWithoutTokenSecretSignsAndVerifies() throws Exception {
        // With a null token part, signing and verifying must still work, and changed content must
        // still fail.
        OAuthSecret consumerOnly = new OAuthSecret("consumer-a", null);
        String signature = OAuthSignature.sign(consumerOnly, "1700000000", "nonce", "content");
        assertTrue(OAuthSignature.verify(consumerOnly, "1700000000", "nonce", "content", signature));
        assertFalse(OAuthSignature.verify(consumerOnly, "1700000000", "nonce", "changed", signature));
    }
}
