/*
 * Exercises the body-data flow end to end against the test server. A new user opens the height
 * editor from DitycommentActivity, and the intent that screen starts for a result is used to build
 * CompileActivity. The editor rejects an empty height, keeps itself open and stores nothing when
 * the weight is ".", then stores 175/68.5 and finishes with code 130. Handing that result back to
 * the body screen must update its height and weight labels and give the weight chart a single
 * point dated today.
 */
package com.dortetra.test.controller.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.Collections;

import backend.SportsTests;
import backend.TestServer;
import backend.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BodyDataTest {

    @BeforeClass
    public static void server() {
        // Runs once for the class, before any test creates a user or opens a screen.
        TestServer.url();
    }

    @Test
    public void editedHeightAndWeightAreStoredAndShownWithTheWeightChart() {
        String id = TestServer.newUser("身体");
        Ui.signIn(Integer.parseInt(id), "13900000307");
        DitycommentActivity body = Robolectric.buildActivity(DitycommentActivity.class).setup().get();
        body.findViewById(R.id.ditycom_heightlayout).performClick();
        // This intent is used twice: to build the editor, and later as the request passed to
        // receiveResult so the body screen treats the reply as its own.
        Intent edit = shadowOf(body).getNextStartedActivityForResult().intent;
        CompileActivity compile = Robolectric.buildActivity(CompileActivity.class, edit).setup().get();
        compile.findViewById(R.id.comp_bottom).performClick();
        Ui.toast("身高不能为空");
        ((EditText) compile.findViewById(R.id.comp_height)).setText("175");
        ((EditText) compile.findViewById(R.id.comp_weight)).setText(".");
        // The height is filled but "." is not a weight, so the editor must stay open and the
        // user's "bodies" record must stay the empty list "[]".
        compile.findViewById(R.id.comp_bottom).performClick();
        // The condition only holds after the save click has shown a dialog that has since closed.
        Ui.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(compile.isFinishing());
        assertEquals("[]", SportsTests.stored("bodies", id));
        ((EditText) compile.findViewById(R.id.comp_weight)).setText("68.5");
        compile.findViewById(R.id.comp_bottom).performClick();
        Ui.until(compile::isFinishing);
        // The editor finishes with 130, and the same code is forwarded to the body screen below.
        assertEquals(130, shadowOf(compile).getResultCode());
        assertTrue(SportsTests.stored("bodies", id).contains("\"height\":\"175\",\"weight\":\"68.5\""));

        shadowOf(body).receiveResult(edit, 130, shadowOf(compile).getResultIntent());
        // The height label carries the unit and a trailing arrow, so 175 shows as "175cm >".
        Ui.until(() -> "175cm >".equals(((TextView) body.findViewById(R.id.ditycom_height)).getText().toString()));
        assertEquals("68.5kg", ((TextView) body.findViewById(R.id.ditycom_weight)).getText().toString());
        // The chart's series are private fields read by reflection: yValues holds only the new
        // weight, 68.5f.
        assertEquals(Collections.singletonList(68.5f), ReflectionHelpers.getField(body.findViewById(R.id.ditycom_line_chart), "yValues"));
        // xValues holds today's ISO date with its first five characters (the year and dash) cut
        // off, leaving month-day.
        assertEquals(Collections.singletonList(LocalDate.now().toString().substring(5)),
                ReflectionHelpers.getField(body.findViewById(R.id.ditycom_line_chart), "xValues"));
    }
}
