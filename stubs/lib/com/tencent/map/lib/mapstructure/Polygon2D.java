/* Stand-in for the map SDK's Polygon2D (not served by any registry): a polygon for the renderer; points are (lngE6, latE6). */
package com.tencent.map.lib.mapstructure;

import android.graphics.Point;

public class Polygon2D {
    public int polygonId;
    public int borldLineId;
    public int[] color;
    public int[] borderColor;
    public float borderWidth;
    public int polygonMode;
    public int zIndex;
    public int level;
    public Point[] points;
}
