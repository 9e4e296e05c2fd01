/*
 * Supplies MyPinglunHolder rows for a list of MyPingLunBean comment records, with one holder type.
 */
package com.dortetra.test.controller.adapter.me;

import android.content.Context;
import android.view.ViewGroup;

import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.model.newbean.MyPingLunBean;

public class MyPinglunAdapter extends RecyclerArrayAdapter<MyPingLunBean> {
    public MyPinglunAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        return new MyPinglunHolder(parent);
    }
}
