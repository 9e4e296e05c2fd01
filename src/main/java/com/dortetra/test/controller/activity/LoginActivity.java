/*
 * Collects a phone number, an SMS verification code and a password entered twice, and registers
 * them together with the profile values passed in the launch bundle. The timer button posts the
 * phone to NetURL.AUTH_PHONE. When the reply's codeBool is 1, it starts a 60-second
 * MyCountDownTimer that keeps the button disabled. The login view runs doLogin, which checks every
 * field and then posts them to NetURL.AUTH_APPREG. The touch and key overrides hide the soft
 * keyboard when the user taps outside an EditText or presses Enter.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.utils.StringUtils;
import com.telreza.utils.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.WxLoginBean;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity {
    private TextView tv_login;
    private EditText et_username;
    private EditText et_password;
    /**
     * Profile values copied from the launch bundle in initParms and sent by doLogin in the
     * registration request.
     */
    private String unionid;
    private String nickName;
    private String headimgurl;
    private String sex;
    private IWXAPI api;
    private Button time_button;
    private EditText etet_username;
    /**
     * Created once in initView and started only after a successful code request; clearTimer
     * cancels it and sets the field to null.
     */
    private MyCountDownTimer myCountDownTimer;
    /**
     * Eleven digits: a leading 1, then one of 3–9, then nine more digits. For example, 13812345678
     * passes, while 12812345678 (second digit 2) and any ten-digit number fail.
     */
    public static final String REGEX_MOBILE = "^[1][3456789][0-9]{9}$";
    /**
     * Holds the result of the latest format check; the timer button handler and doLogin both
     * overwrite it before reading it.
     */
    public boolean matches;
    private EditText etetet_username;
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                doLogin();
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {
        // A missing bundle leaves all four profile fields null.
        if (parms != null) {
            unionid = parms.getString("unionid");
            nickName = parms.getString("nickName");
            headimgurl = parms.getString("headimgurl");
            sex = parms.getString("sex");

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, so a drag that starts inside an EditText keeps the
        // keyboard open. The event always goes on to super afterwards, so the tapped view still
        // receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Example: an EditText at window position (20, 100) sized 300×50 spans x 20–320 and y
        // 100–150. A tap at (200, 120) is inside and returns false, and a tap at (200, 200)
        // returns true. Because the comparisons are strict, a tap exactly on an edge counts as
        // outside.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditView上，和用户用轨迹球选择其他的焦点
        return false;
    }
    // 获取InputMethodManager，隐藏软键盘
    private void hideKeyboard(IBinder token) {
        // A view that is no longer attached has a null token, and then nothing is called.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter key-down is consumed here and never reaches the focused view, so Enter only
        // dismisses the keyboard. Enter key-up and every other key still go through super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            View focus = getCurrentFocus();
            if (inputMethodManager.isActive() && focus != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        focus.getWindowToken(), 0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(View view) {
        // doLogin reads et_password as the verification code, and etet_username and
        // etetet_username as the password and its repeat.
        tv_login = $(R.id.tv_login);
        et_username = $(R.id.et_username);
        et_password = $(R.id.et_password);
        time_button=$(R.id.time_buto);
        etet_username=$(R.id.etet_username);
        etetet_username=$(R.id.etetet_username);

        // 60,000 ms in total with a tick every 1,000 ms, so the button label updates about once a
        // second for a minute.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
        time_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The empty check comes first, then the regex; the request is sent only for a
                // well-formed number.
                String username = et_username.getText().toString().trim();
                if (StringUtils.isEmpty(username)) {
                    ToastUtils.showShort(LoginActivity.this,"请输入手机号");
                }
                else {
                    matches = Pattern.matches(REGEX_MOBILE,username);
                    if (matches) {
                        Map<String,Object> map=new HashMap<>();
                        map.put("phone",username);
                        HttpNetWork.post(LoginActivity.this, NetURL.AUTH_PHONE, true, "", true, new ResultCallback<ResponseData>() {
                            @Override
                            public void onSuccess(ResponseData response) {
                               // The server message is shown whatever the code. Only codeBool 1
                               // starts the countdown, so a failed request leaves the button
                               // clickable for a retry.
                               int codeBool=response.getCodeBool();

                                ToastUtils.showShort(LoginActivity.this,response.getMsg());
                                if (codeBool==1){
                                    myCountDownTimer.start();
                                }
                            }

                            @Override
                            public void onFailure(Exception exception) {

                            }
                        },map);
                    } else {
                       ToastUtils.showShort(LoginActivity.this,"请输入正确的格式");
                    }

                }
            }
        });
    }
    /**
     * Cancelling stops further onTick/onFinish callbacks from touching the button once the
     * activity has finished. Setting the field to null makes a second call do nothing.
     */
    private void clearTimer() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
    }

    @Override
    public void setListener() {
        // Only the login view goes through widgetClick; the timer button has its own listener set
        // in initView.
        tv_login.setOnClickListener(this);
    }

    @Override
    public void initData(Context mContext) {

    }

    /**
     * 登录
     */
    private void doLogin() {
        // Checks run in a fixed order and only the first failure is shown: phone empty, phone
        // format, code empty, password empty, repeat empty, password shorter than 6, password and
        // repeat different.
        String username = et_username.getText().toString().trim();
        matches = Pattern.matches(REGEX_MOBILE,username);
        if (StringUtils.isEmpty(username)) {
            ToastUtils.showShort(this,"请输入手机号");
        }else if (!matches){
            ToastUtils.showShort(this,"请输入正确格式");
        }

        else {

            // et_password supplies the value sent as "code"; pass and repeatPassword are the
            // password and its repeat.
            String code = et_password.getText().toString().trim();
            String repeatPassword = etetet_username.getText().toString().trim();
            String pass = etet_username.getText().toString().trim();
            if (StringUtils.isEmpty(code)) {
                ToastUtils.showShort(this, "请输入验证码");
            } else if (StringUtils.isEmpty(pass)) {
                ToastUtils.showShort(this, "请输入密码");
            } else if (StringUtils.isEmpty(repeatPassword)) {
                ToastUtils.showShort(this, "请输入重复密码");
            }else if (pass.length()<6) {
                ToastUtils.showShort(this, "密码最少6位");
            }else if (!pass.equals(repeatPassword)) {
                ToastUtils.showShort(this, "重复密码不一致");
            }
            else {
                Map<String, Object> mapu = new HashMap<>();
                mapu.put("phone",username);
                mapu.put("code",code);
                // By this point pass and repeatPassword are equal, so sending the repeat is the
                // same as sending pass.
                mapu.put("password",repeatPassword);
                mapu.put("unionid",unionid);
                mapu.put("nickname",nickName);
                mapu.put("img",headimgurl);
                // Only the exact string "1" maps to 男; any other value maps to 女.
                if (sex.equals("1")){
                    mapu.put("sex","男");
                }else {
                    mapu.put("sex","女");
                }
             HttpNetWork.post(this, NetURL.AUTH_APPREG, true,"",true, new ResultCallback<ResponseData<WxLoginBean>>() {
                    @Override
                    public void onSuccess(ResponseData<WxLoginBean> response) {
                        int codeBoolen = response.getCodeBool();
                        // On codeBool 1 the next screen opens and this one finishes; clearTimer
                        // then stops any countdown still running. Any other code only shows the
                        // server message and leaves the form filled.
                        if (codeBoolen==1){
                            ToastUtils.showShort(LoginActivity.this,response.getMsg());
                            startActivity(new Intent(mContext, IntheActivity.class));
                            finish();
                            clearTimer();
                        }else {
                            ToastUtils.showShort(LoginActivity.this,response.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(Exception exception) {

                    }
                }
                        , mapu);


            }

        }
    }
    /**
     * Disables the timer button for the whole countdown and re-enables it with a retry label at
     * the end.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            time_button.setClickable(false); //设置不可点击
            // Integer division truncates: with 59,400 ms left the label shows "59秒".
            time_button.setText(millisUntilFinished / 1000 + "秒");  //设置倒计时时间
        }

        @Override
        public void onFinish() {
            time_button.setText("重新获取");
            time_button.setClickable(true);//重新获得点击
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the whole process with System.exit(1) and reports the key as handled; all
        // other keys take the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.exit(1);
            finish();

        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


}
