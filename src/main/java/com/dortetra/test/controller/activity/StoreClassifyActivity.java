/*
 * Lists store goods in a two-column grid, filtered by a category id and an optional search
 * keyword. The category comes from the "classify" extra at start and from four category buttons
 * afterwards. Every load goes through loadGoods, which empties the grid and then posts the id with
 * the current search text. Each edit of the search box reloads category "0", while the keyboard's
 * search action only hides the keyboard. The network result replaces the contents of classifyList,
 * the list the adapter was built with.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.dortetra.test.controller.adapter.sports.ClassifyListAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.LntelBean;
import com.dortetra.test.network.api.NetURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类页面
 */
public class StoreClassifyActivity extends BaseActivity {

    private LinearLayout sclass_left,classify_child,classify_youth,classify_old,classify_rests;
    private RecyclerView classify_recycler;
    private EditText classify_search;
    private ClassifyListAdapter classAdapter;
    private List<LntelBean> classifyList=new ArrayList<>();
    private String classify="";

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Returns the "classify" extra, or null when the intent, its extras or the key is absent.
     */
    private String getClassify() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("classify")) {
                    return bundle.getString("classify");
                }
            }
        }
        return null;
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
        return R.layout.activity_store_classify;
    }

    @Override
    public void initView(final View view) {
        sclass_left=$(R.id.sclass_left);
        classify_search=$(R.id.classify_search);
        classify_child=$(R.id.classify_child);
        classify_youth=$(R.id.classify_youth);
        classify_old=$(R.id.classify_old);
        classify_rests=$(R.id.classify_rests);
        classify_recycler=$(R.id.classify_recycler);
        sclass_left.setOnClickListener(this);
        classify_child.setOnClickListener(this);
        classify_youth.setOnClickListener(this);
        classify_old.setOnClickListener(this);
        classify_rests.setOnClickListener(this);
        // This value is read once here and is only used by initData to choose the first request.
        classify=getClassify();
        GridLayoutManager gridLayoutManage = new GridLayoutManager(StoreClassifyActivity.this, 2);
        classify_recycler.setLayoutManager(gridLayoutManage);
        classAdapter=new ClassifyListAdapter(classifyList,mContext);
        classify_recycler.setAdapter(classAdapter);
        classify_recycler.setHasFixedSize(true);
        classify_recycler.setNestedScrollingEnabled(false);
        classify_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both branches load category "0", so every edit reloads with the current text as
                // keyword, including the edit that clears the box, which sends no keyword. Each
                // keystroke sends its own request.
                String trim = editable.toString();
                if (!TextUtils.isEmpty(trim)){
                    loadGoods(mContext,"0");
                }else {
                    loadGoods(mContext,"0");
                }
            }
        });

        classify_search.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is consumed. The keyboard is hidden only when the trimmed
                // text is non-empty, and no request is sent here because the TextWatcher already
                // loaded on each edit.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    String trim = classify_search.getText().toString().trim();
                    if (!TextUtils.isEmpty(trim)){
                        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData(Context mContext) {
        // Only the exact strings "0" to "4" trigger a load. A null or any other value leaves the
        // grid empty until the user types or picks a category.
        if (("0".equals(classify))){
            loadGoods(mContext,"0");
        }
        if (("1".equals(classify))){
            loadGoods(mContext,"1");
        }
        if (("2".equals(classify))){
            loadGoods(mContext,"2");
        }
        if (("3".equals(classify))){
            loadGoods(mContext,"3");
        }
        if (("4".equals(classify))){
            loadGoods(mContext,"4");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.sclass_left:          //返回
                finish();
                break;
            case R.id.classify_child:       //少儿
              // Each button loads one of the categories 1 to 4, and any text in the search box is
              // still sent as the keyword.
              loadGoods(mContext,"1");
                break;
            case R.id.classify_youth:       //青年
                loadGoods(mContext,"2");
                break;
            case R.id.classify_old:         //老年
                loadGoods(mContext,"3");
                break;
            case R.id.classify_rests:
                loadGoods(mContext,"4");
                break;
        }
    }

    private void loadGoods(Context mContext, String id) {
        // The grid is emptied and refreshed first, so old items disappear while the request runs.
        classifyList.clear();
        classAdapter.notifyDataSetChanged();
        String trim = classify_search.getText().toString().trim();
        Map<String, Object> maprank = new HashMap<String, Object>();
        // classify_id is sent only for a non-empty id, and keyword only for non-empty trimmed
        // text. For example, id "2" with search text "  ball " sends classify_id=2 and
        // keyword=ball.
        if (!TextUtils.isEmpty(id)){
            maprank.put("classify_id", id);
        }
        if (!TextUtils.isEmpty(trim)){
            maprank.put("keyword",trim);
        }
        HttpNetWork.post(mContext, NetURL.VERIFY_CLASSIFY, false, "", true, new ResultCallback<ResponseData<List<LntelBean>> >() {
            @Override
            public void onSuccess(ResponseData<List<LntelBean>> response) {
                List<LntelBean> result = response.getResult();
                // Clearing again makes the result replace whatever is shown. On failure the grid
                // stays empty after the earlier clear.
                classifyList.clear();
                classifyList.addAll(result);
                classAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, maprank);
    }
}
