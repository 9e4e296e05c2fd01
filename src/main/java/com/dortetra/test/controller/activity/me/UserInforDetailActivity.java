/*
 * Shows another user's profile and that user's personal feed. A list header supplies the avatar,
 * nickname, follow and fan counts, a follow toggle and a message button. initData fills the header
 * from the user-info request and starts paged loading of the user's posts into the list below it.
 * The follow button posts a toggle and repaints itself from the returned status. The message
 * button is visible only while following and opens SendMsgActivity for the loaded user.
 */
package com.dortetra.test.controller.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.StringUtils;
import com.telreza.utils.ToastUtils;
import com.telreza.view.custom.controls.MyImageView;
import com.telreza.view.custom.controls.easyrecyclerview.EasyRecyclerView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.dortetra.test.controller.adapter.circle.CircleAdapter;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.controller.base.CirclePinglunBean;
import com.dortetra.test.model.bean.UserInfoBean;
import com.dortetra.test.model.newbean.AttentionBean;
import com.dortetra.test.network.api.NetURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*用户信息详情*/
public class UserInforDetailActivity extends BaseActivity implements RecyclerArrayAdapter.OnMoreListener {
    private ImageView iv_finish;
    private CircleAdapter adapter;
    private EasyRecyclerView easyRecyclerView;
    /**
     * These header views are assigned only inside the header's onCreateView. They stay null until
     * it runs, yet initData's success callback writes into them.
     */
    private MyImageView myiv_me_head;
    private TextView tv_me_fsnum;
    private TextView tv_me_gznum;
    private TextView tv_me_num;
    private ImageView iv_gz;
    /**
     * Profile of the viewed user from initData. It is null until that request succeeds, and the
     * message button checks it before opening a chat.
     */
    private UserInfoBean result;
    /**
     * Id of the profile being viewed, read from the "lookUserId" extra. It is sent as object_id in
     * every request and compared with the stored user id to block following oneself.
     */
    private String lookUserId;
    private ImageView iv_xiaoxi;
    /**
     * Holds the blank placeholder bean added to the adapter when there is no real feed data.
     */
    List<CirclePinglunBean> circlePinglunBeanList = new ArrayList<>();
    private int page = 1;

