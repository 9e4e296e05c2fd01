/* Stand-in for the map SDK's ElementClickListener (not served by any registry). */
package com.tencent.map.lib.element;

public interface ElementClickListener {
    void onElementClick(MapPoi poi);
}
