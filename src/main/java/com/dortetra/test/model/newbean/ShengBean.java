/*
 * Holds a name and a list of nested Shi entries, each with a name and a list of strings.
 * getPickerViewText returns name so the picker can display it.
 */
package com.dortetra.test.model.newbean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class ShengBean implements IPickerViewData {
    public String name;
    public List<Shi> city;

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class Shi {
        public String name;
        public List<String> area;
    }
}
