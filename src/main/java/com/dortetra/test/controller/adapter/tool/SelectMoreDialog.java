/*
 * A bottom-anchored dialog lets the user pick a product variant and a quantity, then either posts
 * the choice to NetURL.VERIFY_JOIN or opens CatIndentActivity. The constructor takes the SKU list
 * and key list from the ShoopDetailBean, and initView groups the SKUs by first-level value into
 * skuList and fills two grid RecyclerViews. A tap in the first grid (Itemmore) swaps in that key's
 * SKUs and clears the chosen SKU; a tap in the second grid (ItemSize) sets sku_id and shows that
 * SKU's price and stock. The bottom button acts only once sku_id is nonzero, and what it does
 * depends on authe.
 */
package com.dortetra.test.controller.adapter.tool;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.ToastUtils;
import com.telreza.view.custom.controls.MyImageView;
import com.dortetra.test.controller.activity.CatIndentActivity;
import com.dortetra.test.model.newbean.CarjoinBean;
import com.dortetra.test.model.newbean.ShoopDetailBean;
import com.dortetra.test.network.api.NetURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectMoreDialog extends Dialog implements MoreListAdapter.OnClickmore, MoreSizeListAdapter.OnClickSize, View.OnClickListener {
    private Context context;
    private MyImageView more_img;
    private TextView more_money;
    private TextView more_inven;
    private TextView more_stye;
    private RecyclerView more_styerecyclerview;
    private RecyclerView more_shoerecycler;
    private MoreListAdapter moreListAdapter;
    private MoreSizeListAdapter moreSizeListAdapter;
    private int windowHeight;
    private int windowWidth;
    private LinearLayout more_bottom;
    private int counts = 1;
    private TextView more_count;
    private ImageView more_add, more_minus;
    private ShoopDetailBean data;
    /**
     * goods_id is parsed from the product id in the constructor; sku_id stays 0 until ItemSize
     * runs, and 0 is read as "nothing chosen" by the bottom button.
     */
    private int goods_id = 0;
    private int sku_id = 0;
    /**
     * With authe 2 the bottom button posts a request, with 3 it opens CatIndentActivity, and with
     * any other value it does nothing.
     */
    private int authe;
    /**
     * Maps each key in specKeyList to the SKUs whose getSku1_value equals it; filled once in
     * initView and read by Itemmore.
     */
    private Map<String, List<ShoopDetailBean.SkuBean>> skuList = new HashMap<>();
    private final List<ShoopDetailBean.SkuBean> specsGroupList;
    private final List<String> specKeyList;
    /**
     * objects holds the one selected key handed to moreListAdapter; skuBeans is the list handed to
     * MoreSizeListAdapter, and ItemSize indexes it by the position the size grid reports.
     */
    private ArrayList<String> objects = new ArrayList<>();
    private List<ShoopDetailBean.SkuBean> skuBeans = new ArrayList<>();
    private ArrayList<String> skurv = new ArrayList<>();

    public SelectMoreDialog(Context context, ShoopDetailBean mdata, int autho) {
        super(context, R.style.SizeDialog);
        this.context = context;
        this.authe = autho;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        data = mdata;
        String id = data.getId();
        // parseInt throws NumberFormatException if the id is not a decimal integer, so the dialog
        // cannot be built from such data.
        goods_id = Integer.parseInt(id);
        //获得规格
        specsGroupList = data.get_sku();
        specKeyList = data.get_skuKey();
        getWindow().setGravity(Gravity.BOTTOM);
        windowWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Multiplies before dividing so integer math keeps precision: a 1920 px tall screen gives
        // 1920 * 900 / 1280 = 1350 px.
        windowHeight = context.getResources().getDisplayMetrics().heightPixels * 900 / 1280;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_more);
        initView();
        initEvent();
        // Applies the size worked out in the constructor once the content view exists.
        getWindow().setLayout(windowWidth, windowHeight);
    }

    /**
     * Optional; called only after a successful post in the authe 2 branch.
     */
    public OnClickDialog onClickDialog;

    public void setOnClickDialog(OnClickDialog onClickDialog) {
        this.onClickDialog = onClickDialog;
    }

    public interface OnClickDialog {
        void ItemDialog();
    }

    private void initView() {
        more_img = findViewById(R.id.more_img);
        more_money = findViewById(R.id.more_money);
        more_inven = findViewById(R.id.more_inven);
        more_stye = findViewById(R.id.more_stye);
        more_bottom = findViewById(R.id.more_bottom);
        more_styerecyclerview = findViewById(R.id.more_styerecyclerview);
        more_shoerecycler = findViewById(R.id.more_shoerecycler);
        more_add = findViewById(R.id.more_add);
        more_count = findViewById(R.id.more_count);
        more_minus = findViewById(R.id.more_minus);
        more_add.setOnClickListener(this);
        more_minus.setOnClickListener(this);
        more_bottom.setOnClickListener(this);

        // The counter starts from the layout's initial text, which must parse as an integer or
        // this throws.
        counts = Integer.parseInt(more_count.getText().toString());
        more_img.setUrl(data.getImg());
        more_money.setText("￥" + data.getPrice());
        more_inven.setText("0");
        // specKeyList must not be empty: get(0) here and below throws otherwise, and its first key
        // is preselected.
        more_stye.setText("颜色分类:" + specKeyList.get(0));
        // Each key scans the whole SKU list, so SKUs whose first-level value matches no key appear
        // in no group.
        for (int i = 0; i < specKeyList.size(); i++) {
            String s = specKeyList.get(i);
            ArrayList<ShoopDetailBean.SkuBean> mList = new ArrayList<>();
            for (ShoopDetailBean.SkuBean glist : specsGroupList) {
                if (s.equals(glist.getSku1_value())) {
                    mList.add(glist);
                }
            }
            skuList.put(s, mList);
        }
        objects.add(specKeyList.get(0));
        // Seeds the size grid with the first key's group so it is populated before any tap.
        skuBeans.addAll(skuList.get(specKeyList.get(0)));

        GridLayoutManager colorLayoutManager = new GridLayoutManager(context, 3);
        moreListAdapter = new MoreListAdapter(specKeyList);
        more_styerecyclerview.setLayoutManager(colorLayoutManager);
        more_styerecyclerview.setAdapter(moreListAdapter);
        more_styerecyclerview.setHasFixedSize(true);
        more_styerecyclerview.setNestedScrollingEnabled(false);
        // These listeners route taps back to Itemmore and ItemSize.
        moreListAdapter.setOnClick(this);
        moreListAdapter.setSelectedList(objects);

        GridLayoutManager sizeLayoutManager = new GridLayoutManager(context, 7);
        moreSizeListAdapter = new MoreSizeListAdapter(skuBeans);
        more_shoerecycler.setLayoutManager(sizeLayoutManager);
        more_shoerecycler.setAdapter(moreSizeListAdapter);
        more_shoerecycler.setHasFixedSize(true);
        more_shoerecycler.setNestedScrollingEnabled(false);
        moreSizeListAdapter.setOnClick(this);
    }

    private void initEvent() {

    }

    @Override
    public void Itemmore(int position, LinearLayout back) {
        skuBeans.clear();
        objects.clear();
        skurv.clear();
        sku_id = 0;
        String s = specKeyList.get(position);
        more_money.setText("￥" + data.getPrice());
        more_inven.setText("0");
        more_stye.setText("颜色分类:" + s);
        objects.add(s);
        moreListAdapter.setSelectedList(objects);

        // skuList.get(s) is non-null because initView put every key, empty groups included.
        skuBeans.addAll(skuList.get(s));
        moreSizeListAdapter.setMlistSkuBean(skuBeans);
        moreSizeListAdapter.notifyDataSetChanged();
        moreListAdapter.notifyDataSetChanged();
    }

    @Override
    public void ItemSize(int position) {
        skurv.clear();
        // position indexes skuBeans, which holds only the group selected in the first grid.
        ShoopDetailBean.SkuBean skuBean = skuBeans.get(position);
        String sku_stock = skuBean.getSku_stock();
        String sku_price = skuBean.getSku_price();
        String sku1_vluae = skuBean.getSku1_value();
        String sku2_value1 = skuBean.getSku2_value();
        String id = skuBean.getId();
        // An SKU whose id is "0" would leave the bottom button treating nothing as chosen.
        sku_id = Integer.parseInt(id);
        more_money.setText("￥" + sku_price);
        more_inven.setText(sku_stock);
        more_stye.setText("颜色分类:" + sku1_vluae + ";鞋码:" + sku2_value1);
        // Only this SKU's second-level value is kept, so one size is highlighted at a time.
        skurv.add(skuBean.getSku2_value());
        moreSizeListAdapter.setSelectedList(skurv);
        moreSizeListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_add:
                // No upper limit is applied to the quantity.
                counts++;
                more_count.setText(counts + "");
                break;
            case R.id.more_minus:
                // Quantity never drops below 1; at 1 a toast is shown instead.
                if (counts > 1) {
                    counts--;
                    more_count.setText(counts + "");
                } else {
                    ToastUtils.showShort(context, "受不了，宝贝不能在少了");
                }
                break;

            case R.id.more_bottom:
                if (authe == 2) {
                    if(sku_id==0){
                        ToastUtils.showShort(context,"请选择鞋码");
                    }else {
                        Map<String, Object> runmap = new HashMap<String, Object>();
                        // user_id comes from SPUtils with 0 as the default.
                        runmap.put("user_id", SPUtils.get(context, "user_id", 0));
                        runmap.put("goods_id", goods_id);
                        runmap.put("num", counts);
                        runmap.put("sku_id", sku_id);
                        HttpNetWork.post(context, NetURL.VERIFY_JOIN, true, "", true, new ResultCallback<ResponseData<CarjoinBean>>() {
                            @Override
                            public void onSuccess(ResponseData<CarjoinBean> response) {
                                // Any other code, like onFailure, leaves the dialog open with no
                                // message.
                                if (response.getCodeBool() == 1) {
                                    ToastUtils.showShort(context, "加入成功");
                                    if (onClickDialog != null) {
                                        onClickDialog.ItemDialog();
                                    }
                                    SelectMoreDialog.this.dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {

                            }
                        }, runmap);
                    }


                }
                // A separate if rather than else; authe holds one value, so at most one branch
                // runs.
                if (authe == 3) {
                    if(sku_id==0){
                        ToastUtils.showShort(context,"请选择鞋码");
                    }else {
                        String id = data.getId();
                        // gid equals goods_id, parsed again from the same id.
                        int gid = Integer.parseInt(id);
                        Bundle bundle = new Bundle();
                        bundle.putInt("gid", gid);
                        bundle.putInt("sku_id", sku_id);
                        bundle.putInt("counts", counts);
                        bundle.putInt("authe", authe);
                        // The activity receives gid, sku_id, counts and authe as Bundle extras
                        // before the dialog closes.
                        context.startActivity(new Intent(context, CatIndentActivity.class).putExtras(bundle));
                        this.dismiss();
                    }

                }

                break;
        }
    }

}
