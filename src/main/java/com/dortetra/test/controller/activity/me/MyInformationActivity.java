/*
 * Profile-editing screen: it shows the avatar, nickname, age and sex passed in by the launching
 * intent and lets the user change each one. Every edit ends in a post to
 * NetURL.USER_SUPPLEMENTINFOR that carries the stored user_id, an allow_info list of the field
 * names being changed, and their new values. The UserInforDetailBean the server returns then
 * refreshes the matching view. Avatar changes first go through the camera or the gallery, a pass
 * through CompressImage with 500, 500, and an upload to NetURL.UPLOAD_IMG, and only then the
 * profile post with the upload result. The camera target lives in photoFile, which is saved across
 * recreation and read back in onActivityResult.
 */
package com.dortetra.test.controller.activity.me;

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
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.telreza.network.HttpNetWork;
import com.telreza.network.UploadFileHttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResponseFileData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.CompressImage;
import com.telreza.utils.PpwMeUtils;
import com.telreza.utils.PpwPhotoDialogUtils;
import com.telreza.utils.StringUtils;
import com.telreza.utils.TimeUtils;
import com.telreza.utils.ToastUtils;
import com.telreza.utils.WritePermissionUtils;
import com.telreza.view.custom.controls.MyImageView;
import com.telreza.zxing.utils.PpwDesDialogUtils;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.UserInforDetailBean;
import com.dortetra.test.network.api.NetURL;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的资料
 */
