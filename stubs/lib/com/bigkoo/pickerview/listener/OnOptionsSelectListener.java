/*
 * Stand-in for Android-PickerView's OnOptionsSelectListener (not served by any registry): told the
 * index chosen in each level when the options picker is confirmed (0 for levels not shown).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
