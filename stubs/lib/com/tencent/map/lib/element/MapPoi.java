/* Stand-in for the map SDK's MapPoi (not served by any registry): a named point. */
package com.tencent.map.lib.element;

import com.tencent.map.lib.basemap.data.GeoPoint;

public class MapPoi {
    public final String name;
    public final GeoPoint point;

    public MapPoi(String name, GeoPoint point) {
        this.name = name;
        this.point = point;
    }
}
