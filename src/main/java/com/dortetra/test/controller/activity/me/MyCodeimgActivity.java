/*
 * Shows the user's QR card: avatar, name, sex icon, masked phone number and the QR image. All of
 * it comes from the launching extras except the phone, which is read from shared preferences.
 * initParms copies the four extras into fields and initView reads them, so the fields must be
 * filled before the view is built.
 */
package com.dortetra.test.controller.activity.me;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.store.sp.SPUtils;
import com.telreza.utils.StringUtils;
import com.telreza.view.custom.controls.MyImageView;
import com.dortetra.test.controller.base.BaseActivity;

/**
 * 二维码
 */
public class MyCodeimgActivity extends BaseActivity {
    private ImageView iv_finish;
    private MyImageView myiv_yddr_head;//头像
    private ImageView iv_yydr_sex;//性别
    private TextView item_tv_name;//用户名
    private TextView item_tv_num;//手机号
    private MyImageView myiv_code;//二维码图片
    private String headUrl;
    private String name;
    private String sex;
    private String userCode;

    @Override
    public void initParms(Bundle parms) {
        // The keys headUrl, userName, userSex and userCode must match the ones the launching
        // screen puts in the bundle; a missing key gives null.
        headUrl = parms.getString("headUrl");
        name = parms.getString("userName");
        sex = parms.getString("userSex");
        userCode = parms.getString("userCode");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_codeimg;
    }

    @Override
    public void initView(View view) {
        iv_finish = $(R.id.iv_finish);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myiv_yddr_head = $(R.id.myiv_yddr_head);
        iv_yydr_sex = $(R.id.iv_yydr_sex);
        item_tv_name = $(R.id.item_tv_name);
        item_tv_num = $(R.id.item_tv_num);
        myiv_code = $(R.id.myiv_code);

        myiv_yddr_head.setUrl(headUrl);
        item_tv_name.setText(name);
        // An empty sex hides the icon; the value 男 shows ic_nan, and any other non-empty value
        // shows ic_nv.
        if (StringUtils.isEmpty(sex)) {
            iv_yydr_sex.setVisibility(View.GONE);
        } else {
            iv_yydr_sex.setVisibility(View.VISIBLE);
            if (sex.equals("男")) {
                iv_yydr_sex.setImageResource(R.mipmap.ic_nan);
            } else {
                iv_yydr_sex.setImageResource(R.mipmap.ic_nv);
            }
        }

        String phonenum = (String) SPUtils.get(mContext, "USER_PHONRNUM", "");
        // A non-empty number keeps its first three characters and the characters at indexes 8 to
        // 10, so 12345678901 shows as 123*****901; an empty one shows only the mask.
        if (!StringUtils.isEmpty(phonenum)) {
            String pre = phonenum.substring(0, 3);
            String post = phonenum.substring(8, 11);
            item_tv_num.setText(pre + "*****" + post);
        } else {
            item_tv_num.setText("*****");
        }
        // userCode is used as the image URL for the QR code.
        myiv_code.setUrl(userCode);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initData(Context mContext) {
    }


    @Override
    public void widgetClick(View v) {

    }
}
