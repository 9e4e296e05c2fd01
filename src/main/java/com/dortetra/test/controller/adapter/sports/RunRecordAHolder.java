/*
 * Binds one row of the step-record list. It shows the record's time in the name view and its step
 * count, with a steps suffix, in the date view.
 */
package com.dortetra.test.controller.adapter.sports;

import android.view.ViewGroup;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.dortetra.test.model.newbean.RuningRecordBean;

public class RunRecordAHolder extends BaseViewHolder<RuningRecordBean.DataBean> {

    private TextView item_tv_name;
    private TextView item_tv_date;


    public RunRecordAHolder(ViewGroup parent) {
        super(parent, R.layout.runingrecord_item);

        item_tv_name = $(R.id.item_tv_name);
        item_tv_date = $(R.id.item_tv_date);

    }

    @Override
    public void setData(RuningRecordBean.DataBean dataBean) {
        super.setData(dataBean);
        // The view named for a name actually shows the record's creation time, and the date view
        // shows the step count.
        item_tv_name.setText(dataBean.get_ctime());
        item_tv_date.setText(dataBean.getRunning()+"步");


    }

}
