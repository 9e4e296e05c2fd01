/*
 * Shows the signed-in user's running history as a header and a paged list. The header has today's
 * date, the total running figure and a circular progress bar. initData fills the header and list,
 * so it relies on the views and adapter bound in initView. It sends one request for the totals and
 * another for the first page of records, 10 per page. The shared page counter is reset to 1 there
 * and advanced after each successful load. onMoreShow reuses the counter to fetch the next page
 * when the adapter's load-more footer is shown.
 */
package com.dortetra.test.controller.activity.run;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.TimeUtils;
import com.telreza.utils.ToastUtils;
import com.telreza.view.custom.controls.easyrecyclerview.EasyRecyclerView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.controller.adapter.sports.RuningRecordAdapter;
import com.dortetra.test.controller.adapter.tool.CircleProgressBar;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.RuningRecordBean;
import com.dortetra.test.model.newbean.UserTodyRunBean;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 跑步历史记录
 */
public class RuningRecordActivity extends BaseActivity implements RecyclerArrayAdapter.OnMoreListener {

    private ImageView iv_finish;
    private TextView text_step;
    private TextView tv_time;
    private TextView tv_record;
    private CircleProgressBar custom_progress;
    private EasyRecyclerView easyRecyclerView;
    private RuningRecordAdapter adapter;
    /**
     * Next page number to request; it is 1-based and only loadlistData advances it.
     */
    private int page = 1;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_runing_record;
    }

    @Override
    public void initView(View view) {
        iv_finish = $(R.id.iv_finish);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        text_step = $(R.id.text_step);
        tv_time = $(R.id.tv_time);
        tv_record = $(R.id.tv_record);
        custom_progress = $(R.id.custom_progress);
        easyRecyclerView = $(R.id.easy_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        easyRecyclerView.setLayoutManager(manager);
        adapter = new RuningRecordAdapter(mContext);
        easyRecyclerView.setAdapterWithProgress(adapter);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initData(Context mContext) {
        tv_time.setText(TimeUtils.getNowStringTime("yyyy年MM月dd日"));
        Map<String, Object> map = new HashMap<>();
        // The user id comes from stored preferences under key user_id, falling back to 0 when none
        // is saved.
        map.put("object_user_id", SPUtils.get(mContext, "user_id", 0));
        HttpNetWork.post(mContext, NetURL.USER_HELPMOVEMENT, false, "", false, new ResultCallback<ResponseData<UserTodyRunBean>>() {
            @Override
            public void onSuccess(ResponseData<UserTodyRunBean> response) {
                UserTodyRunBean result = response.getResult();
                int total_running = result.getTotal_running();
                // Integer division drops the remainder, so a total of 2550 gives progress 25 and
                // anything below 100 gives 0.
                int num = total_running / 100;
                custom_progress.setProgress(num);
                text_step.setText(String.valueOf(result.getTotal_running()));
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtils.showShort(mContext, "网络连接故障");
            }
        }, map);

        // Resetting here makes a repeated initData reload from the first page instead of
        // continuing where paging stopped.
        page = 1;
        loadlistData();
    }

    private void loadlistData() {
        Map<String, Object> map1 = new HashMap<>();
        map1.put("user_id", SPUtils.get(mContext, "user_id", 0));
        // Together with limit 10, this selects records (page-1)*10+1 onward, assuming the server
        // pages by limit.
        map1.put("page", page);
        map1.put("limit", 10);
        HttpNetWork.post(mContext, NetURL.USER_TRAJECTORY, true, "", false, new ResultCallback<ResponseData<RuningRecordBean>>() {
            @Override
            public void onSuccess(ResponseData<RuningRecordBean> response) {
                tv_record.setText("共" + response.getResult().getCount() + "条记录");
                List<RuningRecordBean.DataBean> result = response.getResult().getData();
                // Old rows are cleared only when a fresh first page actually has items, so an
                // empty first response leaves the current list on screen.
                if (page == 1) {
                    if (result.size() != 0) {
                        adapter.clear();
                    }
                }
                if (page == 1) {
                    // The load-more footer is enabled only when the first page is full (10 or more
                    // items); a shorter first page means there is nothing further to page.
                    if (result.size() >= 10) {
                        initLodinMore();
                    }
                }
                // Incremented before the rows are added, so the next onMoreShow asks for the
                // following page.
                page++;
                adapter.addAll(result);
                if (page != 1) {
                    // A page with fewer than 10 rows is taken as the last one: the no-more view is
                    // shown and further load-more triggers are paused.
                    if (result.size() < 10) {
                        adapter.setNoMore(R.layout.view_no_more);
                        adapter.pauseMore();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // On failure paging also stops, so the footer does not keep firing requests after
                // a network error.
                adapter.setNoMore(R.layout.view_no_more);
                adapter.pauseMore();
            }
        }, map1);
    }

    private void initLodinMore() {
        // Registers this activity as the listener, which is how scrolling to the footer reaches
        // onMoreShow.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_no_more);
    }

    @Override
    public void onMoreShow() {
        // Loads whatever page the counter currently holds, which the last successful load already
        // advanced.
        loadlistData();
    }

    @Override
    public void onMoreClick() {

    }
}
