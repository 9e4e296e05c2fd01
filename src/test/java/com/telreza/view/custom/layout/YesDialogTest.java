/*
 * Shows one YesDialog and two YesOrNoDialogs on an activity. For each one it checks the message in
 * the isDelete text view, clicks a button, and checks that the dialog closed. calls records which
 * callback ran. The expected list of yes, yes and no fixes both the order and that each click
 * fires exactly one callback.
 */
package com.telreza.view.custom.layout;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class YesDialogTest {

    @Test
    public void eachDialogShowsItsTextAndItsButtonsCallBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        YesDialog yes = new YesDialog(activity, "已提交");
        yes.setOnclick(() -> calls.add("yes"));
        yes.showDlg();
        click(shown("已提交"), R.id.layout_yes_text);

        // The first YesOrNoDialog is answered with the yes button and the second with the no
        // button. Each gets a new dialog and listener, so a callback from the earlier round cannot
        // add to the list.
        for (int button : new int[]{R.id.layout_yes_text, R.id.layout_no_text}) {
            YesOrNoDialog yesOrNo = new YesOrNoDialog(activity, "确定删除？");
            yesOrNo.setClick(new YesOrNoDialog.OnClick() {
                @Override
                public void yesClick() {
                    calls.add("yes");
                }

                @Override
                public void noClick() {
                    calls.add("no");
                }
            });
            yesOrNo.showDlg();
            click(shown("确定删除？"), button);
        }
        assertEquals(List.of("yes", "yes", "no"), calls);
    }

    /**
     * Reads the most recently shown dialog, so it must be called straight after the matching
     * showDlg.
     */
    private static Dialog shown(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text, ((TextView) dialog.findViewById(R.id.isDelete)).getText().toString());
        return dialog;
    }

    /**
     * Every button, yes or no, must close its dialog after calling back.
     */
    private static void click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
    }
}
