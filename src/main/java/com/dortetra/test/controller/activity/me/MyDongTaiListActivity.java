/*
 * Shows the user's own posts and the user's comments under two tabs, each a vertical list filled
 * page by page from its own endpoint. widgetClick switches the header styling, the visible list
 * and types, then reloads from page 1. loadDatalist uses types to choose the request and the
 * adapter that receives it. Both tabs share the page counter, which advances on each successful
 * response. Further pages are requested when an adapter's load-more footer appears and calls
 * onMoreShow. The first load happens once in initData, not on each resume.
 */
package com.dortetra.test.controller.activity.me;

import android.content.Context;
import android.os.Bundle;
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
import com.dortetra.test.controller.adapter.circle.CircleAdapter;
import com.dortetra.test.controller.adapter.me.MyPinglunAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.controller.base.CirclePinglunBean;
import com.dortetra.test.model.newbean.MyPingLunBean;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的动态界面
 */
public class MyDongTaiListActivity extends BaseActivity implements RecyclerArrayAdapter.OnMoreListener {


    private ImageView iv_finish;
    private EasyRecyclerView easyRecyclerView;
    private EasyRecyclerView easyRecyclerViewTwo;
    private CircleAdapter adapter;
    private MyPinglunAdapter myPinglunAdapter;
    /**
     * Next page to request for the selected tab; it is reset to 1 whenever loading starts over.
     */
    private int page=1;
    private LinearLayout ll_zc;
    private TextView tv_zc;
    private View view_zc;
    private LinearLayout ll_hbaj;
    private TextView tv_hbaj;
    private View view_hbaj;
    /**
     * 0 selects the posts tab (easyRecyclerView with CircleAdapter), 1 the comments tab
     * (easyRecyclerViewTwo with MyPinglunAdapter).
     */
    private int types=0;
    @Override
    public void widgetClick(View v) {
        // Both cases set page to 1 before loading, because the other tab may have advanced it; the
        // list's old items remain until the first-page response or failure clears them.
        switch (v.getId()){
            case R.id.ll_zc:
            tv_zc.setTextColor(getResources().getColor(R.color.item_search_clicl));
            view_zc.setVisibility(View.VISIBLE);
            tv_hbaj.setTextColor(getResources().getColor(R.color.black));
            view_hbaj.setVisibility(View.GONE);
            easyRecyclerView.setVisibility(View.VISIBLE);
            easyRecyclerViewTwo.setVisibility(View.GONE);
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
            easyRecyclerViewTwo.setVisibility(View.VISIBLE);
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
        return R.layout.activity_my_dong_tai_list;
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
        LinearLayoutManager manager =new LinearLayoutManager(mContext);
        easyRecyclerView.setLayoutManager(manager);
        adapter =new CircleAdapter(mContext,false);
        easyRecyclerView.setAdapterWithProgress(adapter);
        easyRecyclerViewTwo = $(R.id.easy_recycler_view_two);
        LinearLayoutManager managers =new LinearLayoutManager(mContext);
        easyRecyclerViewTwo.setLayoutManager(managers);
        myPinglunAdapter =new MyPinglunAdapter(mContext);
        easyRecyclerViewTwo.setAdapterWithProgress(myPinglunAdapter);





        // Clicks on either header reach widgetClick through this activity.
        ll_zc.setOnClickListener(this);
        ll_hbaj.setOnClickListener(this);


    }
    @Override
    public void setListener() {
      
    }
    @Override
    public void initData(Context mContext) {
        page=1;
        loadDatalist();
    }
    private void loadDatalist() {

        // The posts request asks for "personal" entries, with both user_id and object_id taken
        // from the stored user_id (0 when none is stored).
        if(types==0){

            Map<String,Object> map =new HashMap<>();
            map.put("user_id",SPUtils.get(mContext,"user_id",0));
            map.put("page",page);
            map.put("types","personal");
            map.put("object_id",SPUtils.get(mContext,"user_id",0));
            map.put("pageSize",10);
            HttpNetWork.post(mContext, NetURL.DYNMIC_LISTN,false,"",true, new ResultCallback<ResponseData<List<CirclePinglunBean>>>() {
                @Override
                public void onSuccess(ResponseData<List<CirclePinglunBean>> response) {
                    List<CirclePinglunBean> result =response.getResult();
                    // Page 1 replaces the list contents.
                    if(page==1){
                        adapter.clear();
                    }
                    // The footer is enabled only when the first page holds at least 10 items; a
                    // shorter first page is treated as the whole list.
                    if(page==1&&result.size()>=10){
                        initLodinMore();
                    }
                    // After this increment page is at least 2, so the next test closes the footer
                    // whenever fewer than 10 items arrive; e.g. page 2 returning 10 items keeps
                    // loading, while page 3 returning 3 pauses it.
                    page++;
                    adapter.addAll(result);
                    if(page!=1&&result.size()<10){
                        adapter.setNoMore(R.layout.view_no_more);
                        adapter.pauseMore();
                    }
                }
                @Override
                public void onFailure(Exception e) {
                    // On failure only a first-page request empties the list; in either case
                    // loading is paused with the no-more footer.
                    if(page==1){
                        adapter.clear();
                    }
                    adapter.setNoMore(R.layout.view_no_more);
                    adapter.pauseMore();
                }
            },map);
        }else{

            // The comments request carries no type field, only the user, the page and a page size
            // of 10.
            Map<String,Object> map =new HashMap<>();
            map.put("user_id",SPUtils.get(mContext,"user_id",0));
            map.put("page",page);
            map.put("pageSize",10);
            HttpNetWork.post(mContext, NetURL.DYNMIC_COMMENT_P,false,"",true, new ResultCallback<ResponseData<List<MyPingLunBean>>>() {
                @Override
                public void onSuccess(ResponseData<List<MyPingLunBean>> response) {
                    List<MyPingLunBean> result =response.getResult();
                    if(page==1){
                        myPinglunAdapter.clear();
                    }
                    // The comments adapter follows the same paging rules as the posts branch.
                    if(page==1&&result.size()>=10){
                        initLodinMore1();
                    }
                    page++;
                    myPinglunAdapter.addAll(result);
                    if(page!=1&&result.size()<10){
                        myPinglunAdapter.setNoMore(R.layout.view_no_more);
                        myPinglunAdapter.pauseMore();
                    }
                }
                @Override
                public void onFailure(Exception e) {
                    if(page==1){
                        myPinglunAdapter.clear();
                    }
                    myPinglunAdapter.setNoMore(R.layout.view_no_more);
                    myPinglunAdapter.pauseMore();
                }
            },map);

        }

    }
    /**
     * Attaches the view_more footer with this activity as its listener, so the footer's appearance
     * calls onMoreShow.
     */
    private void initLodinMore(){
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_no_more);
    }
    private void initLodinMore1(){
        myPinglunAdapter.setMore(R.layout.view_more, this);
        myPinglunAdapter.setNoMore(R.layout.view_no_more);
    }
    @Override
    public void onMoreShow() {
        loadDatalist();
    }
    @Override
    public void onMoreClick() {

    }
}
