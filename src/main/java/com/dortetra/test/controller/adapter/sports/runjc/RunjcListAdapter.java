/*
 * Lists TjspBean items through RecyclerArrayAdapter, which stores the items and binds each row;
 * this subclass only decides which holder draws a row.
 */
package com.dortetra.test.controller.adapter.sports.runjc;

import android.content.Context;
import android.view.ViewGroup;

import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.model.newbean.TjspBean;

/**
 * 运动基础信息列表适配器
 */
public class RunjcListAdapter extends RecyclerArrayAdapter<TjspBean> {

    public RunjcListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, so viewType is ignored.
        return new RunjcListHolder(parent);
    }
}
