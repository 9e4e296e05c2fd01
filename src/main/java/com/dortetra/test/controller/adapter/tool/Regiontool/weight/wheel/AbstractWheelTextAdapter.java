/*
 * Supplies wheel items as plain TextViews: subclasses provide getItemText and the item count, and
 * this class handles view creation, reuse and styling. A recycled view is reused only if it is
 * already a TextView; otherwise a new one is built with the default colour and size, a single line
 * and centred text. Observer registration lives here so subclasses can call notifyDataChangedEvent
 * after their data changes.
 */
package com.dortetra.test.controller.adapter.tool.Regiontool.weight.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Abstract wheel adapter: every item is a TextView showing {@link #getItemText(int)}.
 */
public abstract class AbstractWheelTextAdapter implements MyWheelViewAdapter {

    /** Default text color */
    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    /** Default text size, sp */
    public static final int DEFAULT_TEXT_SIZE = 18;

    // Current context
    protected Context context;
    // Observers
    private List<DataSetObserver> datasetObservers;

    /**
     * Constructor
     *
     * @param context the current context
     */
    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns text for specified item
     *
     * @param index the item index
     * @return the text of specified items
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes, including any index when the count is 0, return null; a null text
        // is shown as an empty string.
        if (index >= 0 && index < getItemsCount()) {
            TextView textView = getTextView(convertView);
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            return textView;
        }
        return null;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = getTextView(convertView);
        textView.setText("");
        return textView;
    }

    private TextView getTextView(View convertView) {
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(DEFAULT_TEXT_COLOR);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        textView.setSingleLine();
        // 8 dp top and bottom in pixels; at a density of 3.0 that is 24 px each.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Created on first registration, so unregistering or notifying before any observer exists
        // does nothing.
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }

    /**
     * Notifies observers about data changing
     */
    protected void notifyDataChangedEvent() {
        if (datasetObservers != null) {
            for (DataSetObserver observer : datasetObservers) {
                // Observers are called in the order they were registered.
                observer.onChanged();
            }
        }
    }
}
