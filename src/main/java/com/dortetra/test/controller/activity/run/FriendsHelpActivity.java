/*
 * Shows the logged-in user's running total and avatar from the help endpoint, and lets the user
 * share a mini program card into a WeChat chat. initView binds the views, wires the close icon and
 * registers the WeChat API. initData posts the stored user_id as object_user_id and fills the step
 * text, a threshold label and the avatar from the result. The submit button calls shaerHelp, which
 * relies on the api created in initView.
 */
package com.dortetra.test.controller.activity.run;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.AppUtils;
import com.telreza.view.custom.controls.MyImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.UserTodyRunBean;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.Map;

//好友助力
public class FriendsHelpActivity extends BaseActivity {


    private ImageView iv_finish;
    private TextView tv_bs;
    private MyImageView myiv_head;
    private TextView text_step;
    private Button bt_submit;
    private IWXAPI api;

    /**
     * Left empty because every listener in this class is attached directly rather than routed
     * through widgetClick.
     */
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
        return R.layout.activity_friends_help;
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
        text_step = $(R.id.text_step);
        tv_bs = $(R.id.tv_bs);
        bt_submit = $(R.id.bt_submit);
        myiv_head = $(R.id.myiv_head);
        // Created with this activity as context; shaerHelp uses this instance, so it has to exist
        // before any tap reaches the submit button.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }


    @Override
    public void setListener() {
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shaerHelp();
            }
        });
    }

    @Override
    public void initData(Context mContext) {
        Map<String, Object> map = new HashMap<>();
        // The stored user_id, with 0 as the default, is sent as object_user_id, so the lookup uses
        // the logged-in user's id.
        map.put("object_user_id", SPUtils.get(mContext, "user_id", 0));
        HttpNetWork.post(mContext, NetURL.USER_HELPMOVEMENT, false, "", false, new ResultCallback<ResponseData<UserTodyRunBean>>() {

            @Override
            public void onSuccess(ResponseData<UserTodyRunBean> response) {
                UserTodyRunBean result = response.getResult();
                text_step.setText(String.valueOf(result.getTotal_running()));
                // The comparison is strict: exactly 10000 steps shows " < 1W".
                if (result.getTotal_running() > 10000) {
                    tv_bs.setText(" > 1W");
                } else {
                    tv_bs.setText(" < 1W");
                }
                myiv_head.setUrl(result.getImg());

            }

            @Override
            public void onFailure(Exception e) {

            }
        }, map);
    }

    private void shaerHelp() {
        // Builds a mini program card that opens the index page with no user id, an empty title and
        // description, and a 300x300 thumbnail made from the share logo.
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        miniProgramObj.path = "pages/index/index";
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "";                    // 小程序消息title
        msg.description = "";               // 小程序消息desc
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 300, 300, true);
        bmp.recycle();
        msg.thumbData = AppUtils.bmpToByteArray(thumbBmp, true); // 小程序消息封面图片
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = AppUtils.buildTransaction("miniProgram");
        req.message = msg;
        // Sends to a chat session, unlike FetchPacketActivity, which posts to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
        api.sendReq(req);
    }





}
