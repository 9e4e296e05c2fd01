package com.tencent.tencentmap.mapsdk.maps.engine;

import android.view.ViewGroup;

/**
 * A control laid over the map view.
 */
public interface MapWidget {
    void onSizeChanged(int width, int height);

    void reset();

    boolean attachTo(ViewGroup parent);
}
