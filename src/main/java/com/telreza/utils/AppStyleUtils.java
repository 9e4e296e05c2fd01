/*
 * Singleton helper that switches a view's system UI flags between a fullscreen immersive mode and
 * a normal mode that keeps the stable fullscreen layout.
 */
package com.telreza.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * 应用方法
 *
 */
public class AppStyleUtils {
    private static AppStyleUtils mAppStyleUtils;

    private AppStyleUtils() {
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock keeps two racing
     * threads from both creating one.
     */
    public static AppStyleUtils getInstance() {
        if (mAppStyleUtils == null) {
            synchronized (AppStyleUtils.class) {
                if (mAppStyleUtils == null) {
                    mAppStyleUtils = new AppStyleUtils();
                }
            }
        }
        return mAppStyleUtils;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void hideSystemUI(View view) {
        // SYSTEM_UI_FLAG_VISIBLE is zero and adds nothing; the status bar is hidden and, because
        // of IMMERSIVE_STICKY, which needs KitKat, returns only transiently after a swipe.
        view.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_VISIBLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public void showSystemUI(View view) {
        // Keeping LAYOUT_STABLE and LAYOUT_FULLSCREEN leaves the content laid out behind the
        // status bar, so it does not shift when the bar reappears.
        view.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
