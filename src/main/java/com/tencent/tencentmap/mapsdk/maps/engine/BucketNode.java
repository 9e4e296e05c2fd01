package com.tencent.tencentmap.mapsdk.maps.engine;

/**
 * A heat-map bucket: its centre and the summed value of the nodes in it.
 */
public class BucketNode {
    private final IntPoint point;
    private double value;

    public BucketNode(IntPoint point, double value) {
        this.point = point;
        this.value = value;
    }

    public IntPoint getPoint() {
        return point;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
