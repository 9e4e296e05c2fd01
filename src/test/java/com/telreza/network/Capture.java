package com.telreza.network;

import android.os.Looper;

import com.telreza.network.bean.ResultCallback;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Records what a request calls back with; use as {@code new Capture<Bean>() {}} so mType is known. */
abstract class Capture<T> extends ResultCallback<T> {
    T result;
    Exception error;
    private boolean done;
    private boolean onMain;

    @Override
    public void onSuccess(T returnObj) {
        result = returnObj;
        finish();
    }

    @Override
    public void onFailure(Exception e) {
        error = e;
        finish();
    }

    private void finish() {
        done = true;
        onMain = Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs the main looper until the callback has run, which must be on the main thread. */
    Capture<T> await() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("no callback");
            }
            Thread.sleep(10);
        }
        assertTrue("called back on the main thread", onMain);
        return this;
    }
}
