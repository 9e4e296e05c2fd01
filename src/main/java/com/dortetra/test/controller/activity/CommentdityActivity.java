/*
 * Lets the user write a review of an order's goods, attach up to three photos and submit it.
 * initData posts the order id taken in initParms, stores the returned info and refills
 * orderDetails, which the list adapter shows. Tapping an image slot records imageIndex and opens a
 * gallery-or-camera popup. onActivityResult compresses the picture, uploads it, and stores the
 * returned URL in the imgUrl field chosen by imageIndex. Submitting builds one entry per goods
 * line with the same text and images, serializes it with Gson and posts it, returning result code
 * 110 on success.
 */
package com.dortetra.test.controller.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.UploadFileHttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResponseFileData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.CompressImage;
import com.telreza.utils.PpwPhotoDialogUtils;
import com.telreza.utils.StringUtils;
import com.telreza.utils.TimeUtils;
import com.telreza.utils.ToastUtils;
import com.telreza.utils.WritePermissionUtils;
import com.telreza.view.custom.controls.MyImageView;
import com.telreza.zxing.utils.PpwDesDialogUtils;
import com.google.gson.Gson;
import com.dortetra.test.controller.adapter.sports.OcomdityListAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.ComdityBean;
import com.dortetra.test.model.newbean.ComdityintuBean;
import com.dortetra.test.model.newbean.DtabdityinBean;
import com.dortetra.test.network.api.NetURL;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentdityActivity extends BaseActivity{
    private ImageView comendity_finish;
    private EditText  comendity_end_text;
    private TextView comendity_inputnum;
    private MyImageView comendity_send01,comendity_send02,comendity_send03;
    private Button comendity_dynamic;
    private RecyclerView comtdity_recycler;
    /**
     * Order info from the detail request; it stays null until that request succeeds, and
     * submitting is refused while it is null.
     */
    public ComdityBean.InfoBean info;
     /**
      * Slot (1 to 3) that the next uploaded picture fills; while it is still 0 an upload result is
      * stored in no slot, because the callbacks only test 1, 2 and 3.
      */
     private int imageIndex = 0;
     /**
      * Target file of a camera capture, read back in onActivityResult once the camera returns.
      */
     private File photoFile;
    /**
     * Uploaded image URLs per slot plus the order id passed in; a null or empty URL marks an
     * unused slot.
     */
    private String imgUrl1,imgUrl2,imgUrl3,s_id;
    /**
     * The same list instance is handed to the adapter and only cleared and refilled, never
     * reassigned, so the adapter keeps seeing the current data.
     */
    private List<ComdityBean.InfoBean.OrderDetailBean> orderDetails = new ArrayList<>();
    private List<ComdityBean.InfoBean.OrderDetailBean>   orderDetailList;
    private OcomdityListAdapter   ocomdityListAdapter;
    /**
     * Request code for the camera permission; onRequestPermissionsResult opens the camera when it
     * is granted.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 456;
    @Override
    public void widgetClick(View v) {
         // Handles clicks from the views registered in setListener.
         switch (v.getId()){
             case R.id.comendity_finish:
                 finish();
                 break;
             case  R.id.comendity_send01:
                 // The slot is recorded before the popup opens, so the later asynchronous upload
                 // result knows which view and URL field to fill; the popup only appears when
                 // WritePermissionUtils reports write access.
                 imageIndex=1;
                 if (WritePermissionUtils.isHaveWritePermission(this)) {
                     PpwPhotoDialogUtils.showPpWin(this, v, clickListener);
                 }
                 break;
             case  R.id.comendity_send02:
                 imageIndex=2;
                 if (WritePermissionUtils.isHaveWritePermission(this)) {
                     PpwPhotoDialogUtils.showPpWin(this, v, clickListener);
                 }
                 break;
             case  R.id.comendity_send03:
                 imageIndex=3;
                 if (WritePermissionUtils.isHaveWritePermission(this)) {
                     PpwPhotoDialogUtils.showPpWin(this, v, clickListener);
                 }
                 break;
             case  R.id.comendity_dynamic:
                 // Trimmed, so text made only of spaces counts as empty and is rejected below.
                 String inputContent = comendity_end_text.getText().toString().trim();
                 if (StringUtils.isEmpty(inputContent)) {
                     ToastUtils.showShort(mContext, "请输入要评价的内容!");
                     return;
                 }
                 if (info == null) {
                     ToastUtils.showShort(mContext, "网络连接故障");
                     return;
                 }
                 // Only filled slots are collected, in slot order and without gaps; for example,
                 // with slots 1 and 3 filled the list is [imgUrl1, imgUrl3].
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
                 // The request body has one order and user header plus one DtabdityinBean per
                 // goods line, each carrying the same text and image list; two goods lines give
                 // two entries that differ only in goods_id.
                 ComdityintuBean  comdityintuBean=new ComdityintuBean();
                 List<DtabdityinBean>  dity=new ArrayList<DtabdityinBean>();
                 for (int i = 0; i <orderDetails.size(); i++) {
                     ComdityBean.InfoBean.OrderDetailBean orderDetailBean = orderDetails.get(i);
                      String  orid= info.getId();
                      ComdityBean.InfoBean.OrderDetailBean.SkuBean      sku = orderDetailBean.getSku();
                      String        goods_id = sku.getGoods_id();
                     // Order and user ids are the same on every pass, so the header ends up
                     // identical; if orderDetails is empty these setters are never called.
                     comdityintuBean.setOrder_id(orid);
                     // user_id is read from SPUtils with 0 as the default and turned into a
                     // string.
                     comdityintuBean.setUser_id(SPUtils.get(mContext,"user_id",0)+"");
                     DtabdityinBean dataBean=new  DtabdityinBean();
                     dataBean.setImg(imgList);
                     dataBean.setContent(inputContent);
                     dataBean.setGoods_id(goods_id);
                     dity.add(dataBean);
                 }
                 comdityintuBean.setData(dity);
                 Gson gson=new Gson();
                 // The whole body is sent as one JSON string under the single form key data rather
                 // than as separate fields.
                 String s =gson.toJson(comdityintuBean);
                 Map<String, Object> mapuse = new HashMap<>();
                 mapuse.put("data",s);
                 HttpNetWork.post(mContext, NetURL.VERIFY_COMMENT, false, "", false, new ResultCallback<ResponseData<String>>() {
                     @Override
                     public void onSuccess(ResponseData<String> response) {
                         // On code 1 the screen closes with result code 110 for the caller; any
                         // other code shows the server's message and leaves the screen open.
                         if (response.getCodeBool() == 1) {
                             Intent intent = new Intent(mContext, OrderforgoodsActivity.class);
                             setResult(110, intent);
                             finish();
                         } else {
                             ToastUtils.showShort(mContext, response.getMsg());
                         }
                     }

                     @Override
                     public void onFailure(Exception e) {
                         ToastUtils.showShort(mContext, "网络连接故障");
                     }
                 }, mapuse);
                 break;
         }
    }

    @Override
    public void initParms(Bundle parms) {
        // s_id is the order id posted in initData; without a bundle it stays null.
        if(parms!=null){
            s_id = parms.getString("s_id");
        }
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_commentdity;
    }

    @Override
    public void initView(View view) {
        comendity_finish= $(R.id.comendity_finish); //完成
        comendity_end_text= $(R.id.comendity_end_text); //输入框
        comendity_inputnum= $(R.id.comendity_inputnum); //字数
        comendity_send01= $(R.id.comendity_send01); //选择图片
        comendity_send02= $(R.id.comendity_send02); //选择图片
        comendity_send03= $(R.id.comendity_send03); //选择图片
        comendity_dynamic= $(R.id.comendity_dynamic); //完成
        comtdity_recycler= $(R.id.comtdity_recycler); //商品列表
        // Nested scrolling is off so the goods list moves with its enclosing scroll container.
        comtdity_recycler.setHasFixedSize(true);
        comtdity_recycler.setNestedScrollingEnabled(false);
        comendity_end_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String   str=s.toString();
                if(str.length()>100){
                    comendity_end_text.setText(str.substring(0,100));
                    comendity_inputnum.setText(String.valueOf(100));
                    return;
                }
                comendity_inputnum.setText(String.valueOf(str.length()));
            }
        });
        comtdity_recycler.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter holds orderDetails itself, so initData only needs notifyDataSetChanged after
        // refilling it.
        ocomdityListAdapter = new OcomdityListAdapter(orderDetails);
        comtdity_recycler.setAdapter(ocomdityListAdapter);
    }

    @Override
    public void setListener() {
        // Only these five views route clicks to widgetClick; the goods list is not registered.
        comendity_finish.setOnClickListener(this);
        comendity_dynamic.setOnClickListener(this);
        comendity_send01.setOnClickListener(this);
        comendity_send02.setOnClickListener(this);
        comendity_send03.setOnClickListener(this);
    }

    @Override
    public void initData(Context mContext) {
        Map<String, Object> mapuser = new HashMap<>();
        mapuser.put("user_id",SPUtils.get(mContext,"user_id",0));   // 用户id
        mapuser.put("order_id",s_id);
        HttpNetWork.post(mContext, NetURL.VERIFY_ODETAIL, false, "", false, new ResultCallback<ResponseData<ComdityBean>>() {
            @Override
            public void onSuccess(ResponseData<ComdityBean> response) {
                if (response.getCodeBool() == 1) {
                    ComdityBean result = response.getResult();
                    info  = result.getInfo();
                    orderDetailList = info .getOrderDetail();
                    // Clear then addAll keeps the list instance the adapter holds, instead of
                    // replacing it with orderDetailList.
                    orderDetails .clear();
                    orderDetails .addAll(orderDetailList);
                    ocomdityListAdapter .notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        }, mapuser);

    }

    /**
     * Receives the popup choice: gallery (request 123) or camera (request 1234), asking for the
     * storage or camera permission first when it is missing.
     */
    private PpwPhotoDialogUtils.OnAccessoryClickListener clickListener = new PpwPhotoDialogUtils.OnAccessoryClickListener() {
        @Override
        public void onPhotoClick() {
            if (ActivityCompat.checkSelfPermission(CommentdityActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // 如果没有获取存储权限，则要去动态申请该权限啦
                if (ActivityCompat.shouldShowRequestPermissionRationale(CommentdityActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PpwDesDialogUtils.showDialogPPw2(CommentdityActivity.this, "请到设置界面给踩多多设定存储权限,否者将无法使用该功能!", "知道了", null);
                } else {
                        ActivityCompat.requestPermissions(CommentdityActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1004);
                }
            } else {
                // Gallery picker; its result comes back to onActivityResult with code 123.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 123);
            }
        }
        @Override
        public void onCameraClick() {
            int hasCameraPermission = ContextCompat.checkSelfPermission(CommentdityActivity.this, Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                // 没有摄像头权限
                // 权限用户已经选择了拒绝且不再提示
                if (!ActivityCompat.shouldShowRequestPermissionRationale(CommentdityActivity.this, Manifest.permission.CAMERA)) {
                    PpwDesDialogUtils.showDialogPPw2(CommentdityActivity.this, "请检查手机拍照权限是否打开", "知道了", new PpwDesDialogUtils.OnPpwDesDialogUtilsListener() {
                        @Override
                        public void doOnButtonClick() {
                            // 然后再次去请求该权限
                            ActivityCompat.requestPermissions(CommentdityActivity.this,
                                    new String[]{Manifest.permission.CAMERA},
                                    REQUEST_CODE_ASK_PERMISSIONS);
                        }
                    });
                } else {
                    // 去请求授权
                    ActivityCompat.requestPermissions(CommentdityActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            REQUEST_CODE_ASK_PERMISSIONS);
                }
            } else {
                try {
                    // A timestamp in the name gives each capture its own temp file.
                    String    jpgPath = Environment.getExternalStorageDirectory() + "/DCIM/imagest/" + "temp" + TimeUtils.getTime2(System.currentTimeMillis()) + ".jpg";
                    final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //打开摄像头，拍照
                    // Deletes the previous capture whose path is kept under PicPath before PicPath
                    // is pointed at the new file.
                    CompressImage.fileDelete((String) SPUtils.get(CommentdityActivity.this, "PicPath", ""));
                    photoFile = new File(jpgPath);
                    // Only the direct parent is created, because mkdir does not create missing
                    // ancestors.
                    if (!photoFile.getParentFile().exists()) {  //防空文件处理
                        photoFile.getParentFile().mkdir();
                    }
                    // The camera writes through a FileProvider content URI; the authority string
                    // must match the provider the app declares.
                    Uri  curi = FileProvider.getUriForFile(CommentdityActivity.this, "com.bailingkeji.caiduoduo.provider", photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, curi);
                    SPUtils.put(CommentdityActivity.this, "PicPath", jpgPath);
                    // Code 1234 routes the finished capture to compression and upload in
                    // onActivityResult.
                    startActivityForResult(Intent.createChooser(intent, ""), 1234);
                }catch (Exception e){
                    // Any exception while preparing the capture shows the camera-permission dialog
                    // instead of crashing.
                    PpwDesDialogUtils.showDialogPPw2(CommentdityActivity.this, "请检查手机拍照权限是否打开", "知道了", null);
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS: {
                // After a camera grant, repeats the capture setup from onCameraClick, so the
                // camera opens without another tap; a denial or empty result does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String    jpgPath = Environment.getExternalStorageDirectory() + "/DCIM/images/" + "temp" + TimeUtils.getTime2(System.currentTimeMillis()) + ".jpg";
                    final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //打开摄像头，拍照
                    CompressImage.fileDelete((String) SPUtils.get(this, "PicPath", ""));
                    photoFile = new File(jpgPath);
                    if (!photoFile.getParentFile().exists()) {  //防空文件处理
                        photoFile.getParentFile().mkdir();
                    }
                    Uri  curi = FileProvider.getUriForFile(this, "com.bailingkeji.caiduoduo.provider", photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, curi);
                    SPUtils.put(this, "PicPath", jpgPath);
                    startActivityForResult(Intent.createChooser(intent, ""), 1234);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
        outState.putInt("imageIndex", imageIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // photoFile is only restored when a path was saved; imageIndex falls back to 0 when
        // absent.
        if (savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        imageIndex = savedInstanceState.getInt("imageIndex");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
             if(resultCode == Activity.RESULT_OK&& requestCode == 1234) {
                 // Compresses the capture with the 500, 500 arguments, writing back to the same
                 // file; isChace then picks whether the preview loads from that local file or from
                 // the uploaded URL.
                 final boolean isChace  = CompressImage.getCacheImage(photoFile.getPath(), photoFile, 500, 500);
                 // Updating PicPath lets the next camera capture delete this file.
                 SPUtils.put(this, "PicPath", photoFile.getPath());
                 UploadFileHttpNetWork.upLoadFile(this, NetURL.UPLOAD_IMG, photoFile, new ResultCallback<ResponseFileData>() {
                     @Override
                     public void onSuccess(ResponseFileData response) {
                         // The slot comes from imageIndex at the time the upload finishes. The
                         // server URL is stored whichever source the preview uses, and that URL is
                         // what submit sends.
                         if (imageIndex == 1) {
                             if (isChace) {
                                 comendity_send01.setImageURI(Uri.fromFile(new File(photoFile.getPath())));
                             } else {
                                 comendity_send01.setUrl(response.getResult());
                             }
                             imgUrl1 = response.getResult();
                         } else if (imageIndex == 2) {
                             if (isChace) {
                                 comendity_send02.setImageURI(Uri.fromFile(new File(photoFile.getPath())));
                             } else {
                                 comendity_send02.setUrl(response.getResult());
                             }
                             imgUrl2 = response.getResult();
                         } else if (imageIndex == 3) {
                             if (isChace) {
                                 comendity_send03.setImageURI(Uri.fromFile(new File(photoFile.getPath())));
                             } else {
                                 comendity_send03.setUrl(response.getResult());
                             }
                             imgUrl3 = response.getResult();
                         }
                     }

                     @Override
                     public void onFailure(Exception e) {

                     }
                 });

             } else  //判断是否返回动作
             if (data != null && resultCode == RESULT_OK&&requestCode==123)   //判断是否返回动作
             {
                 // Resolves the picked content URI to a file path through the DATA column; a null
                 // cursor or an empty result ends silently.
                 Uri uri = data.getData();
                 String[] pathStr = {MediaStore.Images.Media.DATA};
                 Cursor cursor = getContentResolver().query(uri, pathStr, null, null, null);
                 if (cursor == null) {
                     return;
                 }
                 int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                 if (!cursor.moveToFirst()) {
                     cursor.close();
                     return;
                 }
                 final String path = cursor.getString(column_index);
                 cursor.close();
                 // The compressed copy goes to a new temp file, so the gallery original is left as
                 // is; the copy is uploaded, while the preview uses the original path.
                 String    jpgPath = Environment.getExternalStorageDirectory() + "/DCIM/images/" + "temp" + TimeUtils.getTime2(System.currentTimeMillis()) + ".jpg";
                 File jpgPathfile = new File(jpgPath);
                 if (!jpgPathfile.getParentFile().exists()) {  //防空文件处理
                     jpgPathfile.getParentFile().mkdir();
                 }
                 final boolean   isChace  = CompressImage.getCacheImage(path, jpgPathfile, 500, 500);
                 UploadFileHttpNetWork.upLoadFile(this, NetURL.UPLOAD_IMG, new File(jpgPath), new ResultCallback<ResponseFileData>() {
                     @Override
                     public void onSuccess(ResponseFileData response) {
                         // Same slot routing as the camera branch, with the preview loaded from
                         // the gallery file when isChace is true.
                         if (imageIndex == 1) {
                             if (isChace) {
                                 comendity_send01.setImageURI(Uri.fromFile(new File(path)));
                             } else {
                                 comendity_send01.setUrl(response.getResult());
                             }
                             imgUrl1 = response.getResult();
                         } else if (imageIndex == 2) {
                             if (isChace) {
                                 comendity_send02.setImageURI(Uri.fromFile(new File(path)));
                             } else {
                                 comendity_send02.setUrl(response.getResult());
                             }
                             imgUrl2 = response.getResult();
                         } else if (imageIndex == 3) {
                             if (isChace) {
                                 comendity_send03.setImageURI(Uri.fromFile(new File(path)));
                             } else {
                                 comendity_send03.setUrl(response.getResult());
                             }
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
