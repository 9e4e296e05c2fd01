/*
 * Lists the user's fans in a single-column list, fetched ten at a time from the fans endpoint.
 * initData loads page 1. If that page is full, a load-more footer is attached, and each time it
 * appears onMoreShow requests the next page. Loading stops when a short page or a failure pauses
 * it.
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
import com.dortetra.test.controller.adapter.me.FriendsItemAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.FriendsInforBean;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的粉丝
 */
public class MyFansActivity extends BaseActivity implements RecyclerArrayAdapter.OnMoreListener{
    private ImageView iv_finish;
    private EasyRecyclerView easyRecyclerView;
    private FriendsItemAdapter adapter;
    /**
     * Next page to request; it is incremented after each successful response.
     */
    private int page=1;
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
        return R.layout.activity_my_fans;
    }
    @Override
    public void initView(final View view) {
        iv_finish = $(R.id.iv_finish);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        easyRecyclerView = $(R.id.easy_recycler_view);
        // A grid with one column, which lays the items out as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        easyRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new FriendsItemAdapter(mContext);
        easyRecyclerView.setAdapterWithProgress(
                adapter
        );
    }
    @Override
    public void setListener() {

    }
    @Override
    public void initData(Context mContext) {
        page=1;
        loadListData();
    }
    private void loadListData() {
        Map<String,Object> map =new HashMap<>();
        map.put("user_id",SPUtils.get(mContext,"user_id",0));
        map.put("page",page);
        // Asks for "focus" entries with a limit of 10, matching the page-size checks below;
        // user_id falls back to 0 when none is stored.
        map.put("types","focus");
        map.put("limit",10);
        HttpNetWork.post(mContext, NetURL.DUNAMIC_FANSLIST,true,"",false, new ResultCallback<ResponseData<List<FriendsInforBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<FriendsInforBean>> response) {
                List<FriendsInforBean> result =response.getResult();
                // Every returned bean has setGonMsg(false) applied before it reaches the adapter.
                for (FriendsInforBean bean:result){
                    bean.setGonMsg(false);
                }
                // The list is cleared only when the first page is non-empty, so an empty first
                // page leaves any existing items in place.
                if(page==1&&result.size()!=0){
                    adapter.clear();
                }
                if(page==1&&result.size()>=10){
                    initLodinMore();
                }
                // After this increment page is at least 2, so any response with fewer than 10
                // items closes the footer; e.g. page 1 returning 6 fans shows them and stops
                // loading.
                page++;
                adapter.addAll(result);
                if(page!=1&&result.size()<10){
                    adapter.setNoMore(R.layout.view_no_more);
                    adapter.pauseMore();
                }
            }
            @Override
            public void onFailure(Exception e) {
                // A failure never clears the list; it only pauses further loading.
                adapter.setNoMore(R.layout.view_no_more);
                adapter.pauseMore();
            }
        },map);

    }
    private void initLodinMore(){
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_no_more);
    }
    @Override
    public void onMoreShow() {
        loadListData();
    }
    @Override
    public void onMoreClick() {

    }
}
