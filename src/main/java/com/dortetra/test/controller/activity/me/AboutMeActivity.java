/*
 * Shows the same article screen as MyRuleActivity, but with typeid 45 and its own layout, plus a
 * line with the app's version name.
 */
package com.dortetra.test.controller.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.utils.AppUtils;

/**
 * 关于我们：与规则页一样显示文章（“关于我们”），另显示当前版本
 */
public class AboutMeActivity extends MyRuleActivity {

    @Override
    public void initParms(Bundle parms) {
        // Set before calling the parent so the Bundle it receives already holds the id.
        parms.putInt("typeid", 45);//关于我们
        super.initParms(parms);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_about_me;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        TextView tv_version = $(R.id.tv_version);
        tv_version.setText("当前版本：" + AppUtils.getVersionName(this));
    }
}
