/*
 * Plan-detail screen: it posts the stored user_id and the activity_id from the launching intent to
 * NetURL.HOME_PLAN_DETAIL, then fills the icon, progress and end-time views from the returned
 * PlanDetailsBean. The HTML content is parsed on a background thread, because its image getter
 * downloads each image synchronously. The resulting Spanned is handed to tv_cs on the UI thread.
 * initData depends on initParms having stored activity_id first.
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
import com.telreza.store.sp.SPUtils;
import com.telreza.view.custom.controls.MyImageView;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.PlanDetailsBean;
import com.dortetra.test.network.api.NetURL;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 方案详情
 */
public class MyPlanDetailActivity extends BaseActivity {
    private String activity_id;
    private ImageView iv_finish;
    private MyImageView myiv_icon;
    private TextView tv_status,tv_endtime,tv_cs,tv_progress;
    @Override
    public void widgetClick(View v) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initParms(Bundle parms) {
        // A missing key gives null, which is sent as the activity_id value unchanged.
        activity_id = parms.getString("activity_id");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_plan_detail;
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
        tv_status = $(R.id.tv_status);
        tv_endtime = $(R.id.tv_endtime);
        tv_cs = $(R.id.tv_cs);
        tv_progress = $(R.id.tv_progress);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData(final Context mContext) {
        Map<String, Object> maptjjh = new HashMap<>();
        maptjjh.put("user_id", SPUtils.get(mContext, "user_id", 0));
        maptjjh.put("activity_id",activity_id);
        HttpNetWork.post(this, NetURL.HOME_PLAN_DETAIL, true, "", true, new ResultCallback<ResponseData<PlanDetailsBean>>() {
            @Override
            public void onSuccess(ResponseData<PlanDetailsBean> response) {
                final PlanDetailsBean result = response.getResult();
                final String content = result.getContent();
                myiv_icon.setUrl(result.getImg());
                // A percent sign is appended, so a value of 40 is shown as "40%".
                tv_progress.setText(result.getActivity_value()+"%");
                tv_endtime.setText("截止时间："+result.get_activity_etime_d());

                //在子线程中加载网络图片并解析HTML
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Html.fromHtml calls this once per img tag on the calling thread, here
                        // the background thread. Android forbids network access on the main
                        // thread.
                        Html.ImageGetter imgGetter = new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String source) {
                                Drawable drawable = null;
                                URL url;
                                try {
                                    url = new URL(source);//网络图片
                                    InputStream in = url.openStream();
                                    try {
                                        drawable = Drawable.createFromStream(in, "");
                                    } finally {
                                        in.close();
                                    }
                                } catch (Exception e) {
                                    // A download or decode failure yields null for that image.
                                    return drawable;
                                }
                                // Also guards the division by the intrinsic width below.
                                if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
                                    return null;
                                }
                                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                                int width = wm.getDefaultDisplay().getWidth();//手机屏幕的宽度
                                // The target width is the screen width minus 260 px, and the
                                // height keeps the source aspect ratio. For example, a 1080 px
                                // screen gives sjwidth 820, and a 400×300 image gives 820*300/400
                                // = 615.
                                int sjwidth = width - 260;
                                int i = sjwidth * drawable.getIntrinsicHeight();
                                int sjheight = i / drawable.getIntrinsicWidth();  //根据图片的原始尺寸计算手机屏幕上实际的高度
                                // The bounds start 100 px from the left, so the drawn width is
                                // sjwidth − 100 (720 in the example) while the height was computed
                                // for sjwidth.
                                drawable.setBounds(100, 0, sjwidth, sjheight);
                                return drawable;
                            }
                        };
                        final Spanned html = Html.fromHtml(content, imgGetter, null);
                        // TextViews may only be touched on the UI thread, hence the hand-off of
                        // the parsed HTML.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_cs.setText(html);
                            }
                        });
                    }
                }).start();
            }

            // An empty handler, so on failure the views keep their layout defaults.
            @Override
            public void onFailure(Exception e) {

            }
        },maptjjh);
    }
}
