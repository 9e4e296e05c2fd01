/*
 * Plain holder for an update check: download url, update text and a forced-update flag, all read
 * by PpwUpdateAppUtils to build its popup.
 */
package com.telreza.config;

public class AppVersionBean {

    private String url;
    private String reason;
    /**
     * When true, the update popup hides its cancel button and divider.
     */
    private boolean forceUpdate;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
