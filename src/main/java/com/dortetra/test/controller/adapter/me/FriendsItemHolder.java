/*
 * Binds one row of the friends list: avatar, nickname, optional phone, and either a follow button
 * or a message shortcut. Tapping anywhere on the row layout opens the user's detail screen, and
 * the message shortcut opens the send-message screen for that id. The follow button first blocks
 * following yourself, then posts to NetURL.DYNMIC_FOCUS; on status 1 it marks the bean followed
 * and, while the row still shows that bean, swaps itself for the shortcut. All visibility and every listener are set again on each bind, so recycled rows start
 * clean.
 */
package com.dortetra.test.controller.adapter.me;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.network.HttpNetWork;
import com.telreza.network.bean.ResponseData;
import com.telreza.network.bean.ResultCallback;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.StringUtils;
import com.telreza.utils.ToastUtils;
import com.telreza.view.custom.controls.MyImageView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.dortetra.test.controller.activity.me.SendMsgActivity;
import com.dortetra.test.controller.activity.me.UserInforDetailActivity;
import com.dortetra.test.model.newbean.AttentionBean;
import com.dortetra.test.model.newbean.FriendsInforBean;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.Map;

public class FriendsItemHolder extends BaseViewHolder<FriendsInforBean> {
    private MyImageView myiv_item_tou;
    private TextView item_tv_name, item_tv_date, item_time;
    private ImageView iv_gz;
    /**
     * Root row layout; its click handler opens the user detail screen.
     */
    private RelativeLayout frenddsitem;
    /** The bean bound last; a follow answer changes the views only while the row still shows its bean. */
    private FriendsInforBean bound;

    public FriendsItemHolder(ViewGroup parent) {
        super(parent, R.layout.friends_item);
        myiv_item_tou = $(R.id.myiv_item_tou);
        item_tv_name = $(R.id.item_tv_name);
        item_tv_date = $(R.id.item_tv_date);
        item_time = $(R.id.item_time);
        iv_gz = $(R.id.iv_gz);
        frenddsitem = $(R.id.frenddsitem);
    }

    @Override
    public void setData(final FriendsInforBean data) {
        super.setData(data);
        bound = data;

        // An empty image string falls back to the launcher icon rather than leaving a recycled
        // avatar in place.
        if (!StringUtils.isEmpty(data.getImg())) {
            myiv_item_tou.setUrl(data.getImg());
        } else {
            myiv_item_tou.setImageResource(R.mipmap.ic_launcher);
        }
        item_tv_name.setText(data.getNickname());
        // A row with no phone hides that line entirely.
        if (StringUtils.isEmpty(data.getPhone())) {
            item_tv_date.setVisibility(View.GONE);
        } else {
            item_tv_date.setVisibility(View.VISIBLE);
            item_tv_date.setText(data.getPhone());
        }
        // When isGonMsg is false, the message shortcut is always shown. When it is true, focus 0
        // shows the follow button instead, and any other focus shows the shortcut.
        if (data.isGonMsg()) {
            if (data.getFocus() == 0) {//没关注
                item_time.setVisibility(View.GONE);
                iv_gz.setVisibility(View.VISIBLE);
            } else {
                item_time.setVisibility(View.VISIBLE);
                iv_gz.setVisibility(View.GONE);
            }
        } else {
            item_time.setVisibility(View.VISIBLE);
            iv_gz.setVisibility(View.GONE);
        }

        // The row opens UserInforDetailActivity with the extra "lookUserId" set to the bean id.
        frenddsitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UserInforDetailActivity.class);
                intent.putExtra("lookUserId", data.getId());
                getContext().startActivity(intent);
            }
        });
        item_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SendMsgActivity.class);
                intent.putExtra("sendId", data.getId());
                getContext().startActivity(intent);
            }
        });
        iv_gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the stored user_id (default 0), as a string, equals the bean id, only a toast
                // is shown and no request is sent.
                if (String.valueOf(SPUtils.get(getContext(), "user_id", 0)).equals(data.getId())) {
                    ToastUtils.showShort(getContext(), "自己不能关注自己哦!");
                } else {
                    Map<String, Object> mymap = new HashMap<>();
                    // The request body pairs the current user (user_id) with the user to follow
                    // (object_id).
                    mymap.put("user_id", SPUtils.get(getContext(), "user_id", 0));
                    mymap.put("object_id", data.getId());
                    HttpNetWork.post(getContext(), NetURL.DYNMIC_FOCUS, true, "", false, new ResultCallback<ResponseData<AttentionBean>>() {
                        @Override
                        public void onSuccess(ResponseData<AttentionBean> response) {
                            // Status 1 marks the bean followed and swaps the follow button for the
                            // message shortcut while this row still shows that bean. Any other
                            // status, or a failure, leaves the row unchanged.
                            if (response.getResult().getStatus() == 1) {
                                data.setFocus(1);
                                if (bound == data) {
                                    item_time.setVisibility(View.VISIBLE);
                                    iv_gz.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                        }
                    }, mymap);
                }
            }
        });
    }

}
