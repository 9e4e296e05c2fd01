/*
 * Routes at startup: reads the ISLOGIN flag from SPUtils with false as the default, opens
 * MyFragmentActivity when it is true and IntheActivity otherwise, then finishes so Back does not
 * return here.
 */
package com.dortetra.test.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telreza.store.sp.SPUtils;

/**
 * 启动页：已登录进入首页，否则进入登录页
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isLogin = (Boolean) SPUtils.get(this, "ISLOGIN", false);
        startActivity(new Intent(this, isLogin ? MyFragmentActivity.class : IntheActivity.class));
        finish();
    }
}
