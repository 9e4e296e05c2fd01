/*
 * Keeps the overlay elements shown on the map, draws them each frame, and routes screen taps. Adds
 * and removes run under a lock on the element list. A removal also queues the element, and the
 * next draw releases that element's engine display ids before it copies the list and renders it. A
 * tap goes first to overlay elements, newest first, and then to the engine's hit query, which is
 * dispatched by element type to the registered listeners.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import com.tencent.map.lib.element.DisplayableElement;
import com.tencent.map.lib.element.DrawableElement;
import com.tencent.map.lib.element.ElementClickListener;
import com.tencent.map.lib.element.ElementGroup;
import com.tencent.map.lib.element.MapElement;
import com.tencent.map.lib.element.MapPoi;
import com.tencent.map.lib.element.MapTapListener;
import com.tencent.map.lib.element.SubItemListener;
import com.tencent.map.lib.element.TapListener;
import com.tencent.map.lib.listener.BlankTapListener;
import com.tencent.map.lib.mapstructure.TappedElement;
import com.tencent.map.lib.util.CoordinateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OverlayManager {
    /**
     * Kept in insertion order, which sets the draw order and the reverse order used for taps.
     * Compound check-then-act steps synchronize on this list.
     */
    private CopyOnWriteArrayList<MapElement> elements;
    /**
     * A copy rebuilt on each draw, so rendering can iterate without holding the lock on elements.
     */
    private CopyOnWriteArrayList<MapElement> drawingElements;
    /**
     * Elements whose engine display ids still need releasing. The start of the next draw empties
     * this list.
     */
    private CopyOnWriteArrayList<MapElement> pendingRemovals;
    private MapContext mapContext;

    private CopyOnWriteArrayList<Integer> reservedIds;
    private BlankTapListener blankTapListener;
    private MapTapListener mapTapListener;
    private ElementClickListener clickListener;
    private List<TapListener> tapListeners;
    private SubItemListener subItemListener;

    public OverlayManager(MapContext context) {
        mapContext = context;
        elements = new CopyOnWriteArrayList<MapElement>();
        drawingElements = new CopyOnWriteArrayList<MapElement>();
        pendingRemovals = new CopyOnWriteArrayList<MapElement>();
        reservedIds = new CopyOnWriteArrayList<Integer>();
    }

    /**
     * The contains check and the add share one lock, so two threads adding the same element cannot
     * both pass the check. A render is requested only when something new was added.
     */
    public void addElement(MapElement element) {
        synchronized (elements) {
            if (elements.contains(element)) {
                return;
            }
            elements.add(element);
        }
        mapContext.getMapViewRef().get().requestRender();
    }

    /**
     * Null is ignored. The element is queued for release even if it was not in the list, but a
     * render is requested only when it was actually removed.
     */
    public void removeElement(MapElement element) {
        if (element != null) {
            synchronized (elements) {
                if (elements.remove(element)) {
                    mapContext.getMapViewRef().get().requestRender();
                }
                pendingRemovals.add(element);
            }
        }
    }

    /**
     * Removals are released before the snapshot is taken, so freed engine ids are gone before this
     * frame renders. This method always returns true.
     */
    public boolean draw(MapCanvas canvas, MapProjection projection) {
        processRemovals();
        drawingElements.clear();
        synchronized (elements) {
            drawingElements.addAll(elements);
        }
        for (MapElement element : drawingElements) {
            // Drawable elements go through render, and every other element goes through draw.
            if (element instanceof DrawableElement) {
                ((DrawableElement) element).render(canvas, projection);
            } else {
                element.draw(canvas, projection);
            }
        }
        return true;
    }

    // Collects the native display ids of removed elements and releases them in the engine
    private void processRemovals() {
        synchronized (elements) {
            List<Integer> removedList = new ArrayList<Integer>();
            int size = pendingRemovals.size();
            for (int i = 0; i < size; i++) {
                MapElement element = pendingRemovals.get(i);
                // A group adds each item's display id, and a group that is not itself a
                // DisplayableElement adds no id of its own.
                if (element instanceof ElementGroup) {
                    ElementGroup overlay = (ElementGroup) element;
                    int overlayItemSize = overlay.getItemCount();
                    for (int j = 0; j < overlayItemSize; j++) {
                        MapElement overlayItem = overlay.getItem(j);
                        if (overlayItem instanceof DisplayableElement) {
                            int displayId = ((DisplayableElement) overlayItem).getDisplayId();
                            // Negative ids are skipped, so an item reporting -1 adds nothing to
                            // the array.
                            if (displayId >= 0) {
                                removedList.add(displayId);
                            }
                        }
                    }
                } else if (element instanceof DisplayableElement) {
                    int displayId = ((DisplayableElement) element).getDisplayId();
                    if (displayId >= 0) {
                        removedList.add(displayId);
                    }
                }
            }

            int removeSize = removedList.size();
            int[] removeArray = new int[removeSize];
            for (int i = 0; i < removeSize; i++) {
                removeArray[i] = removedList.get(i);
            }
            // The engine is called on every draw, even with an empty array and a size of 0.
            mapContext.getEngine().removeElements(removeArray, removeSize);
            // Clearing happens inside the same lock that removeElement uses, so no element queued
            // after the scan is lost.
            pendingRemovals.clear();
        }
    }

    public boolean handleTap(MapProjection projection, float winx, float winy) {
        boolean result = false;
        synchronized (elements) {
            // Walks from the last added element to the first, so the topmost drawn element gets
            // the tap first. The first element that returns true stops the loop.
            for (int i = elements.size() - 1; i >= 0; i--) {
                MapElement element = elements.get(i);
                if (element != null && element.onTap(projection, winx, winy)) {
                    result = true;
                    break;
                }
            }
        }

        if (!result) {
            // 地图自己element
            result = handleNativeTap(winx, winy);
        }

        return result;
    }

    /**
     * Keeps the id of a mask that the engine added on the given layer.
     */
    public void registerMask(int id, int layer) {
        reservedIds.add(id);
    }

    /**
     * Asks the map view for a frame, so that the overlays are drawn again.
     */
    public void refresh() {
        mapContext.getMapViewRef().get().requestRender();
    }

    public void setBlankTapListener(BlankTapListener listener) {
        this.blankTapListener = listener;
    }

    public void setElementClickListener(ElementClickListener listener) {
        this.clickListener = listener;
    }

    public void setTapListeners(List<TapListener> listeners) {
        this.tapListeners = listeners;
    }

    public void setSubItemListener(SubItemListener listener) {
        this.subItemListener = listener;
    }

    public void setMapTapListener(MapTapListener listener) {
        this.mapTapListener = listener;
    }

    /**
     * Has an empty body, so layer changes have no effect here.
     */
    public void onLayerChanged(int level, int pixelSize) {

    }

    private boolean handleNativeTap(float winx, float winy) {
        boolean result = false;
        // A null result means the engine found nothing at these window coordinates, and the method
        // returns false.
        TappedElement element = mapContext.getEngine().queryTappedElement(winx, winy);
        if (element != null) {
            // For type 1, the tapped pixel position is converted with CoordinateUtil.fromPixel and
            // passed with the name in a MapPoi.
            if (element.type == 1 && clickListener != null) {
                clickListener.onElementClick(new MapPoi(element.name,
                        CoordinateUtil.fromPixel(element.pixelX, element.pixelY)));
                result = true;
            } else if (element.type == 6 && tapListeners != null) {
                for (TapListener listener : tapListeners) {
                    if (listener != null) {
                        listener.onTap();
                    }
                }
                result = true;
            } else if (element.type == 7 && subItemListener != null) {
                subItemListener.onSubItemClick(element.itemType, element.nameLen);
                result = true;
            } else if (mapTapListener != null) {
                mapTapListener.onMapTap();
            }
        }
        return result;
    }

    public boolean handleBlankTap(float winx, float winy) {
        boolean result = false;
        TappedElement element = mapContext.getEngine().queryTappedElement(winx, winy);
        // Returns true whenever the engine reports type 3, even when no blank-tap listener is set.
        if (element != null && element.type == 3) {
            if (blankTapListener != null) {
                blankTapListener.onBlankTap();
            }
            result = true;
        }
        return result;
    }
}