    @Override
    public void initParms(Bundle parms) {
        lookUserId = parms.getString("lookUserId");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_infor_detail;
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
        easyRecyclerView = $(R.id.easy_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        easyRecyclerView.setLayoutManager(manager);

        adapter = new CircleAdapter(mContext, false);
        easyRecyclerView.setAdapterWithProgress(adapter);
        // The adapter creates this header, so the follow and message listeners are wired here
        // instead of in setListener.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View headerView = getLayoutInflater().inflate(R.layout.userinfoe_header, null);
                myiv_me_head = headerView.findViewById(R.id.myiv_me_head);

                tv_me_num = headerView.findViewById(R.id.tv_me_num);
                tv_me_gznum = headerView.findViewById(R.id.tv_me_gznum);
                tv_me_fsnum = headerView.findViewById(R.id.tv_me_fsnum);
                iv_gz = headerView.findViewById(R.id.iv_gz);
                iv_xiaoxi = headerView.findViewById(R.id.iv_xiaoxi);
                iv_gz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //关注和取消关注
                        if(String.valueOf(SPUtils.get(mContext,"user_id",0)).equals(lookUserId)){
                            // The stored id is turned into a string before the comparison.
                            // Example: a stored 15 and a lookUserId of "15" match, so only this
                            // toast appears and no request is sent.
                            ToastUtils.showShort(mContext,"自己不能关注自己哦!");
                        }else {
                            Map<String, Object> mymap = new HashMap<>();
                            mymap.put("user_id", SPUtils.get(mContext, "user_id", 0));
                            mymap.put("object_id", lookUserId);
                            // The button is repainted from the status the server returns rather
                            // than flipped locally, so the screen shows whatever state the server
                            // reports.
                            HttpNetWork.post(mContext, NetURL.DYNMIC_FOCUS, true, "", false, new ResultCallback<ResponseData<AttentionBean>>() {
                                @Override
                                public void onSuccess(ResponseData<AttentionBean> response) {
                                    // Status 1 shows the followed image and the message button;
                                    // any other value shows the unfollowed image and hides
                                    // messaging.
                                    if (response.getResult().getStatus() == 1) {
                                        //已关注
                                        iv_gz.setImageResource(R.mipmap.btn_02);
                                        iv_xiaoxi.setVisibility(View.VISIBLE);
                                    } else {
                                        //未关注
                                        iv_gz.setImageResource(R.mipmap.btn_01);
                                        iv_xiaoxi.setVisibility(View.GONE);
                                    }

                                }

                                @Override
                                public void onFailure(Exception e) {

                                }
                            }, mymap);
                        }
                    }
                });
                //跳转到发消息页面
                iv_xiaoxi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps before the profile loads do nothing. Otherwise the loaded user's id
                        // is passed as the "sendId" extra, which SendMsgActivity reads in
                        // initParms.
                        if(result !=null){
                            Intent intent = new Intent(mContext, SendMsgActivity.class);
                            intent.putExtra("sendId",result.getId());
                            startActivity(intent);
                        }
                    }
                });

                return headerView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        //先放一个空条目
        circlePinglunBeanList.add(new CirclePinglunBean());
        // The blank bean gives the list one row before any feed data arrives; the first successful
        // page clears it.
        adapter.addAll(circlePinglunBeanList);
    }


    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData(Context mContext) {
        //用户个人信息
        Map<String, Object> mymap = new HashMap<>();
        mymap.put("user_id", SPUtils.get(mContext, "user_id", 0));
        mymap.put("object_id", lookUserId);
        // This callback updates only the header views, while the feed request started below
        // updates only the list rows.
        HttpNetWork.post(mContext, NetURL.USER_USERINFO, true, "", false, new ResultCallback<ResponseData<UserInfoBean>>() {
            @Override
            public void onSuccess(ResponseData<UserInfoBean> response) {
                result = response.getResult();
                if (!StringUtils.isEmpty(result.getImg())) {
                    myiv_me_head.setUrl(result.getImg());
                }
                tv_me_num.setText(result.getNickname());
                tv_me_gznum.setText("关注 " + result.getFocusNum());
                tv_me_fsnum.setText("粉丝 " + result.getFans());
                // An Is_focus of 0 means not following; any other value is shown as following.
                if (result.getIs_focus() == 0) {
                    //未关注
                    iv_gz.setImageResource(R.mipmap.btn_01);
                    iv_xiaoxi.setVisibility(View.GONE);
                } else {
                    //已关注
                    iv_gz.setImageResource(R.mipmap.btn_02);
                    iv_xiaoxi.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, mymap);
        //list
        page = 1;
        loadDatalist();
    }

    private void loadDatalist() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", SPUtils.get(mContext, "user_id", 0));
        map.put("page", page);
        map.put("types", "personal");
        map.put("object_id", lookUserId);
        // A pageSize of 10 matches the threshold of 10 that the callback uses to decide whether
        // load-more stays on.
        map.put("pageSize", 10);
        HttpNetWork.post(mContext, NetURL.DYNMIC_LISTN, false, "", true, new ResultCallback<ResponseData<List<CirclePinglunBean>>>() {
            @Override
            public void onSuccess(ResponseData<List<CirclePinglunBean>> response) {
                List<CirclePinglunBean> result = response.getResult();
                // Page 1 always clears, even when the result is empty, which also removes the
                // placeholder row. Example: a user with no posts ends up with no rows after a
                // successful load.
                if (page == 1) {
                    adapter.clear();
                }
                //底部上拉刷新
                if (page == 1 && result.size() >= 10) {
                    initLodinMore();
                }

                page++;
                adapter.addAll(result);
                // The counter has already been advanced, so this check applies to every page. A
                // short page, such as one with 3 items, stops load-more and shows the no-more
                // footer.
                if (page != 1 && result.size() < 10) {
                    adapter.setNoMore(R.layout.view_no_more);
                    adapter.pauseMore();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Only a failed first load puts placeholder rows back; a later failure keeps the
                // posts already shown. In both cases load-more is paused with the no-more footer,
                // so no automatic retry follows.
                if (page == 1) {
                    adapter.clear();
                    circlePinglunBeanList.add(new CirclePinglunBean());
                    adapter.addAll(circlePinglunBeanList);
                }
                adapter.setNoMore(R.layout.view_no_more);
                adapter.pauseMore();

            }
        }, map);
    }

    /**
     * Registers this activity as the load-more listener, so onMoreShow fetches the next page when
     * the footer appears.
     */
    private void initLodinMore() {
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_no_more);
    }

    /**
     * 底部更多
     */
    @Override
    public void onMoreShow() {
        // Uses the page value that the previous success already advanced.
        loadDatalist();
    }

    @Override
    public void onMoreClick() {
    }

}
