/*
 * Withdrawal request form, opened with an inbia flag and the balance text in its extras. initParms
 * reads those extras. initView masks the stored phone number for the account label and watches the
 * amount field against the balance. initData prefills phone and name from the user-info endpoint.
 * The apply button checks phone, name and amount in that order, then posts the request; on success
 * code 1 the form panel is swapped for a finished panel, whose return button sets a result code
 * for the caller (3 for "1", 40 for "2") before finishing. A touch outside a focused EditText
 * hides the soft keyboard.
 */
package com.dortetra.test.controller.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.StringUtils;
import com.telreza.utils.ToastUtils;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.bean.UserInfoBean;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 提现
 *
 */

public class GetMoneyActivity extends BaseActivity {

    //收益/红包
    private String inbia;
    //返回
    private ImageView iv_finish;
    //余额
    private LinearLayout ll_getmonet_start;
    private TextView account;
    private EditText et_getmoneny_num;
    private TextView tv_mymonet_num;
    private TextView tv_getall;
    private Button bt_getmonet_start;
    /**
     * Balance string from the caller's extras; "全部" copies it into the amount field and apply
     * parses it for the balance check.
     */
    private String mymoney;
    /**
     * Parsed once from mymoney in initParms; only the live check in the text watcher reads it.
     */
    private double maxBalance;
    //提现成功
    private LinearLayout ll_getmonet_finish;
    private TextView tv_wx_num_finish;
    private TextView tv_getmoney_num;
    private TextView bt_return;

    /**
     * Phone number from preferences; used for the masked label, the prefilled phone field and the
     * request's account value.
     */
    private String phonenum;
    /**
     * Masked label, set only when the stored number has exactly 11 characters.
     */
    private String phonname;
    private EditText edit_phons;
    private EditText edit_names;

    public String nickname;
    public String zhhanhu;
    private LinearLayout account_layout;
    private ImageView ti_wximg;

