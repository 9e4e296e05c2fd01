/*
 * Lists the user's plans in one column, split by two tabs that send the type "ing" or "end" to the
 * server. The first data load and each tab click reset page to 1 and go through loadData, which
 * posts the user id, type, page and a page size of 10. Each successful response appends its rows
 * and advances page. A full first page turns on the load-more footer, whose onMoreShow callback
 * calls loadData again for the next page. Tapping a row opens MyPlanDetailActivity for that plan's
 * id.
 */
package com.dortetra.test.controller.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.view.custom.controls.easyrecyclerview.EasyRecyclerView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.controller.adapter.sports.tjjh.TjjhListAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.TjjhBean;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPlanListActivity extends BaseActivity implements RecyclerArrayAdapter.OnMoreListener {

    private ImageView iv_finish;

    private LinearLayout ll_zc,ll_hbaj;
    private TextView tv_zc,tv_hbaj;
    private View view_zc,view_hbaj;

    private EasyRecyclerView easyRecyclerView;
    private TjjhListAdapter adapter;
    /**
     * 1-based page number sent with the next request; each successful response increments it.
     */
    private int page=1;
    /**
     * Server filter for the selected tab: "ing" for the first tab row, "end" for the second.
     */
    private String type = "ing";
    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_zc:
                tv_zc.setTextColor(getResources().getColor(R.color.item_search_clicl));
                view_zc.setVisibility(View.VISIBLE);
                tv_hbaj.setTextColor(getResources().getColor(R.color.black));
                view_hbaj.setVisibility(View.GONE);
                adapter.clear();
                page=1;
                type = "ing";
                loadData();
                break;
            case R.id.ll_hbaj:
                tv_zc.setTextColor(getResources().getColor(R.color.black));
                view_zc.setVisibility(View.GONE);
                tv_hbaj.setTextColor(getResources().getColor(R.color.item_search_clicl));
                view_hbaj.setVisibility(View.VISIBLE);
                adapter.clear();
                page=1;
                type = "end";
                loadData();
                break;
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
        return R.layout.activity_my_plan_list;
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


        ll_zc = $(R.id.ll_zc);
        tv_zc = $(R.id.tv_zc);
        view_zc = $(R.id.view_zc);

        ll_hbaj = $(R.id.ll_hbaj);
        tv_hbaj = $(R.id.tv_hbaj);
        view_hbaj = $(R.id.view_hbaj);

        ll_zc.setOnClickListener(this);
        ll_hbaj.setOnClickListener(this);

        easyRecyclerView = $(R.id.easy_recycler_view);

        // A grid with one span lays rows out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        easyRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new TjjhListAdapter(mContext);
        // The adapter must exist before setListener and loadData run, since both use it.
        easyRecyclerView.setAdapterWithProgress(adapter);
    }

    @Override
    public void setListener() {
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped plan's id is passed under the "activity_id" extra key.
                TjjhBean item = adapter.getItem(position);
                Intent i = new Intent(mContext,MyPlanDetailActivity.class);
                i.putExtra("activity_id",item.getId());
                startActivity(i);
            }
        });
    }

    @Override
    public void initData(Context mContext) {
        page = 1;
        loadData();
    }



    /**
     * Builds the request from the current page and type; the user id comes from shared preferences
     * and defaults to 0 when none is stored.
     */
    private void loadData(){
        Map<String , Object> maptjjh = new HashMap<>();
        maptjjh.put("user_id", SPUtils.get(mContext,"user_id",0));
        maptjjh.put("type",type);
        maptjjh.put("pageSize",10);
        maptjjh.put("page",page);
        HttpNetWork.post(mContext, NetURL.PLAN_MYJOIN, false, "",true, new ResultCallback<ResponseData<List<TjjhBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<TjjhBean>> response) {
                List<TjjhBean> result = response.getResult();
                // Clearing on page 1 covers the first load and any reload, so a fresh start
                // replaces the list instead of appending to it.
                if(page==1){
                    adapter.clear();
                }
                // Only a first page of at least 10 rows (the pageSize) can have a next page, so
                // only then is the load-more footer installed. Example: 10 rows means the footer
                // is set and page becomes 2; scrolling to the footer calls onMoreShow, which
                // fetches page 2.
                if(page==1&&result.size()>=10){
                    initLodinMore();
                }
                page++;
                adapter.addAll(result);

                // After the increment page is at least 2, so only the row count decides. A short
                // page, such as 4 rows at page 2, shows the no-more footer and pauses loading
                // more. A first page of 6 rows also ends up here.
                if(page!=1&&result.size()<10){
                    adapter.setNoMore(R.layout.view_no_more);
                    adapter.pauseMore();
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        },maptjjh);
    }


    //加载更多
    private void initLodinMore() {
        // Registers this activity as the load-more listener with the loading footer, and sets
        // ahead of time the footer shown once loading stops.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_no_more);
    }
    /**
     * Called by the adapter when the load-more footer comes into view; it fetches the page stored
     * in page.
     */
    @Override
    public void onMoreShow() {
        loadData();
    }

    @Override
    public void onMoreClick() {

    }
}
