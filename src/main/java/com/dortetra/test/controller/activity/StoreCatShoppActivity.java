/*
 * Shows the user's shopping cart and lets them select items, change quantities, delete entries and
 * check out. initData fetches the cart into shoppingCartBeanList, which is handed to the list
 * adapter, and every later edit here changes that same list and then calls notifyDataSetChanged.
 * The adapter calls back into checkGroup, doIncrease, doDecrease, childDelete and Items. Each
 * selection or quantity change ends with statistics, which rebuilds totalPrice from the chosen
 * entries, and checkout uses that total to decide whether anything is selected. Quantity changes
 * are applied on screen first and posted afterwards, and the old amount is restored if the request
 * fails.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.ToastUtils;
import com.dortetra.test.controller.adapter.sports.ShoppingCartAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.CarShoopBean;
import com.dortetra.test.network.api.NetURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车
 */
public class StoreCatShoppActivity extends BaseActivity implements ShoppingCartAdapter.CheckInterface, ShoppingCartAdapter.ModifyCountInterface{

    private LinearLayout shopp_left;
    private CheckBox shopp_check;
    private RelativeLayout shopp_account;
    private TextView shopp_tota,check_text;
    private ListView shopp_recycle;
    private ShoppingCartAdapter shoppingCartAdapter;
    private String ss;
    /**
     * The same list object goes to the adapter in initView. Here it is only changed in place
     * (clear, addAll, remove, setChoosed), and each change is followed by notifyDataSetChanged.
     */
    private List<CarShoopBean> shoppingCartBeanList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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
        return R.layout.activity_store_cat_shopp;
    }

    @Override
    public void initView(View view) {
        shopp_left=$(R.id.shopp_left);
        shopp_check=$(R.id.shopp_check);
        shopp_account=$(R.id.shopp_account);
        shopp_tota=$(R.id.shopp_tota);
        check_text=$(R.id.check_text);
        shopp_recycle=$(R.id.shopp_recycle);
        shopp_left.setOnClickListener(this);
        shopp_check.setOnClickListener(this);
        shopp_account.setOnClickListener(this);
        shopp_tota.setOnClickListener(this);
        // The adapter gets the list before it is attached to the ListView. The two interfaces set
        // below route the adapter's callbacks to the methods this activity implements further
        // down.
        shoppingCartAdapter = new ShoppingCartAdapter(this);
        shoppingCartAdapter.setShoppingCartBeanList(shoppingCartBeanList);
        shopp_recycle.setAdapter(shoppingCartAdapter);
        shoppingCartAdapter.setCheckInterface(this);//关键步骤1,设置复选框接口
        shoppingCartAdapter.setModifyCountInterface(this); //关键步骤2,设置数量增减接口
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.shopp_left:
                finish();
                break;
            case R.id.shopp_check:
                    // With an empty cart the loops are skipped, but statistics still runs and
                    // leaves the total at 0.00.
                    if (shoppingCartBeanList.size() != 0) {
                        // A CheckBox has already toggled by the time onClick runs, so its new
                        // state decides whether every entry is chosen or cleared. The label then
                        // offers the opposite action.
                        if (shopp_check.isChecked()) {
                            for (int i = 0; i < shoppingCartBeanList.size(); i++) {
                                shoppingCartBeanList.get(i).setChoosed(true);
                            }
                            check_text.setText("全不选");
                            shoppingCartAdapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; i < shoppingCartBeanList.size(); i++) {
                                shoppingCartBeanList.get(i).setChoosed(false);
                            }
                            check_text.setText("全选");
                            shoppingCartAdapter.notifyDataSetChanged();
                        }
                    }
                    statistics();
                break;
            case R.id.shopp_account:
                // totalPrice comes from the last statistics call and is nonzero only when a chosen
                // entry has a nonzero price and amount.
                if (totalPrice !=0){
                    StringBuffer stringBuffer =new StringBuffer();
                    // Collects the cart row ids (getId, not getGoods_id) of the chosen entries,
                    // each followed by a comma. For example, chosen ids 5 and 9 give "5,9,".
                    for (CarShoopBean cartBean: shoppingCartBeanList) {
                        boolean cartBeanChosed = cartBean.isChoosed();
                        if (cartBeanChosed){
                            String goods_id = cartBean.getId();
                            stringBuffer.append(goods_id+",");
                        }
                    }
                    Intent inten=new Intent(mContext, CatIndentActivity.class);
                    Bundle bundle=new Bundle();
                    // The order screen receives 2 under "authe" together with the comma-joined id
                    // string.
                    bundle.putInt("authe",2);
                    bundle.putString("carbuyinfo",stringBuffer.toString());
                    inten.putExtras(bundle);
                    startActivity(inten);
                }else {
                    ToastUtils.showShort(mContext,"请选择你要购买的商品");
                }
                break;
        }
    }

    private  double totalPrice=0.00;
    private  int totalCount=0;

    /***
     * 统计操作
     * 1.先清空全局计数器<br>
     * 2.遍历所有子元素，只要是被选中状态的，就进行相关的计算操作<br>
     * 3.给底部的textView进行数据填充
     */


    public void statistics() {
        // The total is rebuilt from scratch on every call, so the previous value is reset first.
        totalPrice = 0.00;
        for (int i = 0; i < shoppingCartBeanList.size(); i++) {
                CarShoopBean carShoopBean = shoppingCartBeanList.get(i);
                if (carShoopBean.isChoosed()) {
                    // Price and amount are both strings parsed here, so a non-numeric value throws
                    // NumberFormatException. For example, price "12.50" and amount "3" add 37.5,
                    // which is shown as "37.50".
                    String sku_price = carShoopBean.get_sku().getSku_price();
                    double price = Double.parseDouble(sku_price);
                    String amount = carShoopBean.getAmount();
                    int iamount = Integer.parseInt(amount);
                    totalPrice += iamount*price;

            }
        }
        shopp_tota.setText(String.format("%.2f", totalPrice));
    }

    @Override
    public void initData(Context mContext) {
            Map<String, Object> map = new HashMap<String, Object>();
            // user_id is read through SPUtils and defaults to 0 when nothing is stored.
            map.put("user_id", SPUtils.get(mContext, "user_id", 0));
            HttpNetWork.post(mContext, NetURL.VERIFY_CATSHOOP, false, "", false, new ResultCallback<ResponseData<List<CarShoopBean>>>() {
                @Override
                public void onSuccess(ResponseData<List<CarShoopBean>> response) {
                    // Replaces the cart contents in place and refreshes the list. Neither the
                    // total nor the select-all checkbox is recomputed here.
                    List<CarShoopBean> result = response.getResult();
                    shoppingCartBeanList.clear();
                    shoppingCartBeanList.addAll(result);
                    shoppingCartAdapter.notifyDataSetChanged();
                }

                // On failure the list keeps whatever it held before.
                @Override
                public void onFailure(Exception e) {

                }
            }, map);
    }


    @Override
    public void checkGroup(int position, boolean isChecked) {
        // Stores the new choice, then brings the select-all checkbox and its label into line with
        // the whole list before refreshing and recounting.
        shoppingCartBeanList.get(position).setChoosed(isChecked);
        if (isAllCheck()){
            check_text.setText("全不选");
            shopp_check.setChecked(true);
        }else {
            check_text.setText("全选");
            shopp_check.setChecked(false);
        }
        shoppingCartAdapter.notifyDataSetChanged();
        statistics();
    }


    /**
     * 检查购物车中所有的商品是否是选中状态
     *
     * @return true：为选中状态 false：不是全选状态
     */
    private boolean isAllCheck() {

        // Returns false at the first unchosen entry. An empty cart counts as all chosen.
        for (CarShoopBean group : shoppingCartBeanList) {
            if (!group.isChoosed())
                return false;
        }
        return true;
    }


    @Override
    public void doIncrease(int position, View showCountView, boolean isChecked) {
            // The amount is raised and shown at once, then posted, while currentCount keeps the
            // old string for rollback. For example, "2" becomes "3" and num 3 is sent.
            // showCountView must be a TextView for the cast to succeed.
            CarShoopBean shoppingCartBean = shoppingCartBeanList.get(position);
            String currentCount = shoppingCartBean.getAmount();
            int icount=Integer.parseInt(currentCount);
            icount++;
            shoppingCartBean.setAmount(icount+"");
            ((TextView) showCountView).setText(icount + "");
            shoppingCartAdapter.notifyDataSetChanged();
            statistics();
        //购物车数量加
        String id = shoppingCartBean.getGoods_id();//商品ID
        String skuId = shoppingCartBean.get_sku().getId();//商品规格ID
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", SPUtils.get(mContext, "user_id", 0));
        map.put("goods_id", id);
        map.put("num", icount);
        map.put("sku_id",skuId);
        HttpNetWork.post(mContext, NetURL.VERIFY_AMEND, false, "", false, new ResultCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData response) {
                // A successful response changes nothing further, because the local amount already
                // holds the new value.
                if (response.getCodeBool()==1){
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Puts back the amount captured before the click and recounts, undoing the
                // on-screen change.
                shoppingCartBean.setAmount(currentCount);
                shoppingCartAdapter.notifyDataSetChanged();
                statistics();
                ToastUtils.showShort(mContext, "网络连接故障");
            }
        }, map);

    }

    @Override
    public void doDecrease(int position, View showCountView, boolean isChecked) {
        CarShoopBean shoppingCartBean = shoppingCartBeanList.get(position);
        String currentCount = shoppingCartBean.getAmount();
        int icount=Integer.parseInt(currentCount);
        // This path never takes a quantity below 1. At 1 a toast is shown, and nothing is changed
        // or sent.
        if(icount == 1){
            ToastUtils.showShort(mContext,"受不了，宝贝不能在少了");
            return;
        }
        // Uses the same update-then-post pattern and failure rollback as doIncrease. For example,
        // "3" becomes "2" and num 2 is posted.
        icount--;
        shoppingCartBean.setAmount(icount+"");
        ((TextView) showCountView).setText(icount + "");
        shoppingCartAdapter.notifyDataSetChanged();
        statistics();

        String id = shoppingCartBean.getGoods_id();//商品ID
        String skuId = shoppingCartBean.get_sku().getId();//商品规格ID
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", SPUtils.get(mContext, "user_id", 0));
        map.put("goods_id", id);
        map.put("num", icount);
        map.put("sku_id",skuId);
        HttpNetWork.post(mContext, NetURL.VERIFY_AMEND, false, "", false, new ResultCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData response) {
                if (response.getCodeBool()==1){
                }
            }

            @Override
            public void onFailure(Exception e) {
                shoppingCartBean.setAmount(currentCount);
                shoppingCartAdapter.notifyDataSetChanged();
                statistics();
                ToastUtils.showShort(mContext, "网络连接故障");
            }
        }, map);
    }


    @Override
    public void childDelete(int position) {
        // The entry is removed locally before the request is sent, using the cart id (getId) as
        // car_id. The failure callback does nothing, so the entry stays off the screen either way.
        CarShoopBean carShoopBean = shoppingCartBeanList.get(position);
        String id = carShoopBean.getId();//购物车主键ID
        shoppingCartBeanList.remove(position);
        shoppingCartAdapter.notifyDataSetChanged();
        statistics();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", SPUtils.get(mContext, "user_id", 0));
        map.put("car_id", id);
        HttpNetWork.post(mContext, NetURL.VERIFY_DELET, false, "", false, new ResultCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData response) {
                if (response.getCodeBool()==1){
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, map);
    }

    @Override
    public void Items(int position) {
        // Opens the detail screen, passing the entry's goods id under the "classify" key.
        CarShoopBean carShoopBean = shoppingCartBeanList.get(position);
        String intelligent_id = carShoopBean.getGoods_id();
        Intent intent=new Intent(mContext,StoreDetailsActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("classify",intelligent_id);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
