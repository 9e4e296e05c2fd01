/*
 * Shows every comment on one product: the "ids" extra is posted as goods_id together with the
 * stored user_id, and the response fills a list shown by AllComListAdapter. The adapter is built
 * in initView around commentList, which initData later refills in place once the response arrives.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.dortetra.test.controller.adapter.sports.AllComListAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.ShopDetcomBean;
import com.dortetra.test.network.api.NetURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*全部评论*/
public class AllcommActivity extends BaseActivity{
    private ImageView allcomm_finish;
    private TextView allcomm_text;
    private RecyclerView allcom_recye;
    private String ids;
    private AllComListAdapter allComListAdapter;
    /**
     * Shared with the adapter; it is refilled with clear and addAll instead of being reassigned,
     * so the adapter keeps reading the same list object.
     */
    private List<ShopDetcomBean.DataBean> commentList=new ArrayList<>();
    private LinearLayout allcom_layout;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.allcomm_finish:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {
        ids = parms.getString("ids");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_allcomm;
    }

    @Override
    public void initView(View view) {
        allcomm_finish = $(R.id.allcomm_finish);
        allcomm_text = $(R.id.allcomm_text);
        allcom_recye = $(R.id.allcom_recye);
        allcom_layout = $(R.id.allcom_layou);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        allcom_recye.setLayoutManager(manager);
        allComListAdapter = new AllComListAdapter(commentList, mContext);
        allcom_recye.setAdapter(allComListAdapter);

    }

    @Override
    public void setListener() {
        allcomm_finish.setOnClickListener(this);
    }

    @Override
    public void initData(Context mContext) {
        Map<String,Object> map=new HashMap<>();
        map.put("goods_id",ids);
        // user_id defaults to 0 when none is stored.
        map.put("user_id",SPUtils.get(mContext,"user_id",0));
        HttpNetWork.post(mContext, NetURL.VERIFY_TOBUY, false, "", false,new ResultCallback<ResponseData<ShopDetcomBean>>() {
            @Override
            public void onSuccess(ResponseData<ShopDetcomBean> response) {
                ShopDetcomBean result = response.getResult();
                String total = result.getTotal();
                // A total of "0" hides the whole comment block; any other value shows the count in
                // the header, e.g. "商品评论(12)", and replaces the list contents.
                if (total.equals("0")){
                    allcom_layout.setVisibility(View.GONE);
                }else{
                    allcom_layout.setVisibility(View.VISIBLE);
                    allcomm_text.setText("商品评论("+total+")");
                    List<ShopDetcomBean.DataBean> data = result.getData();
                    commentList.clear();
                    commentList.addAll(data);
                    // notifyDataSetChanged redraws every row because the whole list was swapped at
                    // once.
                    allComListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        },map);
    }
}
