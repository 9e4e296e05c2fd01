/*
 * Shows recipes in a two-column grid filtered by four tabs, whose rows map to the types package,
 * breakfast, lunch and dinner. Each tab click highlights its own text and underline, dims the
 * other three, resets page to 1 and reloads through loadData. loadData posts types with a page
 * size of 10. Its success callback replaces the list on page 1, appends later pages and manages
 * the load-more footer, whose onMoreShow callback requests the next page. Tapping a recipe opens
 * SportsTjspDetailActivity with the recipe id.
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
import com.telreza.view.custom.controls.easyrecyclerview.EasyRecyclerView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.controller.activity.SportsTjspDetailActivity;
import com.dortetra.test.controller.adapter.sports.tjsp.TjspListAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.TjspBean;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyRecipeListActivity extends BaseActivity implements RecyclerArrayAdapter.OnMoreListener {

    private ImageView iv_finish;

    private LinearLayout ll_zc,ll_hbaj,ll_tzxm,ll_shsw;
    private TextView tv_zc,tv_hbaj,tv_tzxm,tv_shsw;
    private View view_zc,view_hbaj,view_tzxm,view_shsw;

    private EasyRecyclerView easyRecyclerView;
    private TjspListAdapter adapter;
    /**
     * 1-based page number for the next request; tab clicks reset it and each successful response
     * increments it.
     */
    private int page=1;
    /**
     * Server category of the selected tab; it starts as package, the value the first tab row
     * sends.
     */
    private String types="package";
    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_zc:
                tv_zc.setTextColor(getResources().getColor(R.color.item_search_clicl));
                view_zc.setVisibility(View.VISIBLE);
                tv_hbaj.setTextColor(getResources().getColor(R.color.black));
                view_hbaj.setVisibility(View.GONE);
                tv_tzxm.setTextColor(getResources().getColor(R.color.black));
                view_tzxm.setVisibility(View.GONE);
                tv_shsw.setTextColor(getResources().getColor(R.color.black));
                view_shsw.setVisibility(View.GONE);
                // page must be reset before loadData, because the request reads it and onSuccess
                // clears the list only when it is 1.
                page=1;
                types="package";
                loadData();
                break;
            case R.id.ll_hbaj:
                tv_zc.setTextColor(getResources().getColor(R.color.black));
                view_zc.setVisibility(View.GONE);
                tv_hbaj.setTextColor(getResources().getColor(R.color.item_search_clicl));
                view_hbaj.setVisibility(View.VISIBLE);
                tv_tzxm.setTextColor(getResources().getColor(R.color.black));
                view_tzxm.setVisibility(View.GONE);
                tv_shsw.setTextColor(getResources().getColor(R.color.black));
                view_shsw.setVisibility(View.GONE);
                page=1;
                types="breakfast";
                loadData();
                break;
            case R.id.ll_tzxm:
                tv_zc.setTextColor(getResources().getColor(R.color.black));
                view_zc.setVisibility(View.GONE);
                tv_hbaj.setTextColor(getResources().getColor(R.color.black));
                view_hbaj.setVisibility(View.GONE);
                tv_tzxm.setTextColor(getResources().getColor(R.color.item_search_clicl));
                view_tzxm.setVisibility(View.VISIBLE);
                tv_shsw.setTextColor(getResources().getColor(R.color.black));
                view_shsw.setVisibility(View.GONE);
                page=1;
                types="lunch";
                loadData();
                break;
            case R.id.ll_shsw:
                tv_zc.setTextColor(getResources().getColor(R.color.black));
                view_zc.setVisibility(View.GONE);
                tv_hbaj.setTextColor(getResources().getColor(R.color.black));
                view_hbaj.setVisibility(View.GONE);
                tv_tzxm.setTextColor(getResources().getColor(R.color.black));
                view_tzxm.setVisibility(View.GONE);
                tv_shsw.setTextColor(getResources().getColor(R.color.item_search_clicl));
                view_shsw.setVisibility(View.VISIBLE);
                page=1;
                types="dinner";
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
        return R.layout.activity_my_recipe_list;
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

        ll_tzxm = $(R.id.ll_tzxm);
        tv_tzxm = $(R.id.tv_tzxm);
        view_tzxm = $(R.id.view_tzxm);

        ll_shsw = $(R.id.ll_shsw);
        tv_shsw = $(R.id.tv_shsw);
        view_shsw = $(R.id.view_shsw);


        // All four tab rows use this activity as their click listener; widgetClick tells them
        // apart by view id.
        ll_zc.setOnClickListener(this);
        ll_hbaj.setOnClickListener(this);
        ll_tzxm.setOnClickListener(this);
        ll_shsw.setOnClickListener(this);

        easyRecyclerView = $(R.id.easy_recycler_view);

        // Two spans put recipes side by side, two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        easyRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new TjspListAdapter(mContext);
        easyRecyclerView.setAdapterWithProgress(adapter);
    }

    @Override
    public void setListener() {
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent i = new Intent(mContext,SportsTjspDetailActivity.class);
                TjspBean item = adapter.getItem(position);
                // Passes the tapped recipe's id under the "cpid" extra key.
                i.putExtra("cpid",item.getId());
                startActivity(i);
            }
        });
    }

    /**
     * page is not reset here; on first load it still holds its initial value of 1.
     */
    @Override
    public void initData(Context mContext) {
        loadData();
    }


    /**
     * Sends the category, a page size of 10 and the current page; no user id is included.
     */
    private void loadData(){
        Map<String ,Object> runmap = new HashMap<>();
        runmap.put("types",types);
        runmap.put("pageSize",10);
        runmap.put("page",page);

        HttpNetWork.post(mContext, NetURL.HOME_TJSP, true, "",true, new ResultCallback<ResponseData<List<TjspBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<TjspBean>> response) {
                List<TjspBean> result = response.getResult();
                // On page 1 the list is replaced, and this is where a tab switch drops the
                // previous category's rows.
                if(page==1){
                    adapter.clear();
                }
                // A first page of 10 or more rows means more may follow, so the load-more footer
                // is installed. Fewer rows means this page is the whole list.
                if(page==1&&result.size()>=10){
                    initLodinMore();

                }
                // Incremented before the rows are added, so when the footer triggers onMoreShow,
                // loadData asks for the following page. Example: page 1 with 10 rows leaves page
                // at 2.
                page++;
                adapter.addAll(result);

                // page is at least 2 here, so only the row count decides. A short page such as 3
                // rows ends paging with the no-more footer; a full page of 10 leaves loading on
                // for another round.
                if(page!=1&&result.size()<10){
                    adapter.setNoMore(R.layout.view_no_more);
                    adapter.pauseMore();
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        },runmap);
    }

    //加载更多
    private void initLodinMore() {
        // Installs the loading footer with this activity as listener, plus the footer to show once
        // no more pages exist.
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
