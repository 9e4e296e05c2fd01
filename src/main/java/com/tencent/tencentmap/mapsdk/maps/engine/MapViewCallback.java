/*
 * One interface that combines the blank-tap, indoor-state and map-view-host callbacks, so a single
 * object can serve all three.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import com.tencent.map.lib.listener.BlankTapListener;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

public interface MapViewCallback extends BlankTapListener, TencentMap.OnIndoorStateChangeListener, MapViewHost {
}
