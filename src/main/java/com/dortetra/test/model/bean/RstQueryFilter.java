/*
 * Holds one filter entry made of an item string, a mainItem string and a value typed as Object, so
 * readers must cast the value back to whatever type was stored.
 */
package com.dortetra.test.model.bean;

public class RstQueryFilter {

    private String item;
    private String mainItem;
    private Object value;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getMainItem() {
        return mainItem;
    }

    public void setMainItem(String mainItem) {
        this.mainItem = mainItem;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
