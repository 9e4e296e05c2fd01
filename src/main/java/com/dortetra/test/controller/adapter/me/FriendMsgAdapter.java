/*
 * Supplies FriendMsgHolder rows for a list of MsgDetailBean items, so each chat message is bound
 * by that holder.
 */
package com.dortetra.test.controller.adapter.me;

import android.content.Context;
import android.view.ViewGroup;

import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.model.newbean.MsgDetailBean;

public class FriendMsgAdapter extends RecyclerArrayAdapter<MsgDetailBean>{
    public FriendMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        return new FriendMsgHolder(parent);
    }
}
