/*
 * Shows the user's saved addresses and lets them add, edit, delete or set one as the default.
 * inData posts the stored user_id and refills responseList in place. The adapter holds that same
 * list, so notifyDataSetChanged redraws it. The list loads on first start, on every resume and
 * when the editor returns result code 21. Row taps, delete taps and check taps come back from
 * InentsiteAdapter through ItemI, itemdet and itemcheck. Adding and editing both open
 * AddNewSiteActivity with request code 11 and differ only in the st_id extra.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.dortetra.test.controller.adapter.sports.InentsiteAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.InentsiteBean;
import com.dortetra.test.model.newbean.StationBean;
import com.dortetra.test.network.api.NetURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SiteStrationActivity extends BaseActivity implements InentsiteAdapter.OnClickI,InentsiteAdapter.OnDete,InentsiteAdapter.Check {
    /**
     * Public and static, so its value outlives this screen and other classes can read it. It
     * starts as "0", and ItemI overwrites it with the tapped address's is_default value before
     * opening the editor.
     */
    public static String IS_DEFAULT = "0";
    private ImageView sites_finish;
    private RelativeLayout site_butto;
    private RecyclerView sites_recycler;
    private InentsiteAdapter inentsiteAdapter;
    /**
     * This is the same list instance given to the adapter in initView. It must be changed in place
     * with clear, addAll or remove rather than reassigned, or the adapter would keep drawing the
     * old list.
     */
    private List<InentsiteBean> responseList = new ArrayList<>();
    private List<String> sList = new ArrayList<>();

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_site_stration;
    }

    @Override
    public void initView(View view) {
        sites_finish = $(R.id.sites_finish);
        site_butto = $(R.id.site_butto);
        sites_recycler = $(R.id.sites_recycler);

        // Both registrations lead to widgetClick, which switches on these two view ids.
        sites_finish.setOnClickListener(this);
        site_butto.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        sites_recycler.setLayoutManager(manager);

        inentsiteAdapter = new InentsiteAdapter(responseList);
        sites_recycler.setAdapter(inentsiteAdapter);

        // The activity registers itself for all three adapter callbacks. Without these setters,
        // row taps, deletes and checks would have no handler.
        inentsiteAdapter.setOnClickI(this);
        inentsiteAdapter.setOnDete(this);
        inentsiteAdapter.setCheck(this);



    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.sites_finish:
                finish();
                break;

            case R.id.site_butto:
                Bundle bundle = new Bundle();
                // The add button sends the fixed st_id "2", while ItemI sends the tapped row's id
                // under the same key.
                bundle.putString("st_id","2");
                startActivityForResult(new Intent(this, AddNewSiteActivity.class).putExtras(bundle),11);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return carrying result code 21 for request 11 triggers a reload here.
        if (requestCode == 11 && resultCode == 21) {
            inData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after returning from the editor, so the list is fetched again then,
        // alongside any reload from onActivityResult.
        inData();

    }

    public void inData(){
        Map<String, Object> mapuser = new HashMap<>();
        // user_id comes from shared preferences, falling back to 0 when nothing is stored.
        mapuser.put("user_id", SPUtils.get(mContext, "user_id", 0));
        HttpNetWork.post(mContext, NetURL.VERIFY_SITE, false, "", false, new ResultCallback<ResponseData<List<InentsiteBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<InentsiteBean>> response) {
                // When the code is not 1, the current list stays on screen unchanged. Failures
                // likewise leave it untouched.
                if (response.getCodeBool()==1) {
                    List<InentsiteBean> result = response.getResult();
                    responseList.clear();
                    responseList.addAll(result);
                        inentsiteAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        },mapuser);

    }

    @Override
    public void initData(Context mContext) {
        inData();

    }

    @Override
    public void ItemI(int position) {
        // position indexes responseList directly, so it relies on the adapter rows being in the
        // same order as this list.
        InentsiteBean inentsiteBean = responseList.get(position);
        String id = inentsiteBean.getId();
        IS_DEFAULT = inentsiteBean.getIs_default();

        Bundle bundle = new Bundle();
        bundle.putString("st_id",id);
        startActivityForResult(new Intent(this, AddNewSiteActivity.class).putExtras(bundle),11);
    }

    @Override
    public void itemdet(final int position) {

        // position is captured as final so that the callback removes that index once the server
        // confirms. The row is dropped locally instead of fetching the list again.
        InentsiteBean inentsiteBean = responseList.get(position);
        Map<String, Object> map = new HashMap<>();
        map.put("user_id",SPUtils.get(mContext,"user_id",0));
        map.put("address_id", inentsiteBean.getId());
        HttpNetWork.post(mContext, NetURL.VERIFY_RESSDEL, false, "", false, new ResultCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData response) {
                if (response.getCodeBool()==1){
                    responseList.remove(position);
                    inentsiteAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(Exception e) {

            }
        },map);

    }


    private boolean isAllCheck() {

        for (InentsiteBean group : responseList) {
            if (!group.isChoosed()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void itemcheck(int position) {
        final InentsiteBean inentsiteBean = responseList.get(position);
        // Only an address whose is_default is "0" sends a request. Tapping the current default
        // does nothing.
        if (inentsiteBean.getIs_default().equals("0")){
            Map<String,Object> map=new HashMap<>();
            map.put("user_id",SPUtils.get(mContext,"user_id",0));
            map.put("address_id",inentsiteBean.getId());
            HttpNetWork.post(mContext, NetURL.VERIFY_DEFAULT, false, "", false, new ResultCallback<ResponseData<StationBean>>() {
                @Override
                public void onSuccess(ResponseData<StationBean> response) {
                    if (response.getCodeBool()==1){
                        // Reloads the whole list because making one address the default also
                        // changes the flag shown on the previous default row.
                        inData();
                    }
                }

                @Override
                public void onFailure(Exception e) {

                }
            },map);
        }

    }


}
