/*
 * Draws one TjspBean row with only an image and a title, inflating item_tjsp_list and caching both
 * views in the constructor so setData just assigns the image URL and title.
 */
package com.dortetra.test.controller.adapter.sports.tjsp;

import android.view.ViewGroup;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.view.custom.controls.MyImageView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.dortetra.test.model.newbean.TjspBean;

public class TjspListHolder extends BaseViewHolder<TjspBean> {
    private MyImageView imageAvatar;
    private TextView nameText;

    public TjspListHolder(ViewGroup parent) {
        super(parent, R.layout.item_tjsp_list);

        imageAvatar=$(R.id.myiv_run);
        nameText=$(R.id.tv_name);
    }

    @Override
    public void setData(TjspBean data) {
        super.setData(data);

        imageAvatar.setUrl(data.getImg());
        // Unlike RunjcListHolder, the bean's summary is not shown here.
        nameText.setText(data.getTitle());
    }
}
