/* Stand-in for the map SDK's GlResourceManager (not served by any registry); the renderer stand-in holds no GL resources. */
package com.tencent.map.lib.gl;

import javax.microedition.khronos.opengles.GL10;

public class GlResourceManager {
    public GlResourceManager(int capacity) {
    }

    public void onSurfaceCreated() {
    }

    public void flush(GL10 gl) {
    }
}
