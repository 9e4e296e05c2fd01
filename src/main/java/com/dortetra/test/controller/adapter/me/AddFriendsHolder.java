/*
 * Binds one friend-search row: avatar, nickname, optional phone, and either a follow button or a
 * message shortcut, chosen from the bean's isGonMsg and focus values. setData re-applies every
 * visibility and re-creates every click listener on each bind, so a recycled row never keeps the
 * previous bean's state or handlers. The avatar opens the user's detail screen and the message
 * shortcut opens the send-message screen. The follow button posts to NetURL.DYNMIC_FOCUS with the
 * stored user_id; on status 1 it marks the bean followed and, while the row still shows that bean,
 * swaps itself for the message shortcut. A separate check icon shows and toggles the bean's noClick
 * flag.
 */
package com.dortetra.test.controller.adapter.me;

import android.content.Intent;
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
import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.dortetra.test.controller.activity.me.SendMsgActivity;
import com.dortetra.test.controller.activity.me.UserInforDetailActivity;
import com.dortetra.test.model.newbean.AttentionBean;
import com.dortetra.test.model.newbean.FriendsInforBean;
import com.dortetra.test.network.api.NetURL;

import java.util.HashMap;
import java.util.Map;

public class AddFriendsHolder extends BaseViewHolder<FriendsInforBean> {
    /**
     * Avatar view; bound to a remote image URL, or to the launcher icon when the bean has no
     * image.
     */
    private MyImageView myiv_item_tou;
    /**
     * item_time acts as the message shortcut, and it swaps visibility with iv_gz, the follow
     * button.
     */
    private TextView item_tv_name, item_tv_date, item_time;
    private ImageView iv_gz, iv_addfriendme;
    /** The bean bound last; a follow answer changes the views only while the row still shows its bean. */
    private FriendsInforBean bound;

    public AddFriendsHolder(ViewGroup parent) {
        super(parent, R.layout.addfriends_item);
        myiv_item_tou = $(R.id.myiv_item_tou);
        item_tv_name = $(R.id.item_tv_name);
        item_tv_date = $(R.id.item_tv_date);
        item_time = $(R.id.item_time);
        iv_gz = $(R.id.iv_gz);
        iv_addfriendme = $(R.id.iv_addfriendme);
    }

    @Override
    public void setData(final FriendsInforBean data) {
        super.setData(data);
        bound = data;
        // An empty image string falls back to the launcher icon, so a recycled row never shows the
        // previous user's avatar.
        if (!StringUtils.isEmpty(data.getImg())) {
            myiv_item_tou.setUrl(data.getImg());
        } else {
            myiv_item_tou.setImageResource(R.mipmap.ic_launcher);
        }
        item_tv_name.setText(data.getNickname());
        // The phone line is hidden (GONE, taking no space) when the bean has no phone.
        if (StringUtils.isEmpty(data.getPhone())) {
            item_tv_date.setVisibility(View.GONE);
        } else {
            item_tv_date.setVisibility(View.VISIBLE);
            item_tv_date.setText(data.getPhone());
        }

        // Only when isGonMsg is true does the focus value matter. For example, focus 0 shows the
        // follow button, while focus 1 shows the message shortcut. When isGonMsg is false, the
        // message shortcut is always shown.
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
        iv_addfriendme.setImageResource(data.isNoClick() ? R.mipmap.cat_check : R.mipmap.cat_pitch);

        // Each listener captures the final data parameter, so a click always acts on the bean
        // bound most recently to this holder.
        myiv_item_tou.setOnClickListener(new View.OnClickListener() {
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
                // The stored user_id (default 0) is turned into a string and compared with the
                // bean's id. For example, stored 15 and id "15" match, which shows the toast and
                // sends no request.
                if (String.valueOf(SPUtils.get(getContext(), "user_id", 0)).equals(data.getId())) {
                    ToastUtils.showShort(getContext(), "自己不能关注自己哦!");
                } else {
                    Map<String, Object> mymap = new HashMap<>();
                    mymap.put("user_id", SPUtils.get(getContext(), "user_id", 0));
                    mymap.put("object_id", data.getId());
                    // The two flags and the empty string are passed to HttpNetWork.post as given,
                    // and mymap carries the request fields.
                    HttpNetWork.post(getContext(), NetURL.DYNMIC_FOCUS, true, "", false, new ResultCallback<ResponseData<AttentionBean>>() {
                        @Override
                        public void onSuccess(ResponseData<AttentionBean> response) {
                            // On success the bean is marked followed, so a later bind keeps the
                            // shortcut; the two views change only while this row still shows it.
                            if (response.getResult().getStatus() == 1) {
                                data.setFocus(1);
                                if (bound == data) {
                                    item_time.setVisibility(View.VISIBLE);
                                    iv_gz.setVisibility(View.GONE);
                                }
                            }
                        }

                        // A failed request leaves the follow button visible, with no message.
                        @Override
                        public void onFailure(Exception e) {
                        }
                    }, mymap);
                }
            }
        });
        iv_addfriendme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before it is read. For example, false becomes true, which
                // shows cat_check; a second tap returns it to false and shows cat_pitch.
                data.setNoClick(!data.isNoClick());
                boolean noClick = data.isNoClick();
                if (!noClick) {
                    iv_addfriendme.setImageResource(R.mipmap.cat_pitch);
                } else {
                    iv_addfriendme.setImageResource(R.mipmap.cat_check);
                }
            }
        });
    }

}
