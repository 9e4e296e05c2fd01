/*
 * Handler that turns camera messages into client callbacks: message 0 means the camera moved and
 * message 1 means it has gone idle. Both notices are delivered only while the delegate has a
 * cameraChangeListener. Overlays and the scale control are refreshed on every
 * message, using the controller's current scale. Any message is dropped when no camera position is
 * available.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.os.Handler;
import android.os.Message;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public class CameraHandler extends Handler {
    private final VectorMapDelegate delegate;

    public CameraHandler(VectorMapDelegate vectorMapDelegate) {
        delegate = vectorMapDelegate;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (delegate == null) {
            return;
        }
        CameraPosition cameraPosition = delegate.getCameraPosition();
        if (cameraPosition == null) {
            return;
        }
        if (delegate.cameraChangeListener != null) {
            if (msg.what == 0) {
                // 将相机操作事件回调给客户（移动、缩放、旋转、倾斜等事件发生）
                delegate.actionIdle = false;
                delegate.cameraChanged = true;
                delegate.onCameraChange(cameraPosition);
            } else if (msg.what == 1) {
                // 将停止操作事件回调给客户（移动、缩放、旋转、倾斜等事件已停止）
                delegate.actionIdle = true;
                // Finished is reported only when no finger is down; otherwise GestureHandler.onUp
                // reports it when the last touch lifts, because cameraChanged stays true.
                if (delegate.actionIdle && delegate.touchCount == 0) {
                    delegate.cameraChanged = false;
                    delegate.onCameraChangeFinished(cameraPosition);
                }
                if (delegate.gestureListener != null && delegate.gesturesEnabled) {
                    delegate.gestureListener.onMapStable();
                }
                // The controller's stable notice goes out even while fingers are still down.
                delegate.getMapController().notifyMapStable();
            }
        }

        if (delegate.getOverlayManager() != null) {
            delegate.getOverlayManager().refresh();
        }
        if (delegate.getScaleControl() != null) {
            delegate.getScaleControl().update(delegate.getMapContext(), delegate.getMapController().getScale());
        }
    }
}
