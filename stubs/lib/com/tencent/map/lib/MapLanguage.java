/* Stand-in for the map SDK's MapLanguage (not served by any registry). */
package com.tencent.map.lib;

public enum MapLanguage {
    LAN_CHINESE, LAN_ENGLISH
}
