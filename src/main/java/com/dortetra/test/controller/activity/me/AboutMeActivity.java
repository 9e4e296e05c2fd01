package com.dortetra.test.controller.activity.me;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.utils.AppUtils;
import com.telreza.utils.StringUtils;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.ArticleAboutUsBean;
import com.dortetra.test.network.api.NetURL;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 关于我们
 */
public class AboutMeActivity extends BaseActivity {

    private ImageView iv_finish;

    private TextView tv_version, tv_cs;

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
        return R.layout.activity_about_me;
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
        tv_version = $(R.id.tv_version);
        tv_cs = $(R.id.tv_cs);

        tv_version.setText("当前版本：" + AppUtils.getVersionName(this));
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData(Context mContext) {
        // 不带 id 时返回“关于我们”文章
        Map<String, Object> map = new HashMap<>();

        HttpNetWork.post(mContext, NetURL.ARTICLE_ADOUTUS, true, "", true, new ResultCallback<ResponseData<ArticleAboutUsBean>>() {
            @Override
            public void onSuccess(ResponseData<ArticleAboutUsBean> response) {
                ArticleAboutUsBean result = response.getResult();
                final String content = result.getContent();
                if (!StringUtils.isEmpty(content)) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            Html.ImageGetter imgGetter = new Html.ImageGetter() {
                                @Override
                                public Drawable getDrawable(String source) {

                                    Drawable drawable = null;
                                    URL url;
                                    try {
                                        url = new URL(source);
                                        drawable = Drawable.createFromStream(url.openStream(), "");
                                    } catch (Exception e) {
                                        return drawable;
                                    }
                                    if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
                                        return drawable;
                                    }
                                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                                    int width = wm.getDefaultDisplay().getWidth();
                                    int sjwidth = width - 260;
                                    int i = sjwidth * drawable.getIntrinsicHeight();
                                    int sjheight = (i / drawable.getIntrinsicWidth());
                                    drawable.setBounds(100, 0, sjwidth, sjheight);
                                    return drawable;
                                }
                            };

                            final Spanned html = Html.fromHtml(content, imgGetter, null);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_cs.setText(html);
                                }
                            });
                        }
                    }).start();
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, map);
    }
}
