/*
 * Stores and reads single values in the private share_data preferences file. put picks the editor
 * method by the value's runtime type and writes asynchronously with apply. get returns whatever is
 * stored under the key as an Object, so callers must cast to the type they put.
 */
package com.telreza.store.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取，按值的类型保存，取出时原样返回
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Every other type, including Double and null, is stored as its String.valueOf text;
            // e.g. null becomes "null" and 1.5d becomes "1.5".
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * 返回保存的值（不论类型），没有则返回默认值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        // Read through getAll so a value of any stored type comes back as is; the default is
        // returned only when the key is absent.
        Object value = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getAll().get(key);
        return value != null ? value : defaultObject;
    }
}
