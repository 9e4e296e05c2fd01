package com.tencent.tencentmap.mapsdk.maps.engine;

import com.tencent.tencentmap.mapsdk.maps.model.IndoorBuilding;

/**
 * The floor picker shown while the map is indoors.
 */
public interface IndoorFloorControl {
    void setIndoorActive(boolean active);

    boolean isIndoorActive();

    void showBuilding(IndoorBuilding building);
}
