/* Stand-in for the map SDK's IndoorBuilding (not served by any registry): known by its building id. */
package com.tencent.tencentmap.mapsdk.maps.model;

public class IndoorBuilding {
    private final String buildingId;

    public IndoorBuilding(String buildingId) {
        this.buildingId = buildingId;
    }

    @Override
    public String toString() {
        return buildingId;
    }
}
