/* Stand-in for the map SDK's DisplayableElement (not served by any registry): an element with a renderer display id. */
package com.tencent.map.lib.element;

public interface DisplayableElement {
    int getDisplayId();
}
