/*
 * Stand-in for Android-PickerView's TimePickerView (not served by any registry): a wheel for each
 * shown field of year, month, day, hour, minute and second, each number followed by its label.
 * Fields not shown keep the value of the date the picker opens on; the choice is kept inside the
 * range.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener listener;
    private final Calendar date;
    private final Calendar startDate;
    private final Calendar endDate;
    /** Per field: the value the wheel's first entry stands for. */
    private final int[] first = new int[FIELDS.length];
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, String[] labels,
                          Calendar date, Calendar startDate, Calendar endDate) {
        super(context, null);
        this.listener = listener;
        this.date = date != null ? date : Calendar.getInstance();
        this.startDate = startDate;
        this.endDate = endDate;
        int[] last = {endDate != null ? endDate.get(Calendar.YEAR) : 2100, 12, 31, 23, 59, 59};
        first[0] = startDate != null ? startDate.get(Calendar.YEAR) : 1900;
        first[1] = 1;
        first[2] = 1;
        for (int i = 0; i < FIELDS.length; i++) {
            if (type != null && !type[i]) {
                continue;
            }
            String label = labels != null && labels[i] != null ? labels[i] : "";
            String[] texts = new String[last[i] - first[i] + 1];
            for (int k = 0; k < texts.length; k++) {
                texts[k] = (first[i] + k) + label;
            }
            wheels[i] = addWheel();
            setTexts(wheels[i], texts);
            // Calendar counts months from 0, the wheel shows them from 1.
            int value = this.date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            wheels[i].setValue(Math.max(0, Math.min(value - first[i], texts.length - 1)));
        }
    }

    @Override
    protected void returnData() {
        Calendar chosen = (Calendar) date.clone();
        int day = chosen.get(Calendar.DAY_OF_MONTH);
        chosen.set(Calendar.DAY_OF_MONTH, 1);
        int[] values = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = wheels[i] != null ? wheels[i].getValue() + first[i] : chosen.get(FIELDS[i]) + (i == 1 ? 1 : 0);
        }
        if (wheels[2] != null) {
            day = values[2];
        }
        chosen.set(Calendar.YEAR, values[0]);
        chosen.set(Calendar.MONTH, values[1] - 1);
        chosen.set(Calendar.DAY_OF_MONTH, Math.min(day, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
        chosen.set(Calendar.HOUR_OF_DAY, values[3]);
        chosen.set(Calendar.MINUTE, values[4]);
        chosen.set(Calendar.SECOND, values[5]);
        if (startDate != null && chosen.before(startDate)) {
            chosen = startDate;
        } else if (endDate != null && chosen.after(endDate)) {
            chosen = endDate;
        }
        listener.onTimeSelect(chosen.getTime(), content);
    }
}
