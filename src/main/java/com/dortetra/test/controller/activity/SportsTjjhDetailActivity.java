/*
 * Shows one plan's details for the activity_id it receives and lets the user join it. initData
 * posts user_id and activity_id, then fills in the image, title and end time. It uses showSignup
 * to choose which of the two buttons to display. The HTML content, including its remote images, is
 * rendered on a background thread and then set on the UI thread. Joining posts to the signup
 * endpoint, and its success handler calls initData again so the buttons reflect the new state.
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.ToastUtils;
import com.telreza.view.custom.controls.MyImageView;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.PlanDetailsBean;
import com.dortetra.test.network.api.NetURL;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class SportsTjjhDetailActivity extends BaseActivity {
    private ImageView iv_finish;
    private MyImageView myiv_icon;
    private TextView tv_title;
    private TextView tv_endtime;
    private TextView tv_cs;

    private String activity_id;
    private Button bt_joinplan;
    private Button bt_joinplan_false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initParms(Bundle parms) {
        // Both the detail request and the signup request send this id.
        activity_id = parms.getString("activity_id");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_sports_tjjh_detail;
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
        tv_title = $(R.id.tv_title);
        tv_endtime = $(R.id.tv_endtime);
        tv_cs = $(R.id.tv_cs);

        bt_joinplan = $(R.id.bt_joinplan);
        bt_joinplan_false = $(R.id.bt_joinplan_false);
    }

    @Override
    public void setListener() {
        bt_joinplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> maptjjh = new HashMap<>();
                // Uses the same stored user_id as initData, with 0 when none is saved.
                maptjjh.put("user_id", SPUtils.get(SportsTjjhDetailActivity.this, "user_id", 0));
                maptjjh.put("activity_id", activity_id);
                HttpNetWork.post(SportsTjjhDetailActivity.this, NetURL.HOME_PLAN_SIGNUP, true, "", true, new ResultCallback<ResponseData<PlanDetailsBean>>() {
                    @Override
                    public void onSuccess(ResponseData<PlanDetailsBean> response) {
                        // The toast reads "Joined the plan successfully!". Re-running initData
                        // then fetches the new showSignup value so the join button can switch to
                        // the message button.
                        ToastUtils.showShort(SportsTjjhDetailActivity.this,"加入计划成功!");
                        initData(SportsTjjhDetailActivity.this);
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                }, maptjjh);
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initData(Context mContext) {
        Map<String, Object> maptjjh = new HashMap<>();
        maptjjh.put("user_id", SPUtils.get(mContext, "user_id", 0));
        maptjjh.put("activity_id", activity_id);
        HttpNetWork.post(this, NetURL.HOME_PLAN_DETAIL, true, "", true, new ResultCallback<ResponseData<PlanDetailsBean>>() {
            @Override
            public void onSuccess(ResponseData<PlanDetailsBean> response) {
                PlanDetailsBean result = response.getResult();

                // Stored as final so the background thread below can read it.
                final String content = result.getContent();
                myiv_icon.setUrl(result.getImg());
                tv_title.setText(result.getTitle());
                // The label prefix means "Deadline:", followed by the server-formatted end time.
                tv_endtime.setText("截止时间："+result.get_activity_etime_d());

                //是否参加、显示用户提示信息
                if (result.getShowSignup() == 1) {
                    bt_joinplan.setVisibility(View.VISIBLE);
                    bt_joinplan_false.setVisibility(View.GONE);
                } else {
                    bt_joinplan.setVisibility(View.GONE);
                    bt_joinplan_false.setVisibility(View.VISIBLE);
                    // Here the second button replaces the join button and shows the server's
                    // explanation text.
                    bt_joinplan_false.setText(result.getShowSignupMsg());
                }

                // Images in the HTML are downloaded here, so parsing runs off the UI thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Html.ImageGetter im = new Html.ImageGetter() {

                            @Override

                            public Drawable getDrawable(String source) {

                                Drawable drawable = null;

                                URL url;
                                try {
                                    url = new URL(source);
                                    // try-with-resources closes the stream on both success and
                                    // error. Any exception, such as a malformed URL or a network
                                    // error, leads to a null drawable being returned.
                                    try (InputStream in = url.openStream()) {
                                        drawable = Drawable.createFromStream(in, "");
                                    }
                                } catch (Exception e) {

                                    return drawable;

                                }
                                // A null image, or one with no positive width, is returned without
                                // bounds. This also keeps the division below from dividing by
                                // zero.
                                if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
                                    return drawable;
                                }
                                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                                int width = wm.getDefaultDisplay().getWidth();
                                // Example: a 1080-pixel-wide screen gives sjwidth 820. For a
                                // 400×200 image, scaledProduct is 820×200 = 164000 and sjheight is
                                // 164000/400 = 410.
                                int sjwidth = width - 260;
                                int scaledProduct = sjwidth * drawable.getIntrinsicHeight();
                                int sjheight = scaledProduct / drawable.getIntrinsicWidth();

                                // The left edge is at 100 and the right edge at sjwidth, so in the
                                // example the image is drawn 720 wide by 410 high, with the height
                                // taken from the full sjwidth.
                                drawable.setBounds(100, 0, sjwidth, sjheight);
                                return drawable;
                            }

                        };
                        // fromHtml calls the getter once per img tag during parsing, so every
                        // download happens on this background thread.
                        final Spanned html = Html.fromHtml(content, im, null);
                        // The parsed text is applied on the main thread, because views may only be
                        // changed there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_cs.setText(html);
                            }
                        });
                    }
                }).start();

            }

            @Override
            public void onFailure(Exception e) {

            }
        }, maptjjh);

    }
}
