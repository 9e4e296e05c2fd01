/*
 * Supplies AddFriendsHolder rows for a list of FriendsInforBean items, with one view type for
 * every position.
 */
package com.dortetra.test.controller.adapter.me;

import android.content.Context;
import android.view.ViewGroup;

import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.model.newbean.FriendsInforBean;

public class AddFriendsItemAdapter extends RecyclerArrayAdapter<FriendsInforBean> {
    public AddFriendsItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        return new AddFriendsHolder(parent);
    }
}
