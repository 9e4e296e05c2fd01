package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Bitmap;

/**
 * Key check of the map; its listener gets the notice to show when the check fails.
 */
public interface AuthChecker {
    interface AuthFailedListener {
        void onAuthFailed(Bitmap tips, int width, int height);
    }
}
