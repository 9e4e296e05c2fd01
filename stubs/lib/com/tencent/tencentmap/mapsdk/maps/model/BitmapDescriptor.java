/* Stand-in for the map SDK's BitmapDescriptor (not served by any registry): names the image resource of an icon. */
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
