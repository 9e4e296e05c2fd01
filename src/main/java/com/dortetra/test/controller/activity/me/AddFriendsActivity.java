/*
 * Lists users from the DYNMIC_UNFAVLIST endpoint ten per page, optionally filtered by the search
 * box text. initData loads the first page, and a search key (IME search or Enter) resets page to
 * 1, clears the list and reloads. Each successful response is appended to the adapter. A full
 * first page turns on the load-more footer, whose onMoreShow callback fetches the next page
 * through the same loadListData. The page field is the shared cursor: it goes up after every
 * successful load, so each call asks for the following page.
 */
package com.dortetra.test.controller.activity.me;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.StringUtils;
import com.telreza.view.custom.controls.easyrecyclerview.EasyRecyclerView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.controller.adapter.me.AddFriendsItemAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.FriendsInforBean;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加好友：搜索用户并关注
 */
public class AddFriendsActivity extends BaseActivity implements RecyclerArrayAdapter.OnMoreListener {
    private ImageView iv_finish;
    private EditText et_search;
    private EasyRecyclerView easyRecyclerView;
    private AddFriendsItemAdapter adapter;
    /**
     * Next page to request; set to 1 on first load and before every fresh search.
     */
    private int page = 1;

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
        return R.layout.activity_add_friends;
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
        easyRecyclerView = $(R.id.easy_recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        easyRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new AddFriendsItemAdapter(mContext);
        easyRecyclerView.setAdapterWithProgress(adapter);
    }

    @Override
    public void setListener() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Accepts either the keyboard's search action or a hardware Enter press, taking
                // only ACTION_DOWN so that one press starts one search rather than two.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                                && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                    page = 1;
                    // Cleared before the request so old results don't stay visible while the new
                    // search loads.
                    adapter.clear();
                    loadListData();
                    result = true;
                }
                return result;
            }
        });
    }

    @Override
    public void initData(Context mContext) {
        page = 1;
        loadListData();
    }

    private void loadListData() {
        // A blank or whitespace-only box sends no keyword parameter at all.
        String key = et_search.getText().toString().trim();
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", SPUtils.get(mContext, "user_id", 0));
        map.put("page", page);
        map.put("limit", 10);
        if (!StringUtils.isEmpty(key)) {
            map.put("keyword", key);
        }

        HttpNetWork.post(mContext, NetURL.DYNMIC_UNFAVLIST, true, "", false, new ResultCallback<ResponseData<List<FriendsInforBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<FriendsInforBean>> response) {
                List<FriendsInforBean> result = response.getResult();
                for (FriendsInforBean bean : result) {
                    bean.setGonMsg(true);
                }

                // Trace with page size 10: a first page of 10 enables load-more and moves page to
                // 2. A second page of 4 is appended, page becomes 3, and the no-more footer stops
                // further loading. An empty first page leaves the adapter untouched.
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

            }
        }, map);
    }

    private void initLodinMore() {
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_no_more);
    }

    /**
     * Called by the adapter when the load-more footer appears; page already points to the next
     * page to fetch.
     */
    @Override
    public void onMoreShow() {
        loadListData();
    }

    @Override
    public void onMoreClick() {

    }
}
