package com.dortetra.test.controller.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.bailingkeji.caiduoduo.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.TestServer;
import backend.Ui;

import static com.dortetra.test.controller.activity.CatIndentActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SiteStrationActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    private static void save(AddNewSiteActivity form, String toast) {
        form.findViewById(R.id.eidt_bottom).performClick();
        Ui.toast(toast);
    }

    private static NumberPicker firstWheel(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker wheel = firstWheel(((ViewGroup) view).getChildAt(i));
            if (wheel != null) {
                return wheel;
            }
        }
        return null;
    }

    private static JsonArray addresses(String user) {
        return Shop.call("verify/site", "user_id", user).getAsJsonArray("result");
    }

    @Test
    public void addWithTheRegionPickerEditSetTheDefaultAndDelete() {
        String id = Shop.user("地址簿");
        SiteStrationActivity book = Robolectric.buildActivity(SiteStrationActivity.class).setup().get();
        RecyclerView rows = book.findViewById(R.id.sites_recycler);
        book.findViewById(R.id.site_butto).performClick();
        Intent add = Shop.started(book);
        AddNewSiteActivity form = Robolectric.buildActivity(AddNewSiteActivity.class, add).setup().get();
        save(form, "请输入收货人");
        ((EditText) form.findViewById(R.id.edit_name)).setText("周婷");
        save(form, "请输入手机号");
        ((EditText) form.findViewById(R.id.edit_phon)).setText("1381234");
        save(form, "手机格式不正确");
        ((EditText) form.findViewById(R.id.edit_phon)).setText("13812345678");
        save(form, "请选择地区");
        form.findViewById(R.id.edit_choice).performClick();
        Dialog picker = ShadowAlertDialog.getLatestAlertDialog();
        firstWheel(picker.getWindow().getDecorView()).setValue(2);
        ((android.app.AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.until(() -> text(form, R.id.diqu_id).equals("河北省 石家庄市 长安区"));
        save(form, "请输入详细地址");
        ((EditText) form.findViewById(R.id.edit_details)).setText("建设大街 8 号");
        save(form, "添加成功");
        assertEquals(21, shadowOf(form).getResultCode());
        shadowOf(book).receiveResult(add, 21, null);
        Ui.until(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("收货人: 周婷   13812345678\n收货地址:  石家庄市长安区建设大街 8 号\n设为默认地址\n删除\n", Ui.texts(Shop.row(rows, 0)));

        Shop.row(rows, 0).findViewById(R.id.ation_view).performClick();
        Intent edit = Shop.started(book);
        AddNewSiteActivity editor = Robolectric.buildActivity(AddNewSiteActivity.class, edit).setup().get();
        Ui.until(() -> text(editor, R.id.edit_details).equals("建设大街 8 号"));
        ((EditText) editor.findViewById(R.id.edit_details)).setText("建设大街 9 号");
        editor.findViewById(R.id.site_switch).performClick();
        save(editor, "修改成功");
        JsonObject saved = addresses(id).get(0).getAsJsonObject();
        assertEquals("河北省 石家庄市 长安区 建设大街 9 号 1", saved.get("province").getAsString() + " " + saved.get("city").getAsString()
                + " " + saved.get("county").getAsString() + " " + saved.get("address").getAsString() + " " + saved.get("is_default").getAsString());

        CatIndentActivityTest.address(id, "钱程", "0");
        shadowOf(book).receiveResult(edit, 21, null);
        Ui.until(() -> rows.getAdapter().getItemCount() == 2);
        Shop.row(rows, 1).findViewById(R.id.ation_check).performClick();
        Ui.until(() -> Ui.texts(Shop.row(rows, 1)).contains("已设为默认地址"));
        assertTrue(Ui.texts(Shop.row(rows, 0)).contains("\n设为默认地址"));

        Shop.row(rows, 0).findViewById(R.id.aton_detases).performClick();
        Ui.until(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("钱程", addresses(id).get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(1, addresses(id).size());
    }
}
