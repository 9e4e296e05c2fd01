package backend;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import com.telreza.view.custom.controls.easyrecyclerview.EasyRecyclerView;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** What the sports screen tests share: what the back end stored, tapping a row of a list, and where the phone is. */
public final class SportsTests {

    private SportsTests() {
    }

    /** Taps the first row of a list (an EasyRecyclerView or another view group of rows) that shows the text; waits until one does. */
    public static void tap(ViewGroup list, String text) {
        ViewGroup rows = list instanceof EasyRecyclerView ? (ViewGroup) list.getChildAt(0) : list;
        View[] row = new View[1];
        Ui.until(() -> {
            for (int i = 0; i < rows.getChildCount() && row[0] == null; i++) {
                row[0] = Ui.texts(rows.getChildAt(i)).contains(text) ? rows.getChildAt(i) : null;
            }
            return row[0] != null;
        });
        row[0].performClick();
    }

    /** A network location fix at a place, as the location service gives it to the screen's listeners. */
    public static void locate(Activity screen, double latitude, double longitude) {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** The rows of a table that belong to a user, as JSON text. */
    public static String stored(String table, String userId) {
        try {
            Class<?> backEnd = Class.forName("backend.BackEnd", true, ClassLoader.getSystemClassLoader());
            Field shared = backEnd.getDeclaredField("shared");
            shared.setAccessible(true);
            Object db = backEnd.getField("db").get(shared.get(null));
            synchronized (db) {
                return String.valueOf(db.getClass().getMethod("where", String.class, String.class, String.class)
                        .invoke(db, table, "user_id", userId));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
