/*
 * Adapter for a list of user profiles in which every row is an AttentHolder. The callback stored
 * by setOnItemMyViewClickListener is copied into each holder as it is created.
 */
package com.dortetra.test.controller.adapter.circle;

import android.content.Context;
import android.view.ViewGroup;

import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.model.newbean.UserinfoBean;

public class AttentAdapter extends RecyclerArrayAdapter<UserinfoBean>{


    private Context mContext;
    private boolean isShowgz;
    private AttentHolder.OnCatt onCatt;

    public void setOnItemMyViewClickListener(AttentHolder.OnCatt onCatt) {
        this.onCatt = onCatt;
    }

    public AttentAdapter(Context context) {
        super(context);
        this.mContext = context;

    }

    @Override
    public BaseViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        AttentHolder attentHolder = new AttentHolder(parent);
        // The listener is read at creation time, so holders created before the setter is called
        // keep the earlier value, possibly null.
        attentHolder.setOnCatt(onCatt);
        return attentHolder;
    }

}
