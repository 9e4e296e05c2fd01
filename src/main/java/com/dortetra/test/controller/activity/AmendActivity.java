/*
 * Drives a password-reset screen where the user enters a phone number, requests a verification
 * code, then submits that code with a new password typed twice. The code button checks the phone
 * number, posts it to NetURL.AUTH_PHONE and, when the reply code is 1, starts a 60-second
 * MyCountDownTimer that locks the button and shows the seconds left. The submit view reaches
 * resetPassword through widgetClick; resetPassword validates the fields in a fixed order and posts
 * phone, code and password to NetURL.AUTH_RESPASS. The touch and key dispatch overrides hide the
 * soft keyboard on a tap outside the focused field or on Enter.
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
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class AmendActivity extends BaseActivity {
    /**
     * Accepts exactly 11 digits that start with 1 and have 3 to 9 as the second digit;
     * "13812345678" matches, while "12812345678" and any 10-digit string do not.
     */
    public static final String REGEX_MOBILE = "^[1][3456789][0-9]{9}$";
    /**
     * As resetPassword reads them: amend_username holds the phone, amend_password the verification
     * code, amend_passusername the new password and amend_etusername its repeat.
     */
    private EditText amend_etusername, amend_passusername, amend_password, amend_username;
    private TextView amend_login;
    /**
     * Written only by resetPassword; the code button's listener keeps its own separate flag of the
     * same name.
     */
    private boolean matches;
    private Button amend_buto;
    /**
     * Created in initView and set to null by clearTimer, after which this screen never creates it
     * again.
     */
    private MyCountDownTimer myCountDownTimer;

    /**
     * setListener registers this activity as click listener only on amend_login, so this one case
     * covers every click routed here.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.amend_login:
                resetPassword();
                break;
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so one tap hides the keyboard once; the event still goes to
        // super so the touched view receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when the focused view is an EditText and the touch lies strictly outside its
     * rectangle. Example: a field at left 100, top 200, 300 wide and 50 high gives right 400 and
     * bottom 250, so a touch at (50, 220) returns true and one at (150, 220) returns false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            // Window coordinates put the field's rectangle in the same space as the event
            // coordinates the activity receives.
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A view not attached to a window has no token, and then nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dispatch = false;
        int keyCode = event.getKeyCode();
        // An Enter key-down is consumed here: the keyboard is hidden and true is returned, so
        // super never sees it and the field gets no newline. The matching key-up still goes to
        // super.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//回收
            View focus = getCurrentFocus();
            if (imm.isActive() && focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
            dispatch = true;
        } else {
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
        return R.layout.activity_amend;
    }

    @Override
    public void initView(View view) {
        amend_buto = $(R.id.amend_buto);
        amend_username = $(R.id.amend_username);
        amend_password = $(R.id.amend_password);
        amend_passusername = $(R.id.amend_passusername);
        amend_etusername = $(R.id.amend_etusername);
        amend_login = $(R.id.amend_login);
        // 60,000 ms in total with a tick every 1,000 ms.
        myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
        amend_buto.setOnClickListener(new View.OnClickListener() {
            public boolean matches;

            @Override
            public void onClick(View v) {
                String username = amend_username.getText().toString().trim();
                // The empty check comes first; a number failing the pattern gets a format prompt
                // and nothing is sent.
                if (StringUtils.isEmpty(username)) {
                    ToastUtils.showShort(mContext, "请输入手机号");
                } else {
                    matches = Pattern.matches(REGEX_MOBILE, username);
                    if (matches) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("phone", username);
                        // The server's message is shown on every successful reply, but the
                        // countdown starts only for code 1; onFailure does nothing, so the button
                        // stays clickable.
                        HttpNetWork.post(mContext, NetURL.AUTH_PHONE, true, "", true, new ResultCallback<ResponseData>() {
                            @Override
                            public void onSuccess(ResponseData response) {
                                int codeBool = response.getCodeBool();
                                ToastUtils.showShort(mContext, response.getMsg());
                                if (codeBool == 1) {
                                    myCountDownTimer.start();
                                }

                            }

                            @Override
                            public void onFailure(Exception e) {

                            }
                        }, map);
                    } else {
                        ToastUtils.showShort(mContext, "请输入正确的格式");
                    }

                }
            }
        });
    }

    /**
     * Cancelling stops onTick and onFinish from touching the button after the screen finishes; a
     * second call does nothing because of the null check.
     */
    private void clearTimer() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
    }

    @Override
    public void setListener() {
        amend_login.setOnClickListener(this);
    }

    @Override
    public void initData(Context mContext) {

    }


    /**
     * Checks run in this order: phone empty, phone format, code, password, repeat, password
     * shorter than 6, mismatch. The first failing check shows its prompt and stops; "abc12" typed
     * twice stops at the length check.
     */
    public void resetPassword() {
        String username = amend_username.getText().toString().trim();
        // An empty string also fails the pattern, but the empty branch is tested first, so its
        // prompt is the one shown.
        matches = Pattern.matches(REGEX_MOBILE, username);
        if (StringUtils.isEmpty(username)) {
            ToastUtils.showShort(mContext, "请输入手机号");
        } else {
            if (!matches) {
                ToastUtils.showShort(mContext, "请输入正确格式");
            } else {
                String code = amend_password.getText().toString().trim();
                String pass = amend_passusername.getText().toString().trim();
                String repeatPassword = amend_etusername.getText().toString().trim();
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.showShort(mContext, "请输入验证码");
                } else if (StringUtils.isEmpty(pass)) {
                    ToastUtils.showShort(mContext, "请输入密码");
                } else if (StringUtils.isEmpty(repeatPassword)) {
                    ToastUtils.showShort(mContext, "请输入重复密码");
                } else if (pass.length() < 6) {
                    ToastUtils.showShort(mContext, "密码最少6位");
                } else if (!pass.equals(repeatPassword)) {
                    ToastUtils.showShort(mContext, "重复密码不一致");
                } else {
                    Map<String, Object> mapu = new HashMap<>();
                    mapu.put("phone", username);
                    mapu.put("code", code);
                    // The repeat is sent, and by the checks above it equals pass.
                    mapu.put("password", repeatPassword);
                    HttpNetWork.post(mContext, NetURL.AUTH_RESPASS, true, "", true, new ResultCallback<ResponseData>() {
                        @Override
                        public void onSuccess(ResponseData response) {
                            // Code 1 opens IntheActivity, finishes this screen and stops the
                            // countdown; any other code only shows the server's message.
                            if (response.getCodeBool() == 1) {
                                ToastUtils.showShort(mContext, response.getMsg());
                                startActivity(new Intent(mContext, IntheActivity.class));
                                finish();
                                clearTimer();
                            } else {
                                ToastUtils.showShort(mContext, response.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {

                        }
                    }, mapu);
                }
            }
        }
    }

    /**
     * Inner class so it can reach amend_buto; each tick locks the button and shows seconds, and
     * the finish unlocks it with a retry label.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //每隔countDownInterval毫秒会回调一次onTick()方法
            amend_buto.setClickable(false);
            // Integer division truncates: 45,678 ms left shows 45 with the seconds suffix.
            amend_buto.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            amend_buto.setText("重新获取");
            amend_buto.setClickable(true);
        }
    }
}
