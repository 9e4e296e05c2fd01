/*
 * Stand-in for Android-PickerView's IPickerViewData (not served by any registry): an item that
 * tells the picker the text to show for it.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
