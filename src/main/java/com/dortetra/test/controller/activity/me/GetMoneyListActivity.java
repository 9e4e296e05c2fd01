/*
 * Paged list of withdrawal records for the wallet type named in the "types" extra. initData resets
 * page to 1 and calls loadListData. That method posts the user id, type, page and a limit of 30 to
 * the withdrawal-list endpoint. The rows are appended to a MoneyListAdapter shown in an
 * EasyRecyclerView. A first page of 10 or more rows turns on load-more, so each onMoreShow fetches
 * the next page; any reply under 10 rows marks the end.
 */
package com.dortetra.test.controller.activity.me;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.view.custom.controls.easyrecyclerview.EasyRecyclerView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.controller.adapter.me.MoneyListAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.MyMoneyListBean;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现列表
 *
 */

public class GetMoneyListActivity extends BaseActivity implements RecyclerArrayAdapter.OnMoreListener {

    private String types;
    private MoneyListAdapter adapter;
    private EasyRecyclerView easyRecyclerView;

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initParms(Bundle parms) {
        // Sent unchanged with each request, e.g. "earnings" when opened from EarningsActivity.
        types = parms.getString("types");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_shouyi_list;
    }

    //返回
    private ImageView iv_finish;

    @Override
    public void initView(View view) {
        iv_finish = $(R.id.iv_finish);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        easyRecyclerView = $(R.id.easy_recycler_view);
        // A grid with one column lays the rows out as a vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        easyRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MoneyListAdapter(mContext);
        easyRecyclerView.setAdapterWithProgress(adapter);

    }

    @Override
    public void setListener() {


    }

    /**
     * Next page to request; it starts at 1 and goes up by one after each successful response.
     */
    private int page = 1;

    @Override
    public void initData(Context mContext) {
        page = 1;
        loadListData();
    }

    private void loadListData() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", SPUtils.get(mContext, "user_id", 0));
        map.put("types", types);
        map.put("page", page);
        // Asks for 30 rows per page, while the callback uses 10 rows as its threshold for more
        // pages.
        map.put("limit", 30);

        HttpNetWork.post(mContext, NetURL.USER_WALLEY_WITHRWAL, true, "", false,
                new ResultCallback<ResponseData<List<MyMoneyListBean>>>() {

                    @Override
                    public void onSuccess(ResponseData<List<MyMoneyListBean>> response) {
                        List<MyMoneyListBean> result = response.getResult();
                        // Old rows are cleared only when the first page brings data, so an empty
                        // first page leaves the adapter as it was.
                        if (page == 1 && result.size() != 0) {
                            adapter.clear();
                        }
                        // e.g. a first page of 30 rows enables load-more; one of 8 rows does not.
                        if (page == 1 && result.size() >= 10) {
                            //开启上拉加载监听
                            initLodinMore();
                        }
                        // Incremented before the check below, so page is at least 2 there and that
                        // condition reduces to result.size() < 10, which holds for a short first
                        // page too.
                        page++;
                        adapter.addAll(result);
                        if (page != 1 && result.size() < 10) {
                            //加载完毕
                            adapter.setNoMore(R.layout.view_no_more);
                            adapter.pauseMore();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                }, map);


    }

    /**
     * 初始化上拉加载监听
     */
    private void initLodinMore() {
        // Registers this activity as the load-more listener, so reaching the footer calls
        // onMoreShow.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_no_more);
    }

    @Override
    public void onMoreShow() {
        //上拉加载数据
        loadListData();
    }

    @Override
    public void onMoreClick() {

    }
}
