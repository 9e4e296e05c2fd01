/* Stand-in for the map SDK's MapElement (not served by any registry): an element drawn by the engine. */
package com.tencent.map.lib.element;

import android.graphics.Rect;
import com.tencent.tencentmap.mapsdk.maps.engine.MapCanvas;
import com.tencent.tencentmap.mapsdk.maps.engine.MapProjection;

public interface MapElement {
    void draw(MapCanvas canvas, MapProjection projection);

    boolean onTap(MapProjection projection, float x, float y);

    Rect getBound(MapProjection projection);
}
