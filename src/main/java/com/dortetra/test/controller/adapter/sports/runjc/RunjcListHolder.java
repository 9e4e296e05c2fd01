/*
 * Draws one TjspBean row: the constructor inflates item_runjc_list and looks up an image, a name
 * and a summary view once, and setData fills them from the bean's image URL, title and summary on
 * each bind.
 */
package com.dortetra.test.controller.adapter.sports.runjc;

import android.view.ViewGroup;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.view.custom.controls.MyImageView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.dortetra.test.model.newbean.TjspBean;

public class RunjcListHolder extends BaseViewHolder<TjspBean> {
    private MyImageView imageAvatar;
    private TextView nameText;
    private TextView contentsText;

    public RunjcListHolder(ViewGroup parent) {
        super(parent, R.layout.item_runjc_list);

        imageAvatar=$(R.id.myiv_run);
        nameText=$(R.id.tv_name);
        contentsText=$(R.id.tv_val);
    }

    @Override
    public void setData(TjspBean data) {
        super.setData(data);

        // Views are reused across rows, so every field is reset on each bind.
        imageAvatar.setUrl(data.getImg());
        nameText.setText(data.getTitle());
        contentsText.setText(data.getSummary());
    }
}
