/*
 * Handles WeChat SDK callbacks for login. onCreate passes the launching intent to the SDK, which
 * calls onReq or onResp on this handler. A successful SendAuth response yields a code, which a
 * background thread sends to a login service over HTTP. The returned JSON profile is copied into a
 * Bundle on the UI thread and passed to LoginActivity. Requests, failed or cancelled responses and
 * any exception while fetching all just close the activity.
 */
package com.bailingkeji.caiduoduo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dortetra.test.controller.activity.LoginActivity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 微信登录回调：用授权 code 换取微信用户资料，然后进入注册页
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    // 微信开放平台申请到的app_id
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // Dispatches the intent to onReq or onResp; the activity sets no layout of its own.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a successful authorization response goes on; any other error code falls to the else
        // branch and finishes.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            final String code = ((SendAuth.Resp) baseResp).code;
            // getUserInfo does blocking network I/O, so it runs on a new thread and the UI work is
            // posted back with runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final JSONObject user = getUserInfo(code);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundle = new Bundle();
                                // optString gives an empty string for a missing key, so absent
                                // profile fields reach LoginActivity as empty rather than null.
                                bundle.putString("unionid", user.optString("unionid"));
                                bundle.putString("nickName", user.optString("nickname"));
                                bundle.putString("headimgurl", user.optString("headimgurl"));
                                bundle.putString("sex", user.optString("sex"));
                                startActivity(new Intent(WXEntryActivity.this, LoginActivity.class).putExtras(bundle));
                                finish();
                            }
                        });
                    } catch (Exception e) {
                        finish();
                    }
                }
            }).start();
        } else {
            finish();
        }
    }

    private JSONObject getUserInfo(String code) throws Exception {
        // 微信登录服务地址
        String base = System.getProperty("caiduoduo.wechat", "http://localhost:8090/");
        // The code is URL-encoded as the only query parameter of the oauth path under the
        // configured base, so the base must end with a slash.
        URL url = new URL(base + "oauth?code=" + URLEncoder.encode(code, "UTF-8"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            // getInputStream throws for HTTP error statuses, which reaches the caller's catch and
            // closes the activity.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The whole body is buffered, decoded as UTF-8 and parsed; a body that is not a JSON
            // object throws.
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }
}
