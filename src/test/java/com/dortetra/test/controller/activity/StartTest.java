package com.dortetra.test.controller.activity;

import android.content.Intent;
import android.widget.EditText;

import com.bailingkeji.caiduoduo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.TestServer;
import backend.Ui;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void aNewUserLandsOnTheLoginScreenAndALoggedInOneOnTheTabs() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(IntheActivity.class.getName(), Ui.started(first).getComponent().getClassName());
        Ui.signIn(1, "13800000001");
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MyFragmentActivity.class.getName(), Ui.started(next).getComponent().getClassName());
    }

    @Test
    public void aRegisteredPhoneAndPasswordReachTheTabs() {
        IntheActivity login = Robolectric.buildActivity(IntheActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.inthe_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.inthe_password)).setText("123456");
        login.findViewById(R.id.inthe_login).performClick();
        Ui.until(() -> Ui.started(login) != null);
        MyFragmentActivity tabs = Robolectric.buildActivity(MyFragmentActivity.class).setup().get();
        System.out.println(Ui.texts(tabs));
    }
}
