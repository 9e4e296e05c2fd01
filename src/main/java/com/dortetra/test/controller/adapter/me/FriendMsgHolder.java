/*
 * Renders one chat message as a bubble on either the right or the left side of the row. The bean's
 * alias decides the side, and only the chosen side's layout is visible. Both sides take their
 * avatar from the sender_img field.
 */
package com.dortetra.test.controller.adapter.me;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.utils.StringUtils;
import com.telreza.view.custom.controls.MyImageView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.dortetra.test.model.newbean.MsgDetailBean;

public class FriendMsgHolder extends BaseViewHolder<MsgDetailBean> {
    private RelativeLayout rl_left,rl_right;
    private MyImageView myiv_sender_tou,myiv_receive_tou;
    private TextView item_tv_sender,item_tv_receive;
    public FriendMsgHolder(ViewGroup parent) {
        super(parent, R.layout.friends_msgdetail_item);
        rl_left = $(R.id.rl_left);
        myiv_sender_tou = $(R.id.myiv_sender_tou);
        item_tv_sender = $(R.id.item_tv_sender);
        rl_right = $(R.id.rl_right);
        myiv_receive_tou = $(R.id.myiv_receive_tou);
        item_tv_receive = $(R.id.item_tv_receive);
    }

    @Override
    public void setData(MsgDetailBean data) {
        super.setData(data);
        String alias = data.getAlias();
        // The alias must be exactly "me" to use the right-hand layout. Empty, null or any other
        // alias falls to the left.
        if (!StringUtils.isEmpty(alias) && alias.equals("me")){
            // Both layouts get an explicit visibility on every bind, because a recycled row may
            // have shown the other side before.
            rl_right.setVisibility(View.VISIBLE);
            rl_left.setVisibility(View.GONE);
            // The right-hand avatar also reads sender_img, and it falls back to the launcher icon
            // when that field is empty.
            if (StringUtils.isEmpty(data.getSender_img())) {
                myiv_receive_tou.setImageResource(R.mipmap.ic_launcher);
            } else {
                myiv_receive_tou.setUrl(data.getSender_img());
            }
            item_tv_receive.setText(data.getContent());
        }else {
            rl_right.setVisibility(View.GONE);
            rl_left.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(data.getSender_img())) {
                myiv_sender_tou.setImageResource(R.mipmap.ic_launcher);
            } else {
                myiv_sender_tou.setUrl(data.getSender_img());
            }
            item_tv_sender.setText(data.getContent());
        }
    }
}
