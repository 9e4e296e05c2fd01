/*
 * Shows a chat-style conversation with one other user, whose id arrives as the "sendId" extra, and
 * lets the current user post new messages to that user. Messages are fetched page by page into a
 * single-column list. A shared page counter decides whether the list is cleared, whether load-more
 * is switched on and when it stops. Sending posts the content; on success it hides the keyboard,
 * empties the input and reloads from page one.
 */
package com.dortetra.test.controller.activity.me;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.StringUtils;
import com.telreza.utils.ToastUtils;
import com.telreza.view.custom.controls.easyrecyclerview.EasyRecyclerView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.controller.adapter.me.FriendMsgAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.model.newbean.MsgDetailBean;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*发送消息*/
public class SendMsgActivity extends BaseActivity implements RecyclerArrayAdapter.OnMoreListener {
    private ImageView iv_finish;
    private FriendMsgAdapter adapter;
    private EasyRecyclerView easyRecyclerView;
    private ImageView iv_sendmsg;
    private EditText et_send_content;
    /**
     * Id of the other user. It is sent as object_user_id when posting and as his_id when loading,
     * so both requests refer to the same conversation.
     */
    private String sendId;
    /**
     * Next page to request. It is reset to 1 for a fresh load and advanced after every successful
     * fetch.
     */
    private int page;

    @Override
    public void initParms(Bundle parms) {
        sendId = parms.getString("sendId");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_send_msg;
    }

    @Override
    public void initView(View view) {
        iv_finish = $(R.id.iv_finish);

        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et_send_content = $(R.id.et_send_content);
        iv_sendmsg = $(R.id.iv_sendmsg);
        easyRecyclerView = $(R.id.easy_recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        easyRecyclerView.setLayoutManager(gridLayoutManager);

        adapter = new FriendMsgAdapter(mContext);
        easyRecyclerView.setAdapterWithProgress(adapter);
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Relies on initView having already assigned iv_sendmsg and et_send_content.
     */
    @Override
    public void setListener() {
        //发送消息;
        iv_sendmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = et_send_content.getText().toString().trim();
                // Blank or whitespace-only input is rejected locally with a toast, and nothing is
                // sent.
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showShort(mContext,"请输入意见或建议内容!");
                } else {
                    Map<String,Object> map = new HashMap<>();
                    map.put("content",content);
                    map.put("object_user_id",sendId);
                    map.put("user_id",SPUtils.get(mContext,"user_id",0));
                    HttpNetWork.post(mContext, NetURL.MSG_SEND, true, "", true, new ResultCallback<ResponseData<String>>() {
                        @Override
                        public void onSuccess(ResponseData<String> response) {
                            int codeBool = response.getCodeBool();
                            // A codeBool of 1 counts as success. Any other value shows the server
                            // message and leaves the typed text in the input.
                            if(codeBool ==1){
                                hintKeyBoard();
                                et_send_content.setText("");
                                page = 1;
                                loadMsgData();
                            }else{
                                ToastUtils.showShort(mContext,response.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            ToastUtils.showShort(mContext,"发送失败");
                        }
                    },map);
                }
            }
        });
    }



    @Override
    public void initData(Context mContext) {
        page = 1;
        loadMsgData();
    }

    private void loadMsgData() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", SPUtils.get(mContext, "user_id", 0));
        map.put("his_id", sendId);
        map.put("page", page);
        HttpNetWork.post(mContext, NetURL.MSG_GETOURMSG, false, "", true, new ResultCallback<ResponseData<List<MsgDetailBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<MsgDetailBean>> response) {
                List<MsgDetailBean> result = response.getResult();
                // An empty first page does not clear the adapter, so a reload that returns nothing
                // keeps the current rows visible.
                if (page == 1 && result.size() != 0) {
                    adapter.clear();
                }
                //底部上拉刷新
                if (page == 1 && result.size() >= 10) {
                    // Load-more is switched on only when the first page brings 10 or more
                    // messages.
                    initLodinMore();
                }

                page++;
                adapter.addAll(result);
                easyRecyclerView.scrollToPosition(adapter.getCount() - 1);   //展示最新消息
                // Because page was incremented just above, this test holds for any fetch that
                // started at page 1 or later. Example: the first page returns 10 rows, so
                // load-more is switched on and page becomes 2. The second page returns 4 rows, so
                // page becomes 3, the 4 rows are appended and the no-more footer is shown.
                if (page != 1 && result.size() < 10) {
                    adapter.setNoMore(R.layout.view_no_more);
                    adapter.pauseMore();
                }

            }

            // A failure leaves both the list and the page counter unchanged, so the next load-more
            // asks for the same page again.
            @Override
            public void onFailure(Exception e) {

            }
        }, map);
    }


    /**
     * setMore registers this activity as the load-more listener, so reaching the footer calls
     * onMoreShow.
     */
    private void initLodinMore() {
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_no_more);
    }

    /*收缩键盘*/
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            // The keyboard is hidden only when the input method is active and a focused view with
            // a window token exists; otherwise nothing happens.
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 底部更多
     */
    @Override
    public void onMoreShow() {
        // Requests whatever page the counter now holds, which the previous success has already
        // advanced.
        loadMsgData();
    }

    @Override
    public void onMoreClick() {
    }


}
