package com.dortetra.test.controller.activity.me;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.bailingkeji.caiduoduo.R;
import com.telreza.store.sp.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import backend.TestServer;
import backend.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyInformationActivityTest {

    @BeforeClass
    public static void server() {
        // The result is ignored; the call is made once before any test for its effect on the back
        // end.
        TestServer.url();
    }

    /** FileProvider keeps the roots that it read first, and each test has a storage folder of its own. */
    @Before
    public void storage() {
        // Emptying FileProvider's static cache makes it read its roots again for this test's
        // folder.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @Test
    public void aNewAvatarNameBirthAndSexAreSavedAndShownOnTheNextVisitAndOnTheCodePage() throws IOException {
        Ui.signIn(Integer.parseInt(TestServer.newUser("新人")), "13912345678");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MyInformationActivity info = Me.open(Me.tab(), R.id.ll_me_jbxi, MyInformationActivity.class);

        File picked = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"));
        ShadowContentResolver.registerProviderInternal("media", new Gallery(picked));
        info.findViewById(R.id.ll_head).performClick();
        Me.popup().findViewById(R.id.tv_photo).performClick();
        Intent pick = Ui.started(info);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked URI is handed back as if the gallery returned it.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The avatar address moves to the server's files/ path once the upload finishes.
        Ui.until(() -> Me.url(info.findViewById(R.id.myiv_me_head)).startsWith(TestServer.url() + "files/"));
        String picture = Me.url(info.findViewById(R.id.myiv_me_head));

        info.findViewById(R.id.ll_head).performClick();
        Me.popup().findViewById(R.id.tv_camera).performClick();
        Intent camera = Ui.started(info);
        // The camera request is wrapped in a chooser; the inner intent is the image capture.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ((Intent) camera.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The screen saved under "PicPath" where it expects the photo, so a JPEG written there
        // stands for the shot.
        jpeg(new File((String) SPUtils.get(info, "PicPath", "")));
        // No data comes back; the screen must read the photo from its saved path.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Ui.until(() -> !picture.equals(Me.url(info.findViewById(R.id.myiv_me_head))));
        String taken = Me.url(info.findViewById(R.id.myiv_me_head));
        assertTrue(taken.startsWith(TestServer.url() + "files/"));

        info.findViewById(R.id.ll_name).performClick();
        ((EditText) Me.popup().findViewById(R.id.et_name)).setText("跑者");
        Me.popup().findViewById(R.id.bt_share).performClick();
        Ui.until(() -> "跑者".equals(Me.text(info, R.id.tv_name)));

        info.findViewById(R.id.ll_age).performClick();
        List<NumberPicker> wheels = wheels();
        // The first wheel counts from 1970, so value 20 selects 1990.
        wheels.get(0).setValue(1990 - 1970);
        wheels.get(1).setValue(4);
        ok();
        // The screen shows an age, not the year: the current year minus 1990.
        String age = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990);
        Ui.until(() -> age.equals(Me.text(info, R.id.tv_age)));

        info.findViewById(R.id.ll_sex).performClick();
        wheels().get(0).setValue(1);
        ok();
        Ui.until(() -> "女".equals(Me.text(info, R.id.tv_sex)));

        android.app.Activity tab = Me.tab();
        assertEquals(taken, Me.url(tab.findViewById(R.id.myiv_me_head)));
        MyInformationActivity again = Me.open(tab, R.id.ll_me_jbxi, MyInformationActivity.class);
        assertEquals("跑者 " + age + " 女 " + taken, Me.text(again, R.id.tv_name) + " " + Me.text(again, R.id.tv_age) + " "
                + Me.text(again, R.id.tv_sex) + " " + Me.url(again.findViewById(R.id.myiv_me_head)));

        again.findViewById(R.id.ll_code).performClick();
        // A new user has no code image, so a toast is shown instead of the code page.
        Ui.toast("暂无二维码!");
        Ui.signIn(401, "13800000401");
        MyCodeimgActivity code = Me.open(Me.open(Me.tab(), R.id.ll_me_jbxi, MyInformationActivity.class), R.id.ll_code, MyCodeimgActivity.class);
        assertEquals("跑友小李 138*****401", Me.text(code, R.id.item_tv_name) + " " + Me.text(code, R.id.item_tv_num));
        // User 401's sex icon is ic_nv.
        assertEquals(R.mipmap.ic_nv, shadowOf(((android.widget.ImageView) code.findViewById(R.id.iv_yydr_sex)).getDrawable()).getCreatedFromResId());
        assertTrue(Me.url(code.findViewById(R.id.myiv_code)).endsWith("/files/code-401.png"));
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedIsStillUploaded() throws IOException {
        Ui.signIn(Integer.parseInt(TestServer.newUser("重建")), "13912345678");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<MyInformationActivity> screen = Robolectric.buildActivity(MyInformationActivity.class).setup();
        screen.get().findViewById(R.id.ll_head).performClick();
        Me.popup().findViewById(R.id.tv_camera).performClick();
        Intent camera = Ui.started(screen.get());
        jpeg(new File((String) SPUtils.get(screen.get(), "PicPath", "")));

        // Recreating before the result checks that the saved path survives the new instance.
        MyInformationActivity recreated = screen.recreate().get();
        shadowOf(recreated).receiveResult(camera, Activity.RESULT_OK, null);
        // String.valueOf lets the check run while the avatar address is still null.
        Ui.until(() -> String.valueOf(Me.url(recreated.findViewById(R.id.myiv_me_head))).startsWith(TestServer.url() + "files/"));
    }

    private static File jpeg(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 600 by 600 JPEG at quality 90 so the screen can decode and upload it.
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static List<NumberPicker> wheels() {
        List<NumberPicker> wheels = new ArrayList<>();
        // The dialog's views are searched from its decor view, as its pickers have no known ids
        // here.
        collect(Me.dialog().getWindow().getDecorView(), wheels);
        return wheels;
    }

    private static void collect(android.view.View view, List<NumberPicker> wheels) {
        // Children are visited in order, depth first, so wheels come out in layout order and index
        // 0 is the first picker.
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /**
     * Clicks the positive button of the last dialog, which must be an AlertDialog.
     */
    private static void ok() {
        ((android.app.AlertDialog) Me.dialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The gallery's media provider: every picture is the one file. */
    private static final class Gallery extends ContentProvider {
        /**
         * The one file every query answers with.
         */
        private final File file;

        Gallery(File file) {
            this.file = file;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each query gives one row holding only the DATA column, the file's path, whatever the
            // URI or projection.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
