package com.tencent.tencentmap.mapsdk.maps.engine;

/**
 * Where the engine keeps its configuration, map data and satellite data.
 */
public interface StorageConfig {
    String getConfigPath();

    String getDataPath();

    String getSatellitePath();
}