    private int moneys = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard hides at the start of a tap; the event is
        // still passed to super so the touched view receives it.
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
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            // Builds the focused field's rectangle in window coordinates, the same frame as the
            // touch event the activity receives.
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on the field's edge counts as outside
            // and hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getall:
                //全部
                et_getmoneny_num.setText(mymoney);
                break;
            case R.id.bt_getmonet_start:
                //申请
                String phone = edit_phons.getText().toString().trim();
                String name = edit_names.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort(mContext, "联系电话不能为空");
                    return;
                } else {
                    // The pattern accepts 11 digits that start with 1 and have a second digit from
                    // 3 to 9, e.g. 13800000000.
                    matches = Pattern.matches(REGEX_MOBILE, phone);
                    if (!matches) {
                        ToastUtils.showShort(mContext, "手机规格不正确");
                        return;
                    }
                }
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort(mContext, "姓名不能为空");
                    return;
                }
                final String trim = et_getmoneny_num.getText().toString().trim();
                // A lone "." is rejected here because Double.parseDouble cannot read it.
                if (TextUtils.isEmpty(trim) || ".".equals(trim)) {
                    ToastUtils.showShort(mContext, "请输入你要提现的金额");
                    return;
                } else {
                    // Compares text, so only the literal "0" gets this message before the cap of 5
                    // is checked.
                    if ("0".equals(trim)) {
                        ToastUtils.showShort(mContext, "0元不能申请");
                        return;
                    }
                    // The cap is checked before the balance, e.g. "5.01" stops here even with a
                    // balance of 100.
                    if (Double.parseDouble(trim) > 5) {
                        ToastUtils.showShort(mContext, "一天最多申请5元");
                        return;
                    }
                }

                // The cast truncates toward zero, e.g. "4.8" gives 4.
                moneys = (int) Double.parseDouble(trim);
                double balance = Double.parseDouble(mymoney);
                double amount = Double.parseDouble(trim);
                // e.g. balance "3" with amount "4" stops here, while "3" with "3" passes because
                // equality is allowed.
                if (balance < amount) {
                    ToastUtils.showShort(mContext, "不能超过您的全部余额");
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("user_id", SPUtils.get(mContext, "user_id", 0));
                // 1 收益  2red红包
                if ("1".equals(inbia)) {
                    //收益
                    map.put("alias", "earnings");
                }
                // With any inbia other than "1" or "2", no alias is sent.
                if ("2".equals(inbia)) {
                    //红包
                    map.put("alias", "red");
                }
                map.put("name", name);
                map.put("phone", phone);
                map.put("total", trim);
                map.put("type", "wechat");
                // account carries the phone number stored in preferences, while the number typed
                // in the form goes in "phone".
                map.put("account", phonenum);
                HttpNetWork.post(mContext, NetURL.VERIFY_CASHAPPLY, true, "", false,
                        new ResultCallback<ResponseData<String>>() {

                            @Override
                            public void onSuccess(ResponseData<String> response) {
                                // Code 1 means the request was accepted; any other code shows the
                                // server's message and leaves the form open for another try.
                                int codeBool = response.getCodeBool();
                                if (codeBool == 1) {
                                    ll_getmonet_start.setVisibility(View.GONE);
                                    // phonname stays null when the stored number isn't 11
                                    // characters, and setText(null) then shows an empty label.
                                    tv_wx_num_finish.setText(phonname);
                                    // trim is final so this callback can read it, giving e.g.
                                    // "3元".
                                    tv_getmoney_num.setText(trim + "元");
                                    ll_getmonet_finish.setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtils.showShort(mContext, response.getMsg());
                                }

                            }

                            @Override
                            public void onFailure(Exception e) {
                            }
                        }, map);


                break;
            case R.id.bt_return:
                if ("1".equals(inbia)) {
                    //收益
                    Intent intent = new Intent(mContext, EarningsActivity.class);
                    // setResult ignores the intent's target class; only the code and extras reach
                    // the caller. EarningsActivity reloads its wallet on request 1 with result 3.
                    setResult(3, intent);
                }
                if ("2".equals(inbia)) {
                    //红包
                    Intent intents = new Intent(mContext, RedbaoActivity.class);
                    // 40 is the code this screen returns in the red-packet flow.
                    setResult(40, intents);
                }
                finish();
                break;
        }

    }

    @Override
    public void initParms(Bundle parms) {
        // Both extras are read only when a bundle is present; mymoney is parsed straight away for
        // the text watcher's limit.
        if (parms != null) {
            inbia = parms.getString("inbia");
            mymoney = parms.getString("mymoney");
            maxBalance = Double.parseDouble(mymoney);
        }
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_get_money;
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

        ll_getmonet_start = $(R.id.ll_getmonet_start);
        account = $(R.id.account);
        et_getmoneny_num = $(R.id.et_getmoneny_num);
        tv_mymonet_num = $(R.id.tv_mymonet_num);
        tv_getall = $(R.id.tv_getall);
        bt_getmonet_start = $(R.id.bt_getmonet_start);
        ll_getmonet_finish = $(R.id.ll_getmonet_finish);
        tv_wx_num_finish = $(R.id.tv_wx_num_finish);
        tv_getmoney_num = $(R.id.tv_getmoney_num);
        bt_return = $(R.id.bt_return);
        edit_phons = $(R.id.edit_phons);
        edit_names = $(R.id.edit_names);
        // Defaults to an empty string when no number is stored.
        phonenum = (String) SPUtils.get(mContext, "USER_PHONRNUM", "");
        if (!StringUtils.isEmpty(phonenum) && phonenum.length() == 11) {
            String pre = phonenum.substring(0, 3);
            // Keeps the first three and last three characters, e.g. 13800000000 becomes
            // "138*****000".
            String post = phonenum.substring(8, 11);
            phonname = "微信账户(" + pre + "*****" + post + ")";
            account.setText("微信账户(" + pre + "*****" + post + ")");
        } else {
            account.setText("微信账户(***********)");
        }
        ll_getmonet_start.setVisibility(View.VISIBLE);
        ll_getmonet_finish.setVisibility(View.GONE);
        tv_getall.setOnClickListener(this);
        bt_getmonet_start.setOnClickListener(this);
        bt_return.setOnClickListener(this);
        if (!TextUtils.isEmpty(mymoney)) {
            tv_mymonet_num.setText("全部余额¥" + mymoney);
        }
        et_getmoneny_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s1 = s.toString();
                if (TextUtils.isEmpty(s1) || ".".equals(s1)) {

                } else {
                    // Empty text and a lone "." are skipped above because parseDouble cannot read
                    // them.
                    double iv = Double.parseDouble(s1);
                    // Only a toast is shown; the text stays as typed, and the amount is blocked
                    // only when applying.
                    if (iv > maxBalance) {
                        ToastUtils.showShort(mContext, "不能超过您的全部余额");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    private boolean matches;
    /**
     * 验证手机格式
     */
    public static final String REGEX_MOBILE = "^[1][3456789][0-9]{9}$";

    @Override
    public void setListener() {

    }

    @Override
    public void initData(Context mContext) {


        // Both ids are set to the stored user id, so the request is for the current user's own
        // info.
        Map<String, Object> mymap = new HashMap<>();
        mymap.put("user_id", SPUtils.get(mContext, "user_id", 0));
        mymap.put("object_id", SPUtils.get(mContext, "user_id", 0));
        HttpNetWork.post(mContext, NetURL.USER_USERINFO, true, "", false,
                new ResultCallback<ResponseData<UserInfoBean>>() {

                    @Override
                    public void onSuccess(ResponseData<UserInfoBean> response) {
                        UserInfoBean result = response.getResult();
                        // The phone field is prefilled from preferences, not from the response;
                        // only the nickname comes from the server.
                        edit_phons.setText(phonenum);
                        edit_names.setText(result.getNickname());
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                }, mymap);

    }
}
