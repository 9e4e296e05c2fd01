/* Stand-in for the map SDK's JNICallback (not served by any registry): the renderer's callback types. */
package com.tencent.map.lib.gl;

public class JNICallback {
    public interface IndoorBuildingListener {
    }

    public interface TileLoadCallback {
    }

    public interface MapEventCallback {
    }

    public interface RenderCallback {
    }

    public interface DataCallback {
    }

    public interface ElementCallback {
    }
}
