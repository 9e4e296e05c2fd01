/*
 * Shows a paged list of users loaded from NetURL.DYNMIC_UNFAVLIST, ten per page, with a keyword
 * search box and a per-row action posted to NetURL.DYNMIC_FOCUS. pages() is the only loader: it
 * reads the search box and the shared page counter, and its callback clears the adapter for page
 * 1, turns on load-more only when the first page is full, advances page and appends. initData
 * loads the first page, submitting a non-empty search or emptying the box resets page to 1 and
 * reloads, and onMoreShow fetches the next page. The user_id stored through SPUtils goes into
 * every request and blocks the row action on the user's own entry.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.ToastUtils;
import com.telreza.view.custom.controls.easyrecyclerview.EasyRecyclerView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.controller.adapter.circle.AttentAdapter;
import com.dortetra.test.controller.adapter.circle.AttentHolder;
import com.dortetra.test.controller.adapter.sports.AttentionListAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.AttentionBean;
import com.dortetra.test.model.newbean.UserinfoBean;
import com.dortetra.test.network.api.NetURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttentionListActivity extends BaseActivity implements RecyclerArrayAdapter.OnMoreListener {
    private LinearLayout atten_left;
    private EasyRecyclerView atten_rlerview;
    private EditText atten_search;
    private AttentAdapter attentAdapter;
    private AttentionListAdapter attentionListAdapter;
    private List<UserinfoBean> results=new ArrayList<>();
    /**
     * The 1-based page to request next; reset to 1 before a new search and increased after each
     * successful load.
     */
    private int page=1;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.atten_left:
                finish();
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
        return R.layout.activity_attention_list;
    }

    @Override
    public void initView(View view) {
        atten_left = $(R.id.atten_left);
        atten_search = $(R.id.atten_search);
        atten_rlerview = $(R.id.atten_rlerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        atten_rlerview.setLayoutManager(manager);
        attentAdapter = new AttentAdapter(mContext);
        atten_rlerview.setAdapterWithProgress(attentAdapter);

        attentAdapter.setOnItemMyViewClickListener(new AttentHolder.OnCatt() {
            @Override
            public void Itemrank(final UserinfoBean data) {
                // Read with a default of 0 and compared as a string to the row's id, so an equal
                // id shows a prompt and sends nothing.
                Object user_id = SPUtils.get(mContext, "user_id", 0);
                final String id = data.getId();
                if (String.valueOf(user_id).equals(id)) {
                    ToastUtils.showShort(mContext,"自己不能关注自己哦!");
                } else {
                    Map<String, Object> mymap = new HashMap<>();
                    mymap.put("user_id", SPUtils.get(mContext, "user_id", 0));
                    mymap.put("object_id", id);
                    HttpNetWork.post(mContext, NetURL.DYNMIC_FOCUS, true, "", false, new ResultCallback<ResponseData<AttentionBean>>() {
                        @Override
                        public void onSuccess(ResponseData<AttentionBean> response) {
                            if(response.getCodeBool()==1){
                                // On code 1 the row is removed locally instead of reloading the
                                // list.
                                attentAdapter.remove(data);
                                attentAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {

                        }
                    }, mymap);
                }
            }
        });
        atten_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the Send editor action or a hardware Enter key-down; event can be null
                // for editor actions, hence the null check. Both paths return true, consuming the
                // key even when the box is empty and no search runs.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && KeyEvent.ACTION_DOWN == event.getAction())) {
                    String trim = v.getText().toString().trim();
                    if (trim.length() != 0) {
                        page=1;
                        pages();
                    }

                    return true;
                }
                return false;
            }
        });

        atten_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = s.toString();
                // Emptying the box reloads the unfiltered list from page 1; other edits wait until
                // the search is submitted.
                if(TextUtils.isEmpty(s1)){
                    page=1;
                    pages();
                }
            }
        });
    }

    /**
     * Every request carries user_id, limit 10 and the current page, plus keyword only when the box
     * has text.
     */
    private void pages() {
        String trim = atten_search.getText().toString().trim();
        Map<String, Object> mymap = new HashMap<>();
        mymap.put("user_id", SPUtils.get(mContext, "user_id", 0));
        mymap.put("limit", 10);
        mymap.put("page", page);
        if(!TextUtils.isEmpty(trim)){
            mymap.put("keyword", trim);
        }
        HttpNetWork.post(mContext, NetURL.DYNMIC_UNFAVLIST, true, "", false, new ResultCallback<ResponseData<List<UserinfoBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<UserinfoBean>> response) {
                List<UserinfoBean> result = response.getResult();
                // Trace: a first page of 10 clears the list, enables load-more, sets page to 2 and
                // appends; a later page of 4 sets page to 3, appends, then shows the no-more view
                // and pauses. A first page under 10 never enables load-more.
                if(page==1){
                    attentAdapter.clear();
                }
                if (page==1&&result.size() >= 10) {
                    initLodinMore();
                }
                page++;
                attentAdapter.addAll(result);
                if (page != 1 && result.size() < 10) {
                    attentAdapter.setNoMore(R.layout.view_no_more);
                    attentAdapter.pauseMore();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failure leaves page unchanged, clears the list only on page 1, and always
                // pauses load-more.
                if (page == 1) {
                    attentAdapter.clear();
                }
                attentAdapter.setNoMore(R.layout.view_no_more);
                attentAdapter.pauseMore();
            }
        }, mymap);
    }
    private void initLodinMore() {
        // Registers this activity as the more-listener, so showing the more view calls onMoreShow
        // and loads the next page.
        attentAdapter.setMore(R.layout.view_more, this);
        attentAdapter.setNoMore(R.layout.view_no_more);
    }

    @Override
    public void setListener() {
        atten_left.setOnClickListener(this);
    }

    @Override
    public void initData(Context mContext) {
    // First load uses page 1 and whatever is in the search box.
    pages();
    }

    @Override
    public void onMoreShow() {
        pages();
    }

    /**
     * Clicking the more view does nothing; loading relies on onMoreShow.
     */
    @Override
    public void onMoreClick() {

    }
}
