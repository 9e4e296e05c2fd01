/*
 * Binds one conversation row: avatar (or the launcher icon when there is none), nickname, time,
 * and an unread badge.
 */
package com.dortetra.test.controller.adapter.me;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.utils.StringUtils;
import com.telreza.view.custom.controls.MyImageView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.dortetra.test.model.newbean.MsgListBean;

public class MsgListHolder extends BaseViewHolder<MsgListBean> {
    private TextView item_tv_name, item_tv_date, iv_me_msgundu;
    private MyImageView myiv_item_tou;

    public MsgListHolder(ViewGroup parent) {
        super(parent, R.layout.msglist_item);
        myiv_item_tou = $(R.id.myiv_item_tou);
        item_tv_name = $(R.id.item_tv_name);
        item_tv_date = $(R.id.item_tv_date);
        iv_me_msgundu = $(R.id.iv_me_msgundu);
    }

    @Override
    public void setData(MsgListBean data) {
        super.setData(data);
        // An empty image string shows the launcher icon, so recycled rows do not keep another
        // avatar.
        if (!StringUtils.isEmpty(data.getImg())) {
            myiv_item_tou.setUrl(data.getImg());
        } else {
            myiv_item_tou.setImageResource(R.mipmap.ic_launcher);
        }
        item_tv_name.setText(data.getNickname());
        item_tv_date.setText(data.get_ctime());
        int unreadnum = data.getUnreadnum();
        // The badge shows the number as text only when it is positive. For example, 3 shows "3",
        // while 0 or a negative count hides the badge.
        if (unreadnum > 0) {
            iv_me_msgundu.setVisibility(View.VISIBLE);
            iv_me_msgundu.setText(String.valueOf(unreadnum));
        } else {
            iv_me_msgundu.setVisibility(View.GONE);
        }
    }
}
