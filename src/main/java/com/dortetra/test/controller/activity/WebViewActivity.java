/*
 * Shows a web page inside the app: the name extra becomes the title, and the url extra is loaded
 * in a WebView with JavaScript enabled.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.dortetra.test.controller.base.BaseActivity;

/**
 * 网页（广告链接）
 */
public class WebViewActivity extends BaseActivity {
    private ImageView iv_finish;
    private TextView tv_title;
    private WebView web_view;

    private String name;
    private String url;

    @Override
    public void initParms(Bundle parms) {
        name = parms.getString("name");
        url = parms.getString("url");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_web_view;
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
        tv_title = $(R.id.tv_title);
        tv_title.setText(name);

        web_view = $(R.id.web_view);
        WebSettings settings = web_view.getSettings();
        // WebView leaves JavaScript off by default, so pages that rely on scripts need this
        // setting.
        settings.setJavaScriptEnabled(true);
        // 链接在本页面内打开
        web_view.setWebViewClient(new WebViewClient());
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initData(Context mContext) {
        web_view.loadUrl(url);
    }
}
