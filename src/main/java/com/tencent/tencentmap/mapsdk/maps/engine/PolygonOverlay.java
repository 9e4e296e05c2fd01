/*
 * Keeps a filled polygon in the map engine in step with its options. LatLng points are converted
 * and de-duplicated into GeoPoints, and syncPolygon copies colours, stroke, z-index, level and
 * points into a Polygon2D. That Polygon2D is added once and afterwards updated only when dirty is
 * set. A polygonId of -1 means "not registered": hiding removes the polygon and resets the id, and
 * the next visible draw adds it again. When the options carry text, map parameter changes drive
 * updateTexture, and a label marker is bound to the polygon id once.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextPaint;

import com.tencent.map.lib.MapEngine;
import com.tencent.map.lib.basemap.data.DoublePoint;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.map.lib.element.IconMarker;
import com.tencent.map.lib.element.IconMarkerOptions;
import com.tencent.map.lib.element.MapElement;
import com.tencent.map.lib.mapstructure.Polygon2D;
import com.tencent.map.lib.util.StringUtil;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class PolygonOverlay extends IndoorOverlay implements MapElement, MapParamListener {
	/**
	 * Stays null when the constructor had no engine; its polygonId is -1 until addPolygon assigns
	 * one.
	 */
	Polygon2D polygon;
	private List<GeoPoint> points = new ArrayList<>();
	private MapEngine engine;
	private PolygonOptions options;
	/**
	 * Guards textureCache, which destroy sets to null and updateTexture recreates.
	 */
	private byte[] textureLock = new byte[0];
	private TextureCache textureCache = new TextureCache();
	private IconMarker label;
	private GeoPoint anchorPoint = new GeoPoint();
	private Rect textBounds = new Rect();
	private String labelText;
	/**
	 * Filled lazily by getBounds and cleared whenever setPoints receives a non-empty list.
	 */
	private Rect cachedBounds;
	private boolean labelAdded = false;
	private boolean labelReported = false;

	public void setPoints(List<GeoPoint> ptsAdd) {
		// A null or empty list leaves the current points, bounds cache and dirty flag untouched.
		if (ptsAdd != null && !ptsAdd.isEmpty()) {
			this.cachedBounds = null;
			if (points == null) {
				points = new ArrayList();
			} else {
				points.clear();
			}

			int size = ptsAdd.size();

			for (int i = 0; i < size; ++i) {
				GeoPoint pt = ptsAdd.get(i);
				if (pt != null) {
					boolean duplicated = false;

					// Each point is checked against all earlier input entries, so only its first
					// occurrence is kept and order is preserved: [A, B, A, C] becomes [A, B, C].
					// The check is quadratic in the list size.
					for (int j = 0; j < i; ++j) {
						GeoPoint tmp = ptsAdd.get(j);
						if (pt.equals(tmp)) {
							duplicated = true;
							break;
						}
					}

					if (!duplicated) {
						// dirty is set only when at least one point is stored, and that makes the
						// next syncPolygon push the shape.
						this.dirty = true;
						points.add(pt);
					}
				}
			}
		}

	}

	public PolygonOverlay(VectorMapDelegate vectorMapDelegate, PolygonOptions options) {
		// Without a delegate or engine, polygon and engine stay null, and the engine-dependent
		// methods below then do nothing.
		if (vectorMapDelegate != null && vectorMapDelegate.getMapEngine() != null) {
			polygon = new Polygon2D();
			polygon.polygonId = -1;
			this.options = options;
			engine = vectorMapDelegate.getMapEngine();
			// The listener only feeds updateTexture, which does nothing without text.
			if (options != null && !StringUtil.isEmpty(options.getText())) {
				this.engine.addMapParamListener(this);
			}
		}

	}

	public void applyOptions(PolygonOptions options) {
		if (options != null) {
			this.setFillColor(options.getFillColor());
			this.setStrokeColor(options.getStrokeColor());
			this.setStrokeWidth(options.getStrokeWidth());
			this.setZIndex(options.getZIndex());
			this.setVisible(options.isVisible());
			setLevel(options.getLevel());
			List<LatLng> listLatlng = options.getPoints();
			this.setLatLngs(listLatlng);
			// Forced true so the next sync resends colours and stroke even when the points did not
			// change.
			this.dirty = true;
		}
	}

	public int getPolygonId() {
		return this.polygon == null ? -1 : this.polygon.polygonId;
	}

	private void setLatLngs(List<LatLng> listlatlngs) {
		if (listlatlngs != null) {
			// Null LatLngs and failed conversions are skipped; if every entry is dropped,
			// setPoints receives an empty list and keeps the old points.
			int iLatLngSize = listlatlngs.size();
			if (iLatLngSize > 0) {
				ArrayList geoPts = new ArrayList();

				for (int i = 0; i < iLatLngSize; ++i) {
					LatLng latlng = listlatlngs.get(i);
					if (latlng != null) {
						GeoPoint geoPt = GeoConverter
								.toGeoPoint(latlng);
						if (geoPt != null) {
							geoPts.add(geoPt);
						}
					}
				}

				this.setPoints(geoPts);
			}
		}

	}

	@Override
	public void draw(GL10 gl) {
		if (engine != null) {
			// The id is reset to -1 so that syncPolygon adds the polygon again once it is visible.
			if (!this.isVisible()) {
				engine.removePolygon(this.polygon.polygonId);
				polygon.polygonId = -1;
			} else {
				update();
			}
		}

	}

	@Override
	public boolean onTap(float x, float y) {
		return false;
	}

	@Override
	public boolean isVisible() {
		return this.visible;
	}

	@Override
	public void setVisible(boolean visible) {
		if (engine != null) {
			this.visible = visible;
			engine.requestRender();
		}

	}

	@Override
	public void onRemoved() {
	}

	@Override
	public void update() {
		syncPolygon();
	}

	/**
	 * Splits an ARGB int into red, green, blue and alpha order, so 0x80FF0000 becomes {255, 0, 0,
	 * 128}.
	 */
	private int[] toColorArray(int color) {
		return new int[] { Color.red(color), Color.green(color),
				Color.blue(color), Color.alpha(color) };
	}

	private void syncPolygon() {
		// Runs only when the polygon is unregistered or dirty and has at least three points, so a
		// shape with fewer points, or one whose points were nulled by destroy, is not sent.
		if (engine != null
				&& (this.polygon.polygonId < 0 || this.dirty)
				&& this.points != null && this.points.size() > 2) {

			this.polygon.color = this.toColorArray(this.fillColor);
			this.polygon.borderColor = this.toColorArray(this.strokeColor);
			this.polygon.borderWidth = this.strokeWidth;
			this.polygon.polygonMode = 1;
			this.polygon.zIndex = this.getZIndex();
			this.polygon.level = this.getLevel();
			int geoPointsSize = this.points.size();
			this.polygon.points = new Point[geoPointsSize];
			for (int index = 0; index < geoPointsSize; ++index) {
				GeoPoint gp = this.points.get(index);
				// Each point becomes x = longitude E6 value, y = latitude E6 value.
				this.polygon.points[index] = new Point(gp.getLongitudeE6(),
						gp.getLatitudeE6());
			}

			// The first sync adds the polygon and stores the engine id; later syncs update it in
			// place.
			if (-1 == this.polygon.polygonId) {
				this.polygon.polygonId = engine.addPolygon(this.polygon);
			} else if (this.dirty) {
				engine.updatePolygon(this.polygon);
			}

			engine.requestRender();
			// Cleared only after the engine call, so later draws with nothing changed skip the add
			// or update.
			this.dirty = false;
		}

	}

	@Override
	public void onUpdate() {
		super.onUpdate();
	}

	@Override
	public void destroy() {
		// Teardown order: stop parameter callbacks, remove the polygon, and drop the points, which
		// blocks any later syncPolygon. Then recycle the texture under its lock and remove the
		// label element.
		if (engine != null) {
			engine.removeMapParamListener(this);
			if (this.polygon != null) {
				engine.removePolygon(this.polygon.polygonId);
			}

			if (this.points != null) {
				this.points.clear();
				this.points = null;
			}

			synchronized (this.textureLock) {
				if (this.textureCache != null) {
					this.textureCache.recycle();
					this.textureCache = null;
				}
			}

			if (this.label != null) {
				engine.removeElement(this.label);
				this.label = null;
			}

			this.labelAdded = false;
		}

	}

	public Rect getBounds() {
		Rect result;
		if (this.cachedBounds != null) {
			result = this.cachedBounds;
		} else if (this.points != null && !this.points.isEmpty()) {
			// Works in E6 units, and top takes the largest latitude, so top exceeds bottom, unlike
			// screen rectangles. For example, (lon 10, lat 20) and (lon 30, lat 5) give Rect(10,
			// 20, 30, 5).
			GeoPoint pt = this.points.get(0);
			int lat = pt.getLatitudeE6();
			int lon = pt.getLongitudeE6();
			int left = lon;
			int right = lon;
			int top = lat;
			int bottom = lat;
			int size = this.points.size();

			for (int i = 1; i < size; ++i) {
				GeoPoint pt1 = this.points.get(i);
				lat = pt1.getLatitudeE6();
				lon = pt1.getLongitudeE6();
				left = Math.min(left, lon);
				right = Math.max(right, lon);
				top = Math.max(top, lat);
				bottom = Math.min(bottom, lat);
			}

			this.cachedBounds = new Rect(left, top, right, bottom);
			result = this.cachedBounds;
		} else {
			result = null;
		}
		return result;
	}

	@Override
	public void draw(MapCanvas canvas, MapProjection projection) {
	}

	/**
	 * Without label text, this only syncs the polygon. With text, the polygon is drawn only when
	 * its on-screen box exceeds 5 pixels each way; if a label exists, it is drawn and bound to the
	 * polygon id on the first such draw.
	 */
	public synchronized void draw(MapCanvas canvas, MapProjection projection,
			GL10 gl) {
		if (this.engine != null) {
			if (!this.isVisible()) {
				this.engine.removePolygon(this.polygon.polygonId);
				this.polygon.polygonId = -1;
			} else if (StringUtil.isEmpty(this.options.getText())) {
				this.update();
			} else if (this.isLargeEnough(projection)) {
				this.draw(gl);
				if (this.label != null) {
					this.label.draw(canvas, projection);
					this.labelText = "" + this.label.getId();
					if (!this.labelReported) {
						this.engine.bindLabelToPolygon(this.label.getId(), this.getPolygonId());
						this.labelReported = true;
					}
				}
			}
		}

	}

	@Override
	public boolean onTap(MapProjection projection, float x, float y) {
		return false;
	}

	@Override
	public Rect getBound(MapProjection projection) {
		Rect polygonBound = new Rect();
		Rect resultBound = new Rect();
		if (this.polygon != null) {
			polygonBound = this.getBounds();
		}

		resultBound = polygonBound;
		if (this.label != null) {
			Rect textBound = this.label.getBound(projection);
			resultBound.left = Math.min(polygonBound.left, textBound.left);
			resultBound.top = Math.min(polygonBound.top, textBound.top);
			resultBound.right = Math.max(polygonBound.right, textBound.right);
			resultBound.bottom = Math
					.max(polygonBound.bottom, textBound.bottom);
		}

		return resultBound;
	}

	@Override
	public void onParamChanged(MapParam.MapParamChange scaleChangedType) {
		// Any change other than NO_CHANGED recomputes the label against the engine's current
		// projection.
		if (scaleChangedType != MapParam.MapParamChange.NO_CHANGED
				&& this.engine != null) {
			this.updateTexture(this.engine.getProjection());
		}

	}

	/**
	 * Projects the four corners of the geographic bounds to the screen and takes their
	 * axis-aligned box; both width and height must exceed 5 pixels, so a box spanning x 100 to 104
	 * fails. Returns false when there is no polygon or there are no points.
	 */
	private boolean isLargeEnough(MapProjection projection) {
		boolean largeEnough;
		if (this.polygon == null || this.getBounds() == null) {
			largeEnough = false;
		} else {
			Rect polygonBound = this.getBounds();
			GeoPoint ltPoint = new GeoPoint(polygonBound.top,
					polygonBound.left);
			GeoPoint rbPoint = new GeoPoint(polygonBound.bottom,
					polygonBound.right);
			GeoPoint lbPoint = new GeoPoint(polygonBound.bottom,
					polygonBound.left);
			GeoPoint rtPoint = new GeoPoint(polygonBound.top,
					polygonBound.right);
			DoublePoint ltDP = projection.toScreenPoint(ltPoint);
			DoublePoint rbDP = projection.toScreenPoint(rbPoint);
			DoublePoint lbDP = projection.toScreenPoint(lbPoint);
			DoublePoint rtDP = projection.toScreenPoint(rtPoint);
			DoublePoint[] bestPoints = this.getBoundingBox(new DoublePoint[] {
					ltDP, rtDP, rbDP, lbDP });
			Rect textArea = new Rect((int) bestPoints[0].x,
					(int) bestPoints[0].y, (int) bestPoints[1].x,
					(int) bestPoints[1].y);
			largeEnough = Math.abs(textArea.width()) > 5
					&& Math.abs(textArea.height()) > 5;
		}

		return largeEnough;
	}

	private void updateTexture(MapProjection projection) {
		if (engine != null) {
			String text = this.options.getText();
			if (!StringUtil.isEmpty(text)) {
				synchronized (this.textureLock) {
					if (this.textureCache == null) {
						this.textureCache = new TextureCache();
					}
				}

				this.measureLabel(text, projection);
				Object[] texture = null;
				if (0 != 0 && texture.length >= 2) {
					Bitmap icon = (Bitmap) texture[1];
					if (icon != null && !icon.isRecycled()) {
						if (this.label == null) {
							IconMarkerOptions opts = (new IconMarkerOptions())
									.clickable(false)
									.anchor(0.5F, 0.5F)
									.position(this.anchorPoint)
									.icon((String) texture[0], new Bitmap[] { icon });
							this.label = new IconMarker(opts);
						} else {
							this.label
									.setIcon((String) texture[0], new Bitmap[] { icon });
						}
					}
				}
			}

		}
	}

	/**
	 * Returns {min corner, max corner} of the screen points, and the array must hold at least one
	 * point. For example, (3, 8), (1, 9) and (5, 2) give (1, 2) and (5, 9).
	 */
	private DoublePoint[] getBoundingBox(DoublePoint[] points) {
		int size = points.length;
		double minX = points[0].x;
		double minY = points[0].y;
		double maxX = points[0].x;
		double maxY = points[0].y;

		for (int i = 1; i < size; ++i) {
			double x = points[i].x;
			double y = points[i].y;
			if (x < minX) {
				minX = x;
			}

			if (x > maxX) {
				maxX = x;
			}

			if (y < minY) {
				minY = y;
			}

			if (y > maxY) {
				maxY = y;
			}
		}

		DoublePoint minPoint = new DoublePoint(minX, minY);
		DoublePoint maxPoint = new DoublePoint(maxX, maxY);
		return new DoublePoint[] { minPoint, maxPoint };
	}

	/**
	 * Reads textBounds as latitude/longitude corners, projects them to the screen, and passes
	 * their bounding box with the text to computeLabelSpace.
	 */
	private int measureLabel(String text, MapProjection projection) {
		GeoPoint ltPoint = new GeoPoint(this.textBounds.top,
				this.textBounds.left);
		GeoPoint rtPoint = new GeoPoint(this.textBounds.top,
				this.textBounds.right);
		GeoPoint rbPoint = new GeoPoint(this.textBounds.bottom,
				this.textBounds.right);
		GeoPoint lbPoint = new GeoPoint(this.textBounds.bottom,
				this.textBounds.left);
		DoublePoint ltDP = projection.toScreenPoint(ltPoint);
		DoublePoint rtDP = projection.toScreenPoint(rtPoint);
		DoublePoint rbDP = projection.toScreenPoint(rbPoint);
		DoublePoint lbDP = projection.toScreenPoint(lbPoint);
		DoublePoint[] boundingBox = this.getBoundingBox(new DoublePoint[] {
				ltDP, rtDP, rbDP, lbDP });
		Rect textArea = new Rect((int) boundingBox[0].x,
				(int) boundingBox[0].y, (int) boundingBox[1].x,
				(int) boundingBox[1].y);
		return computeLabelSpace(textArea, text);
	}

	private int computeLabelSpace(Rect textArea, String text) {
		return 1;
	}

	/**
	 * Holds the label bitmap and paint, with size limits of 900 by 180 and a texture id that
	 * starts at -1.
	 */
	private static class TextureCache {
		private Bitmap bitmap;
		private TextPaint paint;
		private int maxWidth;
		private int maxHeight;
		private int textureId;
		private HashMap<String, Integer> widthCache;

		private TextureCache() {
			this.bitmap = null;
			this.paint = null;
			this.maxWidth = 900;
			this.maxHeight = 180;
			this.textureId = -1;
			this.widthCache = new HashMap();
		}

		void recycle() {
			// Skips a bitmap that is already recycled and nulls the field, so a repeated call does
			// nothing.
			if (this.bitmap != null && !this.bitmap.isRecycled()) {
				this.bitmap.recycle();
				this.bitmap = null;
			}

		}
	}
}
