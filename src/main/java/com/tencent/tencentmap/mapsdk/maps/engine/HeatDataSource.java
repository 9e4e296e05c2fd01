/*
 * Contract for a heatmap store: loadNodes takes the full node list, then queryNodes returns
 * bucketed, scaled nodes for a view rectangle and zoom.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import com.tencent.map.lib.basemap.data.DoublePoint;
import com.tencent.tencentmap.mapsdk.maps.model.HeatDataNode;

import java.util.List;

public interface HeatDataSource {
    public void loadNodes(List<HeatDataNode> nodeList);

    public List<BucketNode> queryNodes(DoublePoint leftTop,
                                   DoublePoint rightBottom,  double zoom);
}
