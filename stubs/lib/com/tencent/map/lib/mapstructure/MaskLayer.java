/* Stand-in for the map SDK's MaskLayer (not served by any registry): a full-screen colour mask; color is r, g, b, transparency. */
package com.tencent.map.lib.mapstructure;

public class MaskLayer {
    public int[] color;
    public int width;
    public int height;
    public int layer;
    public float zIndex;
}
