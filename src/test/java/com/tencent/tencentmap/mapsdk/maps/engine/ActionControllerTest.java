/*
 * Runs an ActionController with an executor that handles WAKE_ACTION by asking the controller for
 * its next queued action, and otherwise runs the action's runnable. The shared action stores the
 * thread it ran on and counts down a latch, so the tests can wait for it with a timeout. The
 * @After method destroys the controller's thread so that no worker outlives a test.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ActionControllerTest {
    private final Thread[] ranOn = new Thread[1];
    private final CountDownLatch ran = new CountDownLatch(1);
    private final ActionController controller = new ActionController(new ActionController.ActionExecutor() {
        @Override
        public void execute(MapAction action) {
            // The identity check relies on WAKE_ACTION being a single shared instance. On a wake,
            // runNextAction runs whatever the queue holds next.
            if (action == MapAction.WAKE_ACTION) {
                controller.runNextAction();
            } else if (action.runnable != null) {
                action.runnable.run();
            }
        }
    });
    private final MapAction action = new MapAction(new Runnable() {
        @Override
        public void run() {
            ranOn[0] = Thread.currentThread();
            ran.countDown();
        }
    });

    @After
    public void stop() {
        controller.destroyThread();
    }

    @Test
    public void queuedActionRunsOnTheFrameThreadAndIdleFollowsHalfASecondAfterTheLastChange() throws Exception {
        CountDownLatch idle = new CountDownLatch(1);
        controller.setListener(idle::countDown);
        controller.startThread();
        controller.addAction(action);
        assertTrue(ran.await(1, TimeUnit.SECONDS));
        // The action must have run on the controller's own thread, not on the test thread that
        // queued it.
        assertNotEquals(Thread.currentThread(), ranOn[0]);

        // The time is taken just before the change. The idle listener must not fire until at least
        // 500 ms later, and it must fire within two seconds.
        long changed = System.currentTimeMillis();
        controller.onMapParamChanged(null);
        assertTrue(idle.await(2, TimeUnit.SECONDS));
        assertTrue(System.currentTimeMillis() - changed >= 500);
    }

    @Test
    public void addingAnActionWakesAWaitingFrameThread() throws Exception {
        // At 1 fps the frame thread waits about a second between frames. The action must still run
        // within 500 ms, which only happens if addAction wakes the waiting thread.
        controller.setFps(1);
        controller.startThread();
        // The pause gives the thread time to enter its wait before the action is added.
        Thread.sleep(100);
        controller.addAction(action);
        assertTrue(ran.await(500, TimeUnit.MILLISECONDS));
    }
}
