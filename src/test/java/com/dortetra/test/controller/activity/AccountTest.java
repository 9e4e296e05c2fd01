/*
 * Drives the account screens under Robolectric against the shared test server. It reads each
 * issued SMS code back through TestServer.smsCode and checks results by toast text, screen state
 * and the next started activity. Each test uses a different phone number, so codes issued by one
 * test cannot satisfy another test's waits.
 */
package com.dortetra.test.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.bailingkeji.caiduoduo.R;
import com.bailingkeji.caiduoduo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.TestServer;
import backend.Ui;
import wechat.WeChatSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign-up, SMS code, WeChat sign-in and password reset through their screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void server() {
        // This runs once before any screen is built, so every request from the screens goes to the
        // test server.
        TestServer.url();
    }

    @Test
    public void theCodeButtonGetsACodeForThePhoneAndCountsDown() {
        // The login and password-reset screens share the countdown behaviour but use different
        // field and button ids, and each gets its own phone number.
        check(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.et_username, R.id.time_buto, "13700000001");
        check(Robolectric.buildActivity(AmendActivity.class).setup().get(), R.id.amend_username, R.id.amend_buto, "13700000002");
    }

    private static void check(Activity screen, int phoneField, int buttonId, String phone) {
        ((EditText) screen.findViewById(phoneField)).setText(phone);
        // Cleared so that the toast wait below cannot be satisfied by a toast left over from the
        // previous screen.
        ShadowToast.reset();
        Button button = screen.findViewById(buttonId);
        button.performClick();
        Ui.toast("验证码已发送");
        assertNotNull(TestServer.smsCode(phone));
        String left = button.getText().toString();
        // The countdown may already have ticked once by the time the toast is seen, so either 60
        // or 59 is accepted.
        assertTrue(left, left.matches("(59|60)秒"));
        assertFalse(button.isClickable());
        // Advancing the main looper by one second should drop the label by exactly one: "60秒"
        // becomes "59秒", and "59秒" becomes "58秒".
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals((Integer.parseInt(left.substring(0, 2)) - 1) + "秒", button.getText().toString());
    }

    @Test
    public void aWeChatUserRegistersWithPhoneCodeAndPasswordAndCanLogIn() throws Exception {
        WeChatSignIn weChat = new WeChatSignIn(0);
        // The property is set before WXEntryActivity is built, so the app sends its sign-in calls
        // to this server.
        System.setProperty("caiduoduo.wechat", weChat.baseUrl());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code-1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        // The extras follow the shape of a WeChat response; the checksum extra is computed from
        // the same content, SDK version and package values that the other extras carry.
        Intent intent = new Intent().putExtras(bundle)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content).putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, a.a(content, Build.SDK_INT, "com.tencent.mm"));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // The entry screen starts the registration screen and then finishes, so the intent is read
        // only after it is finishing.
        Ui.until(() -> entry.isFinishing());
        Intent toRegister = Ui.started(entry);
        weChat.stop();
        // The expected unionid is the auth code with a "union_" prefix, which shows that the code
        // made the full round trip.
        assertEquals("union_auth-code-1", toRegister.getStringExtra("unionid"));

        LoginActivity register = Robolectric.buildActivity(LoginActivity.class, toRegister).setup().get();
        String phone = "13700000003";
        ((EditText) register.findViewById(R.id.et_username)).setText(phone);
        register.findViewById(R.id.time_buto).performClick();
        Ui.until(() -> TestServer.smsCode(phone) != null);
        String code = TestServer.smsCode(phone);
        // Picks a code that is sure to be wrong: if the server happened to issue 000000, then
        // 111111 is used instead.
        fill(register, "000000".equals(code) ? "111111" : "000000", "abcdef", "abcdef");
        Ui.toast("验证码错误");
        fill(register, code, "abcdef", "abcdeg");
        Ui.toast("重复密码不一致");
        // Neither failed attempt may open another screen.
        assertNull(Ui.started(register));
        fill(register, code, "abcdef", "abcdef");
        Ui.toast("注册成功");
        assertEquals(IntheActivity.class.getName(), Ui.started(register).getComponent().getClassName());
        assertEquals(true, logIn(phone, "abcdef"));
    }

    private static void fill(LoginActivity register, String code, String password, String again) {
        ((EditText) register.findViewById(R.id.et_password)).setText(code);
        ((EditText) register.findViewById(R.id.etet_username)).setText(password);
        ((EditText) register.findViewById(R.id.etetet_username)).setText(again);
        // Each call refills all three fields, so a retry never keeps the values from the previous
        // attempt.
        register.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void weChatSignInSaysWeChatIsNotInstalled() {
        // The test environment has no WeChat app, so both WeChat buttons must show the toast
        // instead of leaving the screen.
        IntheActivity login = Robolectric.buildActivity(IntheActivity.class).setup().get();
        login.findViewById(R.id.inthe_logwx).performClick();
        Ui.toast("用户未安装微信");
        WxLoginActivity wx = Robolectric.buildActivity(WxLoginActivity.class).setup().get();
        wx.findViewById(R.id.eidtwx_bottom).performClick();
        Ui.toast("用户未安装微信");
        assertFalse(wx.isFinishing());
    }

    @Test
    public void aResetPasswordLogsInAndTheOldOneNoLonger() {
        String phone = "13800000002";
        AmendActivity amend = Robolectric.buildActivity(AmendActivity.class).setup().get();
        ((EditText) amend.findViewById(R.id.amend_username)).setText(phone);
        amend.findViewById(R.id.amend_buto).performClick();
        Ui.until(() -> TestServer.smsCode(phone) != null);
        ((EditText) amend.findViewById(R.id.amend_password)).setText(TestServer.smsCode(phone));
        ((EditText) amend.findViewById(R.id.amend_passusername)).setText("654321");
        ((EditText) amend.findViewById(R.id.amend_etusername)).setText("654321");
        // Pressing Enter must not submit or close the screen; only the amend_login button does.
        amend.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(amend.isFinishing());
        amend.findViewById(R.id.amend_login).performClick();
        Ui.toast("密码修改成功");
        assertEquals(IntheActivity.class.getName(), Ui.started(amend).getComponent().getClassName());
        // Both passwords are checked, so a reset that left 123456 working would fail here.
        assertEquals(false, logIn(phone, "123456"));
        assertEquals(true, logIn(phone, "654321"));
    }

    /** Logs in on the login screen; true when it reaches the tabs. */
    private static boolean logIn(String phone, String password) {
        // Counting the toasts first makes any new toast, meaning a failed login, end the wait as
        // surely as the screen finishing does.
        int toasts = ShadowToast.shownToastCount();
        IntheActivity login = StartTest.login(phone, password);
        Ui.until(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return login.isFinishing();
    }
}
