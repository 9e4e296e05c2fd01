/* Stand-in for the map SDK's KeyValueMap (not served by any registry). */
package com.tencent.map.lib.util;

import java.util.HashMap;

public class KeyValueMap<K, V> extends HashMap<K, V> {
}
