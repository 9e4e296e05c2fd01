/* Stand-in for the map SDK's CircleInfo (not served by any registry): passed to the renderer as it is. */
package com.tencent.map.lib.mapstructure;

public class CircleInfo {
}
