/*
 * Stores heatmap nodes in a spatial tree keyed by world pixels of level 20 and answers view
 * queries by summing scaled node values into square buckets. loadNodes must run first: it rebuilds
 * the tree and derives minValue and maxValue. queryNodes uses those two values to compute a
 * zoom-dependent divisor for every node value. Before any load, queryNodes finds no tree and
 * returns an empty list.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import com.github.davidmoten.rtree.Entry;
import com.github.davidmoten.rtree.RTree;
import com.github.davidmoten.rtree.geometry.Geometries;
import com.github.davidmoten.rtree.geometry.Point;
import com.tencent.map.lib.basemap.data.DoublePoint;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.model.HeatDataNode;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * @description: heatmap datasource implememt class. it uses a spatial tree to help search data.
 * it also uses a matrix to sum up the values of nearby points.
 */

public class HeatDataSourceImpl implements HeatDataSource {
    /**
     * A larger exponent keeps the divisor clamped at minValue over more zoom levels and makes it
     * rise more steeply toward zoomScale 21.
     */
    static int falloffExponent = 4;

    // heatmap point tree
    RTree<Double, Point> pointTree;
    // largest single node value, used as the lower bound of the scale factor.
    double minValue ;
    double maxValue ; // largest summed value of a matrix cell

    // used to convert geo points to DoublePoint.
    private MapOverlay  overlay;

    public HeatDataSourceImpl(MapOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public List<BucketNode> queryNodes(DoublePoint leftTop,
                               DoublePoint rightBottom, double zoom) {
        HashMap<IntPoint,BucketNode> retMap = new HashMap<IntPoint,BucketNode>();
        ArrayList<BucketNode> retrievedNodes = new ArrayList<BucketNode>();
        // Bucket side length in projected units: zoom 0.5 gives 20. It is at least 1, as the modulo
        // below needs, so every zoom above 10 uses buckets of 1.
        int bucketDelta = Math.max(1, (int)(10 / zoom));

        // equals -log2(zoom)
        double zoomScale = -Math.log(zoom) / Math.log(2);
        double slope = (maxValue - minValue) / 20;
        // Example: zoom 0.25 gives zoomScale 2 and curve 16/9261 - 0.2 ≈ -0.198, so the factor
        // falls below minValue and is clamped to it. At zoomScale 21 the curve is 20.8, and the
        // factor is about 1.04*(maxValue-minValue)+minValue.
        double curve = Math.pow(zoomScale,falloffExponent) / Math.pow(21, falloffExponent-1) - 0.2;
        double scaleFactor0 = curve * slope + minValue;

        if (scaleFactor0 < minValue)
            scaleFactor0 = minValue;
        final double scaleFactor = scaleFactor0;

        if (pointTree != null) {
            Observable<Entry<Double, Point>> entries =
                    pointTree.search(Geometries.rectangle(leftTop.x, rightBottom.y, rightBottom.x, leftTop.y));

            entries.forEach(new Action1<Entry<Double, Point>>() {
                @Override
                public void call(Entry<Double, Point> node) {
                    double unscaled = node.value();
                    // Every node is divided by the same factor, so relative weights are kept and
                    // totals shrink as zoomScale grows.
                    double scaled = unscaled / scaleFactor;

                    // BucketPoint is the center position of each bucket.
                    IntPoint bucketPoint = new IntPoint();
                    Point point = node.geometry();
                    int originalX = (int) (point.x());
                    int originalY = (int) (point.y());

                    // Snaps to the centre of the bucket that contains the point: x 137 with
                    // bucketDelta 20 gives 137 - 17 + 10 = 130.
                    bucketPoint.x = originalX - (originalX % bucketDelta) + bucketDelta / 2;
                    bucketPoint.y = originalY - (originalY % bucketDelta) + bucketDelta / 2;

                    // Grouping relies on IntPoint equality in the HashMap. The list holds the same
                    // BucketNode objects, so setValue updates the returned entries, which stay in
                    // first-seen order.
                    BucketNode bucketNode = retMap.get(bucketPoint);
                    if (bucketNode == null) {
                        bucketNode = new BucketNode(bucketPoint,scaled);
                        retMap.put(bucketPoint,bucketNode);
                        retrievedNodes.add(bucketNode);
                    } else {
                        bucketNode.setValue(bucketNode.getValue() + scaled);
                    }
                }
            });
        }

        return retrievedNodes;
    }

    /**
     * if new datasource set, use it to caculate node min/max information, so that we can use them
     * to caculate every node degree.
     * @param nodeList the heatmap nodes to load
     */
    @Override
    public void loadNodes(List<HeatDataNode> nodeList) {
        /* 1, init point tree structure
        *  2, loop the original input data and calculate the max/min data.
        *     for calculate matrix, we use 256 256 data matrix ,so that the
        *     matrixBuffer[(int)(x / 1048576)][(int)(y / 1048576)]
        * */
        pointTree = RTree.minChildren(22).maxChildren(32).create();
        minValue = 0;
        maxValue = Double.MIN_VALUE;

        float[][] matrixBuffer = new float[256][256];


        int stepCount = 1048576; // equals 2^20
        for (HeatDataNode heatNode : nodeList) {

            LatLng latLng = heatNode.getPoint();
            // need convert to 1e6 and calc DoublePoint.
            GeoPoint geoPoint = new GeoPoint((int)(latLng.latitude * 1e6), (int)(latLng.longitude * 1e6));
            DoublePoint point = overlay.getProjection().toDoublePoint(geoPoint);
            double value = heatNode.getValue();
            // The tree returned by add is the one kept, so every insertion is assigned back.
            pointTree = pointTree.add(value, Geometries.point(point.x,point.y));
            // Starting from 0, negative values never raise minValue.
            if (value > minValue)
                minValue = value;

            // casted when modifying it.
            int col = (int)((point.x) / stepCount);
            int row = (int)((point.y) / stepCount);
            matrixBuffer[col][row] += value;
        }
        // maxValue ends as the largest cell total, so the slope in queryNodes spans from the
        // largest single node to the heaviest cell.
        for (int i = 0; i < 256; i++) {
            for (int j = 0; j < 256; j++) {
                if (matrixBuffer[i][j] > maxValue) {
                    maxValue = matrixBuffer[i][j];
                }
            }
        }
    }

}
