/* Stand-in for the map SDK's TapListener (not served by any registry). */
package com.tencent.map.lib.element;

public interface TapListener {
    void onTap();
}
