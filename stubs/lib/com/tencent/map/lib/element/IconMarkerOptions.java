/* Stand-in for the map SDK's IconMarkerOptions (not served by any registry): the options of an IconMarker. */
package com.tencent.map.lib.element;

import android.graphics.Bitmap;

import com.tencent.map.lib.basemap.data.GeoPoint;

public class IconMarkerOptions {
    boolean clickable = true;
    float anchorX = 0.5f;
    float anchorY = 0.5f;
    GeoPoint position;
    String iconName;
    Bitmap[] icons;

    public IconMarkerOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public IconMarkerOptions anchor(float x, float y) {
        anchorX = x;
        anchorY = y;
        return this;
    }

    public IconMarkerOptions position(GeoPoint position) {
        this.position = position;
        return this;
    }

    public IconMarkerOptions icon(String name, Bitmap[] icons) {
        iconName = name;
        this.icons = icons;
        return this;
    }
}
