/*
 * Collects height and weight and posts them with the stored user id. On a code-1 reply the screen
 * closes with result code 130. Both fields are trimmed and must be non-empty before any request is
 * sent, and the values go as entered text with no numeric check. The back control closes without
 * saving; other codes and failures leave the screen open with no message.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.ToastUtils;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.ComBean;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.Map;

public class CompileActivity extends BaseActivity {
    private LinearLayout  comp_left;
    private EditText comp_height,comp_weight;
    private RelativeLayout  comp_bottom;
    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case  R.id.comp_left:
                finish();
                break;
            case R.id.comp_bottom:
                // Trimming makes space-only input count as empty for the checks below.
                String p_height = comp_height.getText().toString().trim();
                String p_weight = comp_weight.getText().toString().trim();
                if (TextUtils.isEmpty(p_height)) {
                    ToastUtils.showShort(mContext, "身高不能为空");
                    return;
                }
                if (TextUtils.isEmpty(p_weight)) {
                    ToastUtils.showShort(mContext, "体重不能为空");
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                // user_id comes from SPUtils, with 0 as the default when none is stored.
                map.put("user_id", SPUtils.get(mContext,"user_id",0));
                map.put("height",p_height);   //身高
                map.put("weight",p_weight);   //体重
                HttpNetWork.post(mContext, NetURL.MSG_SETBODYIN, true, "", true, new ResultCallback<ResponseData<ComBean>>() {
                    @Override
                    public void onSuccess(ResponseData<ComBean> response) {
                        // Only code 1 closes the screen; any other code keeps the entered values
                        // for another try.
                        if (response.getCodeBool() == 1) {
                            Intent  intent = new Intent(mContext, DitycommentActivity.class);
                            setResult(130, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                    }
                }, map);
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
        return R.layout.activity_compile;
    }

    @Override
    public void initView(View view) {
        comp_left=$(R.id.comp_left);
         comp_height=$(R.id.comp_height);
         comp_weight=$(R.id.comp_weight);
         comp_bottom=$(R.id.comp_bottom);

    }

    @Override
    public void setListener() {
        // Only these two views route clicks to widgetClick; the input fields handle their own
        // touches.
        comp_bottom.setOnClickListener(this);
        comp_left.setOnClickListener(this);
    }

    @Override
    public void initData(Context mContext) {

    }
}
