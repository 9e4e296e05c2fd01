package com.dortetra.test.controller.adapter.tool.Regiontool.adapter;

import android.content.Context;

import com.dortetra.test.controller.adapter.tool.Regiontool.weight.wheel.AbstractWheelTextAdapter;

import java.util.List;

public abstract class BaseWheelAdapter<T> extends AbstractWheelTextAdapter {

    /**
     * The default items length
     */
    public static final int DEFAULT_LENGTH = -1;
    // items
    protected List<T> mList = null;


    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public BaseWheelAdapter(Context context, List<T> items) {
        this(context, items, DEFAULT_LENGTH);
    }

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     * @param length text length, not used
     */
    public BaseWheelAdapter(Context context, List<T> items, int length) {
        super(context);
        mList = items;
    }

    public T getItemData(int index) {
        if (index >= 0 && index < mList.size()) {
            return mList.get(index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }

}
