/*
 * Lets the user enter or edit a delivery address (name, mobile number, province/city/county
 * region, street details and default flag) and posts it to the server. initParms sets the mode
 * from the "st_id" extra: an address id puts the screen in edit mode, and initData then fetches
 * that address and fills the form. Tapping the region row parses a bundled province.json into
 * three parallel lists and shows a three-level picker; the confirmed indices are kept in fields.
 * Save validates the fields and takes the region either from those indices or from the loaded
 * address. It then posts, and on success sets a result code for the caller and finishes. Touches
 * outside a focused text field and the Enter key close the soft keyboard.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.GetJsonDataUtil;
import com.telreza.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortetra.test.controller.activity.util.JsonUtil;
import com.dortetra.test.controller.activity.util.Utils;
import com.dortetra.test.controller.adapter.tool.Regiontool.bean.AddressDetailsEntity;
import com.dortetra.test.controller.adapter.tool.Regiontool.bean.AddressModel;
import com.dortetra.test.controller.adapter.tool.Regiontool.weight.wheel.ChooseAddressWheel;
import com.dortetra.test.controller.adapter.tool.WiperSwitch;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.AddnewSBean;
import com.dortetra.test.model.newbean.NewInehBean;
import com.dortetra.test.model.newbean.ShengBean;
import com.dortetra.test.network.api.NetURL;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AddNewSiteActivity extends BaseActivity implements WiperSwitch.OnChangedListener {

    /*收货人*/
    private EditText edit_name;
    private EditText edit_phon;
    /*地区*/
    private RelativeLayout edit_choice;
    /*详细地址*/
    private EditText edit_details;
    private RelativeLayout eidt_bottom;
    private ImageView catnew_finish;
    private TextView diqu_id;
    /**
     * Raw "st_id" extra; "1" and "2" mean a new address and also choose which result code is set,
     * while any other value is taken as an address id.
     */
    private String st_id = "";
    /**
     * Value sent as is_default: 1 when the switch is on, 0 otherwise; it is written by OnChanged
     * and by the loaded address in initData.
     */
    private int col = 0;
    /**
     * Id of the address being edited, empty in new-address mode; it decides whether initData loads
     * details and is sent as address_id on save.
     */
    private String stk_id = "";
    /**
     * Eleven digits: a 1, then 3 to 9, then nine more digits; "13812345678" passes, while
     * "12812345678" and any 10-digit number fail.
     */
    public static final String REGEX_MOBILE = "^[1][3456789][0-9]{9}$";
    private WiperSwitch site_switch;   //开关控件
    private ChooseAddressWheel chooseAddressWheel;
    /**
     * Values of the address loaded in edit mode; province, city and county are what save sends
     * when the picker was never confirmed.
     */
    public String names;
    public String phones;
    public String province;
    public String city;
    public String county;
    public String address;


    //地址选择
    private List<ShengBean> options1Items = new ArrayList<>();
    /**
     * Parallel to options1Items: options2Items.get(i) holds the city names of province i, and
     * options3Items.get(i).get(c) holds the area names of city c in that province.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Joined picker selection; it stays null until the user confirms the picker, and a non-null
     * value makes save read the picker indices instead of the loaded region.
     */
    public String tx;


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.catnew_finish:
                // Back button: "1" sets code 20 with a CatIndentActivity intent, edit mode sets
                // code 21 with a SiteStrationActivity intent, and "2" finishes without setting a
                // result.
                if (st_id.equals("1")) {
                    Intent intent = new Intent(mContext, CatIndentActivity.class);
                    setResult(20, intent);
                }
                if (!TextUtils.isEmpty(stk_id)) {
                    Intent intent = new Intent(mContext, SiteStrationActivity.class);
                    setResult(21, intent);
                }
                finish();
                break;
            case R.id.edit_choice:
                showDi();
                break;
            case R.id.eidt_bottom:
                final String consignee = edit_name.getText().toString().trim();   //收货人
                final String username = edit_phon.getText().toString().trim();   //手机号
                final String details = edit_details.getText().toString().trim();  //详细地址
                final String trim = diqu_id.getText().toString().trim();  //地区
                // The format check is applied only after the emptiness tests below, so an empty
                // number gets the missing-number message rather than the format one.
                boolean matches = Pattern.matches(REGEX_MOBILE, username);
                if (TextUtils.isEmpty(consignee)) {
                    ToastUtils.showShort(mContext, "请输入收货人");
                    return;
                }
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.showShort(mContext, "请输入手机号");
                    return;
                }
                if (!matches) {
                    ToastUtils.showShort(mContext, "手机格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(trim)) {
                    ToastUtils.showShort(mContext, "请选择地区");
                    return;
                }
                if (TextUtils.isEmpty(details)) {
                    ToastUtils.showShort(mContext, "请输入详细地址");
                    return;
                }
                // Picker indices are used only after the user confirmed a selection; otherwise the
                // region is the one loaded by initData.
                if (tx != null) {
                    provinceName = options1Items.get(options1s).name;
                    cityName = options2Items.get(options1s).get(options2s);
                    countyName = options3Items.get(options1s).get(options2s).get(options3s);
                } else {
                    provinceName = province;
                    cityName = city;
                    countyName = county;
                }
                Map<String, Object> mapuser = new HashMap<>();
                // user_id comes from shared preferences and defaults to 0 when none is stored.
                mapuser.put("user_id", SPUtils.get(mContext, "user_id", 0));
                mapuser.put("phone", username);
                mapuser.put("name", consignee);
                mapuser.put("address", details);
                mapuser.put("province", provinceName);
                mapuser.put("city", cityName);
                mapuser.put("county", countyName);
                mapuser.put("is_default", col);
                // Both branches send stk_id, so a new address posts an empty address_id and an
                // edit posts the id being edited.
                if (!TextUtils.isEmpty(stk_id)) {
                    mapuser.put("address_id", stk_id);
                } else {
                    mapuser.put("address_id", stk_id);
                }

                HttpNetWork.post(mContext, NetURL.VERIFY_ESADD, false, "", false,new ResultCallback<ResponseData<AddnewSBean>>() {
                    @Override
                    public void onSuccess(ResponseData<AddnewSBean> response) {
                        // Only a code of 1 shows the server message, sets a result and closes the
                        // screen; other codes leave the screen open.
                        if (response.getCodeBool() == 1) {
                            ToastUtils.showShort(mContext, response.getMsg());
                            // With "3" as st_id, stk_id is also "3", so the setResult(21) below
                            // replaces this 20; only the last setResult before finish reaches the
                            // caller.
                            if (st_id.equals("1")) {
                                Intent intent = new Intent(mContext, CatIndentActivity.class);
                                setResult(20, intent);
                            }
                            if (st_id.equals("2")) {
                                Intent intent = new Intent(mContext, SiteStrationActivity.class);
                                setResult(21, intent);
                            }
                            if (st_id.equals("3")) {
                                Intent intent = new Intent(mContext, CatIndentActivity.class);
                                setResult(20, intent);
                            }
                            if (!TextUtils.isEmpty(stk_id)) {
                                Intent intent = new Intent(mContext, SiteStrationActivity.class);
                                setResult(21, intent);
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                }, mapuser);

                break;
            default:
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {
        // Without extras both ids stay empty and the screen runs in new-address mode.
        if (parms != null) {
            st_id = parms.getString("st_id");
            if ("1".equals(st_id) || "2".equals(st_id)) {
                stk_id = "";
            } else {
                stk_id = st_id;
            }
        }
    }


    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_add_new_site;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static default flag that initView reads, so a later opening sees "0" unless
        // the flag is changed in between.
        SiteStrationActivity.IS_DEFAULT = "0";
    }

    @Override
    public void initView(final View view) {
        edit_name = $(R.id.edit_name);
        edit_phon = $(R.id.edit_phon);
        edit_choice = $(R.id.edit_choice);
        edit_details = $(R.id.edit_details);
        site_switch = $(R.id.site_switch);
        eidt_bottom = $(R.id.eidt_bottom);
        catnew_finish = $(R.id.catnew_finish);
        diqu_id = $(R.id.diqu_id);
        edit_choice.setOnClickListener(this);
        eidt_bottom.setOnClickListener(this);
        catnew_finish.setOnClickListener(this);
        // Initial switch position comes from the static flag on SiteStrationActivity; the change
        // listener is attached only afterwards.
        if (SiteStrationActivity.IS_DEFAULT.equals("0")) {
            site_switch.setChecked(false);   //关
        } else {
            site_switch.setChecked(true);                   //开
        }
        site_switch.setOnChangedListener(this);

//默认地址的加载
        String address = Utils.readAsset(this, "address.txt");
        AddressModel model = JsonUtil.parseJson(address, AddressModel.class);
        if (model == null) {
            return;
        }
        AddressDetailsEntity data = model.Result;
        if (data == null) {
            return;
        }
        if (data.ProvinceItems == null) {
            return;
        }
        if (data.ProvinceItems.Province == null) {
            return;
        }
        chooseAddressWheel = new ChooseAddressWheel(this);
        chooseAddressWheel.setProvince(data.ProvinceItems.Province);
        chooseAddressWheel.defaultValue(data.Province, data.City, data.Area);
    }


    //选择城市
    private void showDi() {
        // province.json is parsed on every tap before the picker is shown, so the three lists are
        // filled when the picker reads them.
        parseData();
        showPickerView();

    }

    /**
     * 解析数据
     */
    private void parseData() {
        GetJsonDataUtil jsonDataUtil = new GetJsonDataUtil();
        String getJson = jsonDataUtil.getJson(mContext, "province.json");
        Gson gson = new Gson();
        Type type = new TypeToken<List<ShengBean>>() {
        }.getType();
        List<ShengBean> shengList = gson.fromJson(getJson, type);
        // options1Items is replaced by the parsed list, while the city and area lists are appended
        // to, one entry per province in the same order.
        options1Items = shengList;
        for (int i = 0; i < shengList.size(); i++) {              //遍历省份
            /*遍历城市*/
            ArrayList<String> cityList = new ArrayList<>();
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();
            for (int c = 0; c < shengList.get(i).city.size(); c++) {
                /*遍历县区*/
                String cityName = shengList.get(i).city.get(c).name;
                cityList.add(cityName);   //获取城市名称
                ArrayList<String> city_AreaList = new ArrayList<>();
                // A city without areas gets one empty string so the third wheel still has an item;
                // e.g. two cities where only the first has areas give [[a1, a2], [""]] for that
                // province.
                if (shengList.get(i).city.get(c).area == null
                        || shengList.get(i).city.get(c).area.size() == 0) {
                    city_AreaList.add("");
                } else {
                    city_AreaList.addAll(shengList.get(i).city.get(c).area);
                }
                province_AreaList.add(city_AreaList);
            }
            options2Items.add(cityList);
            options3Items.add(province_AreaList);
        }
    }

    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                options1s = options1;
                options2s = options2;
                options3s = options3;
                // tx joins the names with no separator and only marks that a region was picked;
                // the visible label uses space-separated names.
                tx = options1Items.get(options1).name + options2Items.get(options1).get(options2) + options3Items.get(options1).get(options2).get(options3);
                diqu_id.setText(options1Items.get(options1).name + " " + options2Items.get(options1).get(options2) + " " + options3Items.get(options1).get(options2).get(options3));

            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    /**
     * Last confirmed picker indices; save reads them only when tx is non-null.
     */
    private int options1s;
    private int options2s;
    private int options3s;
    /**
     * Region names sent on save, copied either from the picker lists or from the loaded address.
     */
    private String provinceName;
    private String cityName;
    private String countyName;


    @Override
    public void setListener() {
        // Same listeners initView already sets; setOnClickListener replaces the previous listener,
        // so nothing fires twice.
        edit_choice.setOnClickListener(this);
        eidt_bottom.setOnClickListener(this);
    }

    @Override
    public void initData(Context mContext) {
        // Edit mode only: here stk_id equals st_id, so either value identifies the address.
        if (!TextUtils.isEmpty(stk_id)) {
            Map<String, Object> mapuser = new HashMap<>();
            mapuser.put("user_id", SPUtils.get(mContext, "user_id", 0));
            mapuser.put("address_id", st_id);
            HttpNetWork.post(mContext, NetURL.VERIFY_DETAILESS, false, "", false,new ResultCallback<ResponseData<NewInehBean>>() {
                @Override
                public void onSuccess(ResponseData<NewInehBean> response) {
                    NewInehBean result = response.getResult();
                    String is_default = result.getIs_default();
                    names = result.getName();
                    phones = result.getPhone();
                    province = result.getProvince();
                    city = result.getCity();
                    county = result.getCounty();
                    address = result.getAddress();
                    edit_name.setText(names);
                    edit_phon.setText(phones);
                    diqu_id.setText(result.getProvince() + " " + result.getCity() + " " + result.getCounty());
                    edit_details.setText(address);
                    // col is set directly alongside the switch so the stored default flag is sent
                    // back unchanged on save.
                    if (is_default.equals("1")) {
                        site_switch.setChecked(true);
                        col = 1;
                    } else {
                        site_switch.setChecked(false);
                        col = 0;
                    }
                }

                @Override
                public void onFailure(Exception e) {

                }
            }, mapuser);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获取当前焦点的view
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * True when the focused view is an EditText and the touch lies outside its window rectangle;
     * e.g. a field at (40, 200) sized 300×80 spans x 40–340 and y 200–280, so a tap at (50, 300)
     * returns true. Edges count as outside because the comparisons are strict; null or
     * non-EditText focus returns false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 关闭软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null window token is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS keeps the keyboard up if it was opened with a forced show.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
                // Enter key-down is consumed by returning true, so the focused field never
                // receives it and only the keyboard is hidden; key-up and all other keys go to
                // super.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //点击确定按钮
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive() && getCurrentFocus() != null) {
                        View view = getCurrentFocus();
                        //输入法开着的情况下关闭输入法
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    return true;
                }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
        // Maps the switch state to the is_default value sent on save.
        if (checkState) {
            col = 1;
        } else if (!checkState) {
            col = 0;
        }

    }
}
