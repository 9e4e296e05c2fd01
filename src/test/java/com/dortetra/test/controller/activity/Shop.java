package com.dortetra.test.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dortetra.test.network.api.NetURL;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import backend.TestServer;
import backend.Ui;

/**
 * What the store's screen tests share (they extend it): the back end, a signed-in user of their own, the
 * back end's answers, screens started with their extras and laid out so that every list row exists.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Shop {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    /** A new user on the server, signed in; returns its id. */
    public static String user(String nickname) {
        String id = TestServer.newUser(nickname);
        Ui.signIn(Integer.parseInt(id), "");
        return id;
    }

    /** Posts fields (name, value, ...) to a back-end path, as the app does; returns the answer. */
    public static JsonObject call(String path, Object... fields) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                        .append(URLEncoder.encode(String.valueOf(fields[i + 1]), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(NetURL.BASE + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The list that a back-end path answers. */
    public static JsonArray list(String path, Object... fields) {
        return call(path, fields).getAsJsonArray("result");
    }

    /** Starts a screen with extras (name, String or int value, ...). */
    public static <T extends Activity> T open(Class<T> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lays the view out on a phone-wide, very tall screen, so that every list row exists. */
    public static <V extends View> V layout(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }

    /** The row at a position of a list, laid out afresh (after a change the old rows are stale). */
    public static View row(RecyclerView list, int position) {
        return layout(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next screen the activity started, past system requests (permissions), or null. */
    public static Intent started(Activity activity) {
        Intent intent;
        do {
            intent = Ui.started(activity);
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Waits for the activity to start a screen (after the back end's answer) and returns it. */
    public static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        Ui.until(() -> (next[0] = started(activity)) != null);
        return next[0];
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Every text the laid-out screen shows. */
    public static String texts(Activity activity) {
        return Ui.texts(layout(activity.getWindow().getDecorView()));
    }
}
