/*
 * Lists the user's orders for one of four states and runs the per-row actions that the adapter
 * reports back by position. The type field holds the current filter. Each tab click sets it,
 * empties the list and calls loadOrders, which sends type to the order-list endpoint and replaces
 * orderList in place. A row action either posts a status change and drops that row on success, or
 * opens another screen: review, payment, order details, or checkout after the order's goods are
 * added to the cart again. Coming back from review with the matching codes reloads the current
 * tab.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.dortetra.test.controller.adapter.sports.OrderforgoodsListAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.CarjoinBean;
import com.dortetra.test.model.newbean.OrderfogoodsBean;
import com.dortetra.test.network.api.NetURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements all seven adapter callback interfaces, so this one instance handles every row button
 * and row click.
 */
public class OrderforgoodsActivity extends BaseActivity implements OrderforgoodsListAdapter.OnButtom1, OrderforgoodsListAdapter.OnButtom2, OrderforgoodsListAdapter.OnButtom3, OrderforgoodsListAdapter.OnButtom4, OrderforgoodsListAdapter.OnButtom5, OrderforgoodsListAdapter.OnButtom6,OrderforgoodsListAdapter.OnClickgoods {

    private ImageView forgoodsv_finish;
    private LinearLayout forgoodsl_zc;
    private TextView forgoodsv_zc;
    private View forgoodsw_zc;
    private LinearLayout forgoodsl_hbaj;
    private TextView forgoodsv_hbaj;
    private View forgoodsw_hbaj;
    private TextView forgoodsv_tzxm;
    private View forgoodsw_tzxm;
    private LinearLayout forgoodsl_tzxm;
    private TextView forgoodsv_shsw;
    private View forgoodsw_shsw;
    private LinearLayout forgoodsl_shsw;
    private RecyclerView forgoods_recyclerview;
    /**
     * Shared with the adapter, which the positions in every callback index into. It is only
     * cleared, refilled or shrunk in place.
     */
    private List<OrderfogoodsBean>orderList=new ArrayList<>();
    private OrderforgoodsListAdapter orderforgoodsListAdapter;
    /**
     * The filter sent by loadOrders. Its starting value makes the first load match the first tab.
     */
    private String type="waitingPay";
    @Override
    public void widgetClick(View v) {
        // Each tab shows only its own underline view, sets type, empties the list at once so the
        // previous tab's rows vanish while the request runs, and then reloads.
        switch (v.getId()){
            case R.id.forgoodsv_finish:
                finish();
                break;
            case R.id.forgoodsl_zc:
                forgoodsw_zc.setVisibility(View.VISIBLE);
                forgoodsw_hbaj.setVisibility(View.GONE);
                forgoodsw_tzxm.setVisibility(View.GONE);
                forgoodsw_shsw.setVisibility(View.GONE);
                type="waitingPay";
                orderList.clear();
                orderforgoodsListAdapter.notifyDataSetChanged();
                loadOrders();
                break;
            case R.id.forgoodsl_hbaj:
                forgoodsw_zc.setVisibility(View.GONE);
                forgoodsw_hbaj.setVisibility(View.VISIBLE);
                forgoodsw_tzxm.setVisibility(View.GONE);
                forgoodsw_shsw.setVisibility(View.GONE);
                type="alreadyDelivery";
                orderList.clear();
                orderforgoodsListAdapter.notifyDataSetChanged();
                loadOrders();
                break;
            case R.id.forgoodsl_tzxm:
                forgoodsw_zc.setVisibility(View.GONE);
                forgoodsw_hbaj.setVisibility(View.GONE);
                forgoodsw_tzxm.setVisibility(View.VISIBLE);
                forgoodsw_shsw.setVisibility(View.GONE);
                type="alreadyGoods";
                orderList.clear();
                orderforgoodsListAdapter.notifyDataSetChanged();
                loadOrders();
                break;
            case R.id.forgoodsl_shsw:
                forgoodsw_zc.setVisibility(View.GONE);
                forgoodsw_hbaj.setVisibility(View.GONE);
                forgoodsw_tzxm.setVisibility(View.GONE);
                forgoodsw_shsw.setVisibility(View.VISIBLE);
                type="alreadyCancel";
                orderList.clear();
                orderforgoodsListAdapter.notifyDataSetChanged();
                loadOrders();
                break;
        }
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
        return R.layout.activity_orderforgoods;
    }

