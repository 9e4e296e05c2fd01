/* Stand-in for the map SDK's TappedElement (not served by any registry): what the renderer found under a tap. */
package com.tencent.map.lib.mapstructure;

public class TappedElement {
    public int type;
    public String name;
    public int pixelX;
    public int pixelY;
    public int itemType;
    public int nameLen;
}
