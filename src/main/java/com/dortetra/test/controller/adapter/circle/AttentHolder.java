/*
 * Binds one user profile into a list row: avatar from a URL, nickname, phone and a gender icon.
 * The phone is hidden when empty. The row has two click targets. The follow button hands the row's
 * bean to the OnCatt callback that the adapter injects through setOnCatt. Tapping the row body
 * opens the user detail screen for that user's id.
 */
package com.dortetra.test.controller.adapter.circle;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.view.custom.controls.MyImageView;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.BaseViewHolder;
import com.dortetra.test.controller.activity.me.UserInforDetailActivity;
import com.dortetra.test.model.newbean.UserinfoBean;

public class AttentHolder extends BaseViewHolder<UserinfoBean> {

    private MyImageView attenti_item_tou;
    private ImageView attion_yydr_sex1;
    private TextView attenti_tv_name;
    private TextView attenti_tv_date;
    private ImageView attenti_gz;
    private RelativeLayout attion;
    public OnCatt onCatt;
    private RelativeLayout attentitem;

    public AttentHolder(ViewGroup parent) {
        super(parent, R.layout.attention_item);
        attenti_item_tou = $(R.id.attenti_item_tou);
        attion_yydr_sex1 = $(R.id.attion_yydr_sex1);
        attenti_tv_name = $(R.id.attenti_tv_name);
        attenti_tv_date = $(R.id.attenti_tv_date);
        attenti_gz = $(R.id.attenti_gz);
        attion = $(R.id.attion);
        attentitem = $(R.id.attentitem);
    }


    @Override
    public void setData(final UserinfoBean data) {
        super.setData(data);
        String img = data.getImg();
        String nickname = data.getNickname();
        String phone = data.getPhone();
        String sex = data.getSex();
        attenti_item_tou.setUrl(img);
        attenti_tv_name.setText(nickname);
        // A null or empty phone collapses the line with GONE, so it takes no space rather than
        // leaving a blank gap.
        if (!TextUtils.isEmpty(phone)) {
            attenti_tv_date.setVisibility(View.VISIBLE);
            attenti_tv_date.setText(phone);
        } else {
            attenti_tv_date.setVisibility(View.GONE);
        }
        // Only the exact value 男 selects the first icon; any other value, including null, falls to
        // the else branch, and calling equals on the constant keeps a null sex from throwing.
        if ("男".equals(sex)) {
            attion_yydr_sex1.setImageResource(R.mipmap.ic_nan);
        } else {
            attion_yydr_sex1.setImageResource(R.mipmap.ic_nv);
        }
        // Listeners are set again on every bind so they capture the current data, because a holder
        // is reused for different rows.
        attenti_gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback injected, tapping the follow button does nothing.
                if (onCatt != null) {
                    onCatt.Itemrank(data);
                }
            }
        });
        attentitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), UserInforDetailActivity.class);
                // The user's id travels under the extra key lookUserId, which the detail screen
                // has to read by the same name.
                intent.putExtra("lookUserId", data.getId());
                getContext().startActivity(intent);
            }
        });
    }

    public void setOnCatt(OnCatt onCatt) {
        this.onCatt = onCatt;
    }

    /**
     * Callback for the follow button; it receives the bean of the row that was tapped.
     */
    public interface OnCatt {
        void Itemrank(UserinfoBean resultBean);
    }

}
