/* Stand-in for the map SDK's MapTapListener (not served by any registry). */
package com.tencent.map.lib.element;

public interface MapTapListener {
    void onMapTap();
}
