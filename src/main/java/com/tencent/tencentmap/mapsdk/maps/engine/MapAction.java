/*
 * Carries one queued map command as a type code, optional numeric params and an optional Runnable.
 * execute notifies the handler, reads isRemovable, then hands the action itself to the executor.
 * The returned boolean tells the queue whether to drop it, so subclasses returning false stay
 * queued and run again.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

/**
 * 地图上的触发行为。这些Action会被缓存在一个队列中，依次执行。
 *
 */

public class MapAction {

    public static final MapAction IDLE_ACTION = new MapAction(1, null);
    public static final MapAction WAKE_ACTION = new MapAction(2, null, true);
    public static final MapAction REDRAW_ACTION = new MapAction(104, null);

    public int type;
    public double[] params;
    /**
     * When true, flushActions keeps the action queued instead of cancelling it.
     */
    public boolean cantBeCanceled;

    public long startTime = -1;
    public boolean finished = false;

    private ActionHandler handler;

    public Runnable runnable;

    public MapAction() {
    }

    public MapAction(int type, double[] params, boolean cantBeCanceled) {
        this.type = type;
        this.params = params;
        this.cantBeCanceled = cantBeCanceled;
    }

    public MapAction(Runnable runnable) {
        this.type = 6;
        this.runnable = runnable;
    }

    public MapAction(int type, double[] params) {
        this(type, params, false);
    }

    protected boolean isRemovable() {
        return true;
    }

    boolean execute(ActionController.ActionExecutor executor) {
        if (handler != null) {
            handler.onExecute();
        }

        // This is read before the executor runs, so the executor's effects do not change this
        // call's answer.
        boolean canbeRemoved = isRemovable();

        executor.execute(this);

        return canbeRemoved;
    }

    public void onStart() {
        if (handler != null) {
            handler.onStart();
        }
    }

    public void onStop() {
        if (handler != null) {
            handler.onStop();
        }
    }
}
