package com.tencent.tencentmap.mapsdk.maps.engine;

/**
 * The time between two frames, set by the action queue and read by the host's render loop.
 */
public class Scheduler {
    private static volatile long frameDelay = 16;

    public static void setFrameDelay(long delay) {
        frameDelay = delay;
    }

    public static long getFrameDelay() {
        return frameDelay;
    }
}
