/* Stand-in for the map SDK's EngineAdapter (not served by any registry): what the host hands the engine at init. */
package com.tencent.map.lib;

import com.tencent.tencentmap.mapsdk.maps.engine.DownloadExecutor;
import com.tencent.tencentmap.mapsdk.maps.engine.StorageConfig;

public interface EngineAdapter {
    interface LogConfig {
        EngineLog.Logger getLogger();
    }

    LogConfig getLogConfig();

    StorageConfig getStorageConfig();

    DownloadExecutor getDownloader();

    GeoNameProvider getNameProvider();
}
