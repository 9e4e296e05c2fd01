/*
 * Stand-in for Android-PickerView's OptionsPickerBuilder (not served by any registry), with the
 * setters the app calls. The dialog's NumberPickers draw in the platform's style, so the colour
 * and text size settings are taken but have no effect.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private String titleText;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int contentTextSize) {
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, titleText, listener);
    }
}