    @Override
    public void initView(View view) {
        forgoodsv_finish= $(R.id.forgoodsv_finish);
        forgoodsl_zc= $(R.id.forgoodsl_zc);
        forgoodsv_zc= $(R.id.forgoodsv_zc);
        forgoodsw_zc= $(R.id.forgoodsw_zc);
        forgoodsl_hbaj= $(R.id.forgoodsl_hbaj);
        forgoodsv_hbaj= $(R.id.forgoodsv_hbaj);
        forgoodsw_hbaj= $(R.id.forgoodsw_hbaj);
        forgoodsv_tzxm= $(R.id.forgoodsv_tzxm);
        forgoodsw_tzxm= $(R.id.forgoodsw_tzxm);
        forgoodsl_tzxm= $(R.id.forgoodsl_tzxm);
        forgoodsv_shsw= $(R.id.forgoodsv_shsw);
        forgoodsw_shsw= $(R.id.forgoodsw_shsw);
        forgoodsl_shsw= $(R.id.forgoodsl_shsw);
        forgoods_recyclerview= $(R.id.forgoods_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        forgoods_recyclerview.setLayoutManager(manager);
        // The adapter gets the same orderList instance, and this activity registers as every one
        // of its listeners.
        orderforgoodsListAdapter = new OrderforgoodsListAdapter(orderList,mContext);
        forgoods_recyclerview.setAdapter(orderforgoodsListAdapter);
        orderforgoodsListAdapter.setOnButtom1(this);
        orderforgoodsListAdapter.setOnButtom2(this);
        orderforgoodsListAdapter.setOnButtom3(this);
        orderforgoodsListAdapter.setOnButtom4(this);
        orderforgoodsListAdapter.setOnButtom5(this);
        orderforgoodsListAdapter.setOnButtom6(this);
        orderforgoodsListAdapter.setOnClickgoods(this);
    }

    @Override
    public void setListener() {
        forgoodsv_finish.setOnClickListener(this);
        forgoodsl_zc.setOnClickListener(this);
        forgoodsl_hbaj.setOnClickListener(this);
        forgoodsl_tzxm.setOnClickListener(this);
        forgoodsl_shsw.setOnClickListener(this);
    }

    @Override
    public void initData(Context mContext) {
        // The first load uses the default type, waitingPay.
        loadOrders();
    }
    /**
     * The reply replaces the whole list only when the code is 1. Otherwise the list stays as it
     * was, which is empty right after a tab click.
     */
    public  void loadOrders(){
        Map<String,Object>mapu=new HashMap<>();
        mapu.put("user_id",SPUtils.get(mContext,"user_id",0));
        mapu.put("type",type);
        HttpNetWork.post(mContext, NetURL.VERIFY_ORDERLIST, true, "", true, new ResultCallback<ResponseData<List<OrderfogoodsBean>>>(){
            @Override
            public void onSuccess(ResponseData<List<OrderfogoodsBean>> response) {
                if (response.getCodeBool() == 1) {
                    List<OrderfogoodsBean> results = response.getResult();
                    orderList.clear();
                    orderList.addAll(results);
                    orderforgoodsListAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(Exception e) {
            }
        },mapu);
    }

    @Override
    public void bottom1(final int position) {//删除订单
        // The bean is captured rather than the position, so the removal after the reply targets
        // this order even if rows moved meanwhile. It sends status alreadyDel.
        final OrderfogoodsBean orderfogoodsBean = orderList.get(position);
        String id = orderfogoodsBean.getId();
        Map<String,Object>mapu=new HashMap<>();
        mapu.put("user_id",SPUtils.get(mContext,"user_id",0));
        mapu.put("type","alreadyDel");
        mapu.put("order_id",id);
        HttpNetWork.post(mContext, NetURL.VERIFY_SETSTATUS, true, "", true, new ResultCallback<ResponseData<String>>(){
            @Override
            public void onSuccess(ResponseData<String> response) {
                if (response.getCodeBool() == 1) {
                    orderList.remove(orderfogoodsBean);
                    orderforgoodsListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        },mapu);
    }

    @Override
    public void bottom2(final int position) {//取消订单
        // Cancels with status alreadyCancel and drops the row once the server returns code 1.
        OrderfogoodsBean orderfogoodsBean = orderList.get(position);
        String id = orderfogoodsBean.getId();
        Map<String,Object> mapu=new HashMap<>();
        mapu.put("user_id",SPUtils.get(mContext,"user_id",0));
        mapu.put("type","alreadyCancel");
        mapu.put("order_id",id);
        HttpNetWork.post(mContext, NetURL.VERIFY_SETSTATUS, true, "", true, new ResultCallback<ResponseData<String>>(){
            @Override
            public void onSuccess(ResponseData<String> response) {
                if (response.getCodeBool() == 1) {
                    orderList.remove(orderfogoodsBean);
                    orderforgoodsListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        },mapu);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 120 is the request code bottom3 uses for the review screen. Only the result code 110 for
        // that request reloads the current tab; any other result leaves the list as it is.
        if (requestCode==120&&resultCode==110){
            loadOrders();
        }
    }

    @Override
    public void bottom3(int position) {//去评论
        OrderfogoodsBean orderfogoodsBean = orderList.get(position);
        String id = orderfogoodsBean.getId();
        Intent intent = new Intent(mContext,CommentdityActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("s_id",id);
        intent.putExtras(bundle);
        // Started for a result so that onActivityResult can reload after the review.
        startActivityForResult(intent,120);
    }

    @Override
    public void bottom4(int position) {//去支付
        OrderfogoodsBean orderfogoodsBean = orderList.get(position);
        String id = orderfogoodsBean.getId();
        // The string id must be a decimal number, because parseInt throws otherwise. The payment
        // screen receives it as an int under "order_id".
        int order_id = Integer.parseInt(id);
        Intent intent = new Intent(mContext,WechaPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("order_id",order_id);
        intent.putExtras(bundle);
        // Started without a result, so the list is not reloaded after payment.
        startActivity(intent);
    }

    @Override
    public void bottom5(final int position) {//确认收货
        OrderfogoodsBean orderfogoodsBean = orderList.get(position);
        String id = orderfogoodsBean.getId();
        Map<String,Object>mapu=new HashMap<>();
        mapu.put("user_id",SPUtils.get(mContext,"user_id",0));
        mapu.put("type","alreadyGoods");
        mapu.put("order_id",id);
        HttpNetWork.post(mContext, NetURL.VERIFY_SETSTATUS, true, "", true, new ResultCallback<ResponseData<String>>(){
            @Override
            public void onSuccess(ResponseData<String> response) {
                if (response.getCodeBool() == 1) {
                    // After confirming receipt, the order is removed from the current list.
                    orderList.remove(orderfogoodsBean);
                    orderforgoodsListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        },mapu);
    }

    @Override
    public void bottom6(final int position) {//再次购买：商品先加入购物车，再按购物车行结算
        OrderfogoodsBean orderfogoodsBean = orderList.get(position);
        final List<OrderfogoodsBean.OrderDetailBean> orderDetail = orderfogoodsBean.getOrderDetail();
        // Collects the cart row ids that come back, each followed by a comma, for example "7,9,".
        // The trailing comma is kept.
        final StringBuffer stringBuffer = new StringBuffer();
        // A one-element array serves as a mutable counter that the anonymous callbacks can change.
        final int[] answered = {0};
        for (OrderfogoodsBean.OrderDetailBean bean : orderDetail) {
            Map<String,Object>mapu=new HashMap<>();
            mapu.put("user_id",SPUtils.get(mContext,"user_id",0));
            mapu.put("goods_id",bean.getGoods_id());
            mapu.put("num",bean.getAmount());
            // getSku() must be non-null for every item, or building the request throws.
            mapu.put("sku_id",bean.getSku().getId());
            // One add-to-cart request per order item, all sent without waiting for each other.
            HttpNetWork.post(mContext, NetURL.VERIFY_JOIN, false, "", true, new ResultCallback<ResponseData<CarjoinBean>>(){
                @Override
                public void onSuccess(ResponseData<CarjoinBean> response) {
                    if (response.getCodeBool() == 1) {
                        stringBuffer.append(response.getResult().getId()+",");
                    }
                    answer();
                }

                @Override
                public void onFailure(Exception e) {
                    answer();
                }

                // Runs once per reply, whether it succeeded or failed. The pre-increment sits left
                // of &&, so it counts every reply. Checkout opens only when the last reply is in
                // and at least one add worked. For three items with replies success, failure,
                // success, the third call makes the count 3 with "7,9," in the buffer, so checkout
                // opens with two ids. If all three fail, nothing opens. With an empty detail list
                // no request is sent and nothing opens.
                private void answer() {//全部加入后结算
                    if (++answered[0] == orderDetail.size() && stringBuffer.length() > 0) {
                        Intent inten = new Intent(mContext,CatIndentActivity.class);
                        Bundle bundle = new Bundle();
                        // The fixed value 2 under "authe" tells the checkout screen how it was
                        // entered, alongside the comma list under "carbuyinfo".
                        bundle.putInt("authe",2);
                        bundle.putString("carbuyinfo",stringBuffer.toString());
                        inten.putExtras(bundle);
                        startActivity(inten);
                    }
                }
            },mapu);
        }
    }

    @Override
    public void Item(final int position) {//订单详情
        // Passes the id under "order", the key OrderParticularsActivity reads in initParms and
        // sends to the detail endpoint.
        String id = orderList.get(position).getId();
        Intent intent = new Intent(mContext,OrderParticularsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("order",id);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
