/*
 * Binds one comment record: the author's avatar and nickname, an "@nickname：" prefix, two content
 * texts, the time, and up to three attached images. Tapping the detail area opens the related
 * dynamic by the bean's id.
 */
package com.dortetra.test.controller.adapter.me;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.utils.StringUtils;
import com.telreza.view.custom.controls.MyImageView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.dortetra.test.controller.activity.DynmicDetailActivity;
import com.dortetra.test.model.newbean.MyPingLunBean;

import java.util.List;

public class MyPinglunHolder extends BaseViewHolder<MyPingLunBean> {
    private LinearLayout ll_item_detail;
    private MyImageView myiv_item_tou;
    private TextView item_tv_name, tv_name, item_tv_date, item_tv_mecontent, item_tv_content;
    private LinearLayout item_ll_imsges;
    private MyImageView img_1, img_2, img_3;

    public MyPinglunHolder(ViewGroup parent) {
        super(parent, R.layout.mypinglun_item);
        ll_item_detail = $(R.id.ll_item_detail);
        myiv_item_tou = $(R.id.myiv_item_tou);
        item_tv_name = $(R.id.item_tv_name);
        tv_name = $(R.id.tv_name);
        item_tv_date = $(R.id.item_tv_date);
        item_tv_mecontent = $(R.id.item_tv_mecontent);
        item_tv_content = $(R.id.item_tv_content);
        item_ll_imsges = $(R.id.item_ll_imsges);
        img_1 = $(R.id.img_1);
        img_2 = $(R.id.img_2);
        img_3 = $(R.id.img_3);
    }

    @Override
    public void setData(final MyPingLunBean data) {
        super.setData(data);

        // getUserInfo() is called several times without a null check, so every bean bound here
        // needs user info.
        if (StringUtils.isEmpty(data.getUserInfo().getImg())) {
            myiv_item_tou.setImageResource(R.mipmap.ic_launcher);
        } else {
            myiv_item_tou.setUrl(data.getUserInfo().getImg());
        }
        item_tv_name.setText(data.getUserInfo().getNickname());
        // For example, nickname "Tom" shows as "@Tom：", with a full-width colon.
        tv_name.setText("@" + data.getUserInfo().getNickname() + "：");
        item_tv_mecontent.setText(data.getMyContent());
        item_tv_date.setText(data.getCtime());
        item_tv_content.setText(data.getContent());

        List<String> attrImg = data.getAttrImg();
        // A null or empty list hides the whole image strip. Otherwise the strip is shown, and list
        // sizes 1, 2 and 3 each have their own branch.
        if (attrImg != null && attrImg.size() > 0) {
            item_ll_imsges.setVisibility(View.VISIBLE);
            if (attrImg.size() == 1) {
                img_1.setVisibility(View.VISIBLE);
                // Unused slots are made INVISIBLE rather than GONE, so they still take up space
                // and the filled images keep their positions.
                img_2.setVisibility(View.INVISIBLE);
                img_3.setVisibility(View.INVISIBLE);
                img_1.setUrl(attrImg.get(0));
            }
            if (attrImg.size() == 2) {
                img_1.setVisibility(View.VISIBLE);
                img_2.setVisibility(View.VISIBLE);
                img_3.setVisibility(View.INVISIBLE);
                img_1.setUrl(attrImg.get(0));
                img_2.setUrl(attrImg.get(1));
            }
            if (attrImg.size() == 3) {
                img_1.setVisibility(View.VISIBLE);
                img_2.setVisibility(View.VISIBLE);
                img_3.setVisibility(View.VISIBLE);
                img_1.setUrl(attrImg.get(0));
                img_2.setUrl(attrImg.get(1));
                img_3.setUrl(attrImg.get(2));
            }
        } else {
            item_ll_imsges.setVisibility(View.GONE);
        }

        // The click passes the bean id as "dynamic_id" to DynmicDetailActivity.
        ll_item_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DynmicDetailActivity.class);
                intent.putExtra("dynamic_id", data.getId());
                getContext().startActivity(intent);
            }
        });

    }
}
