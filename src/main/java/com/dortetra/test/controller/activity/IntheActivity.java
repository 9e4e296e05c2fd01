/*
 * Phone-and-password login screen that also offers WeChat authorization, registration and password
 * reset. doLogin checks the phone against REGEX_MOBILE and the password length before posting. A
 * success code stores ISLOGIN, user_id and USER_PHONRNUM through SPUtils, where the other screens
 * read user_id back, then opens MyFragmentActivity and closes. dispatchTouchEvent and
 * dispatchKeyEvent hide the soft keyboard on a tap outside the focused EditText or on Enter.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.StringUtils;
import com.telreza.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.LogBean;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class IntheActivity extends BaseActivity {

    /**
     * 手机号码
     **/
    public static final String REGEX_MOBILE = "^[1][3456789][0-9]{9}$";
    private EditText inthe_username;
    private EditText inthe_password;
    private TextView inthe_zhuc, inthe_wjimi;
    private TextView inthe_login;
    private boolean matches;
    private ImageView inthe_logwx;
    private IWXAPI api;


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            // Only ACTION_DOWN is checked, and the event still goes to super afterwards, so the
            // tapped view keeps its normal touch handling.
            if (isShouldHideKeyboard(v, event)) {

                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // The view's window coordinates are compared with the event's x and y using strict
        // inequalities, so a tap exactly on the border counts as outside and hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditView上，和用户用轨迹求或者
        // 实体案件移动焦点的时候，点击EditText则忽略
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // The call is skipped when the view has no window token.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dispatch;
        // Enter key-down is consumed here and returns true without reaching super, so Enter does
        // not reach the focused view; other keys and Enter key-up are dispatched normally.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
            InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = getCurrentFocus();
            if (im.isActive() && focus != null){
                im.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
            dispatch = true;
        }else{
            dispatch = super.dispatchKeyEvent(event);
        }

        return dispatch;
    }

    @Override
    public void initParms(Bundle parms) {

    }


    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_inthe;
    }

    @Override
    public void initView(View view) {

        inthe_username = $(R.id.inthe_username);
        inthe_password = $(R.id.inthe_password);
        inthe_login = $(R.id.inthe_login);
        inthe_zhuc = $(R.id.inthe_zhuc);
        inthe_logwx = $(R.id.inthe_logwx);
        inthe_wjimi = $(R.id.inthe_wjimi);

    }

    @Override
    public void setListener() {
        inthe_login.setOnClickListener(this);
        inthe_zhuc.setOnClickListener(this);
        inthe_logwx.setOnClickListener(this);
        inthe_wjimi.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.inthe_zhuc:   // 注册
                startActivity(new Intent(mContext,WxLoginActivity.class));
                break;
            case R.id.inthe_wjimi:  //忘记密码
                startActivity(new Intent(mContext,AmendActivity.class));
                break;
            case R.id.inthe_login:  //登录
                doLogin();
                break;
            case R.id.inthe_logwx:  //微信
                // A new IWXAPI is created and registered on each tap. The auth request is sent
                // only if WeChat is installed; otherwise a toast is shown.
                api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);

                // 将应用的appId注册到微信
                api.registerApp("YOUR_WECHAT_APP_ID");


                if (api != null && api.isWXAppInstalled()) {
                    // send oauth request
                    SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo requests the user-profile scope, and WeChat echoes the state
                    // string back in its auth response.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo";
                    api.sendReq(req);
                    req.getType();

                } else {
                    Toast.makeText(mContext, "用户未安装微信", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * 登录时判断
     *
     */
    private void doLogin() {

        // 手机号
        final String username = inthe_username.getText().toString().trim();
        // The regex runs before the empty check, but an empty name is still reported first because
        // of the order of the checks below.
        matches = Pattern.matches(REGEX_MOBILE, username);
        if (StringUtils.isEmpty(username)) {
            ToastUtils.showShort(mContext, "请输入账号");
            return;
        }
        if (!matches) {
            ToastUtils.showShort(mContext, "请输入正确格式");
            return;
        }
        // 判断密码
        String password = inthe_password.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showShort(mContext, "请输入密码");
            return;
        }
        // Length is counted after trim, so surrounding spaces do not count toward the
        // six-character minimum.
        if (password.length() < 6) {
            ToastUtils.showShort(mContext, "密码最少6位");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("phone", username);
        map.put("password", password);
        HttpNetWork.post(mContext,
                NetURL.AUTH_PHONELOGIN,
                true,
                "", true,
                new ResultCallback<ResponseData<LogBean>>() {
                    @Override
                    public void onSuccess(ResponseData<LogBean> response) {
                        int codeBool = response.getCodeBool();
                        // Only code 1 logs in; any other code shows the server's message. username
                        // is final because this callback reads it to store the phone number.
                        if (codeBool == 1) {
                            LogBean result = response.getResult();
                            int user_id = result.getId();
                            SPUtils.put(mContext, "ISLOGIN", true);
                            SPUtils.put(mContext, "user_id", user_id);
                            SPUtils.put(mContext, "USER_PHONRNUM", username);
                            // finish() keeps the login screen off the back stack once the main
                            // screen opens.
                            startActivity(new Intent(mContext, MyFragmentActivity.class));
                            finish();
                        } else {
                            ToastUtils.showShort(mContext, response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Exception exceptions) {
                        ToastUtils.showShort(mContext, "网络连接故障");
                    }
                }, map);


    }

    @Override
    public void initData(Context mContext) {


    }

}
