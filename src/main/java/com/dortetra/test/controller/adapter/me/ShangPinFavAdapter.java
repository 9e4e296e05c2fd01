/*
 * Supplies ShangPinFavHolder rows for a list of FavGoodBean items, with one holder type for every
 * position.
 */
package com.dortetra.test.controller.adapter.me;

import android.content.Context;
import android.view.ViewGroup;

import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.model.newbean.FavGoodBean;

public class ShangPinFavAdapter extends RecyclerArrayAdapter<FavGoodBean> {
    public ShangPinFavAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        return new ShangPinFavHolder(parent);
    }
}
