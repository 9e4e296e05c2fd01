/*
 * Settings screen that masks the stored phone number, opens the bind-phone, complaint and about
 * screens, logs out, and checks for a newer app version. The version check posts to the server and
 * copies the reply into the public fields. updataApp then builds the update popup from those
 * fields, so they must be set before it is called. Confirming an update goes through the storage
 * permission check, and the URL waits in downLoad while the permission request is pending.
 * startServer binds DownloadService to fetch the package, replacing any earlier binding, and
 * onDestroy releases it.
 */
package com.dortetra.test.controller.activity.me;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.config.AppVersionBean;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.AppUtils;
import com.telreza.utils.PpwUpdateAppUtils;
import com.telreza.utils.StringUtils;
import com.telreza.zxing.utils.PpwDesDialogUtils;
import com.dortetra.test.controller.activity.IntheActivity;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.controller.service.DownloadService;
import com.dortetra.test.controller.service.FileDialog;
import com.dortetra.test.model.newbean.VersionsBean;
import com.dortetra.test.network.api.NetURL;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置
 */
public class MeSeetingActivity extends BaseActivity {
    /**
     * Request code matched in onRequestPermissionsResult to tell the storage permission reply
     * apart from any other request.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1004;
    private Button bt_logout;
    private ImageView iv_finish;
    private LinearLayout ll_detection;//版本检测
    private LinearLayout ll_adoutcdd;//关于我们
    private LinearLayout ll_bdsj;//绑定手机
    private LinearLayout ll_tsjy;//投诉建议
    private TextView tv_phone_num;
    /**
     * Download URL kept while the storage permission dialog is open; onRequestPermissionsResult
     * hands it to startServer once the permission is granted.
     */
    private String downLoad;
    //下载服务的连接,再次下载前和页面销毁时解绑
    private ServiceConnection serviceConnection;

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_me_seeting;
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
        //绑定手机
        ll_bdsj = $(R.id.ll_bdsj);
        //投诉建议
        ll_tsjy = $(R.id.ll_tsjy);
        //关于我们
        ll_adoutcdd = $(R.id.ll_adoutcdd);
        //退出登录
        bt_logout = $(R.id.bt_logout);
        //手机号
        tv_phone_num = $(R.id.tv_phone_nums);
        //版本检测
        ll_detection = $(R.id.ll_detection);
    }

    @Override
    public void setListener() {
        ll_bdsj.setOnClickListener(this);
        ll_tsjy.setOnClickListener(this);
        ll_adoutcdd.setOnClickListener(this);
        bt_logout.setOnClickListener(this);
        ll_detection.setOnClickListener(this);
    }

    @Override
    public void initData(Context mContext) {
        // The stored phone is read with an empty-string default and turned into text, so a missing
        // value ends up empty and shows the full mask.
        Object phonenum = SPUtils.get(mContext, "USER_PHONRNUM", "");
        String phone = String.valueOf(phonenum);
        // Only an 11-character number is partly shown: for example 12345678901 keeps the first
        // three and the last three characters and becomes 123*****901. Any other length is fully
        // masked.
        if (StringUtils.isEmpty(phone) || phone.length() != 11) {
            tv_phone_num.setText("***********");
        } else {
            String pre = phone.substring(0, 3);
            String post = phone.substring(8, 11);
            tv_phone_num.setText(pre + "*****" + post);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bdsj: //绑定手机号
                startActivity(new Intent(mContext, BindingPhonenumActivity.class));
                break;
            case R.id.ll_tsjy:  //投诉建议
                startActivity(new Intent(mContext, ComplaintAdvicesActivity.class));
                break;
            case R.id.ll_adoutcdd:   //关于我们
                startActivity(new Intent(mContext, AboutMeActivity.class));
                break;
            //版本检测
            case R.id.ll_detection:
                // The installed version name is compared as plain text with the server's version,
                // so any difference, older or newer, counts as an update.
                String versionName = AppUtils.getVersionName(this);
                Map<String, Object> mapmap = new HashMap<>();
                // Request body asking for the latest Android release; it is passed as the last
                // argument of the post call.
                mapmap.put("alias", "android");
                HttpNetWork.post(mContext, NetURL.AUTH_GETLASTVERSION, false, "", true, new ResultCallback<ResponseData<VersionsBean>>() {
                    @Override
                    public void onSuccess(ResponseData<VersionsBean> response) {
                        // Only a code of 1 is treated as a usable reply; any other code shows
                        // nothing.
                        int codeBool = response.getCodeBool();
                        if (codeBool == 1) {
                            VersionsBean result = response.getResult();
                            // Stored in fields because updataApp reads url and summary from them
                            // rather than taking them as parameters.
                            version = result.getVersion();
                            title = result.getTitle();
                            is_force = result.getIs_force();
                            url = result.getUrl();

                            //判断是否有新版本
                            if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(versionName)) {
                                if (versionName.equals(version)) {
                                    // Matching versions still show the popup, but with this text
                                    // in place of the server notes and a confirm action that does
                                    // nothing.
                                    summary = "已是最新版本";
                                    updataApp(new PpwUpdateAppUtils.OnUpdateAppClickListener() {

                                        @Override
                                        public void onOkClick(String url) {

                                        }
                                    });

                                } else {

                                    // A different version shows the server's update notes, and the
                                    // confirm button starts the download.
                                    summary = result.getSummary();

                                    updataApp(new PpwUpdateAppUtils.OnUpdateAppClickListener() {

                                        @Override
                                        public void onOkClick(String downUrl) {
                                            //下载App(需要检查权限)
                                            //检查权限,没有需要用户按提示去设置权限
                                            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                                if (ActivityCompat.shouldShowRequestPermissionRationale(MeSeetingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                    PpwDesDialogUtils.showDialogPPw2(mContext, "请到设置界面给踩多多设定存储权限,否者将无法使用该功能!", "知道了", null);
                                                } else {

                                                    downLoad = downUrl;
                                                    ActivityCompat.requestPermissions(MeSeetingActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
                                                }

                                            } else {

                                                // Permission is already held, so the download starts
                                                // at once.
                                                startServer(downUrl);
                                            }
                                        }
                                    });
                                }


                            }

                        }

                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                }, mapmap);
                break;

            case R.id.bt_logout:
                //退出登录
                SPUtils.put(mContext, "ISLOGIN", false);
                SPUtils.put(mContext, "user_id", "");
                SPUtils.put(mContext, "USER_PHONRNUM", "");

                // This screen is finished after the IntheActivity screen opens, so Back does not
                // return to settings.
                startActivity(new Intent(mContext, IntheActivity.class));

                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_EXTERNAL_STORAGE:
                // An empty result array means the request was cancelled; like a denial, it leaves
                // the download unstarted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //权限允许成功,开始下载
                    startServer(downLoad);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Binds DownloadService and, once connected, asks it to download the given URL, with a dialog
     * showing progress. Only one connection is kept: any earlier one is unbound first, so a second
     * update tap replaces the first binding.
     */
    private void startServer(final String downLoad) {
        Intent intent = new Intent(mContext, DownloadService.class);
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast expects the binder to be a DownloadService.DownloadBinder; any other
                // binder type would throw ClassCastException.
                DownloadService.DownloadBinder downloadBinder = (DownloadService.DownloadBinder) service;
                DownloadService downloadService = downloadBinder.getService();
                downloadService.downApk(downLoad, new DownloadService.DownloadCallback() {
                    //准备
                    @Override
                    public void onPrepare() {
                        // The progress dialog opens on prepare, is updated on each progress call,
                        // and closes on both completion and failure.
                        FileDialog.showDialog(mContext, "正在下载安装包，请稍等...");
                    }

                    //正在下载
                    @Override
                    public void onProgress(int progress) {
                        FileDialog.setProgressbar(progress);
                    }

                    @Override
                    public void onComplete(File file) {

                        //完成
                        FileDialog.dismissDialog();
                    }

                    @Override
                    public void onFail(String message) {

                        //失败
                        FileDialog.dismissDialog();
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // BIND_AUTO_CREATE starts the service if it is not running and keeps it alive while this
        // binding exists.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A bound connection must be released before the activity is destroyed, or Android reports
        // a leaked ServiceConnection.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    /**
     * Filled by each successful version check and overwritten by the next one.
     */
    public String title;
    public String version;
    public String summary;
    public String url;
    public String is_force;

    //更新app(版本检测)
    private void updataApp(PpwUpdateAppUtils.OnUpdateAppClickListener onUpdateAppClickListener) {
        // The popup takes url and summary from the fields, so the caller must set them first;
        // forceUpdate is always false here.
        AppVersionBean appVersionBean = new AppVersionBean();
        appVersionBean.setUrl(url);
        appVersionBean.setReason(summary);//更新说明
        appVersionBean.setForceUpdate(false);//不强制更新
        PpwUpdateAppUtils.showPpw(mContext, appVersionBean, onUpdateAppClickListener);
    }
}
