/*
 * Shows a coloured mask layer over the map, faded in and out. show builds one FadeAnimator from
 * the options' ARGB colour and fades it in, animate fades out or removes at once, and setVisible
 * switches between showing and removing. The animator drives each change through updateColor,
 * which creates the engine layer on first use and then sets its alpha. After release or a finished
 * fade-out, the delegate and options are null and each engine call is skipped.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.os.Handler;
import android.os.Message;

import com.tencent.tencentmap.mapsdk.maps.model.MaskLayerOptions;

public class MaskLayerOverlay {
    private VectorMapDelegate mapDelegate = null;

    /**
     * Holds 0 before any layer exists and -1 after removal; updateColor treats both as "no layer"
     * and creates a new one.
     */
    private int layerId = 0;

    private boolean visible = false;



    private MaskLayerOptions options = null;
    private FadeAnimator animator = null;
    public MaskLayerOverlay(VectorMapDelegate delegate, MaskLayerOptions opts) {
        mapDelegate = delegate;
        options = opts;
    }

    public boolean show() {
        if(options == null) return false;
        int color = options.getColor();
        if(animator == null) {
            // Reused by later show calls, so each show fades in again from alpha 0 with the same
            // colour.
            animator = new FadeAnimator(getRed(color), getGreen(color), getBlue(color), getAlpha(color), -1);
        }
        animator.fadeIn(options.getAnimationDuration());
        return true;

    }

    public void animate(long duration) {
        // A positive duration fades from the current alpha down to 0 and releases once done.
        // Otherwise pending frames are cancelled and the layer is removed before release clears
        // the delegate it needs.
        if(duration > 0 && animator != null) {
            animator.fadeOut(duration);
        }
        else {
            if(animator != null) {
                animator.cancel();
            }
            removeLayer();
            release();
        }
    }

    public void release() {
        animator = null;
        mapDelegate = null;
        options = null;
    }

    public void setZIndex(int zIndex) {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if(visible) {
            show();
        }
        else {
            if(animator != null) {
                animator.cancel();
            }
        	// The animator is kept, so a later setVisible(true) fades in from 0 again.
        	removeLayer();
        }
    }

    public boolean isVisible() {
        return visible;
    }
    
    public int getRed(int color) {
        return (color >> 16) & 0xff;
    }

    private int getGreen(int color) {
        return (color >> 8) & 0xff;
    }

    private int getBlue(int color) {
        return color & 0xff;
    }

    private int getAlpha(int color) {
        // Colours are packed ARGB: alpha in the top byte, then red, green and blue.
        return (color >> 24) & 0xff;
    }





    private class FadeAnimator
    {
        private float red = 0; /// [0,1]
        private float green = 0; /// [0,1]
        private float blue = 0; /// [0,1]
        private float alpha = 0; /// [0,1]
        private int layer = -1;
        private int frameCount = 1; /// 帧数
        private int frameDelay = 0; /// 毫秒
        private float alphaStep = 0;
        private float currentAlpha = 0; /// [0,1]
        private int frameIndex = 0;
        private boolean fadingOut = false;

        /**
         * The no-argument Handler binds to the looper of the thread that creates the animator, so
         * every frame runs on that thread.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                currentAlpha += alphaStep;
                updateColor(red, green, blue, currentAlpha);
                // Each message is one frame, and the first is sent at once, so n frames take n-1
                // delays and leave currentAlpha at the target. For example, 500 ms gives 25 steps
                // 20 ms apart.
                if (frameIndex++ < frameCount - 1) {
                    handler.sendEmptyMessageDelayed(0, frameDelay);
                }
                else {
                    if (fadingOut) {
                        removeLayer();
                        onFinished();
                    }
                    else {
                        // Sets the exact target in case the float steps drifted from it.
                        updateColor(red, green, blue, alpha);
                    }
                }
            }
        };

        FadeAnimator(int red, int green, int blue, int alpha, int layer) {

            if(red < 0) red = 0;
            if(red > 255) red = 255;
            if(green < 0) green = 0;
            if(green > 255) green = 255;
            if(blue < 0) blue = 0;
            if(blue > 255) blue = 255;
            if(alpha < 0) alpha = 0;
            if(alpha > 255) alpha = 255;

            this.red = red / 255.f;
            this.green = green / 255.f;
            this.blue = blue / 255.f;
            this.alpha = alpha / 255.f;
            this.layer = layer;
        }

        void fadeIn(long duration) {
            fadingOut = false;
            startFade(0, this.alpha, duration);
        }

        void fadeOut(long duration) {
            fadingOut = true;
            startFade(this.currentAlpha, 0, duration);
        }

        void cancel() {
            if (handler != null) {
                handler.removeMessages(0);
            }
        }

        private void startFade(float startAlpha, float endAlpha, long duration) {
            if (handler == null) {
                return;
            }

            // Drops frames still queued, so a fade-out started mid fade-in does not interleave
            // with it and begins from the alpha reached.
            cancel();

            if (startAlpha < 0) startAlpha = 0;
            if (startAlpha > 1) startAlpha = 1;
            if (endAlpha < 0) endAlpha = 0;
            if (endAlpha > 1) endAlpha = 1;
            if (duration < 0) duration = 0;

            // 根据时长选择合适的帧数
            frameCount = 1;
            if (duration > 0) {
            	// This is 50 frames per second; anything under 20 ms yields 0 frames, which is
            	// raised to 1.
            	frameCount = (int) (50 * duration / 1000l);
            }
            if (frameCount == 0) {
                frameCount = 1;
            }
            frameDelay = (int) (duration / frameCount);
            alphaStep = (endAlpha - startAlpha) / frameCount;

            currentAlpha = startAlpha;
            frameIndex = 0;

            handler.sendEmptyMessage(0);
        }

        private void onFinished() {
            // With the handler null, later fades return at once and cancel does nothing.
            handler = null;
            release();
        }
    }

    private void createLayer(int red, int green, int blue, int alpha) {
        if (mapDelegate != null && options != null) {
            layerId = mapDelegate.getMapEngine().addMaskLayer(red, green, blue, alpha, -1, options.getZIndex());
            mapDelegate.refreshMap();
        }
    }

    private void updateColor(float red, float green, float blue, float alpha) {
        if (mapDelegate != null) {
            if (layerId <= 0) {
                // The layer is created at alpha 0 and then set, so the first frame shows the alpha
                // asked for.
                createLayer((int)(red*255), (int)(green*255), (int)(blue*255), 0);
            }
            mapDelegate.getMapEngine().setMaskLayerAlpha(layerId, (int)(alpha*255));
            mapDelegate.getMapEngine().requestRender();
        }
    }

    private void removeLayer() {
        if (mapDelegate != null) {
            mapDelegate.getMapEngine().removeMaskLayer(layerId);
            mapDelegate.getMapEngine().requestRender();
            layerId = -1;
        }
    }
}
