/* Stand-in for the map SDK's ElementGroup (not served by any registry). */
package com.tencent.map.lib.element;

public interface ElementGroup {
    int getItemCount();

    MapElement getItem(int index);
}
