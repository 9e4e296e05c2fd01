/* Stand-in for the map SDK's HeatDataNode (not served by any registry): a weighted point of a heat map. */
package com.tencent.tencentmap.mapsdk.maps.model;

public class HeatDataNode {
    private final LatLng point;
    private final double value;

    public HeatDataNode(LatLng point, double value) {
        this.point = point;
        this.value = value;
    }

    public LatLng getPoint() {
        return point;
    }

    public double getValue() {
        return value;
    }
}
