/*
 * Shows a paged list of recommended videos; tapping one opens VideoPlayActivity with that item's
 * url. initData posts types "video", a page size of 10 and the current page, then appends the
 * results to RunjcListAdapter. The page field is shared between the first load and load-more: each
 * successful response increments it, and onMoreShow calls initData again for the next page.
 * Load-more footers are enabled only when the first page comes back full.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.view.custom.controls.easyrecyclerview.EasyRecyclerView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.controller.adapter.sports.runjc.RunjcListAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.TjspBean;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportsRunjcActivity extends BaseActivity implements RecyclerArrayAdapter.OnMoreListener {
    private ImageView iv_finish;
    private EasyRecyclerView easyRecyclerView;
    private RunjcListAdapter adapter;

    /**
     * Next page to request. It starts at 1 and only increases inside onSuccess, so a failed
     * request leaves it pointing at the same page.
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
        return R.layout.activity_sports_runjc;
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
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        easyRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RunjcListAdapter(this);
        easyRecyclerView.setAdapterWithProgress(adapter);
    }

    @Override
    public void setListener() {
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent=new Intent(mContext,VideoPlayActivity.class);
                TjspBean item = adapter.getItem(position);
                String url = item.getUrl();
                // The player reads the address from the "videoUrl" extra.
                intent.putExtra("videoUrl",url);
                startActivity(intent);

            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initData(Context mContext) {
        Map<String, Object> runmap = new HashMap<>();
        runmap.put("types", "video");
        runmap.put("pageSize", 10);
        runmap.put("page", page);
        HttpNetWork.post(mContext, NetURL.HOME_TJSP, true, "", true, new ResultCallback<ResponseData<List<TjspBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<TjspBean>> response) {
                List<TjspBean> result = response.getResult();
                // The adapter is cleared only when the first page actually has items, so an empty
                // first response leaves the existing contents in place.
                if (page == 1 && result.size() != 0) {
                    adapter.clear();
                }
                if (page == 1 && result.size() >= 10) {
                    initLodinMore();
                }

                // Example: the first page returns 10 items, so the list is cleared, load-more is
                // enabled and page becomes 2. A second page of 4 items is appended, and page
                // becomes 3.
                page++;
                adapter.addAll(result);
                // After the increment, page is at least 2, so this reduces to "fewer than 10 came
                // back". In the example, the 4-item page shows the no-more footer and pauses
                // further loading.
                if (page != 1 && result.size() < 10) {
                    adapter.setNoMore(R.layout.view_no_more);
                    adapter.pauseMore();
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, runmap);
    }

    private void initLodinMore() {
        // Passing this activity as the OnMoreListener means that reaching the view_more footer
        // calls onMoreShow, which fetches the next page.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_no_more);
    }

    @Override
    public void onMoreShow() {
        initData(this);
    }

    @Override
    public void onMoreClick() {

    }
}
