package com.dortetra.test.controller.activity.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.dortetra.test.controller.activity.MyFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import backend.Ui;

import static org.robolectric.Shadows.shadowOf;

/** What the Me area's screen tests share: the Me tab, popups, dialogs, what a view shows. */
public final class Me {

    private Me() {
    }

    /** The tabs on the Me tab, its profile loaded. */
    public static MyFragmentActivity tab() {
        MyFragmentActivity tabs = Robolectric.buildActivity(MyFragmentActivity.class).setup().get();
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        Ui.until(() -> text(tabs, R.id.tv_me_synum).length() > 0);
        return tabs;
    }

    /** Clicks a view and starts, as the system would, the screen it asks for. */
    public static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        Intent intent = Ui.started(from);
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The content of the popup shown last, or null. */
    public static View popup() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? null : popup.getContentView();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The address a MyImageView was given. */
    public static String url(View image) {
        return (String) field(image, "url");
    }

    /** Runs the step while the back end's table is changed (its rows are the server's own JSON objects), then puts its rows back. */
    @SuppressWarnings("unchecked")
    static void withTable(String table, Consumer<List<Object>> change, Runnable step) {
        Object db = field(ReflectionHelpers.getStaticField(server("backend.BackEnd"), "shared"), "db");
        List<Object> rows = (List<Object>) ReflectionHelpers.callInstanceMethod(db, "table",
                ClassParameter.from(String.class, table));
        List<Object> kept;
        synchronized (db) {
            kept = new ArrayList<>(rows);
            change.accept(rows);
        }
        try {
            step.run();
        } finally {
            synchronized (db) {
                rows.clear();
                rows.addAll(kept);
            }
        }
    }

    /** A row for withTable, of the server's JSON class. */
    static Object row(String json) {
        return ReflectionHelpers.callStaticMethod(server("com.google.gson.JsonParser"), "parseString",
                ClassParameter.from(String.class, json));
    }

    /** An img element whose file holds no picture. */
    static String brokenImage() {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        try {
            Files.write(file.toPath(), "no picture".getBytes());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return "<img src='" + file.toURI() + "'/>";
    }

    private static Class<?> server(String name) {
        try {
            return Class.forName(name, true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
