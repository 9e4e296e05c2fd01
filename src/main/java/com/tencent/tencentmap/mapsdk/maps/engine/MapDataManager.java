package com.tencent.tencentmap.mapsdk.maps.engine;

import android.content.Context;

import com.tencent.map.lib.GeoNameProvider;

import java.io.File;

/**
 * The engine's data folders. begin makes sure they exist before the engine opens them; end closes that
 * step.
 */
public class MapDataManager {
    private final StorageConfig storage;
    private boolean open;

    public MapDataManager(Context context, MapEngineController controller, StorageConfig storage,
                          GeoNameProvider nameProvider) {
        this.storage = storage;
    }

    public void begin() {
        for (String path : new String[]{storage.getConfigPath(), storage.getDataPath(), storage.getSatellitePath()}) {
            if (path != null) {
                new File(path).mkdirs();
            }
        }
        open = true;
    }

    public void end() {
        open = false;
    }

    public boolean isOpen() {
        return open;
    }
}
