/*
 * Shows the user's own profile page and routes its entries to other screens. On every resume it
 * posts two requests: one returns user info that fills the avatar, name, counters, earnings and
 * red-packet text and is kept in result, and the other returns an unread message count that shows
 * or hides the badge. onClick dispatches by view id to activities, a share popup or a phone call.
 * The share and basic-info entries read result and do nothing until the first user-info request
 * has succeeded. A three-level region picker is built from a JSON asset as three parallel lists
 * indexed by province, city and area.
 */
package com.dortetra.test.controller.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.telreza.utils.MyUtils;
import com.telreza.utils.PpwMeUtils;
import com.telreza.utils.StringUtils;
import com.telreza.utils.ToastUtils;
import com.telreza.view.custom.controls.MyImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortetra.test.controller.activity.DitycommentActivity;
import com.dortetra.test.controller.activity.EquipmentActivity;
import com.dortetra.test.controller.activity.OrderforgoodsActivity;
import com.dortetra.test.controller.activity.SiteStrationActivity;
import com.dortetra.test.controller.activity.me.EarningsActivity;
import com.dortetra.test.controller.activity.me.MeSeetingActivity;
import com.dortetra.test.controller.activity.me.MsgListActivity;
import com.dortetra.test.controller.activity.me.MyCollectActivity;
import com.dortetra.test.controller.activity.me.MyDongTaiListActivity;
import com.dortetra.test.controller.activity.me.MyFansActivity;
import com.dortetra.test.controller.activity.me.MyFriendsActivity;
import com.dortetra.test.controller.activity.me.MyInformationActivity;
import com.dortetra.test.controller.activity.me.MyPlanListActivity;
import com.dortetra.test.controller.activity.me.MyRecipeListActivity;
import com.dortetra.test.controller.activity.me.RedbaoActivity;
import com.dortetra.test.controller.base.BaseFragment;
import com.dortetra.test.model.bean.MsgCountBean;
import com.dortetra.test.model.bean.UserInfoBean;
import com.dortetra.test.model.newbean.ShengBean;
import com.dortetra.test.network.api.NetURL;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Every view field is filled in initView from the layout and must exist in me_fragment, or the
     * listener setup in initListener fails on null.
     */
    private ImageView iv_me_setting, iv_me_msg;
    private TextView iv_me_msgundu;
    private MyImageView myiv_me_head;
    private TextView tv_me_num, tv_me_gznum, tv_me_fsnum, tv_me_dtnum, tv_me_synum, tv_me_hbnum;
    private LinearLayout ll_me_wofx, ll_me_wodd, ll_me_woqz, ll_me_jbxi, ll_me_stsj, ll_me_wdjh, ll_me_sbgl, ll_me_wdsp, ll_me_dzgl, ll_me_wdsc, ll_me_wosz, ll_me_lxkf;

    /**
     * These two containers are the click targets for the earnings and red-packet entries. The
     * number text views inside them have no listener of their own.
     */
    private RelativeLayout tv_mebuttom, tv_me_hbtvbuttom;

    /**
     * Last user info returned by the server; null until the first successful request, and replaced
     * on each resume.
     */
    private UserInfoBean result;

    @Override
    public int bindLayout() {
        return R.layout.me_fragment;
    }

    @Override
    public void initView() {
        iv_me_setting = $(R.id.iv_me_setting);
        iv_me_msg = $(R.id.iv_me_msg);
        iv_me_msgundu = $(R.id.iv_me_msgundu);

        myiv_me_head = $(R.id.myiv_me_head);

        tv_me_num = $(R.id.tv_me_num);
        tv_me_gznum = $(R.id.tv_me_gznum);
        tv_me_fsnum = $(R.id.tv_me_fsnum);
        tv_me_dtnum = $(R.id.tv_me_dtnum);

        ll_me_wofx = $(R.id.ll_me_wofx);
        ll_me_wodd = $(R.id.ll_me_wodd);
        ll_me_woqz = $(R.id.ll_me_woqz);

        tv_me_synum = $(R.id.tv_me_synum);
        tv_me_hbnum = $(R.id.tv_me_hbnum);

        ll_me_jbxi = $(R.id.ll_me_jbxi);
        ll_me_stsj = $(R.id.ll_me_stsj);
        ll_me_wdjh = $(R.id.ll_me_wdjh);
        ll_me_sbgl = $(R.id.ll_me_sbgl);
        ll_me_wdsp = $(R.id.ll_me_wdsp);
        ll_me_dzgl = $(R.id.ll_me_dzgl);
        ll_me_wdsc = $(R.id.ll_me_wdsc);
        ll_me_wosz = $(R.id.ll_me_wosz);
        ll_me_lxkf = $(R.id.ll_me_lxkf);



        tv_mebuttom = $(R.id.tv_mebuttom);
        tv_me_hbtvbuttom = $(R.id.tv_me_hbtvbuttom);


    }

    @Override
    public void initListener() {
        iv_me_setting.setOnClickListener(this);
        iv_me_msg.setOnClickListener(this);

        tv_me_gznum.setOnClickListener(this);
        tv_me_fsnum.setOnClickListener(this);
        tv_me_dtnum.setOnClickListener(this);

        ll_me_wofx.setOnClickListener(this);
        ll_me_wodd.setOnClickListener(this);
        ll_me_woqz.setOnClickListener(this);

        ll_me_jbxi.setOnClickListener(this);
        ll_me_stsj.setOnClickListener(this);
        ll_me_wdjh.setOnClickListener(this);
        ll_me_sbgl.setOnClickListener(this);
        ll_me_wdsp.setOnClickListener(this);
        ll_me_dzgl.setOnClickListener(this);
        ll_me_wdsc.setOnClickListener(this);
        ll_me_wosz.setOnClickListener(this);
        ll_me_lxkf.setOnClickListener(this);

        tv_me_hbtvbuttom.setOnClickListener(this);
        tv_mebuttom.setOnClickListener(this);


    }

    @Override
    public void initData() {

    }

    /**
     * Left empty because all loading happens in onResume, which runs on every return to the page,
     * not only after the enter animation.
     */
    @Override
    protected void onStartLoadData() {

    }

    /**
     * 在每次进入到该页面时刷新数据
     */
    @Override
    public void onResume() {
        super.onResume();
        Map<String, Object> mymap = new HashMap<>();
        // Both user_id and object_id carry the stored user id, defaulting to 0 when none is saved,
        // so the request asks for the current user's own info.
        mymap.put("user_id", SPUtils.get(mContext, "user_id", 0));
        mymap.put("object_id", SPUtils.get(mContext, "user_id", 0));
        HttpNetWork.post(mContext, NetURL.USER_USERINFO, true, "", false, new ResultCallback<ResponseData<UserInfoBean>>() {
            @Override
            public void onSuccess(ResponseData<UserInfoBean> response) {
                // Stored before the views are filled so the click handlers for sharing and basic
                // info can use the same data.
                result = response.getResult();

                // The avatar is set only for a non-empty image URL, so an empty value leaves the
                // current image in place.
                if (!StringUtils.isEmpty(result.getImg())) {
                    myiv_me_head.setUrl(result.getImg());// 头像
                }
                tv_me_num.setText(result.getNickname());
                tv_me_gznum.setText("关注 " + result.getFocusNum());// 关注
                tv_me_fsnum.setText("粉丝 " + result.getFans());// 粉丝
                tv_me_dtnum.setText("动态 " + result.getDynamicCount());// 动态
                tv_me_synum.setText(result.getEarnings());// 收益
                tv_me_hbnum.setText(result.getRed());// 红包


            }

            @Override
            public void onFailure(Exception e) {

            }
        }, mymap);

        Map<String, Object> map = new HashMap<>();
        map.put("user_id", SPUtils.get(mContext, "user_id", 0));

        HttpNetWork.post(mContext, NetURL.MSG_ISMSG, false, "", false, new ResultCallback<ResponseData<MsgCountBean>>() {
            @Override
            public void onSuccess(ResponseData<MsgCountBean> response) {
                // The count arrives as a string, and only the exact text "0" hides the badge. For
                // example, "3" shows the badge with 3, and an empty string shows an empty badge.
                String count = response.getResult().getCount();
                if ("0".equals(count)) {
                    // INVISIBLE keeps the badge's layout space, so neighbouring views do not shift
                    // when it appears or disappears.
                    iv_me_msgundu.setVisibility(View.INVISIBLE);
                } else {
                    iv_me_msgundu.setVisibility(View.VISIBLE);
                    iv_me_msgundu.setText(count);
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, map);
    }

    @Override
    public void onClick(View view) {
        // The base onClick is empty; the call only keeps the override chain intact.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_me_setting:
                startActivity(new Intent(mContext, MeSeetingActivity.class));
                break;
            case R.id.iv_me_msg:
                startActivity(new Intent(mContext, MsgListActivity.class));
                break;
            case R.id.tv_me_gznum:
                // The same activity serves two entries, and the showWhat extra picks the view: 1
                // here for follows, 0 below for the other entry.
                Intent gzIntent = new Intent(mContext, MyFriendsActivity.class);
                gzIntent.putExtra("showWhat", 1);
                startActivity(gzIntent);
                break;
            case R.id.tv_me_fsnum:
                startActivity(new Intent(mContext, MyFansActivity.class));
                break;
            case R.id.tv_me_dtnum:
                startActivity(new Intent(mContext, MyDongTaiListActivity.class));
                break;
            case R.id.ll_me_wofx://我的分享
                // 显示分享界面
                if (result != null) {
                    // The popup gets the avatar URL and the code_f value from the cached user
                    // info.
                    PpwMeUtils.showFenxiangPpWin(mContext, result.getImg(), result.getCode_f());
                }
                break;
            case R.id.ll_me_wodd://我的订单
                startActivity(new Intent(mContext, OrderforgoodsActivity.class));
                break;
            case R.id.ll_me_woqz:
                Intent qzIntent = new Intent(mContext, MyFriendsActivity.class);
                qzIntent.putExtra("showWhat", 0);
                startActivity(qzIntent);
                break;
            case R.id.tv_mebuttom://我的收益
                startActivity(new Intent(mContext, EarningsActivity.class));
                break;
            case R.id.tv_me_hbtvbuttom://我的红包
                startActivity(new Intent(mContext, RedbaoActivity.class));
                break;
            case R.id.ll_me_jbxi://基本信息
                if (result != null) {
                    // Basic info is passed to the next screen through extras taken from the cached
                    // result, so that screen starts with the values last shown here.
                    Intent jbxxIntent = new Intent(mContext, MyInformationActivity.class);
                    jbxxIntent.putExtra("headUrl", result.getImg());
                    jbxxIntent.putExtra("userName", result.getNickname());
                    jbxxIntent.putExtra("userAge", result.getAge());
                    jbxxIntent.putExtra("userSex", result.getSex());
                    jbxxIntent.putExtra("userCode", result.getCode_f());
                    startActivity(jbxxIntent);
                }
                break;
            case R.id.ll_me_stsj:
                startActivity(new Intent(mContext, DitycommentActivity.class));
                break;
            case R.id.ll_me_wdjh://我的计划
                startActivity(new Intent(mContext, MyPlanListActivity.class));
                break;
            case R.id.ll_me_sbgl://设备管理
                startActivity(new Intent(mContext, EquipmentActivity.class));
                break;
            case R.id.ll_me_wdsp://我的食谱
                startActivity(new Intent(mContext, MyRecipeListActivity.class));
                break;
            case R.id.ll_me_dzgl://地址管理
                startActivity(new Intent(mContext, SiteStrationActivity.class));
                break;
            case R.id.ll_me_wdsc://我的收藏
                startActivity(new Intent(mContext, MyCollectActivity.class));
                break;
            case R.id.ll_me_wosz://我的设置
                startActivity(new Intent(mContext, MeSeetingActivity.class));
                break;
            case R.id.ll_me_lxkf://联系客服
                // Uses getContext() rather than mContext; both refer to the host while the
                // fragment is attached.
                MyUtils.callPhone(getContext(), "010-55501234");
                break;
        }

    }


    //PickView
    private List<ShengBean> options1Items = new ArrayList<>();
    /**
     * Parallel to options1Items: entry i is the list of city names of province i.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Entry i, then c, is the list of area names for city c of province i, holding one empty
     * string when the city has no areas.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private void showDi() {

        parseData();

        showPickerView();
    }


    /**
     * Reads the province asset as text, parses it with Gson into provinces, then builds the two
     * nested lists in the same index order as the provinces. For example, a province with two
     * cities whose second city has no areas yields two city names and an area list like [[areas of
     * city 1], [""]].
     */
    private void parseData() {//解析数据
        String data = new GetJsonDataUtil().getJson(mContext, "province.json");//获取assets目录下的json文件数据


        Gson gson = new Gson();
        // An anonymous TypeToken subclass keeps the generic List<ShengBean> type for Gson at
        // runtime.
        Type type = new TypeToken<List<ShengBean>>() {
        }.getType();
        List<ShengBean> dataBean = gson.fromJson(data, type);

        options1Items = dataBean;

        for (int i = 0; i < dataBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < dataBean.get(i).city.size(); c++) {//遍历该省份的所有城市
                String CityName = dataBean.get(i).city.get(c).name;
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //无地区数据时添加空字符串
                if (dataBean.get(i).city.get(c).area == null || dataBean.get(i).city.get(c).area.size() == 0) {
                    // An empty string keeps one selectable third-level entry, so the picker's
                    // third wheel always has an index 0 to select.
                    City_AreaList.add("");
                } else {

                    City_AreaList.addAll(dataBean.get(i).city.get(c).area);
                }
                // Added per city even when it holds only the placeholder, keeping area lists
                // aligned with city indexes.
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

    }

    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            // The three indexes select the province, then a city within it, then an area within
            // that city. The toast shows their names joined with no separator, which is just the
            // province and city when the area is the placeholder.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).name
                        + options2Items.get(options1).get(option2)
                        + options3Items.get(options1).get(option2).get(options3);

                ToastUtils.showShort(mContext, tx);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // Passes the three lists as linked levels, so they must stay index-aligned as parseData
        // builds them.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }


}
