/*
 * Builds a MyImageView with the zoomable attribute set to true and checks two things: a click
 * shows no popup window while the view has no URL, and a click shows one once setUrl has given it
 * an image address.
 */
package com.telreza.view.custom.controls;

import android.app.Activity;
import android.widget.PopupWindow;

import com.bailingkeji.caiduoduo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyImageViewTest {

    @Test
    public void aZoomableImageOpensOnlyOnceItHasAUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyImageView image = new MyImageView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.zoomable, "true").build());
        // Before a URL is set, the application's shadow must not have recorded any popup window at
        // all.
        image.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        image.setUrl("http://localhost/a.jpg?imageView2/1/w/200");
        image.performClick();
        // The latest popup comes from the second click and must be on screen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
    }
}
