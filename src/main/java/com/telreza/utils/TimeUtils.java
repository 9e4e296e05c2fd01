/*
 * Formats times with the device's default locale and time zone; each call builds its own
 * SimpleDateFormat, so calls from different threads share no formatter state.
 */
package com.telreza.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    //时间戳转成 yyyyMMddHHmmss (用于文件名)
    public static String getTime2(long time) {
        // Yields 14 digits, year through seconds, e.g. 09:05:03 ends the string with 090503.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(time));
    }

    //按格式返回当前时间
    public static String getNowStringTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
