/*
 * Shows adapter-supplied item views as a vertical wheel. onDraw places the current item and up to
 * three neighbours on each side, all shifted by scrollingOffset. Drags go through doScroll, which
 * adds pixels to the offset, turns each half item crossed into a step of currentItem and notifies
 * listeners. On release, a fast gesture starts a Scroller fling and a slow one calls justify.
 * computeScroll feeds the scroller's progress into doScroll each frame, and when the scroller is
 * idle and no finger is down it justifies, so the wheel comes to rest on an item.
 */
package com.dortetra.test.controller.adapter.tool.Regiontool.weight.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel view: shows the adapter's items in a vertical wheel, the current item in the middle
 * between two lines. It scrolls by drag and fling and always stops on an item.
 */
public class MyWheelView extends View {

    /** Count of visible items */
    private static final int VISIBLE_ITEMS = 5;
    /** Scrolling duration when the wheel is justified, ms */
    private static final int JUSTIFY_DURATION = 300;

    /**
     * Supplies the item count and the item views; null counts as zero items.
     */
    private MyWheelViewAdapter viewAdapter;
    /**
     * Index of the item in the middle slot; setCurrentItem and doScroll keep it within 0..count-1.
     */
    private int currentItem = 0;
    /**
     * Cached height of item 0; 0 means not measured yet, and setViewAdapter sets it back to 0.
     */
    private int itemHeight = 0;
    // Offset of the items from their rest position, px (positive: items moved down)
    private int scrollingOffset = 0;

    /**
     * Each listener gets the old and new index on every change, whether from setCurrentItem or
     * from doScroll during a drag, fling or justify.
     */
    private List<MyOnWheelChangedListener> changingListeners = new LinkedList<>();

    // Parent for the item views, which are drawn on this view's canvas
    private LinearLayout itemsLayout;
    /**
     * Views drawn in the last frame; the next onDraw moves them into spareViews so the adapter can
     * reuse them.
     */
    private LinkedList<View> itemViews = new LinkedList<>();
    /**
     * poll returns null once this is empty, so the adapter is then asked for a fresh view.
     */
    private LinkedList<View> spareViews = new LinkedList<>();

    /**
     * Runs both flings and justify; computeScroll reads its y as a running position and applies
     * only the change since lastScrollY.
     */
    private Scroller scroller;
    /**
     * Obtained on the first event of a gesture and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;
    /**
     * True from down to up or cancel; while set, computeScroll does not justify, so the wheel
     * stays where the finger holds it.
     */
    private boolean isTouching = false;
    /**
     * Y of the touch position already applied to the wheel.
     */
    private float lastTouchY;
    /**
     * Scroller y already applied; set to 0 before each fling or justify because both start at 0.
     */
    private int lastScrollY;
    /**
     * Fling thresholds come from ViewConfiguration, scaled for the screen density.
     */
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private Paint linePaint = new Paint();

    /**
     * Redraws the wheel when the adapter reports changed or invalidated data.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }

        @Override
        public void onInvalidated() {
            invalidate();
        }
    };

    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates the LinearLayout passed to the adapter as the parent of item views, the scroller and
     * the fling limits.
     */
    public MyWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        linePaint.setColor(0xFFDDDDDD);
        // The stroke width is one density unit, so the lines are 1dp thick; on a density-3 screen
        // that is 3 px.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * Sets view adapter; the current item goes back to the first one.
     *
     * @param viewAdapter the view adapter
     */
    public void setViewAdapter(MyWheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            // Detaches from the previous adapter so its changes no longer redraw this view.
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Stops a running fling or justify so computeScroll does not apply old deltas to the new
        // items.
        scroller.forceFinished(true);
        currentItem = 0;
        scrollingOffset = 0;
        // Zero forces getItemHeight to measure item 0 of the new adapter.
        itemHeight = 0;
        // Views from the old adapter are dropped rather than offered to the new one for reuse.
        itemViews.clear();
        spareViews.clear();
        // The measured height depends on the item height, so layout runs again.
        requestLayout();
        invalidate();
    }

