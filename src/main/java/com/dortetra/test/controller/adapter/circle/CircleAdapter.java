/*
 * Adapter for a list of circle comment beans that builds a CircleHolder for each row. It passes
 * each holder the isShowgz flag fixed at construction and the click listener held at that moment.
 */
package com.dortetra.test.controller.adapter.circle;

import android.content.Context;
import android.view.ViewGroup;

import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.controller.base.CirclePinglunBean;

public class CircleAdapter extends RecyclerArrayAdapter<CirclePinglunBean> {

    private boolean isShowgz;
    private CircleHolder.OnItemMyViewClickListener onItemMyViewClickListener;

    public void setOnItemMyViewClickListener(CircleHolder.OnItemMyViewClickListener onItemMyViewClickListener) {
        this.onItemMyViewClickListener = onItemMyViewClickListener;
    }

    public CircleAdapter(Context context, boolean isShowgz) {
        super(context);
        // The flag cannot change after construction; every holder this adapter creates gets the
        // same value.
        this.isShowgz = isShowgz;
    }

    @Override
    public BaseViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        CircleHolder circleHolder = new CircleHolder(parent, isShowgz);
        // The listener is copied when the holder is made, so setOnItemMyViewClickListener must be
        // called before rows are created for it to reach them.
        circleHolder.setOnItemMyViewClickListener(onItemMyViewClickListener);
        return circleHolder;
    }


}
