/*
 * Queues map actions and drives a background loop that paces the map at a target frame rate.
 * Callers add actions to a pending list, whose monitor also guards the two scratch lists;
 * runNextAction executes the head action and drops it once it reports itself removable, while
 * flushActions discards every cancellable entry. While not paused, the loop thread calls the
 * executor with the wake action once per tick. Between ticks it sleeps up to one frame delay on
 * the wake queue, unless addAction or wakeUp notifies it. It reports idle to the listener once map
 * parameters have stopped changing for 500 ms.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import java.util.ArrayList;
import java.util.LinkedList;

public class ActionController implements MapParamObserver, FrameObserver {
    /**
     * The head is the next action run by runNextAction, and this list's monitor is the lock for
     * all three lists.
     */
    private ArrayList<MapAction> pendingActions = new ArrayList<MapAction>();
    private ArrayList<MapAction> backupActions = new ArrayList<MapAction>();
    private ArrayList<MapAction> removableActions = new ArrayList<MapAction>();

    private ActionThread thread;
    private ActionExecutor executor;
    private ActionListener listener;
    private int fps = 60;

    private boolean mapChanged;
    private long lastChangeTime;

    /**
     * Its entries only mark that a wake was requested; its monitor is what the loop waits on and
     * what wakeUp notifies.
     */
    private LinkedList<Object> wakeQueue;

    public ActionController(ActionExecutor actionExecutor) {
        executor = actionExecutor;
        wakeQueue = new LinkedList<>();
        // At the default 60 fps this passes 1000 / 60 = 16 ms, and setFps does not push a new
        // value here later.
        Scheduler.setFrameDelay(getFrameDelay());
    }

    /**
     * Any earlier loop is told to stop and is interrupted before a fresh thread starts.
     */
    public void startThread() {
        if (thread != null) {
            thread.destroy();
        }
        thread = new ActionThread();
        thread.start();
    }

    public void destroyThread() {
        if (thread != null) {
            thread.destroy();
        }
    }

    /**
     * The loop keeps waking while paused but skips the executor and the idle check, and
     * cancellable pending actions are discarded right away.
     */
    public void pauseThread() {
        if (thread != null) {
            thread.pauseLoop();
        }
        flushActions();
    }

    public void resumeThread() {
        if (thread != null) {
            thread.resumeLoop();
        }
    }

    public void setFps(int fps) {
        // Non-positive values are ignored, which keeps the division in getFrameDelay defined.
        if (fps > 0) {
            this.fps = fps;
        }
    }

    public void resetFps() {
        this.fps = 60;
    }

    public int getFps() {
        return this.fps;
    }

    public void ensureThread() {
        if (thread == null) {
        }
    }

    private class ActionThread extends Thread {
        private boolean running;
        private boolean paused;

        @Override
        public synchronized void start() {
            running = true;
            super.start();
        }

        public synchronized void pauseLoop() {
            paused = true;
        }

        public synchronized void resumeLoop() {
            paused = false;
        }

        public synchronized void destroy() {
            running = false;
            interrupt();
        }

        @Override
        public void run() {
            while (running) {
                if (!paused) {
                    if (executor != null) {
                        executor.execute(MapAction.WAKE_ACTION);
                    }

                    // 地图参数变化后超过500毫秒未再变化时通知监听器。
                    if (mapChanged && System.currentTimeMillis() - lastChangeTime > 500) {
                        mapChanged = false;
                        if (listener != null) {
                            listener.onIdle();
                        }
                    }
                }
                // The loop waits only when no wake is queued, so a wakeUp arriving during the
                // executor call is not lost, and clearing merges any number of queued wakes into
                // one tick.
                try {
                    synchronized (wakeQueue) {
                        if (wakeQueue.isEmpty()) {
                            wakeQueue.wait(getFrameDelay());
                        }
                        wakeQueue.clear();
                    }
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    public long getFrameDelay() {
        long delayed = 1000L / fps;
        // Integer division truncates, e.g. 60 fps gives 16 ms and 2000 fps gives 0, which is
        // raised to 1 because wait(0) would wait until notified.
        return delayed == 0 ? 1 : delayed;
    }

    public interface ActionExecutor {
        void execute(MapAction mapAction);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void addAction(MapAction action) {
        synchronized (pendingActions) {
            // Past 200 entries the whole backlog, non-cancellable actions included, is dropped
            // before the new one is added, so the list holds at most 201.
            if (pendingActions.size() > 200) {
                pendingActions.clear();
            }
            pendingActions.add(action);
        }
        wakeUp();
    }

    public void wakeUp() {
        synchronized (wakeQueue) {
            wakeQueue.add(MapAction.WAKE_ACTION);
            wakeQueue.notifyAll();
        }
    }

    /**
     * Non-cancellable actions stay in their original order and the rest are removed, each removed
     * action getting onStart while the lock is held.
     */
    public void flushActions() {
        synchronized (pendingActions) {
            removableActions.clear();
            backupActions.clear();

            boolean shouldBackup = false;
            for (MapAction action : pendingActions) {
                if (!action.cantBeCanceled) {
                    removableActions.add(action);
                } else {
                    shouldBackup = true;
                    backupActions.add(action);
                }
            }
            pendingActions.clear();
            if (shouldBackup) {
                pendingActions.addAll(backupActions);
            }

            if (removableActions.size() > 0) {
                for (MapAction action : removableActions) {
                    action.onStart();
                }
            }
        }
    }

    public boolean runNextAction() {
        MapAction action;
        // Only the head is read under the lock; execution happens outside it so other threads can
        // keep adding actions.
        synchronized (pendingActions) {
            if (pendingActions.isEmpty()) {
                return false;
            }
            action = pendingActions.get(0);
        }

        if (action != null) {
            // The action reports removability before the executor runs; a false result keeps it at
            // the head, so the next call runs it again.
            boolean canbeRemoved = action.execute(executor);
            if (canbeRemoved) {
                action.onStop();
                synchronized (pendingActions) {
                    // MapAction as shown keeps Object.equals, so remove(Object) deletes this same
                    // instance.
                    pendingActions.remove(action);
                }
            }
        }

        boolean isEmpty;
        synchronized (pendingActions) {
            isEmpty = pendingActions.isEmpty();
        }
        // Returns true while actions remain, telling the caller another call has work.
        return !isEmpty;
    }

    @Override
    public void onMapParamChanged(MapParam mapParam) {
        // Restarts the 500 ms quiet period the loop checks before calling onIdle.
        mapChanged = true;
        lastChangeTime = System.currentTimeMillis();
    }

}
