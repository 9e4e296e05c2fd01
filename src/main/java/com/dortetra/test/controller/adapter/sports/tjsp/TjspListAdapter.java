/*
 * Lists TjspBean items through RecyclerArrayAdapter, which stores them and binds each row; this
 * subclass only supplies TjspListHolder as the row view.
 */
package com.dortetra.test.controller.adapter.sports.tjsp;

import android.content.Context;
import android.view.ViewGroup;

import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.model.newbean.TjspBean;

/**
 * 推荐商品列表适配器
 */
public class TjspListAdapter extends RecyclerArrayAdapter<TjspBean> {

    public TjspListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        // One holder type serves every row, so viewType is not consulted.
        return new TjspListHolder(parent);
    }
}
