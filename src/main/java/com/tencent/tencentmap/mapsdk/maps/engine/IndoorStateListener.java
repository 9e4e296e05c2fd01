/*
 * Relays indoor-map events in a fixed order: the delegate's own handler first, then any client
 * listener, then the floor control. Entering a building marks the floor control active and leaving
 * marks it inactive. A level activation shows the building only while the control is active and
 * the scale level is 16 or higher. Each method returns false only when there is no delegate.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.IndoorBuilding;

/**
 * 室内地图状态被改变时的回调接口
 * <p></p>
 */

public class IndoorStateListener implements TencentMap.OnIndoorStateChangeListener {

    private VectorMapDelegate delegate;

    public IndoorStateListener(VectorMapDelegate vectorMapDelegate) {
        delegate = vectorMapDelegate;
    }

    @Override
    public boolean onIndoorBuildingFocused() {
        if (delegate == null) {
            return false;
        }
        delegate.onIndoorBuildingFocused();

        if (delegate.indoorStateChangeListener != null) {
            delegate.indoorStateChangeListener.onIndoorBuildingFocused();
        }
        // 从非室内进入室内
        IndoorFloorControl indoorFloorControl = delegate.indoorFloorControl;
        if (indoorFloorControl != null) {
            // Marking the control active here is what lets later level activations show the
            // building.
            indoorFloorControl.setIndoorActive(true);
        }
        return true;
    }

    @Override
    public boolean onIndoorLevelActivated(IndoorBuilding building) {
        if (delegate == null) {
            return false;
        }
        delegate.onIndoorLevelActivated(building);

        if (delegate.indoorStateChangeListener != null) {
            delegate.indoorStateChangeListener.onIndoorLevelActivated(building);
        }

        IndoorFloorControl indoorFloorControl = delegate.indoorFloorControl;
        // Below level 16 the building is not shown, even when indoor mode is active.
        if (indoorFloorControl != null && indoorFloorControl.isIndoorActive() && delegate.getMapController().getScaleLevel() >= 16) {
            indoorFloorControl.showBuilding(building);
        }
        return true;
    }

    @Override
    public boolean onIndoorBuildingDeactivated() {
        if (delegate == null) {
            return false;
        }
        delegate.onIndoorBuildingDeactivated();

        if (delegate.indoorStateChangeListener != null) {
            delegate.indoorStateChangeListener.onIndoorBuildingDeactivated();
        }
        // 从室内退出至非室内
        IndoorFloorControl indoorFloorControl = delegate.indoorFloorControl;
        if (indoorFloorControl != null) {
            indoorFloorControl.setIndoorActive(false);
        }
        return true;
    }
}
