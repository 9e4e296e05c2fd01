/*
 * A focusable popup with three wheels for province, city and district that cascade. setProvince
 * fills the province wheel and rebuilds the lower two. onChanged rebuilds the city list when the
 * province wheel moves and the district list when the city wheel moves. The province, city and
 * district fields hold the lists the wheels show, and confirm reads the selected Ids from them.
 * defaultValue moves the wheels to given codes, and the confirm button reports the codes to
 * OnAddressChangeListener and closes the popup.
 */
package com.dortetra.test.controller.adapter.tool.Regiontool.weight.wheel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bailingkeji.caiduoduo.R;
import com.dortetra.test.controller.adapter.tool.Regiontool.adapter.BaseWheelAdapter;
import com.dortetra.test.controller.adapter.tool.Regiontool.bean.AddressDetailsEntity.AreaEntity;
import com.dortetra.test.controller.adapter.tool.Regiontool.bean.AddressDetailsEntity.CityEntity;
import com.dortetra.test.controller.adapter.tool.Regiontool.bean.AddressDetailsEntity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * function:省市区三级联动选择(弹窗),确定后通过OnAddressChangeListener返回三级编码
 */
public class ChooseAddressWheel extends PopupWindow implements MyOnWheelChangedListener {

    private Context context;
    private MyWheelView provinceWheel;
    private MyWheelView cityWheel;
    private MyWheelView districtWheel;
    private List<ProvinceEntity> province = new ArrayList<>();
    private List<CityEntity> city = new ArrayList<>();
    private List<AreaEntity> district = new ArrayList<>();
    private OnAddressChangeListener onAddressChangeListener;

    public ChooseAddressWheel(Context context) {
        // The final true makes the popup focusable; with the background drawable and
        // setOutsideTouchable, a touch outside closes it.
        super(LayoutInflater.from(context).inflate(R.layout.views_choose_address, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        View view = getContentView();
        provinceWheel = view.findViewById(R.id.views_province_wheel);
        cityWheel = view.findViewById(R.id.views_city_wheel);
        districtWheel = view.findViewById(R.id.views_district_wheel);
        // Only the province and city wheels are listened to; nothing reads the district wheel's
        // position until confirm.
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        view.findViewById(R.id.views_address_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
    }

    public void setOnAddressChangeListener(OnAddressChangeListener onAddressChangeListener) {
        this.onAddressChangeListener = onAddressChangeListener;
    }

    public void setProvince(List<ProvinceEntity> province) {
        this.province = province;
        provinceWheel.setViewAdapter(new BaseWheelAdapter<ProvinceEntity>(context, province) {
            @Override
            protected CharSequence getItemText(int index) {
                return mList.get(index).Name;
            }
        });
        updateCities();
    }

    /**
     * 默认选中的省市区
     *
     * @param provinceId 省编码
     * @param cityId     市编码
     * @param areaId     区编码
     */
    public void defaultValue(String provinceId, String cityId, String areaId) {
        // Searched in the order province, city, district, each in the list held at that moment; an
        // id with no match leaves that wheel where it is.
        for (int i = 0; i < province.size(); i++) {
            if (province.get(i).Id.equals(provinceId)) {
                provinceWheel.setCurrentItem(i);
                break;
            }
        }
        for (int i = 0; i < city.size(); i++) {
            if (city.get(i).Id.equals(cityId)) {
                cityWheel.setCurrentItem(i);
                break;
            }
        }
        for (int i = 0; i < district.size(); i++) {
            if (district.get(i).Id.equals(areaId)) {
                districtWheel.setCurrentItem(i);
                break;
            }
        }
    }

    private void updateCities() {
        city = new ArrayList<>();
        // Falls back to an empty list when there are no provinces or the current province has no
        // City list; otherwise city refers to that province's own list.
        if (!province.isEmpty() && province.get(provinceWheel.getCurrentItem()).City != null) {
            city = province.get(provinceWheel.getCurrentItem()).City;
        }
        cityWheel.setViewAdapter(new BaseWheelAdapter<CityEntity>(context, city) {
            @Override
            protected CharSequence getItemText(int index) {
                return mList.get(index).Name;
            }
        });
        // Called every time the cities change, so the district list follows the new city list.
        updateDistricts();
    }

    private void updateDistricts() {
        district = new ArrayList<>();
        if (!city.isEmpty() && city.get(cityWheel.getCurrentItem()).Area != null) {
            district = city.get(cityWheel.getCurrentItem()).Area;
        }
        districtWheel.setViewAdapter(new BaseWheelAdapter<AreaEntity>(context, district) {
            @Override
            protected CharSequence getItemText(int index) {
                return mList.get(index).Name;
            }
        });
    }

    @Override
    public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            // A province change cascades through updateCities into updateDistricts.
            updateCities();
        } else if (wheel == cityWheel) {
            updateDistricts();
        }
    }

    private void confirm() {
        // Nothing is reported without a listener or with no provinces loaded, but the popup is
        // dismissed either way.
        if (onAddressChangeListener != null && !province.isEmpty()) {
            String provinceCode = province.get(provinceWheel.getCurrentItem()).Id;
            // A missing level is sent as an empty string; for example, a province with no cities
            // yields the province Id with "" and "".
            String cityCode = city.isEmpty() ? "" : city.get(cityWheel.getCurrentItem()).Id;
            String districtCode = district.isEmpty() ? "" : district.get(districtWheel.getCurrentItem()).Id;
            onAddressChangeListener.onAddressChange(provinceCode, cityCode, districtCode);
        }
        dismiss();
    }
}
