/*
 * Lists TjjhBean items through RecyclerArrayAdapter, which stores them and binds each row; this
 * subclass only supplies TjjhListHolder as the row view.
 */
package com.dortetra.test.controller.adapter.sports.tjjh;

import android.content.Context;
import android.view.ViewGroup;

import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.model.newbean.TjjhBean;

/**
 * 参加活动列表适配器
 */
public class TjjhListAdapter extends RecyclerArrayAdapter<TjjhBean> {

    public TjjhListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        // One holder type serves every row, so viewType is not consulted.
        return new TjjhListHolder(parent);
    }
}
