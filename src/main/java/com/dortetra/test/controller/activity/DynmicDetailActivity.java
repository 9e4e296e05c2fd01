/*
 * Shows one dynamic post: its author, date, text and up to three images, with like,
 * favourite-or-delete and share controls and a paged comment list below. initParms reads
 * dynamic_id and userid from the bundle. initView compares userid with the stored user_id to give
 * the third control either the "删除" label (own post) or the "收藏" label, and widgetClick and
 * loadTitleData later branch on that label text. initData loads the header through loadTitleData
 * and the first comment page through loadcommentData. The page field is shared by loadcommentData,
 * the send-comment callback (which resets it to 1) and onMoreShow (which loads the next page).
 */
package com.dortetra.test.controller.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.AppUtils;
import com.telreza.utils.StringUtils;
import com.telreza.utils.ToastUtils;
import com.telreza.view.custom.controls.MyImageView;
import com.telreza.view.custom.controls.easyrecyclerview.EasyRecyclerView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dortetra.test.controller.adapter.circle.CommentAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.CheckfavBean;
import com.dortetra.test.model.newbean.CommentBean;
import com.dortetra.test.model.newbean.DynmicDetailBean;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynmicDetailActivity extends BaseActivity implements RecyclerArrayAdapter.OnMoreListener {
    private ImageView iv_finish;
    private MyImageView myiv_item_tou;
    private TextView item_tv_name,  item_tv_date, item_tv_content;
    private MyImageView img_1, img_2, img_3;
    private ImageView item_iv_dz,item_iv_sc;
    private LinearLayout item_ll_dz;
    private TextView tv_dianzhannum,item_iv_text;
    private TextView et_sendcomment, tv_send_comment;
    private LinearLayout item_ll_imsges, item_ll_sc, item_ll_fx;
    /**
     * Both come from the launching bundle; userid is compared with the logged-in user_id in
     * initView to choose between the delete and favourite controls.
     */
    private String dynamic_id;
    private String userid;
    private EasyRecyclerView easyRecyclerView;
    private CommentAdapter adapter;
    private IWXAPI api;
    /**
     * Holds the next comment page to request: it is set to 1 before a fresh load and incremented
     * after each successful load.
     */
    private int page; // 分页

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.item_ll_dz://点赞
                Map<String, Object> mymap = new HashMap<>();
                mymap.put("user_id",SPUtils.get(mContext, "user_id", 0));
                mymap.put("dynamic_id", dynamic_id);
                // The server toggles the like and returns the new status: 0 shows ic_good and
                // anything else shows ic_good02. loadTitleData then refetches the header so the
                // like count matches.
                HttpNetWork.post(mContext, NetURL.DYNMIC_ADDLIKE, true, "", false, new ResultCallback<ResponseData<CheckfavBean>>() {
                    @Override
                    public void onSuccess(ResponseData<CheckfavBean> response) {
                        CheckfavBean result = response.getResult();
                        int status = result.getStatus();
                        if (status == 0) {
                            item_iv_dz.setImageResource(R.mipmap.ic_good);
                        } else {
                            item_iv_dz.setImageResource(R.mipmap.ic_good02);
                        }
                        loadTitleData();
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                }, mymap);
                break;
            case R.id.tv_send_comment://发送评论
                String sendcomment = et_sendcomment.getText().toString();
                // Blank input sends nothing; the keyboard is hidden before the request goes out.
                if (!StringUtils.isEmpty(sendcomment)) {
                    hintKeyBoard();
                    Map<String, Object> mappl = new HashMap<>();
                    mappl.put("user_id",SPUtils.get(mContext, "user_id", 0));
                    mappl.put("dynamic_id", dynamic_id);
                    mappl.put("content", sendcomment);
                    HttpNetWork.post(mContext, NetURL.DYNMIC_SEND_COMMENT, true, "", false, new ResultCallback<ResponseData<CommentBean>>() {
                        @Override
                        public void onSuccess(ResponseData<CommentBean> response) {
                            // Resetting to page 1 makes the reload replace the list from the top,
                            // so the new comment appears; loadcommentData also clears the input
                            // box when the code is 1.
                            page=1;
                            loadcommentData();
                        }
                        @Override
                        public void onFailure(Exception e) {
                        }
                    }, mappl);
                }
                break;

            case R.id.item_ll_sc://收藏delet 删除 collect 收藏 collect_on取消
                // The label is set only in initView, so exactly one branch below runs: "收藏"
                // toggles the favourite and updates its icon from the returned status, and "删除"
                // deletes the post and closes the screen once the code is 1.
                String trims = item_iv_text.getText().toString().trim();
                if ("收藏".equals(trims)){
                    Map<String, Object> map = new HashMap<>();
                    map.put("user_id", SPUtils.get(mContext, "user_id", 0));
                    map.put("dynamic_id", dynamic_id);
                    HttpNetWork.post(mContext, NetURL.DYNMIC_ADDFAV, true, "", false, new ResultCallback<ResponseData<CheckfavBean>>() {
                        @Override
                        public void onSuccess(ResponseData<CheckfavBean> response) {
                            CheckfavBean result = response.getResult();
                            int status = result.getStatus();
                            if (status == 0) {
                                item_iv_sc.setImageResource(R.mipmap.ic_collect);//默认
                            } else {
                                item_iv_sc.setImageResource(R.mipmap.ic_collect_on);//收藏
                            }
                        }
                        @Override
                        public void onFailure(Exception e) {

                        }
                    }, map);
                }
                if ("删除".equals(trims)){
                    Map<String, Object> map = new HashMap<>();
                    map.put("user_id", SPUtils.get(mContext, "user_id", 0));
                    map.put("dynamic_id", dynamic_id);
                    HttpNetWork.post(mContext, NetURL.DYNMIC_SEND_DEL, true, "", false, new ResultCallback<ResponseData<String>>() {
                        @Override
                        public void onSuccess(ResponseData<String> response) {
                            int codeBool = response.getCodeBool();
                            if (codeBool==1){
                                finish();
                            }
                        }
                        @Override
                        public void onFailure(Exception e) {

                        }
                    }, map);
                }
                break;

            case R.id.item_ll_fx://分享
                // Without the WeChat app installed, a toast is shown and nothing is sent.
                if (!api.isWXAppInstalled()) {
                    ToastUtils.showShort(mContext, "用户未安装微信");
                    break;
                }
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = "http://www.qq.com";
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                // The mini-program page path carries dynamic_id as a query parameter, so the
                // shared card points at this same post.
                miniProgramObj.path ="pages/circle_detail/circle_detail?dynamic_id="+ dynamic_id;            //小程序页面路径
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = "";                    // 小程序消息title
                msg.description ="";               // 小程序消息desc
                // The logo is scaled to 300×300 and the full-size bitmap is recycled at once
                // because only the scaled copy is encoded into thumbData.
                Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_logo);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 300,300, true);
                bmp.recycle();
                msg.thumbData = AppUtils.bmpToByteArray(thumbBmp, true);      // 小程序消息封面图片，小于128k
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = AppUtils.buildTransaction("miniProgram");
                req.message = msg;
                // WXSceneSession sends the share to a chat rather than to the timeline or
                // favourites.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                //WXSceneSession  = 0;会话 WXSceneTimeline  = 1;朋友圈  WXSceneFavorite = 2;收藏
                api.sendReq(req);
                break;
        }

    }

    /**
     * 隐藏键盘
     */
    public  void hintKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists, so calling this with nothing focused does nothing.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void initParms(Bundle parms) {
        // With a null bundle, both ids stay null; myUserId.equals(null) is then false, so the
        // screen falls back to the favourite control.
        if (parms != null) {
            dynamic_id = parms.getString("dynamic_id");
            userid = parms.getString("userid");
        }
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_dynmic_detail;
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
        myiv_item_tou = $(R.id.myiv_item_tou);
        item_ll_dz = $(R.id.item_ll_dz);
        item_tv_name = $(R.id.item_tv_name);
        item_tv_date = $(R.id.item_tv_date);
        item_tv_content = $(R.id.item_tv_content);
        item_ll_imsges = $(R.id.item_ll_imsges);
        img_1 = $(R.id.img_1);
        img_2 = $(R.id.img_2);
        img_3 = $(R.id.img_3);
        item_iv_dz = $(R.id.item_iv_dz);
        item_iv_sc = $(R.id.item_iv_sc);
        //收藏  默认 collect 收藏 collect_on取消
        tv_dianzhannum = $(R.id.tv_dianzhannum);
        tv_send_comment = $(R.id.tv_send_comment);
        et_sendcomment = $(R.id.et_sendcomment);
        item_ll_sc = $(R.id.item_ll_sc);
        item_ll_fx = $(R.id.item_ll_fx);
        item_iv_text = $(R.id.item_iv_sc_texts);
        // 评论列表
        easyRecyclerView = $(R.id.easy_recycler_view);
        // A one-column grid makes the comments a plain vertical list.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        easyRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new CommentAdapter(mContext);
        easyRecyclerView.setAdapterWithProgress(adapter);
        // 初始化微信参数
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        // The stored id defaults to 0 and is turned into a string so it can be compared with the
        // string userid; for example, a stored 42 matches a userid of "42".
        Object user_id = SPUtils.get(mContext, "user_id", 0);
        String myUserId = String.valueOf(user_id);
        if (myUserId.equals(userid)) {
            item_iv_text.setText("删除");
            item_iv_sc.setImageResource(R.mipmap.cat_delet);
        } else {
            item_iv_text.setText("收藏");
            item_iv_sc.setImageResource(R.mipmap.ic_collect);
        }

    }

    @Override
    public void setListener() {
        item_ll_dz.setOnClickListener(this);
        tv_send_comment.setOnClickListener(this);
        item_ll_sc.setOnClickListener(this);
        item_ll_fx.setOnClickListener(this);
    }

    @Override
    public void initData(Context mContext) {
        loadTitleData();//加载详情数据
        page = 1;
        loadcommentData();//列表
    }

    /**
     * 评论列表
     */
    private void loadcommentData() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", SPUtils.get(mContext, "user_id", 0));
        map.put("dynamic_id", dynamic_id);
        map.put("page", page);
        // Pages hold 10 comments, and the same 10 is the threshold the success callback uses to
        // decide whether more pages exist.
        map.put("limit", 10);
        HttpNetWork.post(mContext, NetURL.DYNMIC_COMMENT, false, "", true, new ResultCallback<ResponseData<List<CommentBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<CommentBean>> response) {
                List<CommentBean> result = response.getResult();
                int codeBool = response.getCodeBool();
                if (codeBool==1){
                    et_sendcomment.setText("");
                }
                // The first page clears old items only when it has results, so an empty reload
                // keeps the list that was already shown.
                if (page == 1 && result.size() != 0) {
                    adapter.clear();
                }
                // A full first page turns on the load-more footer, which registers this activity
                // as the listener that onMoreShow answers.
                if (page == 1 && result.size() >= 10) {// 判断是否有分页
                    initLodinMore();
                }
                // page is incremented before the check below, so any response with fewer than 10
                // items, including a short first page, shows the no-more footer and pauses
                // loading; for example, 10 items on page 1 and then 4 on page 2 ends the list
                // after page 2.
                page++;
                adapter.addAll(result);
                //如果页数不是初次加载 并且 加载的数据小于10 显示到底
                if (page == 1 || result.size() >= 10) {
                } else {
                    adapter.setNoMore(R.layout.view_no_more);
                    adapter.pauseMore();
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, map);
    }
    /**
     * 动态详情
     */
    private void loadTitleData() {
        Map<String, Object> maptjjh = new HashMap<>();
        maptjjh.put("user_id", SPUtils.get(mContext, "user_id", 0));
        maptjjh.put("dynamic_id", dynamic_id);
        HttpNetWork.post(mContext, NetURL.DYNMIC_DETAIL, false, "", true, new ResultCallback<ResponseData<DynmicDetailBean>>() {
            @Override
            public void onSuccess(ResponseData<DynmicDetailBean> response) {
                // The header is refilled on every call, so a refresh after a like also updates the
                // avatar, name, date and content.
                DynmicDetailBean result = response.getResult();
                myiv_item_tou.setUrl(result.getUserInfo().getImg());
                item_tv_name.setText(result.getUserInfo().getNickname());
                item_tv_date.setText(result.get_ctime());
                item_tv_content.setText(result.getContent());
                List<String> attrImg = result.getAttrImg();
                // With one or two images, the unused slots are INVISIBLE rather than GONE, so the
                // shown images keep their place in the row; a null or empty list hides the whole
                // image row, and any images past the third are ignored.
                if (attrImg != null && attrImg.size() > 0) {
                    item_ll_imsges.setVisibility(View.VISIBLE);
                    if (attrImg.size() == 1) {
                        img_1.setVisibility(View.VISIBLE);
                        img_2.setVisibility(View.INVISIBLE);
                        img_3.setVisibility(View.INVISIBLE);
                        img_1.setUrl(attrImg.get(0));
                    }
                    if (attrImg.size() == 2) {
                        img_1.setVisibility(View.VISIBLE);
                        img_2.setVisibility(View.VISIBLE);
                        img_3.setVisibility(View.INVISIBLE);
                        img_1.setUrl(attrImg.get(0));
                        img_2.setUrl(attrImg.get(1));
                    }
                    if (attrImg.size() >= 3) {
                        img_1.setVisibility(View.VISIBLE);
                        img_2.setVisibility(View.VISIBLE);
                        img_3.setVisibility(View.VISIBLE);
                        img_1.setUrl(attrImg.get(0));
                        img_2.setUrl(attrImg.get(1));
                        img_3.setUrl(attrImg.get(2));

                    }
                } else {
                    item_ll_imsges.setVisibility(View.GONE);
                }
                int is_like = result.getIs_like();
                if (is_like == 0) {
                    item_iv_dz.setImageResource(R.mipmap.ic_good);
                } else {
                    item_iv_dz.setImageResource(R.mipmap.ic_good02);
                }
                // The favourite icon is set from fav only while the label reads "收藏"; on the
                // user's own post, the delete icon set in initView is left as it is.
                if (item_iv_text.getText().toString().trim().equals("收藏")) {
                    int fav = result.getFav();
                    if (fav == 0) {
                        item_iv_sc.setImageResource(R.mipmap.ic_collect);
                    } else {
                        item_iv_sc.setImageResource(R.mipmap.ic_collect_on);
                    }
                }
                tv_dianzhannum.setText(result.getLike_num());
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, maptjjh);
    }
    // 加载更多
    private void initLodinMore() {
        // Setting the more footer with this as listener makes the adapter call onMoreShow when the
        // footer comes into view.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_no_more);
    }
    @Override
    public void onMoreShow() {
        // page has already been advanced by the previous successful load, so this fetches the
        // following page.
        loadcommentData();

    }

    @Override
    public void onMoreClick() {

    }

}
