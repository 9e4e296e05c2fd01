/*
 * Loads the help entries for the stored user_id and lists them in a vertical RecyclerView.
 * initView binds the adapter to sList, and initData posts to the help-list endpoint. A success
 * response replaces sList's contents and notifies the adapter, while a failure leaves the list as
 * it was.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.dortetra.test.controller.adapter.sports.HelpdetailAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.HelpDetailBean;
import com.dortetra.test.network.api.NetURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpDetailActivity extends BaseActivity {

    private ImageView help_finish;
    private RecyclerView help_recycler;
    private HelpdetailAdapter helpdetailAdapter;
    /**
     * Created at declaration and only changed in place, because it is the same List object passed
     * to HelpdetailAdapter in initView.
     */
    private List<HelpDetailBean> sList=new ArrayList<>();

    @Override
    public void initParms(Bundle parms) {

    }


    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_help_detail;
    }

    @Override
    public void initView(View view) {

        help_finish = $(R.id.help_finish);
        help_recycler = $(R.id.help_recycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        help_recycler.setLayoutManager(layoutManager);

        helpdetailAdapter = new HelpdetailAdapter(sList);
        help_recycler.setAdapter(helpdetailAdapter);
    }

    @Override
    public void setListener() {
        help_finish.setOnClickListener(this);
    }

    @Override
    public void initData(Context mContext) {
        Map<String, Object> map = new HashMap<>();
        // user_id falls back to 0 when no value is stored under that key.
        map.put("user_id", SPUtils.get(mContext, "user_id", 0));

        HttpNetWork.post(mContext,
                NetURL.AUTH_HELPLIST,
                true,
                "", true,
                new ResultCallback<ResponseData<List<HelpDetailBean>>>() {
                    @Override
                    public void onSuccess(ResponseData<List<HelpDetailBean>> response) {
                        if (response.getCodeBool() == 1) {
                            // Clearing before addAll keeps a repeated load from duplicating rows;
                            // helpdetailAdapter must already exist from initView when this
                            // callback runs.
                            sList.clear();
                            List<HelpDetailBean> result = response.getResult();
                            sList.addAll(result);
                            helpdetailAdapter.notifyDataSetChanged();

                        }
                    }

                    // Errors are ignored, so the list keeps its earlier contents, which are empty
                    // on the first load.
                    @Override
                    public void onFailure(Exception exceptions) {

                    }
                }, map);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.help_finish:
                finish();
                break;
        }
    }


}