public class MyInformationActivity extends BaseActivity {
    /**
     * Clickable rows; initView registers each one with the activity, so taps arrive in widgetClick
     * keyed by view id.
     */
    private LinearLayout ll_head, ll_name, ll_age, ll_sex;
    private LinearLayout ll_code;
    private MyImageView myiv_me_head;
    private TextView tv_name, tv_age, tv_sex;
    /**
     * Values from the launching intent. The edit callbacks update only the TextViews, not these
     * strings, so the QR screen always receives the values from initParms.
     */
    private String headUrl, name, age, sex, userCode;
    private ImageView iv_finish;


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_head:
                // Without write permission the tap does nothing here; with it, the popup offers
                // gallery and camera through clickListener.
                if (WritePermissionUtils.isHaveWritePermission(this)) {
                    PpwPhotoDialogUtils.showPpWin(MyInformationActivity.this, v, clickListener);
                }
                break;
            case R.id.ll_name:
                // The popup is seeded with the name from the intent, and the confirmed text
                // becomes the new nickname.
                PpwMeUtils.showChangenamePpWin(mContext, name, new PpwMeUtils.OnAccessoryClickListener() {
                    @Override
                    public void clickChangeName(String clickstr) {
                        Map<String, Object> map = new HashMap<>();
                        // user_id is read from shared preferences and defaults to 0 when none is
                        // stored; every update request in this class builds it the same way.
                        map.put("user_id", SPUtils.get(mContext, "user_id", 0));
                        // allow_info names the keys this request changes; each request here lists
                        // exactly the fields it sends, comma-separated when there are several.
                        map.put("allow_info", "nickname");
                        map.put("nickname", clickstr);
                        HttpNetWork.post(mContext, NetURL.USER_SUPPLEMENTINFOR, false, "", false, new ResultCallback<ResponseData<UserInforDetailBean>>() {
                            @Override
                            public void onSuccess(ResponseData<UserInforDetailBean> response) {
                                // Shows the nickname the server echoes back rather than the typed
                                // text; onFailure is empty, so a failed request leaves the old
                                // label in place.
                                tv_name.setText(response.getResult().getNickname());
                            }

                            @Override
                            public void onFailure(Exception e) {

                            }
                        }, map);
                    }
                });
                break;
            case R.id.ll_age:
                initTimePicker1();
                break;
            case R.id.ll_sex:
                sexClick();
                break;
            case R.id.ll_code:
                // A null or empty userCode shows a toast instead of opening the QR screen.
                if (StringUtils.isEmpty(userCode)) {
                    ToastUtils.showShort(mContext, "暂无二维码!");
                } else {
                    Intent codeIntent = new Intent(mContext, MyCodeimgActivity.class);
                    codeIntent.putExtra("headUrl", headUrl);
                    codeIntent.putExtra("userName", name);
                    codeIntent.putExtra("userCode", userCode);
                    codeIntent.putExtra("userSex", sex);
                    startActivity(codeIntent);
                }
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {
        // Missing keys give null. initView leaves null or empty text at the layout defaults, but
        // the avatar URL is passed to setUrl whatever it holds.
        headUrl = parms.getString("headUrl");
        name = parms.getString("userName");
        age = parms.getString("userAge");
        sex = parms.getString("userSex");
        userCode = parms.getString("userCode");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_information;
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
        ll_head = $(R.id.ll_head);
        ll_name = $(R.id.ll_name);
        ll_age = $(R.id.ll_age);
        ll_sex = $(R.id.ll_sex);
        ll_code = $(R.id.ll_code);
        myiv_me_head = $(R.id.myiv_me_head);
        tv_name = $(R.id.tv_name);
        tv_age = $(R.id.tv_age);
        tv_sex = $(R.id.tv_sex);
        myiv_me_head.setUrl(headUrl);
        if (!StringUtils.isEmpty(name)) tv_name.setText(name);
        if (!StringUtils.isEmpty(age)) tv_age.setText(age);
        if (!StringUtils.isEmpty(sex)) tv_sex.setText(sex);
        ll_head.setOnClickListener(this);
        ll_name.setOnClickListener(this);
        ll_age.setOnClickListener(this);
        ll_sex.setOnClickListener(this);
        ll_code.setOnClickListener(this);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData(Context mContext) {

    }

    //选择年月
    private void initTimePicker1() {
        //时间选择器
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        // Year, month and day are formatted separately, each with a trailing space.
        // Double.parseDouble trims surrounding whitespace, so "yyyy " still parses to the year
        // number.
        SimpleDateFormat formatter_year = new SimpleDateFormat("yyyy ");
        String year_str = formatter_year.format(curDate);
        // Final because the age callback below subtracts the returned birth year from it.
        final int year_int = (int) Double.parseDouble(year_str);
        SimpleDateFormat formatter_mouth = new SimpleDateFormat("MM ");
        String mouth_str = formatter_mouth.format(curDate);
        int mouth_int = (int) Double.parseDouble(mouth_str);
        SimpleDateFormat formatter_day = new SimpleDateFormat("dd ");
        String day_str = formatter_day.format(curDate);
        int day_int = (int) Double.parseDouble(day_str);
        //注意：传入的Calendar对象值必须与startDate和endDate大前提保持一至。不然会有异常
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Lower bound of the selectable range; Calendar months are zero-based, so 0 is January.
        startDate.set(1970, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // The upper bound is today. The MM pattern yields 1–12, hence the -1 to fit Calendar's
        // zero-based month.
        endDate.set(year_int, (mouth_int - 1), day_int);

        //时间选择器 ，自定义布局
        TimePickerView pvTime1 = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // getTime returns "yyyy-MM", so split[0] is the year and split[1] is the two-digit
                // month.
                String gettime = getTime(date);
                String[] split = gettime.split("-");
                String mon;
                // Strips the leading zero, so "07" becomes "7". Only 01–09 start with 0, and each
                // of them holds a single 0, so replace removes just that one; "10" to "12" pass
                // through unchanged.
                if (split[1].startsWith("0")) {
                    mon = split[1].replace("0", "");
                } else {
                    mon = split[1];
                }
                Map<String, Object> map = new HashMap<>();
                map.put("user_id", SPUtils.get(mContext, "user_id", 0));
                map.put("allow_info", "years,month");
                map.put("years", split[0]);
                map.put("month", mon);
                HttpNetWork.post(mContext, NetURL.USER_SUPPLEMENTINFOR, false, "", false, new ResultCallback<ResponseData<UserInforDetailBean>>() {
                    @Override
                    public void onSuccess(ResponseData<UserInforDetailBean> response) {
                        // The age shown is the current calendar year minus the returned birth
                        // year, so a birth year 25 below the current year displays 25; the month
                        // plays no part. Integer.valueOf throws if getYears is not numeric.
                        int years = Integer.valueOf(response.getResult().getYears());
                        tv_age.setText(String.valueOf(year_int - years));
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                }, map);
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "", "", "", "") //设置空字符串以隐藏单位提示   hide label
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xFF888888) //设置分割线的颜色
                .setTextColorCenter(0xFF000000) //设置选中项的颜色
                .setTextColorOut(0xFF888888) //设置没有被选中项的颜色
                .setDate(selectedDate)
                .setLineSpacingMultiplier(2.0f) //设置间距倍数,根据倍数间距变大。(默认1~4倍)
                .setTextXOffset(-10, 0, 10, 0, 0, 0)  //设置x轴偏移量
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setDecorView(null)//非dialog模式下,设置ViewGroup, pickerview将会显示在ViewGroup底部
                .build();
        // The builder above shows only the year and month wheels, starts at today, and limits the
        // choice to the range between startDate and endDate.
        pvTime1.show();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // The pattern must stay "yyyy-MM", because the selection handler splits on '-' and reads
        // index 0 and index 1.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    //性别
    private void sexClick() {
        // The picker reports an index, and it is mapped back through this list, so the list's
        // literal string is what gets sent as sex.
        final List<String> sexlist = new ArrayList<>();
        sexlist.add("男");
        sexlist.add("女");
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("user_id", SPUtils.get(mContext, "user_id", 0));
                map.put("allow_info", "sex");
                map.put("sex", sexlist.get(options1));
                HttpNetWork.post(mContext, NetURL.USER_SUPPLEMENTINFOR, false, "", false, new ResultCallback<ResponseData<UserInforDetailBean>>() {
                    @Override
                    public void onSuccess(ResponseData<UserInforDetailBean> response) {
                        // Shows the sex value the server returns, not the picked string.
                        tv_sex.setText(response.getResult().getSex());
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                }, map);
            }
        }).build();
        pvOptions.setPicker(sexlist);
        pvOptions.show();
    }

