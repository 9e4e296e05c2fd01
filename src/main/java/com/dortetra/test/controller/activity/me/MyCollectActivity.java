/*
 * Shows the user's favorites under two tabs: favorited posts in a single-column list and favorited
 * goods in a two-column grid, both fetched page by page from the same favorites endpoint.
 * widgetClick switches tabs by restyling the headers, swapping which list is visible and setting
 * types, then restarts at page 1. loadDatalist reads types to pick the request type and the
 * adapter that receives the result. Both tabs share the page field, and every successful response
 * advances it, so each tab switch or resume must reset it to 1 before loading. Later pages are
 * requested through the adapter's load-more footer, which calls onMoreShow.
 */
package com.dortetra.test.controller.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.dortetra.test.controller.activity.StoreDetailsActivity;
import com.dortetra.test.controller.adapter.circle.CircleAdapter;
import com.dortetra.test.controller.adapter.me.ShangPinFavAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.controller.base.CirclePinglunBean;
import com.dortetra.test.model.newbean.FavGoodBean;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity implements RecyclerArrayAdapter.OnMoreListener{
    private ImageView iv_finish;
    private EasyRecyclerView easyRecyclerView;
    private EasyRecyclerView easyRecyclerView1;
    private CircleAdapter adapter;
    private ShangPinFavAdapter shangPinFavAdapter;
    /**
     * Next page to request; it starts at 1 and is incremented after each successful response of
     * either tab.
     */
    private int page=1;
    private LinearLayout ll_zc;
    private TextView tv_zc;
    private View view_zc;
    private LinearLayout ll_hbaj;
    private TextView tv_hbaj;
    private View view_hbaj;
    /**
     * Selected tab: 0 means favorited posts (easyRecyclerView), 1 means favorited goods
     * (easyRecyclerView1).
     */
    private int types=0;
    @Override
    public void widgetClick(View v) {
        // Each case highlights its own header and underline, greys the other, shows only its own
        // list and reloads from page 1; the old items stay until the page-1 response or failure
        // clears that adapter.
        switch (v.getId()){
            case R.id.ll_zc:
                tv_zc.setTextColor(getResources().getColor(R.color.item_search_clicl));
                view_zc.setVisibility(View.VISIBLE);
                tv_hbaj.setTextColor(getResources().getColor(R.color.black));
                view_hbaj.setVisibility(View.GONE);
                easyRecyclerView.setVisibility(View.VISIBLE);
                easyRecyclerView1.setVisibility(View.GONE);
                types=0;
                page=1;
                loadDatalist();

                break;
            case R.id.ll_hbaj:
                tv_zc.setTextColor(getResources().getColor(R.color.black));
                view_zc.setVisibility(View.GONE);
                tv_hbaj.setTextColor(getResources().getColor(R.color.item_search_clicl));
                view_hbaj.setVisibility(View.VISIBLE);
                easyRecyclerView.setVisibility(View.GONE);
                easyRecyclerView1.setVisibility(View.VISIBLE);
                types=1;
                page=1;
                loadDatalist();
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
        return R.layout.activity_my_collect;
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
        ll_zc = $(R.id.ll_zc);
        tv_zc = $(R.id.tv_zc);
        view_zc = $(R.id.view_zc);
        ll_hbaj = $(R.id.ll_hbaj);
        tv_hbaj = $(R.id.tv_hbaj);

        view_hbaj = $(R.id.view_hbaj);
        easyRecyclerView = $(R.id.easy_recycler_view);
        // Posts tab: a vertical list backed by CircleAdapter.
        LinearLayoutManager manager =new LinearLayoutManager(mContext);
        easyRecyclerView.setLayoutManager(manager);
        adapter =new CircleAdapter(mContext,false);
        easyRecyclerView.setAdapterWithProgress(adapter);
        easyRecyclerView1 = $(R.id.easy_recycler_view1);
        // Goods tab: a grid with two items per row.
        GridLayoutManager gridLayoutManager =new GridLayoutManager(mContext,2);
        easyRecyclerView1.setLayoutManager(gridLayoutManager);
        shangPinFavAdapter =new ShangPinFavAdapter(mContext);
        easyRecyclerView1.setAdapterWithProgress(shangPinFavAdapter);
        // The activity itself receives these clicks, which reach widgetClick.
        ll_zc.setOnClickListener(this);
        ll_hbaj.setOnClickListener(this);
    }
    @Override
    public void setListener() {
        // Only goods items are clickable here; tapping one opens StoreDetailsActivity with the
        // item's object_id in the "classify" extra.
        shangPinFavAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent =new Intent(mContext,StoreDetailsActivity.class);
                Bundle bundle =new Bundle();
                FavGoodBean bean =shangPinFavAdapter.getItem(position);
                String id =bean.getObject_id();
                bundle.putString("classify",id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    @Override
    public void initData(Context mContext) {
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the page and both adapters on every resume reloads the current tab from its
        // first page each time the screen returns to the foreground.
        page=1;
        adapter.clear();
        shangPinFavAdapter.clear();
        loadDatalist();
    }
    private void loadDatalist() {
        // Both branches send user_id from SPUtils (0 when none is stored), the current page, a
        // page size of 10, and a type of "dynamic" or "goods".
        if(types==0){
            Map<String,Object> map =new HashMap<>();
            map.put("user_id",SPUtils.get(mContext,"user_id",0));
            map.put("page",page);
            map.put("type","dynamic");
            map.put("pageSize",10);
            HttpNetWork.post(mContext, NetURL.FAV_LIST,false,"",true, new ResultCallback<ResponseData<List<CirclePinglunBean>>>() {
                @Override
                public void onSuccess(ResponseData<List<CirclePinglunBean>> response) {
                    List<CirclePinglunBean> result =response.getResult();
                    // A first-page response replaces whatever the list held.
                    if(page==1){
                        adapter.clear();
                    }
                    // The load-more footer is attached only when the first page is full; e.g. 10
                    // posts on page 1 enable it, while 7 leave no footer and the list ends there.
                    if(page==1&&result.size()>=10){
                        initLodinMore();
                    }
                    // The increment happens before the check below, so page is at least 2 there
                    // and the footer closes whenever fewer than 10 items arrive; e.g. page 3
                    // returning 4 items sets page to 4 and pauses loading.
                    page++;
                    adapter.addAll(result);
                    if(page!=1&&result.size()<10){
                        adapter.setNoMore(R.layout.view_no_more);
                        adapter.pauseMore();
                    }
                }
                @Override
                public void onFailure(Exception e) {
                    // On failure the first page is emptied and further loading is paused; later
                    // pages keep what was already loaded.
                    if(page==1){
                        adapter.clear();
                    }
                    adapter.setNoMore(R.layout.view_no_more);
                    adapter.pauseMore();
                }
            },map);
        }else{

            Map<String,Object> map =new HashMap<>();
            map.put("user_id",SPUtils.get(mContext,"user_id",0));
            map.put("page",page);
            map.put("type","goods");
            map.put("pageSize",10);
            HttpNetWork.post(mContext, NetURL.FAV_LIST,false,"",true, new ResultCallback<ResponseData<List<FavGoodBean>>>() {
                @Override
                public void onSuccess(ResponseData<List<FavGoodBean>> response) {
                    List<FavGoodBean> result =response.getResult();
                    if(page==1){
                        shangPinFavAdapter.clear();
                    }
                    // The goods adapter follows the same paging rules as the posts branch.
                    if(page==1&&result.size()>=10){
                        initLodinMore1();
                    }
                    page++;
                    shangPinFavAdapter.addAll(result);
                    if(page!=1&&result.size()<10){
                        shangPinFavAdapter.setNoMore(R.layout.view_no_more);
                        shangPinFavAdapter.pauseMore();
                    }
                }
                @Override
                public void onFailure(Exception e) {
                    if(page==1){
                        shangPinFavAdapter.clear();
                    }
                    shangPinFavAdapter.setNoMore(R.layout.view_no_more);
                    shangPinFavAdapter.pauseMore();
                }
            },map);

        }

    }
    /**
     * Registers this activity as the footer's listener, so showing the view_more footer calls
     * onMoreShow.
     */
    private void initLodinMore(){
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_no_more);
    }
    private void initLodinMore1(){
        shangPinFavAdapter.setMore(R.layout.view_more, this);
        shangPinFavAdapter.setNoMore(R.layout.view_no_more);
    }
    @Override
    public void onMoreShow() {
        loadDatalist();
    }
    @Override
    public void onMoreClick() {

    }
}
