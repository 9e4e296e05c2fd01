/*
 * Shows the user's red wallet. On data initialization it posts the stored user id with types "red"
 * to the wallet endpoint, writes the returned available, used and today amounts into three text
 * views, and keeps the bean for later checks. Menu rows open the rule, income-list and
 * withdrawal-list screens, or show a coming-soon toast. The withdraw button opens the withdrawal
 * screen only when the cached bean shows a positive available amount, and a matching result from
 * that screen triggers a fresh wallet load.
 */
package com.dortetra.test.controller.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.ToastUtils;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.MyMoneyDetailsBean;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.Map;

public class RedbaoActivity extends BaseActivity {
    private ImageView iv_finish;
    private LinearLayout ll_sydetil;   //收益明细
    private LinearLayout ll_txdetil;   //提现记录
    private LinearLayout ll_showgz;   //收益规则
    private LinearLayout ll_tjhy; //团队佣金
    private LinearLayout ll_tjdlsy; //团队收益
    private TextView tv_synum;
    private TextView tv_addjiangli;
    private TextView tv_todayjiangli;
    private ImageView iv_getmoney;
    /**
     * Last wallet response. It stays null until the first successful load, and widgetClick reads
     * it to decide whether withdrawing is allowed.
     */
    private MyMoneyDetailsBean myMoneyDetailsBean;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_redbao;
    }

    @Override
    public void initView(View view) {
        iv_finish = $(R.id.iv_finish);

        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_synum = $(R.id.tv_synum);
        tv_addjiangli = $(R.id.tv_addjiangli);
        tv_todayjiangli = $(R.id.tv_todayjiangli);


        ll_showgz = $(R.id.ll_showgz);
        ll_sydetil = $(R.id.ll_sydetil);
        ll_txdetil = $(R.id.ll_txdetil);
        ll_tjhy = $(R.id.ll_tjhy);
        ll_tjdlsy = $(R.id.ll_tjdlsy);
        iv_getmoney = $(R.id.iv_getmoney);

        // These six views pass this activity as their click listener; their ids are the cases
        // switched on in widgetClick.
        ll_showgz.setOnClickListener(this);
        ll_sydetil.setOnClickListener(this);
        ll_txdetil.setOnClickListener(this);
        ll_tjhy.setOnClickListener(this);
        ll_tjdlsy.setOnClickListener(this);
        iv_getmoney.setOnClickListener(this);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData(Context mContext) {
        loadWallet();
    }

    /**
     * Public so it can be rerun after a withdrawal. Each successful call replaces the bean and all
     * three amounts, while a failed request leaves the previous values on screen. The user id
     * falls back to 0 when none is stored.
     */
    public void loadWallet() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", SPUtils.get(mContext, "user_id", 0));
        map.put("types", "red");
        HttpNetWork.post(mContext, NetURL.USER_WALLEY, true, "", true, new ResultCallback<ResponseData<MyMoneyDetailsBean>>() {
            @Override
            public void onSuccess(ResponseData<MyMoneyDetailsBean> response) {
                myMoneyDetailsBean = response.getResult();
                tv_synum.setText(String.valueOf(myMoneyDetailsBean.getAvail()));
                tv_addjiangli.setText(String.valueOf(myMoneyDetailsBean.getUse_money()));
                tv_todayjiangli.setText(String.valueOf(myMoneyDetailsBean.getToday()));


            }

            @Override
            public void onFailure(Exception e) {

            }
        }, map);
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_showgz:
                Intent intentgz = new Intent(mContext, MyRuleActivity.class);
                intentgz.putExtra("typeid", 47);
                startActivity(intentgz);
                break;
            case R.id.ll_sydetil:
                Intent intentsy = new Intent(mContext, MyShouyiListActivity.class);
                // Both list screens receive the same "red" type that is sent in the wallet
                // request.
                intentsy.putExtra("types", "red");
                startActivity(intentsy);
                break;
            case R.id.ll_txdetil:
                Intent intenttxmx = new Intent(mContext, GetMoneyListActivity.class);
                intenttxmx.putExtra("types", "red");
                startActivity(intenttxmx);
                break;
            case R.id.ll_tjhy:
                // Both team rows only show a coming-soon toast and open nothing.
                ToastUtils.showShort(mContext, "敬请期待");
                break;
            case R.id.ll_tjdlsy:
                ToastUtils.showShort(mContext, "敬请期待");
                break;
            case R.id.iv_getmoney:
                // Example: if available is 0, or the tap comes before the first load finishes and
                // the bean is still null, the no-amount toast is shown. A positive amount instead
                // sends the displayed text, trimmed, as "mymoney".
                if (myMoneyDetailsBean != null && myMoneyDetailsBean.getAvail() > 0) {
                    String trim = tv_synum.getText().toString().trim();
                    Intent intenttx = new Intent(mContext, GetMoneyActivity.class);
                    intenttx.putExtra("mymoney",trim);
                    intenttx.putExtra("inbia","2");
                    // Request code 30 is the value onActivityResult checks to recognise the answer
                    // from this screen.
                    startActivityForResult(intenttx, 30);
                }else {
                    ToastUtils.showShort(mContext, "暂无可提现金额");
                }
                break;
            default:
                break;
        }

    }
    /*提现页面回传结果后刷新数据*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair 30 and 40 reloads the wallet; any other request or result code leaves the
        // amounts as they were.
        if (requestCode == 30 && resultCode == 40) {
            loadWallet();
        }
    }

}
