/*
 * Collects free-text feedback and posts it with the stored user_id to USER_FEEDBACK. Empty or
 * whitespace-only input is stopped with a toast before any request is made. On any response the
 * server's message is shown, and the screen closes only when the response code flag is 1. A failed
 * request does nothing, leaving the text in place for another try.
 */
package com.dortetra.test.controller.activity.me;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.StringUtils;
import com.telreza.utils.ToastUtils;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.Map;

/**
 * 投诉建议
 */
public class ComplaintAdvicesActivity extends BaseActivity {
    private ImageView iv_finish;
    private EditText et_content;
    private Button bt_submit;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_complaint_advices;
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
        et_content = $(R.id.et_content);
        bt_submit = $(R.id.bt_submit);
    }

    @Override
    public void setListener() {
        bt_submit.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                // Trimmed first, so input made only of spaces counts as empty.
                String content = et_content.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showShort(mContext, "请输入投诉建议内容");
                    // Returns early instead of breaking so no request is built for empty content.
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                // Falls back to 0 when no user_id has been stored.
                map.put("user_id", SPUtils.get(mContext, "user_id", 0));
                map.put("content", content);
                HttpNetWork.post(mContext, NetURL.USER_FEEDBACK, true, "", true, new ResultCallback<ResponseData>() {
                    @Override
                    public void onSuccess(ResponseData response) {
                        ToastUtils.showShort(mContext, response.getMsg());
                        // On any other code the page stays open with the content kept, so the user
                        // can edit and resubmit.
                        if (response.getCodeBool() == 1) {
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
    public void initData(Context mContext) {

    }
}
