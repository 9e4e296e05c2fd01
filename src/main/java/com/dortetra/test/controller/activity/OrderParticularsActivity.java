/*
 * Shows one order's details. The order id from the launch bundle is posted to the order-detail
 * endpoint, and a successful reply fills the item list, the address, the amounts and the courier
 * fields. The reply's status label also decides which bottom buttons appear and what the right one
 * says. A separate freight request fills the freight text on its own. The id field, which the
 * cancel, pay, confirm-receipt and review clicks send, comes from that reply. The right button's
 * text, not a stored status, picks which action its click runs.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.dortetra.test.controller.adapter.sports.OrderforParticulListAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.OrderpDisBean;
import com.dortetra.test.network.api.NetURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Clicks are routed by view id through widgetClick. The bottom actions depend on labels that are
 * written only after the detail reply arrives.
 */
public class OrderParticularsActivity extends BaseActivity {

    private LinearLayout orderp_left;
    private TextView order_pay;
    private RelativeLayout order_distribution;
    private TextView order_fs;
    private TextView order_numbers;
    private RelativeLayout order_relat2;

    private TextView order_text2;
    private TextView order_text3;
    /**
     * Order id as passed in the launch bundle under "order". It stays null if no bundle was given,
     * and null is then put into the detail request map.
     */
    private String order;
    private TextView order_bianhao;
    private TextView order_time;
    private TextView order_tekname;
    private TextView order_takindent;
    private TextView order_sum;
    private TextView order_freight;
    private TextView order_total;
    private LinearLayout order_bott_view;
    private RecyclerView order_recycler;
    /**
     * Last successful detail reply. It is overwritten on each successful load.
     */
    public OrderpDisBean result;
    private OrderforParticulListAdapter orderforParticulListAdapter;
    /**
     * Backing list handed to the adapter once in initView. It is cleared and refilled in place and
     * never reassigned, so the adapter keeps seeing the current items.
     */
    private List<OrderpDisBean.InfoBean.OrderDetailBean> orderDetailList = new ArrayList<>();
    /**
     * Order id read from the server reply rather than from the bundle. It is null until the detail
     * request succeeds.
     */
    public String id;
    private RelativeLayout order_relat3;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.orderp_left:
                finish();
                break;
            // Posts status alreadyCancel for this order. With code 1 the screen closes; any other
            // code toasts the server message, and a transport failure does nothing.
            case R.id.order_relat2://取消订单
                Map<String,Object>mapu=new HashMap<>();
                mapu.put("user_id",SPUtils.get(mContext,"user_id",0));
                mapu.put("type","alreadyCancel");
                mapu.put("order_id",id);
                HttpNetWork.post(mContext, NetURL.VERIFY_SETSTATUS, true, "", true, new ResultCallback<ResponseData<String>>(){
                    @Override
                    public void onSuccess(ResponseData<String> response) {
                        if (response.getCodeBool() == 1) {
                            finish();
                        }else{
                            ToastUtils.showShort(mContext,response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                },mapu);
                break;
            case R.id.order_relat3:
                // The label set in initData acts as the state here: each of the three texts maps
                // to one action, and any other text makes the click do nothing.
                String trim = order_text3.getText().toString().trim();
                if ("订单评论".equals(trim)) {
                    Intent intent = new Intent(mContext, CommentdityActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("s_id",id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                if ("去支付".equals(trim)) {
                    // id is set by now, because the bottom bar starts hidden and is only made
                    // visible after a successful reply has assigned id. parseInt still throws if
                    // the server id is not a decimal number.
                    int order_id = Integer.parseInt(id);
                    Intent intent = new Intent(mContext, WechaPayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("order_id", order_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                // Same status request as cancelling, but with type alreadyGoods. Success closes
                // the screen and failure toasts the message.
                if ("确认收货".equals(trim)) {
                    Map<String,Object>mapuse=new HashMap<>();
                    mapuse.put("user_id",SPUtils.get(mContext,"user_id",0));
                    mapuse.put("type","alreadyGoods");
                    mapuse.put("order_id",id);
                    HttpNetWork.post(mContext, NetURL.VERIFY_SETSTATUS, true, "", true, new ResultCallback<ResponseData<String>>(){
                        @Override
                        public void onSuccess(ResponseData<String> response) {
                            if (response.getCodeBool() == 1) {
                                finish();
                            }else{
                                ToastUtils.showShort(mContext,response.getMsg());
                            }

                        }

                        @Override
                        public void onFailure(Exception e) {

                        }
                    },mapuse);
                }
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {
        // Without a bundle, order stays null.
        if (parms!=null){
            order = parms.getString("order");
        }
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_order_particulars;
    }

    @Override
    public void initView(View view) {
        orderp_left = $(R.id.orderp_left);
        order_relat2 = $(R.id.order_relat2);
        order_relat3 = $(R.id.order_relat3);
        order_bott_view = $(R.id.order_bott_view);
        order_distribution = $(R.id.order_distribution);
        order_fs= $(R.id.order_fs);
        order_numbers = $(R.id.order_numbers);
        order_text2 = $(R.id.order_text2);
        order_text3 = $(R.id.order_text3);
        order_bianhao = $(R.id.order_bianhao);
        order_time = $(R.id.order_time);
        order_pay = $(R.id.order_pay);
        order_tekname = $(R.id.order_tekname);
        order_takindent = $(R.id.order_takindent);
        order_recycler = $(R.id.order_recycler);
        order_sum = $(R.id.order_sum);
        order_freight = $(R.id.order_freight);
        order_total = $(R.id.order_total);
        // The adapter wraps orderDetailList, so later replies only need to refill that list and
        // notify.
        order_recycler.setLayoutManager(new LinearLayoutManager(mContext));
        orderforParticulListAdapter = new OrderforParticulListAdapter(orderDetailList);
        order_recycler.setAdapter(orderforParticulListAdapter);
        order_recycler.setHasFixedSize(true);
        // With nested scrolling off, the list scrolls together with its parent instead of on its
        // own.
        order_recycler.setNestedScrollingEnabled(false);
        // The courier section and the bottom bar start hidden. Only one of the recognised status
        // labels in the reply shows them again.
        order_distribution.setVisibility(View.GONE);
        order_bott_view.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        // Only the back button and the two bottom buttons take clicks; the other views just show
        // data.
        orderp_left.setOnClickListener(this);
        order_relat2.setOnClickListener(this);
        order_relat3.setOnClickListener(this);
    }

    @Override
    public void initData(Context mContext) {
        // The detail and freight requests are independent, and either reply can arrive first.
        Map<String,Object>mapu=new HashMap<>();
        mapu.put("user_id",SPUtils.get(mContext,"user_id",0));
        mapu.put("order_id",order);
        HttpNetWork.post(mContext, NetURL.VERIFY_ORDERDETAIL, true, "", true, new ResultCallback<ResponseData<OrderpDisBean>>(){
            @Override
            public void onSuccess(ResponseData<OrderpDisBean> response) {
                // Only code 1 counts as success. Any other code or a failure leaves the views as
                // initView set them.
                if (response.getCodeBool() == 1) {
                    result = response.getResult();
                    id = result.getInfo().getId();
                    OrderpDisBean.InfoBean info = result.getInfo();
                    OrderpDisBean.InfoBean.ExpressBean express = result.getInfo().getExpress();
                    OrderpDisBean.AddressBean address = result.getAddress();
                    List<OrderpDisBean.InfoBean.OrderDetailBean> orderDetail = info.getOrderDetail();
                    // Refilling in place keeps the adapter's list reference valid before
                    // notifyDataSetChanged.
                    orderDetailList.clear();
                    orderDetailList.addAll(orderDetail);
                    orderforParticulListAdapter.notifyDataSetChanged();
                    // statusST is shown as it is and compared with four exact labels. A status
                    // that matches none leaves both buttons and the courier section hidden.
                    String statusST = info.getStatusST();
                    order_pay.setText(statusST);
                    // Without an express object, the courier texts keep whatever the layout gives
                    // them.
                    if (express != null){
                        order_fs.setText("配送方式："+express.getExpress_name());
                        order_numbers.setText("快递单号："+express.getExpress_num());
                    }
                    // For an order waiting for payment, both buttons show, with cancel on the left
                    // and pay on the right. The courier section stays hidden.
                    if ("等待支付".equals(statusST)){
                        order_relat2.setVisibility(View.VISIBLE);
                        order_relat3.setVisibility(View.VISIBLE);
                        order_distribution.setVisibility(View.GONE);
                        order_text2.setText("取消订单");
                        order_text3.setText("去支付");
                        order_bott_view.setVisibility(View.VISIBLE);
                    }
                    // For a shipped order, INVISIBLE hides the left button but keeps its space, so
                    // the right one, now confirm receipt, stays in place.
                    if ("已发货".equals(statusST)){
                        order_relat2.setVisibility(View.INVISIBLE);
                        order_relat3.setVisibility(View.VISIBLE);
                        order_distribution.setVisibility(View.VISIBLE);
                        order_text3.setText("确认收货");
                        order_bott_view.setVisibility(View.VISIBLE);
                    }
                    // A cancelled order offers no actions and shows no courier section.
                    if ("已取消".equals(statusST)){
                        order_bott_view.setVisibility(View.GONE);
                        order_distribution.setVisibility(View.GONE);
                    }
                    // A completed order keeps the left button hidden, and the right button turns
                    // into the review entry.
                    if ("已完成".equals(statusST)){
                        order_distribution.setVisibility(View.VISIBLE);
                        order_relat2.setVisibility(View.INVISIBLE);
                        order_bott_view.setVisibility(View.VISIBLE);
                        order_text3.setText("订单评论");
                    }
                    order_bianhao.setText("订单编号： "+info.getOrder_num());
                    order_time.setText("下单时间: "+info.get_ctime_d());
                    // address and its fields are read with no null check, so a successful reply
                    // must carry an address.
                    order_tekname.setText("收货人: "+address.getName());
                    order_takindent.setText("收货地址："+address.getCity()+address.getCounty()+address.getAddress());
                    // getTotal fills the sum field and getActualpay fills the total field, so the
                    // two can differ.
                    order_sum.setText("￥"+info.getTotal());
                    order_total.setText("￥"+info.getActualpay());
                }
            }
            @Override
            public void onFailure(Exception e) {
            }
        },mapu);
        Map<String,Object>map=new HashMap<>();
        map.put("user_id",SPUtils.get(mContext,"user_id",0));
        // The freight request sends only the user id, not the order id. Its string result goes
        // into the freight text unchanged, and only when the code is 1.
        HttpNetWork.post(mContext, NetURL.VERIFY_FREIGHT, false, "", false, new ResultCallback<ResponseData<String>>(){
            @Override
            public void onSuccess(ResponseData<String> response) {
                if (response.getCodeBool() == 1) {
                    String result = response.getResult();
                    order_freight.setText(result);
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        },map);

    }
}
