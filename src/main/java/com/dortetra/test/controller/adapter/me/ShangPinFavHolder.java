/*
 * Binds one favourited goods entry into the shared store-list item layout, taking every shown
 * value from the goods object nested in the favourite record.
 */
package com.dortetra.test.controller.adapter.me;

import android.view.ViewGroup;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.view.custom.controls.MyImageView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.dortetra.test.model.newbean.FavGoodBean;

public class ShangPinFavHolder extends BaseViewHolder<FavGoodBean> {

    private MyImageView stre_img;
    private TextView stre_name;
    private TextView stre_money;
    private TextView stre_count;
    /**
     * Inflates item_new_storelist under the parent and looks up the four views once, so setData
     * only writes to cached references.
     */
    public ShangPinFavHolder(ViewGroup parent) {
        super(parent, R.layout.item_new_storelist);
        stre_img = $(R.id.stre_img); //图片
        stre_name = $(R.id.stre_name); //商品名
        stre_money = $(R.id.stre_money); //钱。
        stre_count = $(R.id.stre_count);// 购买的人数。

    }

    @Override
    public void setData(FavGoodBean data) {
        // The base setData runs first, then each view is filled; e.g. price 9.9 and sell_total 12
        // show ￥9.9 and 12 followed by the buyers suffix.
        super.setData(data);
        stre_img.setUrl(data.getGoods().getImg()); //图片
        stre_name.setText(data.getGoods().getName());// 名字。
        stre_money.setText("￥"+data.getGoods().getPrice()); // 多少钱
        stre_count.setText(data.getGoods().getSell_total()+"人购买"); // 多少个人购买
    }
}
