/*
 * Shows a ranking of friends' steps and a trend chart for a chosen period. The radio group maps
 * its three tabs to the types "weeks", "month" and "total", and initData loads "weeks" first. Each
 * load posts the user id and type, then rebuilds the chart and replaces the ranking list.
 * initChartdata adds up the trend for a total label, passes days and values to LineChartManager,
 * and sets the Y axis from the minimum and maximum it keeps in fields.
 */
package com.dortetra.test.controller.activity.run;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.LineChartManager;
import com.telreza.view.LineChartInViewPager;
import com.telreza.view.custom.controls.easyrecyclerview.EasyRecyclerView;
import com.dortetra.test.controller.adapter.sports.RankingAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.FriendsRankingBean;
import com.dortetra.test.network.api.NetURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//好友排行
public class FriendsRankingActivity extends BaseActivity {


    private RadioGroup tabsrgCalebdar;
    private EasyRecyclerView easyRecyclerView;
    private RankingAdapter adapter;
    private ImageView iv_finish;
    private TextView tv_sunruning;
    private LineChartInViewPager mChart;
    /**
     * Highest and lowest values of the last trend list, set by initChartdata and used for the
     * Y-axis range; because they are fields they keep their values between loads.
     */
    double maxValue;
    double minValue;

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_friends_ranking;
    }

    @Override
    public void initView(View view) {
        tabsrgCalebdar = $(R.id.tabsRg_calebdar);
        iv_finish = $(R.id.iv_finish);
        tv_sunruning = $(R.id.tv_sunruning);
        mChart = $(R.id.spread_line_chart);

        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        easyRecyclerView = $(R.id.easy_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        easyRecyclerView.setLayoutManager(manager);
        adapter = new RankingAdapter(mContext);
        easyRecyclerView.setAdapterWithProgress(adapter);
    }

    @Override
    public void setListener() {
        tabsrgCalebdar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab id maps to one period type; an id not listed here starts no load.
                switch (checkedId) {
                    case R.id.tab_rb_all:
                        loadData("weeks");
                        break;
                    case R.id.tab_rb_doing:
                        loadData("month");
                        break;
                    case R.id.tab_rb_over:
                        loadData("total");
                        break;
                }
            }
        });
    }

    @Override
    public void initData(Context mContext) {
        // Starts with the weekly period; the other periods load only when the checked tab changes.
        loadData("weeks");
    }

    private void loadData(String types) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", SPUtils.get(mContext, "user_id", 0));
        map.put("types", types);
        HttpNetWork.post(mContext, NetURL.USER_TYPEGETDATA, true, "", false, new ResultCallback<ResponseData<FriendsRankingBean>>() {

            @Override
            public void onSuccess(ResponseData<FriendsRankingBean> response) {
                FriendsRankingBean result = response.getResult();
                List<FriendsRankingBean.TrendBean> trend = result.getTrend();
                // A null or empty trend still goes through initChartdata, as an empty list, so the
                // previous period's chart and total are replaced.
                if (trend != null && trend.size() > 0) {
                    initChartdata(trend);//初始化图表数据
                } else {
                    initChartdata(new ArrayList<FriendsRankingBean.TrendBean>());//清空上一周期的图表和总步数
                }

                List<FriendsRankingBean.UserBean> user = result.getUser();
                // Clearing first means each load replaces the rows rather than adding them after
                // the previous period's rows.
                adapter.clear();
                adapter.addAll(user);
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, map);
    }


    /**
     * 加载图表数据
     */
    private void initChartdata(List<FriendsRankingBean.TrendBean> trendBeans) {
        // Both arrays take the trend's size, so an empty list gives an empty chart and a total of
        // 0.
        float[] datas = new float[trendBeans.size()];
        String[] strDate = new String[trendBeans.size()];
        int allrun = 0;
        for (int i = 0; i < trendBeans.size(); i++) {
            FriendsRankingBean.TrendBean trendBean = trendBeans.get(i);
            //计算最大最小值
            if (i != 0) {
                minValue = trendBeans.get(i).getRunning() < minValue ? trendBeans.get(i).getRunning() : minValue;
                maxValue = trendBeans.get(i).getRunning() > maxValue ? trendBeans.get(i).getRunning() : maxValue;
            } else {
                //初始化
                minValue = trendBean.getRunning();
                maxValue = trendBean.getRunning();
            }
            datas[i] = trendBean.getRunning();//获取日期对应的值
            strDate[i] = trendBean.getDay();//获得日期

            // Adds every day's value into the total shown above the chart.
            allrun += trendBean.getRunning();//总步数
        }
        tv_sunruning.setText("共计" + allrun + "步");
        //显示图表数据
        LineChartManager lineChartManager = new LineChartManager(mChart);
        //X轴日期
        ArrayList<String> xValues = new ArrayList<>();
        for (int i = 0; i < strDate.length; i++) {
            xValues.add(strDate[i]);
        }
        //初始化Y轴数组
        List<Float> yValues = new ArrayList<>();
        //添加Y轴具体数据
        for (int i = 0; i < datas.length; i++) {
            yValues.add(datas[i]);
        }
        lineChartManager.showLineChart(xValues, yValues, "", Color.WHITE);
        double diffValue = maxValue - minValue;
        // Pads the axis by 20% of the range above and 10% below: min 2000 and max 8000 give a
        // range of 6000, a top of 9200 and a bottom of 1400. When all values are equal the range
        // is 0 and top equals bottom.
        lineChartManager.setYAxis((float) maxValue + 0.2f * (float) diffValue, (float) minValue - 0.1f * (float) diffValue, 5);
    }
}
