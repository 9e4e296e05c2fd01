/*
 * Lists all recommended recipes in a two-column grid, ten per page, and opens
 * SportsTjspDetailActivity with the tapped item's id. loadData posts the current page number; on
 * success it adds the results and moves page forward. A full first page turns on the load-more
 * footer, whose onMoreShow callback calls loadData for the next page. A short page shows the
 * no-more footer and pauses loading.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.view.custom.controls.easyrecyclerview.EasyRecyclerView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.controller.adapter.sports.tjsp.TjspListAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.TjspBean;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部推荐食谱
 */
public class SportsTjspListActivity extends BaseActivity implements RecyclerArrayAdapter.OnMoreListener {
    private ImageView iv_finish;
    private EasyRecyclerView easyRecyclerView;
    private TjspListAdapter adapter;

    /**
     * Next page to request, starting at 1. It rises only after a successful response, so after a
     * failure the next call asks for the same page again.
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
        return R.layout.activity_sports_tjsp_list;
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

        easyRecyclerView = $(R.id.easy_recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        easyRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new TjspListAdapter(this);
        easyRecyclerView.setAdapterWithProgress(adapter);
    }

    @Override
    public void setListener() {
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                TjspBean item = adapter.getItem(position);
                Intent intent = new Intent(SportsTjspListActivity.this, SportsTjspDetailActivity.class);
                intent.putExtra("cpid", item.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initData(Context mContext) {
        loadData();
    }

    private void loadData() {
        Map<String, Object> maptjsp = new HashMap<>();
        maptjsp.put("types", "all");
        maptjsp.put("pageSize", 10);
        maptjsp.put("page", page);
        HttpNetWork.post(this, NetURL.HOME_TJSP, false, "", true, new ResultCallback<ResponseData<List<TjspBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<TjspBean>> response) {
                List<TjspBean> result = response.getResult();

                // The first page replaces whatever the adapter holds, unless it comes back empty.
                if (page == 1 && result.size() != 0) {
                    adapter.clear();
                }
                // Load-more is set up only when page 1 is full (10 items); with fewer items there
                // is nothing further to fetch.
                if (page == 1 && result.size() >= 10) {
                    initLodinMore();
                }

                // page moves on before the check below, so that check sees at least 2. For
                // example, page 1 returning 4 items makes page 2, and 4 < 10 shows the no-more
                // footer.
                page++;
                adapter.addAll(result);
                if (page != 1 && result.size() < 10) {
                    adapter.setNoMore(R.layout.view_no_more);
                    adapter.pauseMore();
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, maptjsp);
    }

    private void initLodinMore() {
        // Registers this activity as the OnMoreListener, so reaching the footer calls onMoreShow.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_no_more);
    }

    @Override
    public void onMoreShow() {
        loadData();
    }

    @Override
    public void onMoreClick() {

    }
}
