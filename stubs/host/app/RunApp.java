/*
 * Starts the app here, with Robolectric as its host: the back end's replacement on a free port, then the
 * launcher (SplashActivity) and the screen it opens, whose texts are printed. A new user has no login
 * stored, so that screen is the login screen.
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=app.RunApp
 */
package app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dortetra.test.controller.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackEnd;
import backend.Ui;

import static org.robolectric.Shadows.shadowOf;

public class RunApp {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        BackEnd backEnd = BackEnd.start(0);
        System.setProperty("caiduoduo.server", backEnd.url());
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        backEnd.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The launcher, and the screen that it opens. */
    @RunWith(RobolectricTestRunner.class)
    public static class Launch {

        @Test
        public void start() throws Exception {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + screen.getClass().getSimpleName());
            System.out.print(Ui.texts(screen));
        }
    }
}
