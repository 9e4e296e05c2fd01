/* Stand-in for the map SDK's IndoorInfo (not served by any registry): known by its building id. */
package com.tencent.tencentmap.mapsdk.maps.model;

public class IndoorInfo {
    private final String buildingId;

    public IndoorInfo(String buildingId) {
        this.buildingId = buildingId;
    }

    @Override
    public String toString() {
        return buildingId;
    }
}
