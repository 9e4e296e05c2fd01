/* Stand-in for the map SDK's SystemUtil (not served by any registry). */
package com.tencent.map.lib.util;

import android.content.Context;

public class SystemUtil {
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
