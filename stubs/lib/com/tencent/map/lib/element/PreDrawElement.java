/* Stand-in for the map SDK's PreDrawElement (not served by any registry). */
package com.tencent.map.lib.element;

import com.tencent.tencentmap.mapsdk.maps.engine.MapCanvas;
import com.tencent.tencentmap.mapsdk.maps.engine.MapProjection;

public interface PreDrawElement {
    void preDraw(MapCanvas canvas, MapProjection projection);
}
