/*
 * Abstract base for overlays tied to an indoor building: each instance takes a distinct string id
 * from a counter shared by all instances. The building-changed and building-exit callbacks
 * recompute inIndoorBuilding from indoorInfo and then call update().
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import com.tencent.tencentmap.mapsdk.maps.internal.BaseOverlay;
import com.tencent.tencentmap.mapsdk.maps.model.IndoorBuilding;
import com.tencent.tencentmap.mapsdk.maps.model.IndoorInfo;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class IndoorOverlay extends BaseOverlay implements IndoorBuildingListener {
    /**
     * Shared by every instance, and incremented before the first read, so the first overlay gets
     * id "2".
     */
    private static AtomicInteger idGenerator = new AtomicInteger(1);
    private final String markerId;
    protected IndoorInfo indoorInfo;
    protected boolean inIndoorBuilding = false;

    public IndoorOverlay() {
        markerId = String.valueOf(idGenerator.incrementAndGet());
    }

    public abstract void destroy();

    public void onUpdate() {

    }

    public boolean isInteractive() {
        return false;
    }

    public boolean isDraggable() {
        return false;
    }

    public final String getId() {
        return markerId;
    }

    public IndoorInfo getIndoorInfo() {
        return indoorInfo;
    }

    public void onIndoorBuildingChanged(IndoorBuilding indoorBuilding) {
        if (indoorInfo != null) {
            String indoorMarkerId = indoorInfo.toString();
            // Membership is decided by comparing the toString() forms of the two objects.
            inIndoorBuilding = indoorMarkerId.equals(indoorBuilding.toString());
        }
        update();
    }

    public void onIndoorBuildingExit() {
        if (indoorInfo != null) {
            inIndoorBuilding = false;
        }
        update();
    }
}
