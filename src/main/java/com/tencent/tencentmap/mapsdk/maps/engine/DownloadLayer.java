package com.tencent.tencentmap.mapsdk.maps.engine;

/**
 * Fetching of map layer data for the renderer, which asks for its data through the downloader it was
 * given. This class keeps the switch and the lifecycle: data is fetched while enabled, started and not
 * paused.
 */
public class DownloadLayer implements FetchController {
    private final MapEngineController controller;
    private boolean enabled;
    private boolean started;
    private boolean paused;

    public DownloadLayer(MapEngineController controller, DownloadExecutor downloader) {
        this.controller = controller;
    }

    @Override
    public void setEnabled(boolean enable) {
        enabled = enable;
        controller.markDirty();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isFetching() {
        return enabled && started && !paused;
    }

    /** Asks the renderer for a frame, which requests the data it still lacks. */
    @Override
    public void flush() {
        controller.markDirty();
    }

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void destroy() {
        started = false;
        enabled = false;
    }
}
