/*
 * Serializable holder for a province, city and area tree: each province lists its cities and each
 * city its areas, all with an Id and a Name, alongside three top-level fields for the default
 * codes.
 */
package com.dortetra.test.controller.adapter.tool.Regiontool.bean;

import java.io.Serializable;
import java.util.List;

/**
 * function:地址数据:默认选中的省市区编码和全部省市区
 */
public class AddressDetailsEntity implements Serializable {
    public String Province;
    public String City;
    public String Area;
    public ProvinceItemsEntity ProvinceItems;

    public static class ProvinceItemsEntity implements Serializable {
        public List<ProvinceEntity> Province;
    }

    public static class ProvinceEntity implements Serializable {
        public String Id;
        public String Name;
        public List<CityEntity> City;
    }

    public static class CityEntity implements Serializable {
        public String Id;
        public String Name;
        public List<AreaEntity> Area;
    }

    public static class AreaEntity implements Serializable {
        public String Id;
        public String Name;
    }
}
