/*
 * Draws one TjjhBean row: the constructor inflates item_tjjh_list and caches an icon, a title and
 * a deadline view, and setData fills them from the bean on every bind.
 */
package com.dortetra.test.controller.adapter.sports.tjjh;

import android.view.ViewGroup;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.view.custom.controls.MyImageView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.dortetra.test.model.newbean.TjjhBean;

public class TjjhListHolder extends BaseViewHolder<TjjhBean> {
    private MyImageView imageAvatar;
    private TextView nameText;
    private TextView contentsText;//截止日期

    public TjjhListHolder(ViewGroup parent) {
        super(parent, R.layout.item_tjjh_list);

        imageAvatar=$(R.id.myiv_icon);
        nameText=$(R.id.tv_name);
        contentsText=$(R.id.tv_val);
    }

    @Override
    public void setData(TjjhBean data) {
        super.setData(data);

        imageAvatar.setUrl(data.getImg());
        nameText.setText(data.getTitle());
        // The deadline label is prefixed to the end time; a null getter result shows the word null
        // after the label.
        contentsText.setText("截止时间："+data.get_activity_etime_d());
    }
}
