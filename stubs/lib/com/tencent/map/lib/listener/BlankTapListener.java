/* Stand-in for the map SDK's BlankTapListener (not served by any registry). */
package com.tencent.map.lib.listener;

public interface BlankTapListener {
    void onBlankTap();
}
