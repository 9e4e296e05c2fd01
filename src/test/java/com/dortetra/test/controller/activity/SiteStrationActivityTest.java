/*
 * Walks the address book through one flow. The list screen opens the form, and the form checks its
 * fields one at a time. The form returns result code 21, and handing that result back to the list
 * makes the list reload its rows. Editing reuses the same form, filled from the chosen row, and
 * reads through verify/site confirm what the server saved. A second address put on the server
 * directly lets the default toggle and deletion be checked across two rows.
 */
package com.dortetra.test.controller.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.bailingkeji.caiduoduo.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SiteStrationActivityTest extends Shop {

    /** Types into a field of the form (none: 0), then taps save and waits for the toast. */
    private static void save(AddNewSiteActivity form, int field, String value, String toast) {
        // A field of 0 means only save is tapped, so successive calls show the form's checks in
        // order: consignee, phone, phone format, region, then detail address.
        if (field != 0) {
            ((EditText) form.findViewById(field)).setText(value);
        }
        form.findViewById(R.id.eidt_bottom).performClick();
        Ui.toast(toast);
    }

    /**
     * Depth-first search of the view tree for the first NumberPicker; a leaf view ends the loop at
     * once, and null comes back when no wheel exists.
     */
    private static NumberPicker firstWheel(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            NumberPicker wheel = child instanceof NumberPicker ? (NumberPicker) child : firstWheel(child);
            if (wheel != null) {
                return wheel;
            }
        }
        return null;
    }

    @Test
    public void addWithTheRegionPickerEditSetTheDefaultAndDelete() {
        String id = user("地址簿");
        SiteStrationActivity book = open(SiteStrationActivity.class);
        RecyclerView rows = book.findViewById(R.id.sites_recycler);
        book.findViewById(R.id.site_butto).performClick();
        Intent add = started(book);
        AddNewSiteActivity form = Robolectric.buildActivity(AddNewSiteActivity.class, add).setup().get();
        save(form, 0, "", "请输入收货人");
        save(form, R.id.edit_name, "周婷", "请输入手机号");
        save(form, R.id.edit_phon, "1381234", "手机格式不正确");
        save(form, R.id.edit_phon, "13812345678", "请选择地区");
        form.findViewById(R.id.edit_choice).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Only the first wheel is turned; the wait below checks the full region text that results
        // once the dialog is confirmed.
        firstWheel(picker.getWindow().getDecorView()).setValue(2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.until(() -> text(form, R.id.diqu_id).equals("河北省 石家庄市 长安区"));
        save(form, 0, "", "请输入详细地址");
        save(form, R.id.edit_details, "建设大街 8 号", "添加成功");
        assertEquals(21, shadowOf(form).getResultCode());
        // Feeds the form's result back to the list, because the form was built as a separate
        // activity and its result reaches the list only through this call.
        shadowOf(book).receiveResult(add, 21, null);
        Ui.until(() -> rows.getAdapter().getItemCount() == 1);
        // The row's address line shows city, county and detail but not the province.
        assertEquals("收货人: 周婷   13812345678\n收货地址:  石家庄市长安区建设大街 8 号\n设为默认地址\n删除\n", Ui.texts(row(rows, 0)));

        row(rows, 0).findViewById(R.id.ation_view).performClick();
        Intent edit = started(book);
        AddNewSiteActivity editor = Robolectric.buildActivity(AddNewSiteActivity.class, edit).setup().get();
        Ui.until(() -> text(editor, R.id.edit_details).equals("建设大街 8 号"));
        editor.findViewById(R.id.edit_choice).performClick();   // the region picker, cancelled: the region stays
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        editor.findViewById(R.id.site_switch).performClick();
        save(editor, R.id.edit_details, "建设大街 9 号", "修改成功");
        // The joined server fields show that the cancelled picker left the region as it was, the
        // detail change was saved, and the switch set is_default to 1.
        JsonObject saved = list("verify/site", "user_id", id).get(0).getAsJsonObject();
        assertEquals("河北省 石家庄市 长安区 建设大街 9 号 1", saved.get("province").getAsString() + " " + saved.get("city").getAsString()
                + " " + saved.get("county").getAsString() + " " + saved.get("address").getAsString() + " " + saved.get("is_default").getAsString());

        CatIndentActivityTest.address(id, "钱程", "0");
        shadowOf(book).receiveResult(edit, 21, null);
        Ui.until(() -> rows.getAdapter().getItemCount() == 2);
        // Making the second row the default takes the default label away from the first, so only
        // one address holds it.
        row(rows, 1).findViewById(R.id.ation_check).performClick();
        Ui.until(() -> Ui.texts(row(rows, 1)).contains("已设为默认地址"));
        assertTrue(Ui.texts(row(rows, 0)).contains("\n设为默认地址"));

        row(rows, 0).findViewById(R.id.aton_detases).performClick();
        Ui.until(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("钱程", list("verify/site", "user_id", id).get(0).getAsJsonObject().get("name").getAsString());
    }
}
