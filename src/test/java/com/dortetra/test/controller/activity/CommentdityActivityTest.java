/*
 * Drives the review screen for order 4 of seeded user 100. reviewOrder4 signs in, grants camera
 * and storage permissions, clears FileProvider's cached roots and waits for the order's single
 * goods row. choose taps a picture slot and a popup choice and returns the intent started for a
 * result; photo writes a real JPEG; uploaded waits for the slot's drawable to change. The tests
 * cover three cases: a review with a camera photo and a gallery photo that then appears among the
 * goods' reviews, a camera photo that arrives after the screen is recreated, and a gallery pick
 * whose row cannot be found.
 */
package com.dortetra.test.controller.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.store.sp.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import backend.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviews order 4 of the seeded user 100, a completed order of 青少年篮球鞋 (goods 5). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentdityActivityTest extends Shop {

    /**
     * Creates missing parent folders, then writes a blank 640x480 bitmap as a quality-90 JPEG.
     * Only a file that decodes is needed, not its content.
     */
    private static void photo(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Taps a picture slot, then the popup's camera or gallery choice; returns the screen that this asks for. */
    private static Intent choose(Activity review, int slot, int source) {
        review.findViewById(slot).performClick();
        // The popup is reached as the application's latest popup window, so this must run right
        // after the slot tap.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(source).performClick();
        // The same intent has to be passed back to receiveResult for the screen to accept the
        // reply.
        return shadowOf(review).getNextStartedActivityForResult().intent;
    }

    /**
     * The drawables are compared by identity, so any new drawable object counts as a filled slot.
     */
    private static void uploaded(ImageView slot, Drawable before) {
        Ui.until(() -> slot.getDrawable() != before);
    }

    @Test
    public void aReviewWithATakenAndAPickedPhotoShowsAmongTheGoodsReviews() throws IOException {
        CommentdityActivity review = reviewOrder4().get();
        review.findViewById(R.id.comendity_dynamic).performClick();
        // Submitting with no text is refused before any photo is involved.
        Ui.toast("请输入要评价的内容!");
        ((EditText) review.findViewById(R.id.comendity_end_text)).setText("鞋底很耐磨");

        ImageView first = review.findViewById(R.id.comendity_send01);
        Drawable before = first.getDrawable();
        Intent camera = choose(review, R.id.comendity_send01, R.id.tv_camera);
        // The camera request is a chooser wrapping the capture intent, and the capture's output
        // URI must come from the app's FileProvider authority.
        Uri output = ((Intent) camera.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.bailingkeji.caiduoduo.provider", output.getAuthority());
        // The screen stores the capture target path under "PicPath". Writing the photo there
        // stands in for the camera, which is why the result below carries no data.
        photo(new File((String) SPUtils.get(review, "PicPath", "")));
        shadowOf(review).receiveResult(camera, Activity.RESULT_OK, null);
        uploaded(first, before);

        ImageView second = review.findViewById(R.id.comendity_send02);
        before = second.getDrawable();
        Intent gallery = choose(review, R.id.comendity_send02, R.id.tv_photo);
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/picked.jpg");
        photo(picked);
        // The URI from Ui.gallery is what the gallery result carries as its data.
        Uri media = Ui.gallery(review, picked);
        shadowOf(review).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(media));
        uploaded(second, before);

        review.findViewById(R.id.comendity_dynamic).performClick();
        Ui.until(() -> review.isFinishing());
        // A successful submit finishes the screen with result code 110.
        assertEquals(110, shadowOf(review).getResultCode());

        AllcommActivity reviews = open(AllcommActivity.class, "ids", "5");
        RecyclerView rows = reviews.findViewById(R.id.allcom_recye);
        Ui.until(() -> rows.getAdapter().getItemCount() == 1);
        // The row text must be three lines: the buyer label, any second line, then the review
        // text.
        assertTrue(Ui.texts(row(rows, 0)), Ui.texts(row(rows, 0)).matches("商城买家\n.*\n鞋底很耐磨\n"));
        // On the server, the first review of goods 5 must carry both uploaded images.
        assertEquals(2, call("verify/tobuy", "goods_id", 5).getAsJsonObject("result").getAsJsonArray("data")
                .get(0).getAsJsonObject().getAsJsonArray("img").size());
    }

    private static ActivityController<CommentdityActivity> reviewOrder4() {
        Ui.signIn(100, "13800000100");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        // FileProvider keeps the roots it read first, under an earlier test's storage folder
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ActivityController<CommentdityActivity> screen = Robolectric.buildActivity(CommentdityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentdityActivity.class).putExtra("s_id", "4")).setup();
        // One goods row means the order has loaded.
        Ui.until(() -> ((RecyclerView) screen.get().findViewById(R.id.comtdity_recycler)).getAdapter().getItemCount() == 1);
        return screen;
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedFillsItsSlot() throws IOException {
        ActivityController<CommentdityActivity> screen = reviewOrder4();
        // The camera request is made before recreation; only the stored PicPath carries over to
        // the new instance.
        choose(screen.get(), R.id.comendity_send02, R.id.tv_camera);
        photo(new File((String) SPUtils.get(screen.get(), "PicPath", "")));
        CommentdityActivity review = screen.recreate().get();
        ImageView second = review.findViewById(R.id.comendity_send02);
        Drawable before = second.getDrawable();
        // The recreated instance has no pending request to answer through the shadow, so
        // onActivityResult is called directly with request code 1234, RESULT_OK and no data.
        ReflectionHelpers.callInstanceMethod(review, "onActivityResult", ClassParameter.from(int.class, 1234),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
        uploaded(second, before);
    }

    @Test
    public void aPickedPictureThatTheGalleryCannotFindIsLeftOut() {
        CommentdityActivity review = reviewOrder4().get();
        ImageView first = review.findViewById(R.id.comendity_send01);
        Drawable before = first.getDrawable();
        Intent gallery = choose(review, R.id.comendity_send01, R.id.tv_photo);
        // The first pick, images/8, has no cursor registered for it.
        shadowOf(review).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/8")));
        Uri gone = Uri.parse("content://gallery/images/9");
        // The cursor for images/9 reports no first row; its column lookup and close do nothing, so
        // the screen finds no file to use.
        shadowOf(review.getContentResolver()).setCursor(gone, new BaseCursor() {
            @Override
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            @Override
            public boolean moveToFirst() {
                return false;
            }

            @Override
            public void close() {
            }
        });
        gallery = choose(review, R.id.comendity_send01, R.id.tv_photo);
        shadowOf(review).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(gone));
        // Neither gallery result may change the slot from the drawable it had before both picks.
        assertEquals(before, first.getDrawable());
    }
}
