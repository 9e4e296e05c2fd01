/*
 * Shows today's step count and the red-packet money it earns, and lets the user claim that money
 * or ask friends for help through WeChat. initView binds the views, opens the loading dialog,
 * registers the WeChat API and builds the zero-padded month and day strings. initData then uploads
 * the step figures held in SportsFragment when there are any, and loads today's total, which
 * onResume also reloads. loadTodaySteps turns the total into a progress value and the money string
 * format, and sets the bottom button text to claim or friend help. widgetClick reads that button
 * text back to choose what a tap does, so the label acts as state shared by the two methods.
 */
package com.dortetra.test.controller.activity.run;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.LoadingDialog;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.AppUtils;
import com.telreza.utils.StringUtils;
import com.telreza.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dortetra.test.controller.activity.HelpDetailActivity;
import com.dortetra.test.controller.adapter.tool.CircleProgressBar;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.controller.fragment.SportsFragment;
import com.dortetra.test.model.newbean.HelpBean;
import com.dortetra.test.network.api.NetURL;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class FetchPacketActivity extends BaseActivity {

    private ImageView pack_finish;
    private TextView fetch_step;
    private ImageView fetch_img;
    private TextView fecth_buz;
    private TextView fecth_money;
    private TextView fecth_packet;
    private TextView fetch_textv;
    private TextView fetch_moneys;
    private TextView fetch_bottomtext;
    private RelativeLayout fetch_bottom;
    public String step;
    private TextView fetch_rule;
    private IWXAPI api;
    private CircleProgressBar custom_progress_bar;
    private Map<String, String> dataMap;
    /**
     * days and mont hold the day and month as two-digit strings (day 7 becomes "07"), so year +
     * mont + days makes an eight-digit yyyyMMdd string sent as the day parameter.
     */
    private String days;
    private String mont;
    private int year;
    private int day;
    /**
     * Money string written by loadTodaySteps with two decimals; the starting "0.0" lets
     * Double.parseDouble succeed if the button is tapped before the first load ends.
     */
    public String format = "0.0";
    private double moneys=0.0;


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.pack_finish://左上角X关闭
                finish();
                break;
            case R.id.fetch_bottom://领取按钮
                // The button label set by loadTodaySteps picks the branch: "领取" claims the money,
                // "好友助力" shares to WeChat, and any other label does nothing here.
                String trim = fetch_bottomtext.getText().toString().trim();
                // kprice is parsed again on every tap so it matches the latest loaded amount, e.g.
                // "1.23" gives 1.23; claimRedPacket's callback later copies it into moneys.
                kprice = Double.parseDouble(format);//钱数
                if ("领取".equals(trim)) {
                    // Above 5 the claim request goes out only after the user confirms in the
                    // dialog; Cancel leaves everything as it was.
                    if (kprice > 5) {
                        AlertDialog alert = new AlertDialog.Builder(mContext).create();
                        alert.setTitle("提示");
                        alert.setMessage("最多领取5元，确认全部领取吗？");
                        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //请求领取接口
                                claimRedPacket();
                            }
                        });
                        alert.show();
                    } else if (kprice <= 5) {

                        //请求领取接口
                        claimRedPacket();
                    } else {
                        //提示超过5元不能在领取
                        ToastUtils.showShort(mContext, "领取金额已上限不能再领取了");
                    }
                }

                //跳转微信程序
                if ("好友助力".equals(trim)) {
                    // Breaks out of the switch early when WeChat is not installed, so no share
                    // request is built.
                    if (!api.isWXAppInstalled()) {
                        ToastUtils.showShort(mContext, "用户未安装微信");
                        break;
                    }
                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
                    miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
                    miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                    // The mini program path carries the stored user_id as uid, with 0 given to
                    // SPUtils as the default, so the opened page gets this user's id.
                    miniProgramObj.path = "pages/redBag/redBag?uid="+SPUtils.get(mContext, "user_id", 0);
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    msg.title = "能不能领红包，看你的了。";                    // 小程序消息title
                    msg.description = ""; // 小程序消息desc
                    Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_logo);
                    // The decoded logo is scaled to a 300x300 thumbnail, and the full-size bitmap
                    // is recycled straight after because only the scaled copy is used from here
                    // on.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 300, 300, true);
                    bmp.recycle();
                    msg.thumbData = AppUtils.bmpToByteArray(thumbBmp, true); // 小程序消息封面图片
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = AppUtils.buildTransaction("miniProgram");
                    req.message = msg;
                    // Posts to the WeChat Moments timeline, not to a chat session.
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;  // 朋友圈
                    api.sendReq(req);

                }
                break;
            case R.id.fetch_rule:
                Intent intent = new Intent(mContext, HelpDetailActivity.class);//活动规则
                startActivity(intent);
                break;
        }
    }

    //请求领取红包接口
    public void claimRedPacket() {
        // Posts only the user id to the claim endpoint; only a response whose code flag is 1
        // copies kprice into moneys, and a failure is ignored.
        Map<String, Object> mapuse=new HashMap<>();
        mapuse.put("user_id", SPUtils.get(mContext, "user_id", 0) );
        HttpNetWork.post(mContext, NetURL.VERIFY_GETRED, false, "", false, new ResultCallback<ResponseData<String>>() {

            @Override
            public void onSuccess(ResponseData<String> response) {
                if(response.getCodeBool()==1){
                   moneys=kprice;
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, mapuse);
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
        return R.layout.activity_fetch_packet;
    }

    @Override
    public void initView(View view) {
        pack_finish = $(R.id.pack_finish);
        fetch_step = $(R.id.fetch_step);
        //完成前
        fetch_img = $(R.id.fetch_img);
        fecth_buz = $(R.id.fecth_buz);
        fecth_money = $(R.id.fecth_money);
        fecth_packet = $(R.id.fecth_packet);

        fetch_textv = $(R.id.fetch_textv);

        fetch_moneys = $(R.id.fetch_moneys);
        //按钮和规则
        fetch_bottomtext = $(R.id.fetch_bottomtext);
        fetch_bottom = $(R.id.fetch_bottom);
        fetch_rule = $(R.id.fetch_rule);
        //进度条
        custom_progress_bar = $(R.id.custom_progress_bar);
        //提示框
        LoadingDialog.showDialog(mContext, "加载中...", true);
        //注册id
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        // The API object is created only here, so widgetClick and Circle depend on initView having
        // run before they use api.
        api.registerApp("YOUR_WECHAT_APP_ID");
        //给活动规则画下划线
        fetch_rule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The calendar is read only once, so the day string stays fixed while the activity lives,
        // even if midnight passes.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        if (month < 10) {
            mont = "0" + month;
        } else {
            mont = String.valueOf(month);
        }
        if (day < 10) {
            days = "0" + day;
        } else {
            days = String.valueOf(day);
        }
    }

    public void Circle() {//暂时无用

        //好友分享朋友圈
        WXWebpageObject miniProgramObj = new WXWebpageObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "能不能领红包，看你的了。";                    // 小程序消息title
        msg.description = ""; // 小程序消息desc
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_logo);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 300, 300, true);
        bmp.recycle();
        msg.thumbData = AppUtils.bmpToByteArray(thumbBmp, true); // 小程序消息封面图片
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = AppUtils.buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;  // 目前支持朋友圈
        api.sendReq(req);
    }

    @Override
    public void setListener() {
        // All three views send their taps to widgetClick through this activity.
        pack_finish.setOnClickListener(this);
        fetch_bottom.setOnClickListener(this);
        fetch_rule.setOnClickListener(this);
    }

    @Override
    public void initData(Context mContext) {
        // The upload runs only when SportsFragment holds a step count; its success reloads today's
        // total, and loadTodaySteps is also called right away below, so the view can refresh
        // twice.
        if (!TextUtils.isEmpty(SportsFragment.STEP)) {
            Map<String, Object> mapuser = new HashMap<>();
            mapuser.put("user_id", SPUtils.get(mContext, "user_id", 0));
            mapuser.put("num", SportsFragment.STEP);
            // Needs year, mont and days from initView; without them the string would read
            // "0nullnull".
            mapuser.put("day", year + mont + days);
            mapuser.put("cal", SportsFragment.cal);
            mapuser.put("distance", SportsFragment.distance);
            HttpNetWork.post(mContext, NetURL.VERIFY_UPSIGN, false, "", false, new ResultCallback<ResponseData<HelpBean>>() {

                @Override
                public void onSuccess(ResponseData<HelpBean> response) {
                    loadTodaySteps();

                }

                @Override
                public void onFailure(Exception e) {

                }
            }, mapuser);
        }
        //用户今日步数
        loadTodaySteps();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also fires on first start, so together with initData the first load can be
        // requested more than once.
        loadTodaySteps();
    }

    /**
     * Amount parsed from format when the button is tapped and read by claimRedPacket's success
     * callback.
     */
    private double kprice;//钱数

    public void loadTodaySteps() {
        Map<String, Object> mapus = new HashMap<>();
        mapus.put("user_id", SPUtils.get(mContext, "user_id", 0));
        mapus.put("day", year + mont + days);
        HttpNetWork.post(mContext, NetURL.VERIFY_MOVEMENT, false, "", false, new ResultCallback<ResponseData<Integer>>() {
            @Override
            public void onSuccess(ResponseData<Integer> response) {
                // The views are not updated, and the loading dialog stays open, unless the
                // response code flag is 1.
                if (response.getCodeBool() == 1) {
                    Integer result = response.getResult();
                    // Integer division: 12345 steps gives progress 123.
                    int i = result / 100;
                    custom_progress_bar.setProgress(i);//设置进度条
                    if (!StringUtils.isEmpty(String.valueOf(result))) {//两个数相除
                        DecimalFormat df = new DecimalFormat("0.00");
                        // Money is steps divided by 10000, kept to two decimals: 12345 steps gives
                        // "1.23".
                        format = df.format(result / 10000f);
                    }
                    // 10000 steps or more switches the button to claiming; fewer switches it to
                    // friend help, and widgetClick reads that text back.
                    if (result >= 10000) {
                        fetch_step.setText(String.valueOf(result));//步数
                        fetch_img.setImageResource(R.mipmap.greater_than);
                        fecth_buz.setText("可领取");//步数描述
                        fecth_money.setText("1.0");//金额显示在按钮上
                        fetch_moneys.setText(String.valueOf(format));//金额显示在现况上
                        fecth_packet.setText("元");
                        fetch_textv.setText("您当日的运动步数不足2W步无法领取红包，赶紧喊好友来帮忙");
                        fetch_bottomtext.setText("领取");//按钮

                    } else {

                        fetch_step.setText(String.valueOf(result));
                        fetch_img.setImageResource(R.mipmap.less_than);
                        fecth_buz.setText("不足");
                        fecth_money.setText("1.00");
                        fetch_moneys.setText(String.valueOf(format));
                        fecth_packet.setText("元不可领取");
                        fetch_textv.setText("您当日的运动步数不足1W步无法领取红包，赶紧喊好友来帮忙");
                        fetch_bottomtext.setText("好友助力");

                    }
                    // Closes the dialog opened in initView, on this success path only.
                    LoadingDialog.dismissDialog();
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, mapus);

    }


}
