package com.tencent.tencentmap.mapsdk.maps.engine;

import com.tencent.tencentmap.mapsdk.maps.model.IndoorBuilding;

/**
 * Told when the map enters another indoor building or leaves indoor mode.
 */
public interface IndoorBuildingListener {
    void onIndoorBuildingChanged(IndoorBuilding building);

    void onIndoorBuildingExit();
}
