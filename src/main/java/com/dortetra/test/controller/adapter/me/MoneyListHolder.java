/*
 * Shows one money record as three text fields: total money, creation time, and the amount with its
 * sign as the server gives it (income +, withdrawal -).
 */
package com.dortetra.test.controller.adapter.me;

import android.view.ViewGroup;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.dortetra.test.model.newbean.MyMoneyListBean;

public class MoneyListHolder extends BaseViewHolder<MyMoneyListBean> {
    private TextView item_tv_name, item_tv_date, item_tv_name_end;

    public MoneyListHolder(ViewGroup parent) {
        super(parent, R.layout.mymoneylist_item);
        item_tv_name = $(R.id.item_tv_name);
        item_tv_date = $(R.id.item_tv_date);
        item_tv_name_end = $(R.id.item_tv_name_end);
    }

    @Override
    public void setData(MyMoneyListBean data) {
        super.setData(data);
        // The total money goes into the view named item_tv_name.
        item_tv_name.setText(data.getTotalmoney());
        item_tv_date.setText(data.get_ctime());
        item_tv_name_end.setText(data.getMoney());
    }
}
