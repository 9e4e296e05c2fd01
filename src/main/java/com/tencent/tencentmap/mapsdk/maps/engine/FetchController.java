package com.tencent.tencentmap.mapsdk.maps.engine;

/**
 * Fetching of map data: switched on and off and following the map's lifecycle.
 */
public interface FetchController {
    void setEnabled(boolean enable);

    boolean isEnabled();

    boolean isFetching();

    void flush();

    void start();

    void pause();

    void resume();

    void destroy();
}
