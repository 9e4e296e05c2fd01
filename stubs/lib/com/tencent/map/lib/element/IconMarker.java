/*
 * Stand-in for the map SDK's IconMarker (not served by any registry): an icon at a point. The renderer
 * stand-in draws nothing, so drawing only assigns the marker an id.
 */
package com.tencent.map.lib.element;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.tencent.tencentmap.mapsdk.maps.engine.MapCanvas;
import com.tencent.tencentmap.mapsdk.maps.engine.MapProjection;

import java.util.concurrent.atomic.AtomicInteger;

public class IconMarker implements MapElement {
    private static final AtomicInteger ids = new AtomicInteger();
    private final IconMarkerOptions options;
    private int id = -1;

    public IconMarker(IconMarkerOptions options) {
        this.options = options;
    }

    @Override
    public void draw(MapCanvas canvas, MapProjection projection) {
        if (id < 0) {
            id = ids.incrementAndGet();
        }
    }

    @Override
    public boolean onTap(MapProjection projection, float x, float y) {
        return false;
    }

    public int getId() {
        return id;
    }

    public void setIcon(String name, Bitmap[] icons) {
        options.icon(name, icons);
    }

    /** The icon's screen rectangle, placed by its anchor at its position. */
    @Override
    public Rect getBound(MapProjection projection) {
        if (options.position == null || options.icons == null || options.icons.length == 0) {
            return new Rect();
        }
        com.tencent.map.lib.basemap.data.DoublePoint p = projection.toScreenPoint(options.position);
        int w = options.icons[0].getWidth();
        int h = options.icons[0].getHeight();
        int left = (int) (p.x - w * options.anchorX);
        int top = (int) (p.y - h * options.anchorY);
        return new Rect(left, top, left + w, top + h);
    }
}
