/* Stand-in for the map SDK's GeoNameProvider (not served by any registry). */
package com.tencent.map.lib;

import com.tencent.map.lib.basemap.data.GeoPoint;

public interface GeoNameProvider {
    String getName(GeoPoint point);
}
