package com.tencent.tencentmap.mapsdk.maps.engine;

import com.tencent.map.lib.gl.GlResourceManager;

/**
 * The frame that elements are drawn into. Elements draw through the renderer, so the canvas itself only
 * counts the frames that were drawn and shown.
 */
public class MapCanvas {
    private int drawnFrames;
    private int shownFrames;

    public MapCanvas(MapEngineController controller, GlResourceManager glResources, NativeRenderer renderer) {
    }

    /** A frame with changes was drawn. */
    public void onFrameDrawn() {
        drawnFrames++;
    }

    /** A frame was shown, changed or not. */
    public void draw() {
        shownFrames++;
    }

    public int getDrawnFrames() {
        return drawnFrames;
    }

    public int getShownFrames() {
        return shownFrames;
    }
}
