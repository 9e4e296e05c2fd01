/*
 * Shows a paged list of people under one of three tabs, chosen by showWhat: 0 and 1 post to
 * DYNAMIC_FORUSLIST with types "friend" or "focus", and 2 posts to DYNAMIC_GETTRECOMMEND. Tab
 * clicks, the search box and the first load all reset page to 1 and call loadListData.
 * loadListData builds the request map, and its callbacks fill the shared adapter, advance page and
 * turn the load-more footer on or off. onMoreShow then asks for the next page with the current
 * search text. The fields showWhat and page are the state shared by these paths, so page must be
 * reset before any fresh load.
 */
package com.dortetra.test.controller.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.StringUtils;
import com.telreza.view.custom.controls.easyrecyclerview.EasyRecyclerView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.controller.adapter.me.FriendsItemAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.FriendsInforBean;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFriendsActivity extends BaseActivity implements RecyclerArrayAdapter.OnMoreListener {

    /**
     * Selects the tab: 0 sends types "friend", 1 sends "focus", and 2 uses the other endpoint and
     * hides the add button. The default of 1 is replaced in initParms.
     */
    private int showWhat = 1;
    /**
     * Next page number to request, where 1 means a fresh load. Each successful response increments
     * it, so after the first page arrives it holds 2, and onMoreShow requests page 2.
     */
    private int page = 1;

    private ImageView iv_finish;
    private EditText et_search;
    private ImageView iv_addfriends;
    private LinearLayout ll_zc;
    private TextView tv_zc;
    private View view_zc;
    private LinearLayout ll_hbaj;
    private TextView tv_hbaj;
    private View view_hbaj;
    private LinearLayout ll_tzxm;
    private TextView tv_tzxm;
    private View view_tzxm;
    private EasyRecyclerView easyRecyclerView;
    private FriendsItemAdapter adapter;

    @Override
    public void widgetClick(View v) {
        // Each tab case restyles all three tabs, clears the list, resets paging and reloads with
        // the current search text, so an active keyword carries over to the new tab.
        switch (v.getId()) {

            case R.id.ll_zc:
                tv_zc.setTextColor(getResources().getColor(R.color.item_search_clicl));
                view_zc.setVisibility(View.VISIBLE);
                tv_hbaj.setTextColor(getResources().getColor(R.color.black));
                view_hbaj.setVisibility(View.GONE);
                tv_tzxm.setTextColor(getResources().getColor(R.color.black));
                view_tzxm.setVisibility(View.GONE);

                iv_addfriends.setVisibility(View.VISIBLE);

                // The list is cleared before the request so the previous tab's rows do not stay
                // visible while waiting, or after a failure.
                adapter.clear();
                showWhat = 0;
                page = 1;
                loadListData(et_search.getText().toString());
                break;
            case R.id.ll_hbaj:
                tv_zc.setTextColor(getResources().getColor(R.color.black));
                view_zc.setVisibility(View.GONE);
                tv_hbaj.setTextColor(getResources().getColor(R.color.item_search_clicl));
                view_hbaj.setVisibility(View.VISIBLE);
                tv_tzxm.setTextColor(getResources().getColor(R.color.black));
                view_tzxm.setVisibility(View.GONE);

                iv_addfriends.setVisibility(View.VISIBLE);
                adapter.clear();
                showWhat = 1;
                page = 1;
                loadListData(et_search.getText().toString());
                break;
            case R.id.iv_addfriends:
                //添加好友
                startActivity(new Intent(mContext, AddFriendsActivity.class));
                break;
            case R.id.ll_tzxm:
                tv_zc.setTextColor(getResources().getColor(R.color.black));
                view_zc.setVisibility(View.GONE);
                tv_hbaj.setTextColor(getResources().getColor(R.color.black));
                view_hbaj.setVisibility(View.GONE);
                tv_tzxm.setTextColor(getResources().getColor(R.color.item_search_clicl));
                view_tzxm.setVisibility(View.VISIBLE);

                // Only this tab hides the add-friends button, matching the initial styling for
                // showWhat 2 in initView.
                iv_addfriends.setVisibility(View.GONE);
                adapter.clear();
                showWhat = 2;
                page = 1;
                loadListData(et_search.getText().toString());
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {
        // Bundle.getInt returns 0 when the key is absent, which opens the "friend" tab.
        showWhat = parms.getInt("showWhat");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_friends;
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
        et_search = $(R.id.et_search);
        iv_addfriends = $(R.id.iv_addfriends);
        ll_zc = $(R.id.ll_zc);
        tv_zc = $(R.id.tv_zc);
        view_zc = $(R.id.view_zc);
        ll_hbaj = $(R.id.ll_hbaj);
        tv_hbaj = $(R.id.tv_hbaj);
        view_hbaj = $(R.id.view_hbaj);
        ll_tzxm = $(R.id.ll_tzxm);
        tv_tzxm = $(R.id.tv_tzxm);
        view_tzxm = $(R.id.view_tzxm);

        iv_addfriends.setOnClickListener(this);
        ll_zc.setOnClickListener(this);
        ll_hbaj.setOnClickListener(this);
        ll_tzxm.setOnClickListener(this);

        // Applies the same styling as the matching widgetClick case. A showWhat outside 0 to 2
        // leaves the layout's own defaults and loads the DYNAMIC_FORUSLIST endpoint without a
        // types entry.
        if (showWhat == 0) {
            tv_zc.setTextColor(getResources().getColor(R.color.item_search_clicl));
            view_zc.setVisibility(View.VISIBLE);
            tv_hbaj.setTextColor(getResources().getColor(R.color.black));
            view_hbaj.setVisibility(View.GONE);
            tv_tzxm.setTextColor(getResources().getColor(R.color.black));
            view_tzxm.setVisibility(View.GONE);

            iv_addfriends.setVisibility(View.VISIBLE);
        } else if (showWhat == 1) {
            tv_zc.setTextColor(getResources().getColor(R.color.black));
            view_zc.setVisibility(View.GONE);
            tv_hbaj.setTextColor(getResources().getColor(R.color.item_search_clicl));
            view_hbaj.setVisibility(View.VISIBLE);
            tv_tzxm.setTextColor(getResources().getColor(R.color.black));
            view_tzxm.setVisibility(View.GONE);

            iv_addfriends.setVisibility(View.VISIBLE);
        } else if (showWhat == 2) {
            tv_zc.setTextColor(getResources().getColor(R.color.black));
            view_zc.setVisibility(View.GONE);
            tv_hbaj.setTextColor(getResources().getColor(R.color.black));
            view_hbaj.setVisibility(View.GONE);
            tv_tzxm.setTextColor(getResources().getColor(R.color.item_search_clicl));
            view_tzxm.setVisibility(View.VISIBLE);

            iv_addfriends.setVisibility(View.GONE);
        }
        easyRecyclerView = $(R.id.easy_recycler_view);

        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        easyRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new FriendsItemAdapter(mContext);
        easyRecyclerView.setAdapterWithProgress(adapter);
    }

    @Override
    public void setListener() {

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = s.toString();
                // This only reacts when the box becomes empty, reloading page 1 with no keyword.
                // Typing text starts no search, because searching runs from the editor action
                // below. The list is not cleared here; onSuccess replaces the rows only if page 1
                // comes back non-empty.
                if (StringUtils.isEmpty(s1)) {
                    page = 1;
                    loadListData("");
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // The check accepts the keyboard's send action or a hardware Enter key-down. The
                // event is null for soft-keyboard actions, hence the null check. Returning true
                // consumes the action.
                if ((actionId == EditorInfo.IME_ACTION_SEND) ||
                        ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                                && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                    page = 1;
                    // Clearing first means a search with no results shows an empty list rather
                    // than the previous rows.
                    adapter.clear();
                    loadListData(et_search.getText().toString());
                    result = true;
                }
                return result;
            }
        });
    }

    @Override
    public void initData(Context mContext) {

        // The first load always asks for page 1 with no keyword, whatever the search box holds.
        page = 1;
        loadListData("");
    }

    private void loadListData(String key) {

        if (showWhat == 2) {
            Map<String, Object> map = new HashMap<>();
            // The user id is read through SPUtils, with 0 as the default when none is stored.
            map.put("user_id", SPUtils.get(mContext, "user_id", 0));
            map.put("page", page);
            map.put("limit", 10);
            // An empty keyword is left out of the map entirely rather than sent as an empty value.
            if (!StringUtils.isEmpty(key)) {
                map.put("keyword", key);
            }

            HttpNetWork.post(mContext, NetURL.DYNAMIC_GETTRECOMMEND, true, "", false, new ResultCallback<ResponseData<List<FriendsInforBean>>>() {
                @Override
                public void onSuccess(ResponseData<List<FriendsInforBean>> response) {
                    List<FriendsInforBean> result = response.getResult();
                    for (FriendsInforBean bean : result) {
                        // Rows from the recommend endpoint are flagged true, and rows from the
                        // list endpoint are flagged false; FriendsItemAdapter receives the flag on
                        // each bean.
                        bean.setGonMsg(true);
                    }

                    // Old rows are replaced only when page 1 returns something. For example, a
                    // reload after clearing the search that returns 0 rows keeps the current list.
                    if (page == 1 && result.size() != 0) {
                        adapter.clear();
                    }

                    // The load-more footer is registered only when the first page is full (10
                    // rows). A first page of 4 rows never sets up onMoreShow.
                    if (page == 1 && result.size() >= 10) {
                        initLodinMore();
                    }

                    // Page is incremented before the check below, so that check holds for every
                    // response with fewer than 10 rows. For example, 7 rows on page 1 make page 2
                    // and show the no-more footer.
                    page++;
                    adapter.addAll(result);

                    if (page != 1 && result.size() < 10) {
                        adapter.setNoMore(R.layout.view_no_more);
                        adapter.pauseMore();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // On failure, this branch empties the list only for a first-page request, then
                    // stops further loading.
                    if (page == 1) {
                        adapter.clear();
                    }
                    adapter.setNoMore(R.layout.view_no_more);
                    adapter.pauseMore();
                }
            }, map);

        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("user_id", SPUtils.get(mContext, "user_id", 0));
            if (showWhat == 1) {
                // The types value is the only difference between tabs 0 and 1.
                map.put("types", "focus");
            } else if (showWhat == 0) {
                map.put("types", "friend");
            }
            map.put("page", page);
            map.put("limit", 10);
            if (!StringUtils.isEmpty(key)) {
                map.put("keyword", key);
            }

            HttpNetWork.post(mContext, NetURL.DYNAMIC_FORUSLIST, true, "", false, new ResultCallback<ResponseData<List<FriendsInforBean>>>() {
                @Override
                public void onSuccess(ResponseData<List<FriendsInforBean>> response) {
                    List<FriendsInforBean> result = response.getResult();
                    for (FriendsInforBean bean : result) {
                        bean.setGonMsg(false);
                    }

                    // This uses the same paging rules as the recommend branch: replace on a
                    // non-empty page 1, enable more on a full page 1, and stop on a short page.
                    if (page == 1 && result.size() != 0) {
                        adapter.clear();
                    }

                    if (page == 1 && result.size() >= 10) {
                        initLodinMore();
                    }

                    page++;
                    adapter.addAll(result);

                    if (page != 1 && result.size() < 10) {
                        adapter.setNoMore(R.layout.view_no_more);
                        adapter.pauseMore();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // Unlike the tab-2 branch, failure here keeps whatever rows the adapter
                    // already holds and just stops loading more.
                    adapter.setNoMore(R.layout.view_no_more);
                    adapter.pauseMore();
                }
            }, map);
        }
    }

    private void initLodinMore() {
        //列表加载更多
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_no_more);
    }

    @Override
    public void onMoreShow() {
        // This requests the page left in the field by the last success. The text is trimmed here,
        // while tab switches and the editor action send it untrimmed, so a keyword with
        // surrounding spaces can differ between the first page and later ones.
        loadListData(et_search.getText().toString().trim());
    }

    @Override
    public void onMoreClick() {

    }
}
