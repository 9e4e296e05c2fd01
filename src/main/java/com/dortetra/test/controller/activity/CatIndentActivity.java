/*
 * An Android screen that confirms an order before payment. It works in two modes chosen by the
 * "authe" extra: 2 for cart items whose ids come in "carbuyinfo", and 3 for buying one goods/sku
 * directly. initData posts for the user's address, the freight text and the item list. The address
 * is fetched again on every resume and after an address screen returns result 20. Fetched items go
 * into catList, which the adapter displays and getsum totals. Tapping the bottom bar posts an
 * order only once an address has loaded (index 1), then opens the payment screen with the returned
 * order id.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.ToastUtils;
import com.dortetra.test.controller.adapter.sports.CartIndentAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.CatIndentBean;
import com.dortetra.test.model.newbean.IntehtBean;
import com.dortetra.test.model.newbean.OrderBean;
import com.dortetra.test.network.api.NetURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatIndentActivity extends BaseActivity {

    private RelativeLayout catfill_site, catfill_siteadd;
    private RecyclerView catfill_recycler;
    private RelativeLayout catfill_lay;
    private EditText catfill_edittext;
    private TextView catfill_editcount;
    private TextView catfill_money;
    /**
     * The adapter holds this same list, so callbacks refill it in place rather than replacing it.
     */
    private List<CatIndentBean> catList = new ArrayList<>();
    private CartIndentAdapter cartIndentAdapter;
    /**
     * Running total of buyNum × sku price over catList, built by getsum and shown with two
     * decimals.
     */
    private double sum = 0;
    /**
     * Set to 1 by inData once an address has loaded and back to 0 in onActivityResult; the
     * bottom-bar click only orders when it is 1.
     */
    private int index = 0;
    /**
     * Quantity passed in for a direct buy (mode 3), sent to the server as "num" when fetching the
     * item list.
     */
    private int counts;
    private RelativeLayout catfill_bottom;
    private TextView catfill_take;
    private TextView catfill_takindent;
    private ImageView catfill_finish;
    /**
     * Cart ids string for mode 2, sent unchanged as "car_ids" both when listing items and when
     * placing the order.
     */
    private String carbuyinfo;
    /**
     * Id of the loaded receiving address, sent as "address_id" when placing the order; stays null
     * until inData succeeds.
     */
    public String address;
    /**
     * Order mode read from the extras: 2 means cart checkout, 3 means direct buy; any other value
     * loads no item list and places no order.
     */
    private int authe;
    private int gid;
    private int sku_id;
    /**
     * Set by getsum to the buyNum of the last item it parses; a direct-buy order sends it as
     * "goods_num", so it is 0 until the item list has loaded.
     */
    private int kbuyNum;
    private TextView catfill_yunf, catfill_spj;

    @Override
    public void widgetClick(View v) {
        // Click handler for the views registered in setListener, dispatched by view id.
        switch (v.getId()) {
            case R.id.catfill_finish:
                finish();
                break;
            // Both address buttons use request code 10, so onActivityResult treats a result from
            // either screen the same way.
            case R.id.catfill_site:
                Bundle bundles = new Bundle();
                bundles.putString("st_id", "1");
                startActivityForResult(new Intent(this, SiteStrationActivity.class).putExtras(bundles), 10);
                break;
            case R.id.catfill_siteadd:
                Bundle bundle = new Bundle();
                bundle.putString("st_id", "1");
                startActivityForResult(new Intent(this, AddNewSiteActivity.class).putExtras(bundle), 10);
                break;
            case R.id.catfill_bottom:
                // Without a loaded address, a short toast asks the user to fill in an address
                // first.
                if (index == 1) {
                    // Cart checkout: the order is typed "JoinCar" and identifies its items by the
                    // cart ids.
                    if (authe == 2) {
                        String trim = catfill_edittext.getText().toString().trim();
                        Map<String, Object> mapuser = new HashMap<>();
                        mapuser.put("user_id", SPUtils.get(mContext, "user_id", 0));
                        mapuser.put("type", "JoinCar");
                        mapuser.put("address_id", address);
                        mapuser.put("car_ids", carbuyinfo);
                        // The remark is trimmed and only sent when something is left, so blank
                        // input adds no key.
                        if (!TextUtils.isEmpty(trim)) {
                            mapuser.put("remark", trim);
                        }

                        HttpNetWork.post(mContext, NetURL.VERIFY_ORDERADD, true, "", false, new ResultCallback<ResponseData<OrderBean>>() {
                            @Override
                            public void onSuccess(ResponseData<OrderBean> response) {
                                // Only result code 1 opens the payment screen, passing the new
                                // order id as the int extra "order_id"; other codes and failures
                                // do nothing visible.
                                if (response.getCodeBool() == 1) {
                                    int order_id = response.getResult().getOrder_id();
                                    Intent intent = new Intent(mContext, WechaPayActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("order_id", order_id);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {

                            }
                        }, mapuser);

                    }
                    // Direct buy: the order is typed "ToBuy" and names the goods, sku and quantity
                    // instead of cart ids.
                    if (authe == 3) {
                        String trim = catfill_edittext.getText().toString().trim();
                        Map<String, Object> mapuser = new HashMap<>();
                        mapuser.put("user_id", SPUtils.get(mContext, "user_id", 0));
                        mapuser.put("type", "ToBuy");
                        mapuser.put("goods_id", gid);
                        mapuser.put("address_id", address);
                        mapuser.put("sku_id", sku_id);
                        if (!TextUtils.isEmpty(trim)) {
                            mapuser.put("remark", trim);
                        }
                        mapuser.put("goods_num", kbuyNum);

                        HttpNetWork.post(mContext, NetURL.VERIFY_ORDERADD, true, "", false, new ResultCallback<ResponseData<OrderBean>>() {
                            @Override
                            public void onSuccess(ResponseData<OrderBean> response) {
                                if (response.getCodeBool() == 1) {
                                    int order_id = response.getResult().getOrder_id();
                                    Intent intent = new Intent(mContext, WechaPayActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("order_id", order_id);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {

                            }
                        }, mapuser);
                    }

                } else {
                    ToastUtils.showShort(mContext, "请先填写地址");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {
        if (parms != null) {
            // Bundle.getInt returns 0 when the key is absent, which matches neither mode.
            authe = parms.getInt("authe");
            if (authe == 3) {
                gid = parms.getInt("gid");
                sku_id = parms.getInt("sku_id");
                counts = parms.getInt("counts");
            }
            if (authe == 2) {
                carbuyinfo = parms.getString("carbuyinfo");
            }
        }
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_cat_indent;
    }

    @Override
    public void initView(View view) {
        catfill_finish = $(R.id.catfill_finish);
        catfill_money = $(R.id.catfill_money);
        catfill_bottom = $(R.id.catfill_bottom);
        catfill_take = $(R.id.catfill_take);
        catfill_takindent = $(R.id.catfill_takindent);
        catfill_site = $(R.id.catfill_site);
        catfill_siteadd = $(R.id.catfill_siteadd);
        catfill_recycler = $(R.id.catfill_recycler);
        catfill_lay = $(R.id.catfill_lay);
        catfill_editcount = $(R.id.catfill_editcount);
        catfill_edittext = $(R.id.catfill_edittext);
        catfill_yunf = $(R.id.catfill_yunf);
        catfill_spj = $(R.id.catfill_spj);

        // The adapter wraps catList, so a later clear, addAll and notifyDataSetChanged redraws the
        // rows without a new adapter.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        catfill_recycler.setLayoutManager(manager);
        cartIndentAdapter = new CartIndentAdapter(catList);
        catfill_recycler.setAdapter(cartIndentAdapter);
        catfill_recycler.setHasFixedSize(true);
        catfill_recycler.setNestedScrollingEnabled(false);


        // Updates the remark counter as the user types, e.g. typing "abc" shows "3/30".
        catfill_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s1 = s.toString();
                if (!TextUtils.isEmpty(s1)) {
                    catfill_editcount.setText(s.length() + "/30");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void setListener() {
        catfill_siteadd.setOnClickListener(this);
        catfill_finish.setOnClickListener(this);
        catfill_site.setOnClickListener(this);
        catfill_bottom.setOnClickListener(this);
        // catfill_lay gets the click listener too, but widgetClick has no case for it, so its
        // clicks fall to default.
        catfill_lay.setOnClickListener(this);
    }

    /**
     * For each item, parses buyNum as an int and the sku price as a double and adds their product
     * to sum. For example, 2 × "9.90" plus 1 × "5" adds 24.80, shown as "￥24.80" in both the total
     * and goods-price views. A non-numeric string throws NumberFormatException out of this method.
     */
    public void getsum() {
        if (catList != null) {
            for (int i = 0; i < catList.size(); i++) {
                CatIndentBean catIndentBean = catList.get(i);
                String buyNum = catIndentBean.get_buyNum();
                String sku_price = catIndentBean.get_sku().getSku_price();
                kbuyNum = Integer.parseInt(buyNum);
                double kprice = Double.parseDouble(sku_price);
                sum += kbuyNum * kprice;
            }
            catfill_money.setText("￥" + String.format("%.2f", sum));
            catfill_spj.setText("￥" + String.format("%.2f", sum));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 20 from request 10 is handled. index is reset and the add-address row
        // shown first, so ordering stays blocked until inData confirms an address again.
        if (requestCode == 10 && resultCode == 20) {
            index = 0;
            catfill_siteadd.setVisibility(View.VISIBLE);
            catfill_site.setVisibility(View.GONE);
            inData();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the address each time the screen comes back to the front, so an address changed
        // elsewhere is picked up.
        inData();
    }

    /**
     * Posts VERIFY_SITE with type 1 for the user's address and updates the address rows from the
     * reply.
     */
    public void inData() {
        Map<String, Object> mapuser = new HashMap<>();
        mapuser.put("user_id", SPUtils.get(mContext, "user_id", 0));
        mapuser.put("type", 1);
        HttpNetWork.post(mContext, NetURL.VERIFY_SITE, false, "", false, new ResultCallback<ResponseData<IntehtBean>>() {
            @Override
            public void onSuccess(ResponseData<IntehtBean> response) {

                // Code 1 shows the filled address row and code 0 shows the add-address row; any
                // other code leaves both rows as they were.
                if (response.getCodeBool() == 1) {
                    catfill_site.setVisibility(View.VISIBLE);
                    catfill_siteadd.setVisibility(View.GONE);
                }
                if (response.getCodeBool()==0){
                    catfill_siteadd.setVisibility(View.VISIBLE);
                    catfill_site.setVisibility(View.GONE);
                }
                // On success it stores the address id, sets index to 1 so ordering is allowed, and
                // fills in the receiver's name, phone and city + county + street address.
                if (response.getCodeBool() == 1) {
                    IntehtBean result = response.getResult();
                    index = 1;
                    address = result.getId();
                    catfill_take.setText("收货人:  " + result.getName() + "   " + result.getPhone());
                    catfill_takindent.setText("收货地址:  " + result.getCity() + result.getCounty() + result.getAddress());
                }

            }

            @Override
            public void onFailure(Exception e) {

            }
        }, mapuser);

    }

    @Override
    public void initData(Context mContext) {
        // inData is also called from onResume, so the address request can run twice while the
        // screen opens.
        inData();

        Map<String, Object> mapst = new HashMap<>();
        mapst.put("user_id", SPUtils.get(mContext, "user_id", 0));
        // The freight result is shown as the raw string the server returns, and only for code 1.
        HttpNetWork.post(mContext, NetURL.VERIFY_FREIGHT, false, "", false, new ResultCallback<ResponseData<String>>() {
            @Override
            public void onSuccess(ResponseData<String> response) {
                if (response.getCodeBool() == 1) {
                    catfill_yunf.setText(response.getResult());
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, mapst);

        // A direct buy asks VERIFY_OUTRIGHT to price the goods, sku and count passed in the
        // extras.
        if (authe == 3) {
            Map<String, Object> map = new HashMap<>();
            map.put("goods_id", gid);
            map.put("sku_id", sku_id);
            map.put("num", counts);
            HttpNetWork.post(mContext, NetURL.VERIFY_OUTRIGHT, false, "", false, new ResultCallback<ResponseData<List<CatIndentBean>>>() {
                @Override
                public void onSuccess(ResponseData<List<CatIndentBean>> response) {
                    if (response.getCodeBool() == 1) {
                        List<CatIndentBean> result = response.getResult();
                        // Clearing and refilling keeps the list instance the adapter holds, and
                        // getsum runs only after the new items are in place.
                        catList.clear();
                        catList.addAll(result);
                        cartIndentAdapter.notifyDataSetChanged();
                        getsum();
                    }
                }

                @Override
                public void onFailure(Exception e) {

                }
            }, map);
        }
        // Cart checkout asks VERIFY_SHOPPING for the items behind the cart ids, then fills and
        // totals the list the same way.
        if (authe == 2) {
            Map<String, Object> map = new HashMap<>();
            map.put("car_ids", carbuyinfo);
            map.put("user_id", SPUtils.get(mContext, "user_id", 0));
            HttpNetWork.post(mContext, NetURL.VERIFY_SHOPPING, false, "", false, new ResultCallback<ResponseData<List<CatIndentBean>>>() {
                @Override
                public void onSuccess(ResponseData<List<CatIndentBean>> response) {
                    if (response.getCodeBool() == 1) {
                        List<CatIndentBean> result = response.getResult();
                        catList.clear();
                        catList.addAll(result);
                        cartIndentAdapter.notifyDataSetChanged();
                        getsum();
                    }
                }

                @Override
                public void onFailure(Exception e) {

                }
            }, map);
        }

    }
}
