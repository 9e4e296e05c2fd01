/*
 * Holds the camera state: centre in micro-degrees, scale, rotation, skew and viewpoint offset,
 * with every setter locked on this object. Level and world size come from scale, which doubles per
 * level. writeTo and readFrom carry the same seven fields under tags 0 to 6, and toByteArray gives
 * SceneController bytes it compares between frames. notifyChanged passes the change kind to
 * listeners first, then the whole object to observers.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import com.tencent.map.lib.basemap.data.GeoPoint;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 地图参数：中心点、比例、旋转、倾斜和视点偏移。比例 scale = 1/2^(20 - level)，级别 20 为 1。
 * 它以 TaggedStruct 编码后交给原生渲染器换算坐标；SceneController 在参数变化后通知监听器和观察者。
 */
public class MapParam implements TaggedStruct {
    public enum MapParamChange {
        NO_CHANGED, SCALE_LEVEL_CHANGED, CAMERA_CHANGED
    }

    /**
     * Offset of the viewpoint from the centre of the view, as shares of its width and height.
     */
    public static class ViewpointOffset {
        private float x;
        private float y;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

    /**
     * 2^28, the world width in pixels at scale 1; getWorldPixels multiplies it by the scale.
     */
    private static final double WORLD_PIXELS_AT_LEVEL_20 = 268435456.0;
    /**
     * Level 4, since 20 + log2(2^-16) = 4.
     */
    private static final float MIN_SCALE = (float) (1 / Math.pow(2, 16));

    private GeoPoint center = new GeoPoint();
    /**
     * Level 10 at start, a world of 2^18 = 262144 pixels.
     */
    private float scale = (float) (1 / Math.pow(2, 10));
    private float rotate;
    private float skew;
    private final ViewpointOffset viewpointOffset = new ViewpointOffset();
    /**
     * Copy-on-write lets a callback add or remove listeners during notifyChanged; the loop keeps
     * walking the snapshot it began with.
     */
    private final List<MapParamListener> listeners = new CopyOnWriteArrayList<>();
    private final List<MapParamObserver> observers = new CopyOnWriteArrayList<>();

    public MapParam(MapEngineController controller) {
    }

    public synchronized void setScale(float scale) {
        this.scale = scale;
    }

    public synchronized float getScale() {
        return scale;
    }

    public float getMinScale() {
        return MIN_SCALE;
    }

    public synchronized void setCenter(GeoPoint center) {
        // Stores a copy, so later changes to the caller's GeoPoint do not move the map, while
        // getCenter hands out the stored object itself.
        this.center = new GeoPoint(center.getLatitudeE6(), center.getLongitudeE6());
    }

    public synchronized GeoPoint getCenter() {
        return center;
    }

    public synchronized void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public synchronized float getRotate() {
        return rotate;
    }

    public synchronized void setSkew(float skew) {
        this.skew = skew;
    }

    public synchronized float getSkew() {
        return skew;
    }

    public synchronized void setViewpointOffset(float x, float y) {
        viewpointOffset.x = x;
        viewpointOffset.y = y;
    }

    public ViewpointOffset getViewpointOffset() {
        // Returns the live object without locking, so its fields change under the caller whenever
        // setViewpointOffset or readFrom runs.
        return viewpointOffset;
    }

    /**
     * The level with its fraction, 20 + log2(scale).
     */
    public synchronized float getLevel() {
        return (float) (20 + Math.log(scale) / Math.log(2));
    }

    public int getScaleLevel() {
        // The epsilon keeps a level that the logarithm returns a hair below a whole number from
        // flooring one level too low.
        return (int) Math.floor(getLevel() + 1E-6);
    }

    /**
     * The fraction of the level as a factor in [1, 2): level = getScaleLevel() + log2(getDglScale()).
     */
    public double getDglScale() {
        // Example: scale 2^-9.5 gives level 10.5, scale level 10 and a factor of 2^0.5 ≈ 1.414.
        return Math.pow(2, getLevel() - getScaleLevel());
    }

    public synchronized int getWorldPixels() {
        return (int) (WORLD_PIXELS_AT_LEVEL_20 * scale);
    }

    public double getPixelsPerLngDegree() {
        return getWorldPixels() / 360.0;
    }

    public double getPixelsPerLngRadian() {
        return getWorldPixels() / (2 * Math.PI);
    }

    public void addListener(MapParamListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MapParamListener listener) {
        listeners.remove(listener);
    }

    public void addObserver(MapParamObserver observer) {
        observers.add(observer);
    }

    /**
     * Runs on the caller's thread without holding the lock, so callbacks can read the parameters
     * back through the synchronized getters.
     */
    public void notifyChanged(MapParamChange change) {
        for (MapParamListener listener : listeners) {
            listener.onParamChanged(change);
        }
        for (MapParamObserver observer : observers) {
            observer.onMapParamChanged(this);
        }
    }

    @Override
    public synchronized void writeTo(TaggedOutputStream out) {
        out.writeInt(center.getLatitudeE6(), 0);
        out.writeInt(center.getLongitudeE6(), 1);
        out.writeFloat(scale, 2);
        out.writeFloat(rotate, 3);
        out.writeFloat(skew, 4);
        out.writeFloat(viewpointOffset.x, 5);
        out.writeFloat(viewpointOffset.y, 6);
    }

    @Override
    public synchronized void readFrom(TaggedInputStream in) {
        // A missing tag reads as 0, so a stream without these tags sets every field, scale
        // included, to zero.
        center = new GeoPoint(in.getInt(0), in.getInt(1));
        scale = in.getFloat(2);
        rotate = in.getFloat(3);
        skew = in.getFloat(4);
        viewpointOffset.x = in.getFloat(5);
        viewpointOffset.y = in.getFloat(6);
    }

    public byte[] toByteArray() {
        TaggedOutputStream out = new TaggedOutputStream(64);
        writeTo(out);
        return out.toByteArray();
    }

    @Override
    public synchronized String toString() {
        return "center=" + center + " level=" + getLevel() + " rotate=" + rotate + " skew=" + skew;
    }
}
