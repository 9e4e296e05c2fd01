/*
 * Shows whether a shoe device is bound and lets the user bind, unbind or go buy one. initView
 * fills the labels from one of two states, chosen by whether SportsFragment.STEP is empty, and
 * builds a zero-padded day string. widgetClick reads the action label back to decide what the main
 * button does. Unbinding posts the current step, calorie and distance figures with that day, and
 * only on a success code clears SportsFragment.STEP, disconnects the BleManager device if
 * connected and opens MyFragmentActivity on tab 0.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.ToastUtils;
import com.dortetra.test.controller.app.ble.tool.BleManager;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.controller.fragment.SportsFragment;
import com.dortetra.test.model.newbean.HelpBean;
import com.dortetra.test.network.api.NetURL;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class EquipmentActivity extends BaseActivity {


    private LinearLayout equiment_finish;
    private TextView equi_textname, equip_buy;
    private TextView equip_yi, equip_wl, equip_kais;
    private RelativeLayout equip_button, equip_textbuy;
    public String step;
    private Map<String, String> dataMap;
    private int year;
    /**
     * mont and days hold two-digit strings so the day value sent on unbind has a fixed width; year
     * stays an int.
     */
    private String mont;
    private int day;
    private String days;
    private TextView sbguanli;

    public void data() {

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
        return R.layout.activity_equipment;
    }

    @Override
    public void initView(View view) {
        equiment_finish = $(R.id.equiment_finish);
        equi_textname = $(R.id.equi_textname);
        equip_yi = $(R.id.equip_yi);
        equip_wl = $(R.id.equip_wl);
        equip_kais = $(R.id.equi_kais);
        equip_button = $(R.id.equip_button);
        equip_buy = $(R.id.equi_buy);
        equip_textbuy = $(R.id.equi_textbuy);
        sbguanli = $(R.id.sbguanli);

        // 时间
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, hence the +1 above; padding turns 3 into "03" while 10
        // stays "10", so a year Y with month 3 and day 5 yields the day value Y followed by
        // "0305".
        if (month < 10) {
            mont = "0" + month;
        } else {
            mont = String.valueOf(month);
        }
        if (day < 10) {
            days = "0" + day;
        } else {
            days = String.valueOf(day);
        }

        // 判断是否绑定
        if (TextUtils.isEmpty(SportsFragment.STEP)) {
            equip_kais.setText("开始扫描");
            equi_textname.setText("绑定WK智能鞋");
            equip_yi.setText("一次绑定，记录健康轨迹");
            equip_wl.setText("保持开启手机蓝牙和网络");
            sbguanli.setText("设备管理");
            equip_textbuy.setVisibility(View.VISIBLE);
        } else {
            equip_kais.setText("解绑");
            equi_textname.setText("踩多多智能跑鞋");
            sbguanli.setText("已链接");
            // In the bound state the name and address come from static fields on
            // BluetoothActivity, and the buy row is hidden.
            equip_yi.setText(BluetoothActivity.NAME);
            equip_wl.setText("型号：" + BluetoothActivity.address);
            equip_textbuy.setVisibility(View.GONE);
        }


    }

    @Override
    public void setListener() {
        equiment_finish.setOnClickListener(this);
        equip_buy.setOnClickListener(this);
        equip_button.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.equiment_finish:
                finish();
                break;
            case R.id.equi_buy:   //购买设备
                Bundle bundle = new Bundle();
                // Tab index 2 is passed to MyFragmentActivity, and this screen is closed behind
                // it.
                bundle.putInt("tabid", 2);
                startActivity(new Intent(mContext, MyFragmentActivity.class).putExtras(bundle));
                finish();
                break;
            case R.id.equip_button:  //解绑 绑定
                // The button's meaning comes from its current label rather than a flag; any other
                // label does nothing.
                String tkais = equip_kais.getText().toString().trim();
                if ("开始扫描".equals(tkais)) {
                    startActivity(new Intent(mContext, BluetoothActivity.class));
                }
                if ("解绑".equals(tkais)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("user_id", SPUtils.get(mContext, "user_id", 0));
                    map.put("num", SportsFragment.STEP);
                    // year is an int but mont is a String, so + concatenates rather than adds.
                    map.put("day", year + mont + days);
                    map.put("cal", SportsFragment.cal);
                    map.put("distance", SportsFragment.distance);
                    HttpNetWork.post(mContext,
                            NetURL.VERIFY_UPSIGN,
                            false,
                            "", false,
                            new ResultCallback<ResponseData<HelpBean>>() {
                                @Override
                                public void onSuccess(ResponseData<HelpBean> response) {
                                    // Only a code of 1 clears the bound state; any other code
                                    // leaves the screen unchanged with no message.
                                    if (response.getCodeBool() == 1) {
                                        SportsFragment.STEP = "";
                                        // STEP is cleared before disconnecting, so a fresh launch
                                        // of this screen shows the unbound labels; disconnecting
                                        // is skipped when nothing is connected.
                                        if( BleManager.getInstance().isConnected()){
                                            BleManager.getInstance().disconnectDevice();
                                        }

                                        Bundle bunds = new Bundle();
                                        bunds.putInt("tabid", 0);
                                        startActivity(new Intent(mContext, MyFragmentActivity.class).putExtras(bunds));
                                        finish();
                                    }
                                }

                                @Override
                                public void onFailure(Exception exceptions) {
                                    // A failure only shows a toast; STEP and the connection are
                                    // left as they were.
                                    ToastUtils.showShort(mContext, "网络连接故障");
                                }
                            }, map);
                }

                break;
        }
    }

    @Override
    public void initData(Context mContext) {

    }


}
