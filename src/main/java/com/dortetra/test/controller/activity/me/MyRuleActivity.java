/*
 * Shows one server article, chosen by the typeid passed in the start bundle, as HTML in a text
 * view, with inline images scaled to the screen. initParms stores the id, initView sets a fixed
 * title for ids 46, 47 and 48, and initData posts the id and renders the returned content. Parsing
 * runs on a new thread because the image getter downloads each image while the HTML is parsed. The
 * finished text is then handed back to the UI thread.
 */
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
import com.telreza.utils.StringUtils;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.ArticleAboutUsBean;
import com.dortetra.test.network.api.NetURL;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class MyRuleActivity extends BaseActivity {

    private ImageView iv_finish;

    private TextView tv_title, tv_cs;

    /**
     * Article id sent as "id"; it also picks the screen title.
     */
    private int typeid = 46;//提现规则

    @Override
    public void widgetClick(View v) {

    }


    @Override
    public void initParms(Bundle parms) {
        // Overwrites the default 46. Bundle.getInt returns 0 when the typeid key is missing, and 0
        // matches none of the titles.
        typeid = parms.getInt("typeid");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_rule;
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
        tv_cs = $(R.id.tv_cs);


        // Only ids 46, 47 and 48 get a title here; any other id leaves tv_title as the layout
        // defines it.
        if (typeid == 46) {
            tv_title.setText("提现规则");
        } else if (typeid == 47) {
            tv_title.setText("红包规则");
        } else if (typeid == 48) {
            tv_title.setText("收益明细");
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData(Context mContext) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", typeid);

        HttpNetWork.post(mContext, NetURL.ARTICLE_ADOUTUS, true, "", true, new ResultCallback<ResponseData<ArticleAboutUsBean>>() {
            @Override
            public void onSuccess(ResponseData<ArticleAboutUsBean> response) {
                ArticleAboutUsBean result = response.getResult();
                final String content = result.getContent();
                // Empty content leaves the text view untouched and starts no thread.
                if (!StringUtils.isEmpty(content)) {
                    // Html.fromHtml calls the image getter synchronously for each img tag, and the
                    // getter opens network streams, which Android forbids on the main thread. So
                    // parsing runs on a worker thread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            Html.ImageGetter imgGetter = new Html.ImageGetter() {
                                @Override
                                public Drawable getDrawable(String source) {

                                    Drawable drawable = null;
                                    URL url;
                                    try {
                                        // source is the img tag's src. A value the URL constructor
                                        // rejects throws, and the getter then returns null.
                                        url = new URL(source);
                                        InputStream in = url.openStream();
                                        try {
                                            drawable = Drawable.createFromStream(in, "");
                                        } finally {
                                            in.close();
                                        }
                                    } catch (Exception e) {
                                        return drawable;
                                    }
                                    // A missing or zero-width image is dropped; the width check
                                    // also keeps the division below from dividing by zero.
                                    if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
                                        return null;
                                    }
                                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                                    int width = wm.getDefaultDisplay().getWidth();
                                    // The right edge is the screen width minus 260 pixels, and the
                                    // height keeps the image's aspect ratio by multiplying before
                                    // dividing, so integer division loses little. Example: a
                                    // 1080-pixel screen and a 400×300 image give sjwidth 820 and
                                    // sjheight 820×300/400 = 615.
                                    int sjwidth = width - 260;
                                    int i = sjwidth * drawable.getIntrinsicHeight();
                                    int sjheight = (i / drawable.getIntrinsicWidth());
                                    // The left edge is 100 and the right edge is sjwidth, so the
                                    // drawn width is sjwidth − 100 (720 in the example), while the
                                    // height was computed for the full sjwidth.
                                    drawable.setBounds(100, 0, sjwidth, sjheight);
                                    return drawable;
                                }
                            };

                            final Spanned html = Html.fromHtml(content, imgGetter, null);

                            // A TextView may only be changed on the UI thread, so the parsed
                            // Spanned is posted back to it.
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