    /**
     * Target of the latest camera capture. It is set before the camera launches and read by
     * onActivityResult for request 1234, so it must survive recreation.
     */
    private File photoFile; //拍照图片路径
    /**
     * Request code for the camera permission, the only code onRequestPermissionsResult handles
     * itself.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    //相机在前台时本页可能被系统重建,拍照路径随状态保存
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match onSaveInstanceState. When it is absent, photoFile stays null until
        // the next capture sets it.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
    }

    /**
     * Popup callbacks: the gallery pick returns under STAFF_ACCESS_REQEARCODE and the camera
     * capture under 1234.
     */
    private PpwPhotoDialogUtils.OnAccessoryClickListener clickListener = new PpwPhotoDialogUtils.OnAccessoryClickListener() {
        @Override
        public void onPhotoClick() {
            // The gallery needs storage permission. When it is missing, either the explanation
            // dialog appears or the system request goes out with code 1004. That code falls to the
            // superclass in onRequestPermissionsResult, so the gallery opens only on a later tap.
            int hasPermission = ActivityCompat.checkSelfPermission(MyInformationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, STAFF_ACCESS_REQEARCODE);
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(MyInformationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PpwDesDialogUtils.showDialogPPw2(MyInformationActivity.this, "请到设置界面给踩多多设定存储权限,否者将无法使用该功能!", "知道了", null);
                } else {
                    ActivityCompat.requestPermissions(MyInformationActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1004);
                }
            }
        }

