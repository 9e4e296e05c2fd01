/*
 * WeChat login screen built on BaseActivity's hooks: bindLayout supplies the layout, initView
 * finds the close button and the bottom bar, and setListener attaches this activity as their click
 * listener so widgetClick handles both. Tapping the bar sends a WeChat authorization request or,
 * when WeChat is not installed, shows a toast.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bailingkeji.caiduoduo.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dortetra.test.controller.base.BaseActivity;

public class WxLoginActivity extends BaseActivity {
    private ImageView wx_finish;
    private RelativeLayout eidtwx_bottom;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_wx_login;
    }

    @Override
    public void initView(View view) {
        wx_finish = $(R.id.wx_finish);
        eidtwx_bottom = $(R.id.eidtwx_bottom);
    }

    @Override
    public void setListener() {
        wx_finish.setOnClickListener(this);
        eidtwx_bottom.setOnClickListener(this);
    }

    @Override
    public void initData(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.wx_finish:
                finish();
                break;
            case R.id.eidtwx_bottom:
                // A new API object is created and registered on every tap of the bar.
                api = WXAPIFactory.createWXAPI(mContext, APP_ID, true);
                api.registerApp(APP_ID);
                if (api != null && api.isWXAppInstalled()){
                    // send oauth request
                    final SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo asks for user profile access; WeChat returns the state
                    // string unchanged in its response.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo";
                    api.sendReq(req);
                    req.getType();
                    // The screen closes right after sending, without waiting for the authorization
                    // result.
                    finish();
                }else {
                    Toast.makeText(mContext, "用户未安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    private IWXAPI api;
    // 微信开放平台申请到的app_id
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
