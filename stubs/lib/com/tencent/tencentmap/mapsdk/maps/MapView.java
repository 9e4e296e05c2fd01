/*
 * Stand-in for the map SDK's MapView (not served by any registry): an empty FrameLayout, usable from a
 * layout, holding one TencentMap. It draws no map; the lifecycle calls only track whether it is resumed.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final TencentMap map = new TencentMap();
    private boolean resumed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TencentMap getMap() {
        return map;
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
        resumed = false;
    }

    public boolean isResumed() {
        return resumed;
    }
}
