/*
 * Lets the user write text, attach up to three images and post them as a new dynamic. Tapping an
 * image slot records the slot in imageIndex and opens the gallery. onActivityResult resolves the
 * picked file path, compresses it into a temporary JPEG and uploads it. On success the local image
 * is shown in that slot and the returned value is stored in imgUrl1, imgUrl2 or imgUrl3. The send
 * button collects the non-empty values into a JSON array and posts them with the trimmed text and
 * the saved user_id.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.UploadFileHttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResponseFileData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.CompressImage;
import com.telreza.utils.StringUtils;
import com.telreza.utils.TimeUtils;
import com.telreza.utils.ToastUtils;
import com.telreza.utils.WritePermissionUtils;
import com.telreza.view.custom.controls.MyImageView;
import com.google.gson.Gson;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.network.api.NetURL;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布动态：文字加最多三张图片
 */
public class AddDynamicActivity extends BaseActivity {
    private ImageView iv_finish;
    private EditText et_content;
    private MyImageView myiv_img1, myiv_img2, myiv_img3;
    private Button bt_send;

    /**
     * Slot (1 to 3) that the next upload result fills; it is set before each pickPhoto call and
     * read only when an upload succeeds.
     */
    private int imageIndex = 0;
    /**
     * Server values for each slot's uploaded image. Each stays null until that slot's upload
     * succeeds, and null or empty ones are left out when sending.
     */
    private String imgUrl1, imgUrl2, imgUrl3;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_add_dynamic;
    }

    @Override
    public void initView(View view) {
        iv_finish = $(R.id.iv_finish);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_content = $(R.id.et_content);
        myiv_img1 = $(R.id.myiv_img1);
        myiv_img2 = $(R.id.myiv_img2);
        myiv_img3 = $(R.id.myiv_img3);
        bt_send = $(R.id.bt_send);
    }

    @Override
    public void setListener() {
        myiv_img1.setOnClickListener(this);
        myiv_img2.setOnClickListener(this);
        myiv_img3.setOnClickListener(this);
        bt_send.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.myiv_img1:
                imageIndex = 1;
                pickPhoto();
                break;
            case R.id.myiv_img2:
                imageIndex = 2;
                pickPhoto();
                break;
            case R.id.myiv_img3:
                imageIndex = 3;
                pickPhoto();
                break;
            case R.id.bt_send:
                String inputContent = et_content.getText().toString().trim();
                // Text is required even when images are attached; whitespace-only input counts as
                // empty after the trim.
                if (StringUtils.isEmpty(inputContent)) {
                    ToastUtils.showShort(mContext, "请输入要发布的内容!");
                    return;
                }
                // Slots are added in order and empty ones are skipped, so filling only slots 1 and
                // 3 sends a two-element array [url1, url3].
                List<String> imgList = new ArrayList<>();
                if (!TextUtils.isEmpty(imgUrl1)) {
                    imgList.add(imgUrl1);
                }
                if (!TextUtils.isEmpty(imgUrl2)) {
                    imgList.add(imgUrl2);
                }
                if (!TextUtils.isEmpty(imgUrl3)) {
                    imgList.add(imgUrl3);
                }
                Map<String, Object> mapuse = new HashMap<>();
                // user_id is read from SPUtils, with 0 passed as the fallback argument.
                mapuse.put("user_id", SPUtils.get(mContext, "user_id", 0));
                mapuse.put("content", inputContent);
                // img is sent as a JSON string, for example ["a.jpg"] for one image, or [] when no
                // image was added.
                mapuse.put("img", new Gson().toJson(imgList));
                HttpNetWork.post(mContext, NetURL.DYNMIC_SEND, true, "", false, new ResultCallback<ResponseData<String>>() {
                    @Override
                    public void onSuccess(ResponseData<String> response) {
                        ToastUtils.showShort(mContext, response.getMsg());
                        // The server message is shown in every case; only code 1 closes the page,
                        // and otherwise the form is kept.
                        if (response.getCodeBool() == 1) {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                    }
                }, mapuse);
                break;
        }
    }

    @Override
    public void initData(Context mContext) {

    }

    /**
     * 从相册选择图片
     */
    private void pickPhoto() {
        // When the permission check fails, the gallery is not opened and the tapped slot stays
        // unchanged.
        if (WritePermissionUtils.isHaveWritePermission(this)) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 123 is the one matched in onActivityResult.
            startActivityForResult(intent, 123);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only gallery picks that return data with RESULT_OK are handled; cancelling leaves the
        // slot as it was.
        if (data != null && resultCode == RESULT_OK && requestCode == 123) {
            Uri uri = data.getData();
            // The content URI is resolved to a file path through the MediaStore DATA column of its
            // first row.
            String[] pathStr = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, pathStr, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            final String path = cursor.getString(column_index);
            cursor.close();
            // The temporary JPEG goes under DCIM/images on external storage and is named with the
            // current time as formatted by TimeUtils.getTime2.
            String jpgPath = Environment.getExternalStorageDirectory() + "/DCIM/images/" + "temp" + TimeUtils.getTime2(System.currentTimeMillis()) + ".jpg";
            File jpgPathfile = new File(jpgPath);
            // mkdir creates only the last directory level, so it relies on DCIM already existing.
            if (!jpgPathfile.getParentFile().exists()) {  //防空文件处理
                jpgPathfile.getParentFile().mkdir();
            }
            // 压缩失败时上传原图
            boolean isChace = CompressImage.getCacheImage(path, jpgPathfile, 500, 500);
            UploadFileHttpNetWork.upLoadFile(this, NetURL.UPLOAD_IMG, isChace ? jpgPathfile : new File(path), new ResultCallback<ResponseFileData>() {
                @Override
                public void onSuccess(ResponseFileData response) {
                    // imageIndex is read when the upload succeeds, so the result goes to the slot
                    // that was tapped most recently at that moment.
                    if (imageIndex == 1) {
                        // The preview always shows the original file at path, even when the
                        // compressed copy was uploaded.
                        myiv_img1.setImageURI(Uri.fromFile(new File(path)));
                        // getResult is the value later put into the img array on send.
                        imgUrl1 = response.getResult();
                    } else if (imageIndex == 2) {
                        myiv_img2.setImageURI(Uri.fromFile(new File(path)));
                        imgUrl2 = response.getResult();
                    } else if (imageIndex == 3) {
                        myiv_img3.setImageURI(Uri.fromFile(new File(path)));
                        imgUrl3 = response.getResult();
                    }
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }
    }
}
