/*
 * Shows one comment in a reused list row: the commenter's avatar, name, comment text and creation
 * time, taken straight from a CommentBean. Views are looked up once in the constructor, and
 * setData only fills them in.
 */
package com.dortetra.test.controller.adapter.circle;

import android.view.ViewGroup;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.view.custom.controls.MyImageView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.dortetra.test.model.newbean.CommentBean;

public class CommentHolder extends BaseViewHolder<CommentBean> {

    private MyImageView myiv_item_tou;
    private TextView item_tv_name;
    private TextView item_tv_date;
    private TextView item_time;

    public CommentHolder(ViewGroup parent) {
        super(parent, R.layout.comment_item);
        myiv_item_tou = $(R.id.myiv_item_tou);
        item_tv_name = $(R.id.item_tv_name);
        item_tv_date = $(R.id.item_tv_date);
        item_time = $(R.id.item_time);
    }

    /**
     * The view named item_tv_date receives the comment text, and item_time receives the creation
     * time. The avatar URL is passed on without an empty check.
     */
    @Override
    public void setData(final CommentBean data) {
        super.setData(data);
        myiv_item_tou.setUrl(data.getImg());
        item_tv_name.setText(data.getNickname());
        item_tv_date.setText(data.getContent());
        item_time.setText(data.get_ctime());
    }
}
