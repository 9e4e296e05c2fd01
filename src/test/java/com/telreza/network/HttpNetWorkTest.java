/*
 * Exercises HttpNetWork.post against the local test server, which is readied once through
 * TestServer.url() before any test runs. The post helper turns alternating key and value strings
 * into a parameter map, sends the request with a Capture callback, and waits on the main looper
 * for the answer. It fails the test on any error and returns the parsed ResponseData with its
 * result read into Account. The tests cover login with a wrong and a right password, the progress
 * dialog, the register, login and password-reset sequence using SMS codes read from the server,
 * and a refused connection reaching onFailure.
 */
package com.telreza.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.dortetra.test.network.api.NetURL;
import com.telreza.network.bean.ResponseData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import backend.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HttpNetWorkTest {

    /**
     * Holds only the fields the tests read; the response result is parsed into this shape.
     */
    static class Account {
        int id;
        String nickname;
    }

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    private static ResponseData<Account> post(Context context, boolean dialog, String url, String... keyValues)
            throws InterruptedException {
        Map<String, Object> params = new HashMap<>();
        // Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on
        // keyValues[i + 1].
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        Capture<ResponseData<Account>> capture = new Capture<ResponseData<Account>>() {
        };
        HttpNetWork.post(context, url, dialog, "", true, capture, params);
        // A rejected login must arrive as a normal response with code 0, not as an error. The null
        // check here keeps server-side refusals separate from transport failures.
        assertNull(capture.await().error);
        return capture.result;
    }

    @Test
    public void loginChecksThePasswordAndDismissesTheDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(0, post(activity, false, NetURL.AUTH_PHONELOGIN, "phone", "13800000001", "password", "wrong1").getCodeBool());
        ResponseData<Account> ok = post(activity, true, NetURL.AUTH_PHONELOGIN, "phone", "13800000001", "password", "123456");
        assertEquals(1, ok.getCodeBool());
        assertEquals(1, ok.getResult().id);
        // The first post ran without a dialog, so the latest dialog is the one the second post
        // showed. The dialog must be closed once the response has arrived.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void registeredAccountLogsInAndResetsItsPassword() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String phone = "13900000002";
        assertEquals(1, post(c, false, NetURL.AUTH_PHONE, "phone", phone).getCodeBool());
        // Reads the code the server generated for this phone when the AUTH_PHONE request above was
        // posted.
        String code = TestServer.smsCode(phone);
        // Appending a digit makes the code wrong, so registration must be refused with code 0.
        assertEquals(0, post(c, false, NetURL.AUTH_APPREG, "phone", phone, "code", code + "9", "password", "abcdef").getCodeBool());
        ResponseData<Account> reg = post(c, false, NetURL.AUTH_APPREG, "phone", phone, "code", code,
                "password", "abcdef", "nickname", "新人", "unionid", "u1", "img", "", "sex", "女");
        assertEquals(1, reg.getCodeBool());
        ResponseData<Account> login = post(c, false, NetURL.AUTH_PHONELOGIN, "phone", phone, "password", "abcdef");
        assertEquals(reg.getResult().id, login.getResult().id);
        assertEquals("新人", login.getResult().nickname);

        // A fresh code is requested before the reset, and smsCode on the next line reads that new
        // code.
        post(c, false, NetURL.AUTH_PHONE, "phone", phone);
        assertEquals(1, post(c, false, NetURL.AUTH_RESPASS, "phone", phone, "code", TestServer.smsCode(phone), "password", "ghijkl").getCodeBool());
        // After the reset, the old password must be refused and only the new one accepted.
        assertEquals(0, post(c, false, NetURL.AUTH_PHONELOGIN, "phone", phone, "password", "abcdef").getCodeBool());
        assertEquals(1, post(c, false, NetURL.AUTH_PHONELOGIN, "phone", phone, "password", "ghijkl").getCodeBool());
    }

    @Test
    public void serverDownCallsOnFailure() throws Exception {
        int port;
        // Binding to port 0 picks a free port. Closing the socket at once leaves nothing listening
        // there, so the request is refused and must end in onFailure.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Capture<ResponseData<Account>> capture = new Capture<ResponseData<Account>>() {
        };
        HttpNetWork.post(RuntimeEnvironment.getApplication(), "http://localhost:" + port + "/auth/phone", false, "", false,
                capture, new HashMap<String, Object>());
        assertNotNull(capture.await().error);
    }
}
