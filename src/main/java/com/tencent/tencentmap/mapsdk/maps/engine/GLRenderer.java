/*
 * Contract for an object that is drawn on every GL frame, can be started, stopped and enabled, and
 * receives touch deltas.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import javax.microedition.khronos.opengles.GL10;

/**
 * GL 绘制接口
 * <p>
 */
public interface GLRenderer {

    void onDraw(GL10 gl);

    void start();

    boolean onTouch(float deltax, float deltay);

    boolean isEnabled();

    void stop();
}
