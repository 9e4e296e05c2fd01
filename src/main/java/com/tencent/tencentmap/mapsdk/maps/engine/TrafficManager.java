package com.tencent.tencentmap.mapsdk.maps.engine;

/**
 * Real-time traffic: while started and not paused, a request for the current map parameters goes out
 * through the downloader on its own thread at start and on every resume; the last answer is kept and
 * the map redrawn.
 */
public class TrafficManager {
    private final MapEngineController controller;
    private final DownloadExecutor downloader;
    private boolean started;
    private boolean paused;
    private volatile byte[] trafficData;

    public TrafficManager(MapEngineController controller, DownloadExecutor downloader) {
        this.controller = controller;
        this.downloader = downloader;
    }

    public void start() {
        started = true;
        fetch();
    }

    public void stop() {
        started = false;
        trafficData = null;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        fetch();
    }

    public void destroy() {
        stop();
    }

    public byte[] getTrafficData() {
        return trafficData;
    }

    private void fetch() {
        if (!started || paused || downloader == null) {
            return;
        }
        final byte[] request = controller.getMapParam().toByteArray();
        new Thread(() -> {
            byte[] data = downloader.sendRequest(request);
            if (data != null && started) {
                trafficData = data;
                controller.markDirty();
            }
        }, "traffic").start();
    }
}
