package com.dortetra.test.controller.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.store.sp.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviews order 4 of the seeded user 100, a completed order of 青少年篮球鞋 (goods 5). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentdityActivityTest extends Shop {

    private static void photo(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Taps a picture slot, then the popup's camera or gallery choice; returns the screen that this asks for. */
    private static Intent choose(Activity review, int slot, int source) {
        review.findViewById(slot).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(source).performClick();
        return shadowOf(review).getNextStartedActivityForResult().intent;
    }

    private static void uploaded(ImageView slot, Drawable before) {
        Ui.until(() -> slot.getDrawable() != before);
    }

    @Test
    public void aReviewWithATakenAndAPickedPhotoShowsAmongTheGoodsReviews() throws IOException {
        Ui.signIn(100, "13800000100");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        CommentdityActivity review = open(CommentdityActivity.class, "s_id", "4");
        Ui.until(() -> ((RecyclerView) review.findViewById(R.id.comtdity_recycler)).getAdapter().getItemCount() == 1);
        review.findViewById(R.id.comendity_dynamic).performClick();
        Ui.toast("请输入要评价的内容!");
        ((EditText) review.findViewById(R.id.comendity_end_text)).setText("鞋底很耐磨");

        ImageView first = review.findViewById(R.id.comendity_send01);
        Drawable before = first.getDrawable();
        Intent camera = choose(review, R.id.comendity_send01, R.id.tv_camera);
        Uri output = ((Intent) camera.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.bailingkeji.caiduoduo.provider", output.getAuthority());
        photo(new File((String) SPUtils.get(review, "PicPath", "")));
        shadowOf(review).receiveResult(camera, Activity.RESULT_OK, null);
        uploaded(first, before);

        ImageView second = review.findViewById(R.id.comendity_send02);
        before = second.getDrawable();
        Intent gallery = choose(review, R.id.comendity_send02, R.id.tv_photo);
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/picked.jpg");
        photo(picked);
        Uri media = Ui.gallery(review, picked);
        shadowOf(review).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(media));
        uploaded(second, before);

        review.findViewById(R.id.comendity_dynamic).performClick();
        Ui.until(() -> review.isFinishing());
        assertEquals(110, shadowOf(review).getResultCode());

        AllcommActivity reviews = open(AllcommActivity.class, "ids", "5");
        RecyclerView rows = reviews.findViewById(R.id.allcom_recye);
        Ui.until(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(Ui.texts(row(rows, 0)), Ui.texts(row(rows, 0)).matches("商城买家\n.*\n鞋底很耐磨\n"));
        assertEquals(2, call("verify/tobuy", "goods_id", 5).getAsJsonObject("result").getAsJsonArray("data")
                .get(0).getAsJsonObject().getAsJsonArray("img").size());
    }
}
