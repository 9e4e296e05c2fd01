/* Stand-in for the map SDK's BaseOverlay (not served by any registry): the common state of an overlay. */
package com.tencent.tencentmap.mapsdk.maps.internal;

import javax.microedition.khronos.opengles.GL10;

public abstract class BaseOverlay {
    protected boolean dirty;
    protected boolean visible = true;
    protected int fillColor;
    protected int strokeColor;
    protected float strokeWidth;
    private int zIndex;
    private int level;

    public abstract void update();

    public abstract void draw(GL10 gl);

    public abstract boolean onTap(float x, float y);

    public abstract void onRemoved();

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
