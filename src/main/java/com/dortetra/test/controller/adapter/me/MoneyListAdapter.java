/*
 * Supplies MoneyListHolder rows for a list of MyMoneyListBean entries, using one holder type
 * throughout.
 */
package com.dortetra.test.controller.adapter.me;

import android.content.Context;
import android.view.ViewGroup;

import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.model.newbean.MyMoneyListBean;

public class MoneyListAdapter extends RecyclerArrayAdapter<MyMoneyListBean> {
    public MoneyListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        return new MoneyListHolder(parent);
    }
}
