/*
 * Binds a phone number to the stored user_id in two steps: a code is requested for the typed
 * number, then the number and code are sent together. Both steps check the number against
 * REGEX_MOBILE before posting, and each shows the server's message as a toast. A successful code
 * request starts a 60-second countdown that disables the code button and shows the seconds left. A
 * successful binding saves the number locally and closes the screen. The countdown is cancelled in
 * onDestroy.
 */
package com.dortetra.test.controller.activity.me;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.StringUtils;
import com.telreza.utils.ToastUtils;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 绑定手机
 */
public class BindingPhonenumActivity extends BaseActivity {
    /**
     * Eleven digits: a 1, then one of 3 to 9, then nine more digits; a number whose second digit
     * is 0, 1 or 2 is rejected.
     */
    public static final String REGEX_MOBILE = "^[1][3456789][0-9]{9}$";

    private ImageView iv_finish;
    private EditText et_phone;
    private EditText et_code;
    private Button bt_code;
    private Button bt_binding;
    private MyCountDownTimer myCountDownTimer;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_binding_phonenum;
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
        et_phone = $(R.id.et_phone);
        et_code = $(R.id.et_code);
        bt_code = $(R.id.bt_code);
        bt_binding = $(R.id.bt_binding);

        // 60000 ms in total with a tick every 1000 ms, so the button counts down in whole seconds.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
    }

    @Override
    public void setListener() {
        bt_code.setOnClickListener(this);
        bt_binding.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_code: //获取验证码
                String phone = et_phone.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort(mContext, "请输入手机号");
                } else if (!Pattern.matches(REGEX_MOBILE, phone)) {
                    ToastUtils.showShort(mContext, "请输入正确的格式");
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("phone", phone);
                    HttpNetWork.post(mContext, NetURL.AUTH_PHONE, true, "", true, new ResultCallback<ResponseData>() {
                        @Override
                        public void onSuccess(ResponseData response) {
                            ToastUtils.showShort(mContext, response.getMsg());
                            // The countdown starts only when the server's code flag equals 1, so a
                            // rejected request leaves the button clickable.
                            if (response.getCodeBool() == 1) {
                                myCountDownTimer.start();
                            }
                        }

                        @Override
                        public void onFailure(Exception exception) {

                        }
                    }, map);
                }
                break;
            case R.id.bt_binding: //绑定
                doBinding();
                break;
        }
    }

    @Override
    public void initData(Context mContext) {

    }

    private void doBinding() {
        final String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        // Checks run in this order: number present, number format, code present. Only the first
        // failing check is reported, and nothing is sent.
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShort(mContext, "请输入手机号");
        } else if (!Pattern.matches(REGEX_MOBILE, phone)) {
            ToastUtils.showShort(mContext, "请输入正确格式");
        } else if (StringUtils.isEmpty(code)) {
            ToastUtils.showShort(mContext, "请输入验证码");
        } else {
            Map<String, Object> map = new HashMap<>();
            // user_id comes from SPUtils, with 0 as the default when none is stored.
            map.put("user_id", SPUtils.get(mContext, "user_id", 0));
            map.put("phone", phone);
            map.put("code", code);
            HttpNetWork.post(mContext, NetURL.USER_BINDPHONE, true, "", true, new ResultCallback<ResponseData>() {
                @Override
                public void onSuccess(ResponseData response) {
                    ToastUtils.showShort(mContext, response.getMsg());
                    if (response.getCodeBool() == 1) {
                        // Saved under the key USER_PHONRNUM only after the server confirms with
                        // code 1.
                        SPUtils.put(mContext, "USER_PHONRNUM", phone);
                        finish();
                    }
                }

                @Override
                public void onFailure(Exception exception) {

                }
            }, map);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before the activity goes away so no later tick or finish callback updates
        // bt_code.
        myCountDownTimer.cancel();
        super.onDestroy();
    }

    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is switched off on every tick, not when the timer starts, and restored
            // only in onFinish.
            bt_code.setClickable(false); //设置不可点击
            // Integer division truncates: with 45600 ms left the button reads 45秒.
            bt_code.setText(millisUntilFinished / 1000 + "秒");  //设置倒计时时间
        }

        @Override
        public void onFinish() {
            bt_code.setText("重新获取");
            bt_code.setClickable(true);//重新获得点击
        }
    }
}
