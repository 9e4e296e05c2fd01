/* Stand-in for the map SDK's SubItemListener (not served by any registry). */
package com.tencent.map.lib.element;

public interface SubItemListener {
    void onSubItemClick(int itemType, int index);
}
