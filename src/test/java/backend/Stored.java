package backend;

import java.lang.reflect.Field;

/** What the shared back end holds, for screen tests that check what a screen stored. */
public final class Stored {

    private Stored() {
    }

    /** The rows of a table that belong to a user, as JSON text. */
    public static String rows(String table, String userId) {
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
