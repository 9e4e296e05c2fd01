/*
 * Supplies MsgListHolder rows for a list of MsgListBean conversations, with one holder type.
 */
package com.dortetra.test.controller.adapter.me;

import android.content.Context;
import android.view.ViewGroup;

import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.model.newbean.MsgListBean;

public class MsgListAdapter extends RecyclerArrayAdapter<MsgListBean> {
    public MsgListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        return new MsgListHolder(parent);
    }
}
