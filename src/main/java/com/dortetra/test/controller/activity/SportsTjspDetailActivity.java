/*
 * Shows one recommended recipe, picked by the cpid extra. initData posts cpid to the detail
 * endpoint. On success the image, title and summary are set directly. Any HTML content is parsed
 * on a worker thread with an ImageGetter that downloads each embedded image and scales it to the
 * screen width. The resulting Spanned text is then set on tv_cs on the UI thread.
 */
package com.dortetra.test.controller.activity;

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
import com.telreza.view.custom.controls.MyImageView;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.TjspBean;
import com.dortetra.test.network.api.NetURL;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 推荐食谱详情
 */
public class SportsTjspDetailActivity extends BaseActivity {
    private ImageView iv_finish;
    private MyImageView myiv_icon;
    private TextView tv_name;
    private TextView tv_summary;
    private TextView tv_cs;

    private String cpid;

    @Override
    public void initParms(Bundle parms) {
        cpid = parms.getString("cpid");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_sports_tjsp_detail;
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

        myiv_icon = $(R.id.myiv_icon);
        tv_name = $(R.id.tv_name);
        tv_summary = $(R.id.tv_summary);
        tv_cs = $(R.id.tv_cs);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initData(final Context mContext) {
        Map<String, Object> maptjsp = new HashMap<>();
        maptjsp.put("cpid", cpid);
        HttpNetWork.post(this, NetURL.HOME_TJSP_DETAIL, true, "", true, new ResultCallback<ResponseData<TjspBean>>() {
            @Override
            public void onSuccess(ResponseData<TjspBean> response) {
                // The image, title and summary are filled at once, while the HTML body below may
                // show up later.
                TjspBean result = response.getResult();

                myiv_icon.setUrl(result.getImg());
                tv_name.setText(result.getTitle());
                tv_summary.setText(result.getSummary());

                final String content = result.getContent();
                if (!StringUtils.isEmpty(content)) {
                    // Images in the HTML are downloaded here, so parsing runs off the UI thread
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Html.ImageGetter im = new Html.ImageGetter() {
                                @Override
                                public Drawable getDrawable(String source) {
                                    // If the URL cannot be opened or decoded, null is returned for
                                    // that image.
                                    Drawable drawable = null;
                                    URL url;
                                    try {
                                        url = new URL(source);
                                        try (InputStream in = url.openStream()) {
                                            drawable = Drawable.createFromStream(in, "");
                                        }
                                    } catch (Exception e) {
                                        return drawable;
                                    }
                                    // A null or zero-width drawable is returned without bounds,
                                    // which also keeps the division below from dividing by zero.
                                    if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
                                        return drawable;
                                    }
                                    WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                                    int width = wm.getDefaultDisplay().getWidth();
                                    // The height keeps the aspect ratio against sjwidth: on a 1080
                                    // px screen sjwidth is 820, and a 400x300 image gets
                                    // 820*300/400 = 615.
                                    int sjwidth = width - 260;
                                    int scaledProduct = sjwidth * drawable.getIntrinsicHeight();
                                    int sjheight = scaledProduct / drawable.getIntrinsicWidth();
                                    // With the example above, the image spans x from 100 to 820
                                    // and y from 0 to 615.
                                    drawable.setBounds(100, 0, sjwidth, sjheight);
                                    return drawable;
                                }
                            };
                            // fromHtml calls the ImageGetter once for each img tag before it
                            // returns, so all downloads finish before the text is posted.
                            final Spanned html = Html.fromHtml(content, im, null);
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
        }, maptjsp);
    }
}