        @Override
        public void onCameraClick() {
            int hasCameraPermission = ContextCompat.checkSelfPermission(MyInformationActivity.this, Manifest.permission.CAMERA);
            if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                //拍照
                try {
                    // A new file name for each capture, built from TimeUtils.getTime2 of the
                    // current time.
                    String str = Environment.getExternalStorageDirectory() + "/DCIM/imagest/temp" + TimeUtils.getTime2(System.currentTimeMillis()) + ".jpg";
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Deletes the previous capture, whose path is stored under PicPath, before the
                    // new path is recorded.
                    CompressImage.fileDelete((String) SPUtils.get(MyInformationActivity.this, "PicPath", ""));
                    photoFile = new File(str);
                    // The camera writes into this file, so its directory must exist first.
                    if (!photoFile.getParentFile().exists())
                        photoFile.getParentFile().mkdirs();
                    // FileProvider gives the camera app a content URI for the file; the authority
                    // must match the provider configured for the app, or getUriForFile throws into
                    // the catch below.
                    Uri curi = FileProvider.getUriForFile(MyInformationActivity.this, "com.bailingkeji.caiduoduo.provider", photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, curi); //将拍取的照片保存到指定URI
                    SPUtils.put(MyInformationActivity.this, "PicPath", str);
                    // The result returns under 1234, and the picture is read from photoFile, not
                    // from the returned intent.
                    startActivityForResult(Intent.createChooser(intent, ""), 1234);
                } catch (Exception e) {
                    // Any failure while building the file, URI or intent shows the
                    // camera-permission hint instead.
                    PpwDesDialogUtils.showDialogPPw2(MyInformationActivity.this, "请检查手机拍照权限是否打开", "知道了", null);
                }
            } else {
                // shouldShowRequestPermissionRationale is false both on the first request and
                // after "don't ask again". In that case a dialog comes first and its button
                // triggers the request; otherwise the request is made directly.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(MyInformationActivity.this, Manifest.permission.CAMERA)) {
                    PpwDesDialogUtils.showDialogPPw2(MyInformationActivity.this, "请检查手机拍照权限是否打开", "知道了", new PpwDesDialogUtils.OnPpwDesDialogUtilsListener() {
                        @Override
                        public void doOnButtonClick() {
                            ActivityCompat.requestPermissions(MyInformationActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS);
                        }
                    });
                } else {
                    ActivityCompat.requestPermissions(MyInformationActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS);
                }
            }
        }
    };

    //请求权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Same setup as onCameraClick, so granting the camera permission goes straight
                    // into a capture under 1234.
                    String str = Environment.getExternalStorageDirectory() + "/DCIM/images/temp" + TimeUtils.getTime2(System.currentTimeMillis()) + ".jpg";
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    CompressImage.fileDelete((String) SPUtils.get(this, "PicPath", ""));
                    photoFile = new File(str);
                    if (!photoFile.getParentFile().exists()) {
                        photoFile.getParentFile().mkdirs();

                    }
                    Uri curi = FileProvider.getUriForFile(MyInformationActivity.this, "com.bailingkeji.caiduoduo.provider", photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, curi); //将拍取的照片保存到指定URI
                    SPUtils.put(MyInformationActivity.this, "PicPath", str);
                    startActivityForResult(Intent.createChooser(intent, ""), 1234);
                }
                break;
            }
            default:
                // Every other code, including the storage request 1004, goes to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    //相册选图的请求码
    private final static int STAFF_ACCESS_REQEARCODE = 1003;

    //上传图片回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera branch: photoFile is the file handed to the camera through EXTRA_OUTPUT. After
        // recreation it depends on the restore in onCreate.
        if (resultCode == Activity.RESULT_OK && requestCode == 1234) {
            // Source and target are the same file, so the processed image takes the capture's
            // place on disk.
            CompressImage.getCacheImage(photoFile.getPath(), photoFile, 500, 500);
            SPUtils.put(this, "PicPath", photoFile.getPath());
            // Two chained requests: the file is uploaded, then the upload result is posted as img.
            // The avatar view changes only on the second success; either failure leaves it
            // unchanged.
            UploadFileHttpNetWork.upLoadFile(mContext, NetURL.UPLOAD_IMG, photoFile, new ResultCallback<ResponseFileData>() {
                @Override
                public void onSuccess(ResponseFileData response) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("user_id", SPUtils.get(mContext, "user_id", 0));
                    map.put("allow_info", "img");
                    map.put("img", response.getResult());
                    HttpNetWork.post(mContext, NetURL.USER_SUPPLEMENTINFOR, false, "", false, new ResultCallback<ResponseData<UserInforDetailBean>>() {
                        @Override
                        public void onSuccess(ResponseData<UserInforDetailBean> response) {
                            myiv_me_head.setUrl(response.getResult().getImg());
                        }

                        @Override
                        public void onFailure(Exception e) {

                        }
                    }, map);
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        } else if (data != null && resultCode == Activity.RESULT_OK && requestCode == STAFF_ACCESS_REQEARCODE) {
            //相册
            Uri uri = data.getData();
            String[] pathStr = {MediaStore.Images.Media.DATA};
            // Resolves the picked content URI to a file path through the DATA column. The cursor
            // is closed in finally even if the column lookup throws.
            Cursor cursor = getContentResolver().query(uri, pathStr, null, null, null);

            String path;
            try {
                int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);// 根据列名获取索引值
                cursor.moveToFirst();
                path = cursor.getString(index);
            } finally {
                cursor.close();
            }
            // The processed copy goes to a new temp file, and that file is what gets uploaded.
            String str = Environment.getExternalStorageDirectory() + "/DCIM/images/temp" + TimeUtils.getTime2(System.currentTimeMillis()) + ".jpg";
            File jpgPathfile = new File(str);
            if (!jpgPathfile.getParentFile().exists()) jpgPathfile.getParentFile().mkdirs();
            CompressImage.getCacheImage(path, jpgPathfile, 500, 500);
            // Same upload-then-post chain as the camera branch, ending in the avatar view showing
            // the server's img.
            UploadFileHttpNetWork.upLoadFile(mContext, NetURL.UPLOAD_IMG, new File(str), new ResultCallback<ResponseFileData>() {
                @Override
                public void onSuccess(ResponseFileData response) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("user_id", SPUtils.get(mContext, "user_id", 0));
                    map.put("allow_info", "img");
                    map.put("img", response.getResult());
                    HttpNetWork.post(mContext, NetURL.USER_SUPPLEMENTINFOR, false, "", false, new ResultCallback<ResponseData<UserInforDetailBean>>() {
                        @Override
                        public void onSuccess(ResponseData<UserInforDetailBean> response) {
                            myiv_me_head.setUrl(response.getResult().getImg());
                        }

                        @Override
                        public void onFailure(Exception e) {

                        }
                    }, map);
                }

                @Override
                public void onFailure(Exception e) {
                }
            });
        }
    }
}
