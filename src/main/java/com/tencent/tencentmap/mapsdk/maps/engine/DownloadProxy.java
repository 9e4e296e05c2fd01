/*
 * Wraps a download layer behind the fetch interface so callers need no null checks. The layer is
 * built only when both the engine and the executor are given. Each call is forwarded to it or,
 * without one, ignored, with queries answering false.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

/**
 * <p>
 * 地图数据下载代理类
 */
public class DownloadProxy implements FetchController {

    private FetchController delegate;

    public DownloadProxy(MapEngineController mapEngine, DownloadExecutor downloadExecutor) {
        if (mapEngine == null || downloadExecutor == null) {
        } else {
            this.delegate = new DownloadLayer(mapEngine, downloadExecutor);
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        if (delegate != null) {
            delegate.setEnabled(enable);
        }
    }

    @Override
    public boolean isEnabled() {
        return delegate == null ? false : delegate.isEnabled();
    }

    @Override
    public boolean isFetching() {
        return delegate == null ? false : delegate.isFetching();
    }

    @Override
    public void flush() {
        if (delegate != null) {
            delegate.flush();
        }
    }

    @Override
    public void start() {
        if (delegate != null) {
            delegate.start();
        }
    }

    @Override
    public void pause() {
        if (delegate != null) {
            delegate.pause();
        }
    }

    @Override
    public void resume() {
        if (delegate != null) {
            delegate.resume();
        }
    }

    @Override
    public void destroy() {
        if (delegate != null) {
            delegate.destroy();
            // Dropping the reference after destroy turns every later call into a no-op and keeps
            // the layer from being destroyed twice.
            delegate = null;
        }
    }
}