    /**
     * Adds wheel changing listener
     *
     * @param listener the listener
     */
    public void addChangingListener(MyOnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (MyOnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Sets the current item without animation.
     *
     * @param index the item index
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items there is nothing to select, and currentItem stays as it is.
        if (count == 0) {
            return;
        }
        // Clamps the index, e.g. with 10 items 12 becomes 9 and -1 becomes 0.
        index = Math.max(0, Math.min(index, count - 1));
        // Cancels any animation and zeroes the offset so the chosen item rests exactly in the
        // middle slot.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        // Listeners hear only a real change.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Measures item 0 once with no size limit. If there are no items or the height comes out as 0,
     * it returns 40dp (80 px at density 2) without caching it, so the next call measures again.
     */
    private int getItemHeight() {
        if (itemHeight == 0 && getItemsCount() > 0) {
            View view = viewAdapter.getItem(0, null, itemsLayout);
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = view.getMeasuredHeight();
        }
        return itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec as given.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Asks for five item heights plus padding, e.g. 5 × 80 = 400 px with no padding;
        // resolveSize lets an exact or at-most spec from the parent change this.
        int height = resolveSize(getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int height = getItemHeight();
        int centerY = getHeight() / 2;
        // Every view from the last frame becomes spare before the loop takes views back one by
        // one.
        spareViews.addAll(itemViews);
        itemViews.clear();
        if (count > 0) {
            // range is 5 / 2 + 1 = 3, so up to seven items are drawn. The outer one on each side
            // fills the edge while items are shifted by up to half a height.
            int range = VISIBLE_ITEMS / 2 + 1;
            for (int i = currentItem - range; i <= currentItem + range; i++) {
                // Near either end the slots beyond the data stay empty.
                if (i < 0 || i >= count) {
                    continue;
                }
                View view = viewAdapter.getItem(i, spareViews.poll(), itemsLayout);
                itemViews.add(view);
                // Each view is sized to the full width and one item height at the origin; the
                // canvas translation then places it.
                view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                view.layout(0, 0, getWidth(), height);
                canvas.save();
                // Example: view height 400, item height 80, offset 0. centerY is 200, so the
                // current item's top is at 160 and the next item's top is at 240.
                canvas.translate(0, centerY - height / 2 + (i - currentItem) * height + scrollingOffset);
                view.draw(canvas);
                canvas.restore();
            }
        }
        // The two lines bracket the middle slot and do not move with the offset.
        canvas.drawLine(0, centerY - height / 2, getWidth(), centerY - height / 2, linePaint);
        canvas.drawLine(0, centerY + height / 2, getWidth(), centerY + height / 2, linePaint);
    }

    /**
     * Moves the items by delta px; whole items passed change the current item.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int height = getItemHeight();
        int old = currentItem;
        scrollingOffset += delta;
        // Example with height 80: an offset of 50 moves to the previous item and leaves -30.
        // Positive offsets reveal earlier items.
        while (scrollingOffset > height / 2 && currentItem > 0) {
            currentItem--;
            scrollingOffset -= height;
        }
        while (scrollingOffset < -height / 2 && currentItem < count - 1) {
            currentItem++;
            scrollingOffset += height;
        }
        // At the first or last item, any offset past the end is zeroed and the fling stopped, so
        // the wheel cannot be pulled beyond its data.
        if (currentItem == 0 && scrollingOffset > 0 || currentItem == count - 1 && scrollingOffset < 0) {
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        // One notification per call carries the start and end index, even if several items were
        // passed.
        if (old != currentItem) {
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    // Scrolls back so that the current item rests in the middle
    private void justify() {
        if (scrollingOffset != 0) {
            lastScrollY = 0;
            // Animates y from 0 to -scrollingOffset; computeScroll passes the steps to doScroll,
            // which brings the offset back to 0.
            scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Applies only the movement since the previous frame.
            doScroll(y - lastScrollY);
            lastScrollY = y;
            // Keeps frames coming until the scroller finishes.
            invalidate();
        } else if (!isTouching && scrollingOffset != 0) {
            justify();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed without effect while the view is disabled or empty.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                // A finger on the wheel stops a running fling or snap.
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is truncated to whole pixels. lastTouchY moves only by the applied
                // part, so a move of 10.6 applies 10 and carries 0.6 into the next event.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    doScroll(delta);
                    lastTouchY += delta;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                // Velocity in pixels per second (1000 ms), capped at the maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    lastScrollY = 0;
                    // Starts at 0 with very wide bounds; doScroll stops the fling at the first or
                    // last item.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    justify();
                }
                break;
        }
        // Returning true keeps the whole gesture for this view.
        return true;
    }
}
