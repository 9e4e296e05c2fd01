/*
 * Shows the user's latest height and weight and draws a line chart of their recent weight records
 * fetched from the server. initData calls loadBodyData, which posts the stored user_id with num
 * set to 7. When the response code is 1, it fills the two text views from last_data and passes the
 * record list to initChartdata, which draws the chart through WeightLineChartManager. Tapping the
 * height row opens CompileActivity for a result, and a matching result triggers loadBodyData again
 * so the screen shows the edited values.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.WeightLineChartManager;
import com.telreza.view.LineChartInViewPager;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.BodyDataBean;
import com.dortetra.test.network.api.NetURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DitycommentActivity extends BaseActivity {
    private TextView ditycom_height;
    private TextView ditycom_weight;
    private LineChartInViewPager ditycom_line_chart;
    private TextView ditycom_cal;
    private LineChartInViewPager ditycom_line_pager;
    private LinearLayout ditycom_left;
    private RelativeLayout ditycom_heightlayout;

    @Override
    public void widgetClick(View v) {
  // Only the two views registered in setListener reach here, so no default branch is needed.
  switch (v.getId()){
      case R.id.ditycom_left:
          finish();
          break;
      case R.id.ditycom_heightlayout:
          // Request code 12 is the value onActivityResult checks before it reloads.
          startActivityForResult(new Intent(this,CompileActivity.class),12);
          break;
  }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 12 together with result 130 reloads the data; backing out of
        // CompileActivity with any other result leaves the current values on screen.
        if (requestCode==12&&resultCode==130){
            loadBodyData();
        }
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
        return R.layout.activity_ditycomment;
    }

    @Override
    public void initView(View view) {
    ditycom_left = $(R.id.ditycom_left);
    ditycom_height = $(R.id.ditycom_height);
    ditycom_weight = $(R.id.ditycom_weight);
    ditycom_line_chart = $(R.id.ditycom_line_chart);
    ditycom_cal = $(R.id.ditycom_cal);
    ditycom_line_pager = $(R.id.ditycom_line_pager);
    ditycom_heightlayout = $(R.id.ditycom_heightlayout);
    }

    @Override
    public void setListener() {
        ditycom_left.setOnClickListener(this);
        ditycom_heightlayout.setOnClickListener(this);
    }
     /**
      * These hold the weight extremes of the most recent initChartdata call and are reseeded from
      * the first record on each call; with an empty list the loop never runs, so they keep their
      * previous values (0 before the first load).
      */
     double maxValue;
     double minValue;
     /**
     * 初始化图表相关数据
     */
    private void initChartdata(List<BodyDataBean.DataBean> bodyDataList) {
        float data[] = new float[bodyDataList.size()];
        String strDate[] = new String[bodyDataList.size()];
        int allrun = 0;

        for (int i = 0; i < bodyDataList.size(); i++) {

            BodyDataBean.DataBean trendBean = bodyDataList.get(i);

            // The first record seeds both extremes and later records only widen them; for weights
            // 60, 58, 62 this gives min 58 and max 62.
            if (i != 0) {
                minValue = bodyDataList.get(i).getWeight()< minValue? bodyDataList.get(i).getWeight(): minValue;
                maxValue = bodyDataList.get(i).getWeight()> maxValue? bodyDataList.get(i).getWeight(): maxValue;
            } else {
                minValue = trendBean.getWeight();
                maxValue = trendBean.getWeight();
            }
            data[i] = trendBean.getWeight();
            strDate[i] = trendBean.getDate();
            allrun += trendBean.getWeight();
        }
        WeightLineChartManager lineChartManager = new WeightLineChartManager(ditycom_line_chart);
        ArrayList<String> xValues2 = new ArrayList<String>();
        for (int i = 0; i < strDate.length; i++) {
            xValues2.add(strDate[i]);
        }
        List<Float> yValues2 = new ArrayList<Float>();
        for (int i = 0; i < data.length; i++) {
            yValues2.add(data[i]);
        }
        lineChartManager.showLineChart(xValues2, yValues2, "", 0xffff0000);
        // The Y axis is padded by 20% of the range above the max and 10% below the min; for 58–62
        // the range is 4, so the axis spans 57.6 to 62.8. If all weights are equal, the range is 0
        // and both bounds equal that weight.
        double diffValue = maxValue - minValue;
        lineChartManager.setYAxis((float) maxValue + (float) diffValue * 0.2f,
                (float) minValue - (float) diffValue * 0.1f, 5);
    }
    @Override
    public void initData(Context mContext) {
        loadBodyData();
    }

    public void loadBodyData(){
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", SPUtils.get(mContext, "user_id", 0));
        map.put("num", 7);
        HttpNetWork.post(mContext, NetURL.MSG_GETSBODYINFOS, true, "", true, new ResultCallback<ResponseData<BodyDataBean>>() {
            @Override
            public void onSuccess(ResponseData<BodyDataBean> response) {
                // Any other code, and onFailure, leaves the height, weight and chart unchanged.
                if (response.getCodeBool()==1){
                    BodyDataBean result = response.getResult();
                    List<BodyDataBean.DataBean> data = result.getData();
                    BodyDataBean.LastDataBean last_data = result.getLast_data();
                    // The header values come from last_data, not from the chart list; the height
                    // gets a "cm >" suffix and the weight gets "kg".
                    ditycom_height.setText(last_data.getHeight()+"cm >");
                    ditycom_weight.setText(last_data.getWeight()+"kg");
                    initChartdata(data);
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        },map);
    }
}
