/*
 * Stand-in for Android-PickerView's OptionsPickerView (not served by any registry): one to three
 * linked wheels; the second level shows the list for the first wheel's choice, the third the list
 * for the first two. Items are shown by IPickerViewData.getPickerViewText, others by toString.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        super(context, title);
        this.listener = listener;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        // Each call adds new wheels to the row instead of refilling the existing ones, unlike the
        // library, where setPicker reloads the wheels the view already holds.
        wheel1 = addWheel();
        setTexts(wheel1, texts(options1Items));
        if (options2Items != null) {
            wheel2 = addWheel();
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refreshLevel2();
                }
            });
        }
        if (options2Items != null && options3Items != null) {
            wheel3 = addWheel();
            wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refreshLevel3();
                }
            });
        }
        refreshLevel2();
    }

    private void refreshLevel2() {
        if (wheel2 != null) {
            setTexts(wheel2, texts(options2Items.get(wheel1.getValue())));
            refreshLevel3();
        }
    }

    private void refreshLevel3() {
        if (wheel3 != null) {
            setTexts(wheel3, texts(options3Items.get(wheel1.getValue()).get(wheel2.getValue())));
        }
    }

    private static String[] texts(List<?> items) {
        if (items == null || items.isEmpty()) {
            return new String[]{""};
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return texts;
    }

    @Override
    protected void returnData() {
        listener.onOptionsSelect(wheel1.getValue(),
                wheel2 == null ? 0 : wheel2.getValue(),
                wheel3 == null ? 0 : wheel3.getValue(), content);
    }
}
