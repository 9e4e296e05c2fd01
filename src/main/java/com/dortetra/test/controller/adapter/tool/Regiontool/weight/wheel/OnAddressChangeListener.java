/*
 * Callback interface whose single method takes province, city and district code strings.
 */
package com.dortetra.test.controller.adapter.tool.Regiontool.weight.wheel;

/**
 * function:地址改变的回调
 */
public interface OnAddressChangeListener {
    void onAddressChange(String provinceCode, String cityCode, String districtCode);
}
