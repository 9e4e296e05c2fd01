/*
 * Shows an order's number, status and amount and pays for it through the WeChat SDK. initData
 * posts user_id and order_id to the order-detail endpoint and fills the three text views. Tapping
 * pay creates and registers the SDK client and checks that WeChat is installed. doPay then asks
 * the backend for payment parameters and passes them to the SDK in a PayReq. The api field is set
 * in widgetClick before doPay runs and is used in doPay's callback.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.OrderpDisBean;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单支付（微信支付）
 */
public class WechaPayActivity extends BaseActivity {
    private ImageView iv_finish;
    private TextView tv_order_num;
    private TextView tv_order_status;
    private TextView tv_order_pay;
    private Button bt_pay;

    /**
     * Read with getInt, so it is 0 when the extra is missing or is not an int.
     */
    private int order_id;
    private IWXAPI api;
    // 微信开放平台申请到的app_id
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    public void initParms(Bundle parms) {
        order_id = parms.getInt("order_id");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_wecha_pay;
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
        tv_order_num = $(R.id.tv_order_num);
        tv_order_status = $(R.id.tv_order_status);
        tv_order_pay = $(R.id.tv_order_pay);
        bt_pay = $(R.id.bt_pay);
    }

    @Override
    public void setListener() {
        bt_pay.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_pay:
                // A new client is created on each tap and registered under APP_ID before doPay's
                // callback sends through it.
                api = WXAPIFactory.createWXAPI(mContext, APP_ID, true);
                api.registerApp(APP_ID);
                // When WeChat is not installed, no payment request is made and only a toast is
                // shown.
                if (api != null && api.isWXAppInstalled()) {
                    doPay();
                } else {
                    Toast.makeText(mContext, "用户未安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void initData(Context mContext) {
        Map<String, Object> mapu = new HashMap<>();
        mapu.put("user_id", SPUtils.get(mContext, "user_id", 0));
        mapu.put("order_id", order_id);
        HttpNetWork.post(mContext, NetURL.VERIFY_ORDERDETAIL, true, "", true, new ResultCallback<ResponseData<OrderpDisBean>>() {
            @Override
            public void onSuccess(ResponseData<OrderpDisBean> response) {
                // Code 1 fills the views; any other code shows the server message instead.
                if (response.getCodeBool() == 1) {
                    OrderpDisBean.InfoBean info = response.getResult().getInfo();
                    tv_order_num.setText("订单编号： " + info.getOrder_num());
                    tv_order_status.setText(info.getStatusST());
                    // The amount is shown as returned by getActualpay, after the yuan sign, for
                    // example ￥12.50.
                    tv_order_pay.setText("￥" + info.getActualpay());
                } else {
                    ToastUtils.showShort(mContext, response.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        }, mapu);
    }

    /**
     * 向后台下单，取得微信支付参数后调起微信
     */
    private void doPay() {
        Map<String, Object> mapu = new HashMap<>();
        mapu.put("user_id", SPUtils.get(mContext, "user_id", 0));
        mapu.put("order_id", order_id);
        HttpNetWork.post(mContext, NetURL.VERIFY_WXPAY, true, "", true, new ResultCallback<ResponseData<Map<String, String>>>() {
            @Override
            public void onSuccess(ResponseData<Map<String, String>> response) {
                if (response.getCodeBool() == 1) {
                    Map<String, String> result = response.getResult();
                    PayReq req = new PayReq();
                    // Each PayReq field is copied from the backend map by its lowercase key; a
                    // missing key leaves that field null.
                    req.appId = result.get("appid");
                    req.partnerId = result.get("partnerid");
                    req.prepayId = result.get("prepayid");
                    req.nonceStr = result.get("noncestr");
                    req.timeStamp = result.get("timestamp");
                    req.packageValue = result.get("package");
                    req.sign = result.get("sign");
                    // Opens WeChat with the signed request; this class does not handle the payment
                    // result.
                    api.sendReq(req);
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
