package com.dortetra.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.TestServer;
import backend.Ui;

import static org.robolectric.Shadows.shadowOf;

/** What the circle and message tests share: a signed-in new user, starting a screen, and the lists it shows. */
public final class CircleUi {

    private CircleUi() {
    }

    /** A new user on the server, signed in; returns its id. */
    public static String user(String nickname) {
        String id = TestServer.newUser(nickname);
        Ui.signIn(Integer.parseInt(id), "13900000000");
        return id;
    }

    /** Starts a screen with String extras given as name, value, ... */
    public static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The items of the EasyRecyclerView with this id. */
    @SuppressWarnings("unchecked")
    public static <T> RecyclerArrayAdapter<T> list(View root, int id) {
        return (RecyclerArrayAdapter<T>) recycler(root, id).getAdapter();
    }

    public static <T> RecyclerArrayAdapter<T> list(Activity screen, int id) {
        return list(screen.getWindow().getDecorView(), id);
    }

    /** Scrolls the list to a position (headers count); -1: to its end, where its footer asks for the next page. */
    public static void scroll(Activity screen, int id, int position) {
        RecyclerView recycler = recycler(screen.getWindow().getDecorView(), id);
        recycler.scrollToPosition(position < 0 ? recycler.getAdapter().getItemCount() - 1 : position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The view of the list's row at this position (headers count). */
    public static View row(Activity screen, int id, int position) {
        RecyclerView recycler = recycler(screen.getWindow().getDecorView(), id);
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    public static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static RecyclerView recycler(View root, int id) {
        return (RecyclerView) ((ViewGroup) root.findViewById(id)).getChildAt(0);
    }
}
