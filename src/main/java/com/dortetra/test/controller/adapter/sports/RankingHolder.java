/*
 * Binds one row of the friends ranking. The constructor inflates the row layout and looks up the
 * avatar and two text views, and setData fills them from one user entry.
 */
package com.dortetra.test.controller.adapter.sports;

import android.view.ViewGroup;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.utils.StringUtils;
import com.telreza.view.custom.controls.MyImageView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.dortetra.test.model.newbean.FriendsRankingBean;

public class RankingHolder extends BaseViewHolder<FriendsRankingBean.UserBean> {
    private MyImageView myiv_item_tou;
    private TextView item_tv_name;
    private TextView item_tv_date;


    public RankingHolder(ViewGroup parent) {
        super(parent, R.layout.ranking_item);
        myiv_item_tou = $(R.id.myiv_item_tou);
        item_tv_name = $(R.id.item_tv_name);
        item_tv_date = $(R.id.item_tv_date);

    }

    @Override
    public void setData(FriendsRankingBean.UserBean  data) {
        super.setData(data);

        // If the image string is empty, the avatar shows the launcher icon; otherwise it loads
        // from that URL.
        if (!StringUtils.isEmpty(data.getImg())){
            myiv_item_tou.setUrl(data.getImg());

        }else {
            myiv_item_tou.setImageResource(R.mipmap.ic_launcher);
        }
        item_tv_name.setText(data.getNickname());
        // Running and earnings are joined into the label exactly as the bean returns them, so any
        // number formatting comes from the bean.
        item_tv_date.setText("累计行走" + data.getRunning() + "步，累计收益¥" + data.getEarnings());
    }

}
