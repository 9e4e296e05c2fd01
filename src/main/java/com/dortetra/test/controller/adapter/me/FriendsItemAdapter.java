/*
 * Supplies FriendsItemHolder rows for a list of FriendsInforBean items, with one holder type for
 * all positions.
 */
package com.dortetra.test.controller.adapter.me;

import android.content.Context;
import android.view.ViewGroup;

import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.model.newbean.FriendsInforBean;

public class FriendsItemAdapter extends RecyclerArrayAdapter<FriendsInforBean> {
    public FriendsItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        return new FriendsItemHolder(parent);
    }
}
