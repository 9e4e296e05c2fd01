/*
 * List adapter for step records. Every row is created as a RunRecordAHolder, and binding is left
 * to that holder's setData.
 */
package com.dortetra.test.controller.adapter.sports;

import android.content.Context;
import android.view.ViewGroup;

import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.model.newbean.RuningRecordBean;

public class RuningRecordAdapter extends RecyclerArrayAdapter<RuningRecordBean.DataBean> {

    public RuningRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        return new RunRecordAHolder(parent);
    }

}
