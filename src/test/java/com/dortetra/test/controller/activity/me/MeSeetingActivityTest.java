/*
 * Tests MeSeetingActivity's version check, download and settings links. The installed versionName
 * is set through the shadow package manager so the server's version compares as newer or equal.
 * DownloadService is bound through a binder registered on the shadow application, and the number
 * of bound connections is checked after a repeat download and after the screen is destroyed. A
 * second test opens the about, advice and phone-binding screens from settings and checks their
 * toasts, whether they finish, and that the bound phone shows and can log in.
 */
package com.dortetra.test.controller.activity.me;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.widget.EditText;

import com.bailingkeji.caiduoduo.R;
import com.dortetra.test.controller.activity.IntheActivity;
import com.dortetra.test.controller.service.DownloadService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.zip.ZipFile;

import backend.TestServer;
import backend.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeSeetingActivityTest {

    @BeforeClass
    public static void server() {
        // The result is ignored; the call is made once before any test for its effect on the back
        // end.
        TestServer.url();
    }

    @Test
    public void aNewerVersionIsDownloadedWithProgressAndTheSameOneIsUpToDate() throws Exception {
        Ui.signIn(1, "13800000001");
        Application app = RuntimeEnvironment.getApplication();
        // Version 1.0 installed makes the server's release newer, so the check offers an update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadService service = Robolectric.setupService(DownloadService.class);
        // Robolectric does not start bound services, so the binder of a service set up here is
        // returned to any bindService for DownloadService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        ActivityController<MeSeetingActivity> screen = Robolectric.buildActivity(MeSeetingActivity.class).setup();
        MeSeetingActivity settings = screen.get();
        assertEquals("138*****001", Me.text(settings, R.id.tv_phone_nums));

        settings.findViewById(R.id.ll_detection).performClick();
        // The popup must be showing and hold the release notes before its OK button is clicked.
        Ui.until(() -> Me.popup() != null && Me.popup().isShown() && Ui.texts(Me.popup()).contains("优化提现流程"));
        Me.popup().findViewById(R.id.btn_update_ok).performClick();
        // The progress dialog closes when the download ends; its progress is then read as 100.
        Ui.until(() -> !Me.dialog().isShowing());
        assertEquals(100L, Me.field(Me.dialog().findViewById(R.id.circleProgressbar), "progress"));
        File apk = new File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "update.apk");
        // Opening update.apk as a zip checks that a whole archive was written, not a partial file.
        try (ZipFile zip = new ZipFile(apk)) {
            assertEquals(3, zip.getEntry("version.txt").getSize());
        }
        // downloading again holds one connection to the service, which the screen lets go when it is gone
        settings.findViewById(R.id.ll_detection).performClick();
        Ui.until(() -> Me.popup() != null && Me.popup().isShown() && Ui.texts(Me.popup()).contains("优化提现流程"));
        Me.popup().findViewById(R.id.btn_update_ok).performClick();
        // A second download reuses a single connection instead of adding one per click.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        Ui.until(() -> !Me.dialog().isShowing());

        // Version 1.1 installed matches the server's, so the check reports the app is up to date.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
        settings.findViewById(R.id.ll_detection).performClick();
        Ui.until(() -> Me.popup() != null && Me.popup().isShown() && Ui.texts(Me.popup()).contains("已是最新版本"));
        screen.destroy();
        // Destroying the screen unbinds, leaving no connection.
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void aboutAdviceAndPhoneBinding() {
        String id = TestServer.newUser("绑定");
        // The new user signs in with an empty phone so the binding below starts from no phone.
        Ui.signIn(Integer.parseInt(id), "");
        MeSeetingActivity settings = Robolectric.buildActivity(MeSeetingActivity.class).setup().get();

        AboutMeActivity about = Me.open(settings, R.id.ll_adoutcdd, AboutMeActivity.class);
        Ui.until(() -> Me.text(about, R.id.tv_cs).contains("记录跑步"));

        ComplaintAdvicesActivity advice = Me.open(settings, R.id.ll_tsjy, ComplaintAdvicesActivity.class);
        advice.findViewById(R.id.bt_submit).performClick();
        Ui.toast("请输入投诉建议内容");
        ((EditText) advice.findViewById(R.id.et_content)).setText("希望增加夜跑模式");
        advice.findViewById(R.id.bt_submit).performClick();
        Ui.toast("提交成功");
        // A successful submit finishes the advice screen.
        assertEquals(true, advice.isFinishing());

        BindingPhonenumActivity bind = Me.open(settings, R.id.ll_bdsj, BindingPhonenumActivity.class);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13766665555");
        bind.findViewById(R.id.bt_code).performClick();
        Ui.toast("验证码已发送");
        String code = TestServer.smsCode("13766665555");
        ((EditText) bind.findViewById(R.id.et_code)).setText(code.equals("000000") ? "000001" : "000000");
        bind.findViewById(R.id.bt_binding).performClick();
        Ui.toast("验证码错误");
        assertFalse(bind.isFinishing());
        ((EditText) bind.findViewById(R.id.et_code)).setText(code);
        bind.findViewById(R.id.bt_binding).performClick();
        Ui.toast("绑定成功");
        assertEquals(true, bind.isFinishing());
        // A fresh settings screen reloads and shows the newly bound phone masked.
        assertEquals("137*****555", Me.text(Robolectric.buildActivity(MeSeetingActivity.class).setup().get(), R.id.tv_phone_nums));
        IntheActivity login = Robolectric.buildActivity(IntheActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.inthe_username)).setText("13766665555");
        ((EditText) login.findViewById(R.id.inthe_password)).setText("123456");
        login.findViewById(R.id.inthe_login).performClick();
        // Logging in with the bound phone and "123456" starts a next screen, which shows the
        // binding works as a login.
        Ui.until(() -> Ui.started(login) != null);
    }
}
