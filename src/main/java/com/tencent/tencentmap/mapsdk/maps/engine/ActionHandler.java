package com.tencent.tencentmap.mapsdk.maps.engine;

/**
 * Hooks of a MapAction: when it runs and when it starts or stops.
 */
public interface ActionHandler {
    void onExecute();

    void onStart();

    void onStop();
}
