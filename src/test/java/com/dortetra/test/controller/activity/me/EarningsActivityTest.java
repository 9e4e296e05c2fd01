/*
 * Checks the earnings and red-packet screens of signed-in user 401 against seeded server data. It
 * covers the summary figures, the detail and withdrawal lists, the referred members and their
 * search, and the rule pages. A second test stores an article whose picture cannot be read and
 * checks that the rule screen still shows the text around it.
 */
package com.dortetra.test.controller.activity.me;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bailingkeji.caiduoduo.R;
import com.dortetra.test.CircleUi;
import com.dortetra.test.model.newbean.FriendsInforBean;
import com.telreza.view.custom.controls.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.TestServer;
import backend.Ui;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EarningsActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void theWalletsShowBalanceTotalTodayMembersDetailsWithdrawalsAndRules() {
        Ui.signIn(401, "13800000401");
        EarningsActivity earnings = Robolectric.buildActivity(EarningsActivity.class).setup().get();
        Ui.until(() -> Me.text(earnings, R.id.tv_synum).length() > 0);
        // The balance of 3.5 equals the 5.00 earned less the 1.50 withdrawn, both shown in the
        // detail list below.
        assertEquals("3.5 5.00 0.00 2人", Me.text(earnings, R.id.tv_synum) + " " + Me.text(earnings, R.id.tv_addjiangli) + " "
                + Me.text(earnings, R.id.tv_todayjiangli) + " " + Me.text(earnings, R.id.tv_people_num));
        assertEquals("收益明细\n-1.50\n+5.00", rows(Me.open(earnings, R.id.ll_sydetil, MyShouyiListActivity.class)));
        assertEquals("-1.50", rows(Me.open(earnings, R.id.ll_txdetil, GetMoneyListActivity.class)));
        MyFriendsActivity members = Me.open(earnings, R.id.ll_tjhy, MyFriendsActivity.class);
        RecyclerArrayAdapter<FriendsInforBean> referred = CircleUi.list(members, R.id.easy_recycler_view);
        // There are two members before the search; sending the search word from the keyboard
        // narrows the list to the matching one.
        Ui.until(() -> referred.getCount() == 2);
        assertEquals("跑友小赵 跑友小钱", referred.getItem(0).getNickname() + " " + referred.getItem(1).getNickname());
        ((EditText) members.findViewById(R.id.et_search)).setText("小钱");
        ((EditText) members.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        Ui.until(() -> referred.getCount() == 1 && "跑友小钱".equals(referred.getItem(0).getNickname()));
        MyRuleActivity rule = Me.open(earnings, R.id.ll_showgz, MyRuleActivity.class);
        Ui.until(() -> Me.text(rule, R.id.tv_cs).contains("每天最多申请提现5元"));
        assertEquals("提现规则", Me.text(rule, R.id.tv_title));

        RedbaoActivity red = Robolectric.buildActivity(RedbaoActivity.class).setup().get();
        Ui.until(() -> Me.text(red, R.id.tv_synum).length() > 0);
        assertEquals("0.88 0.88", Me.text(red, R.id.tv_synum) + " " + Me.text(red, R.id.tv_addjiangli));
        assertEquals("红包明细\n+0.88", rows(Me.open(red, R.id.ll_sydetil, MyShouyiListActivity.class)));
        MyRuleActivity redRule = Me.open(red, R.id.ll_showgz, MyRuleActivity.class);
        Ui.until(() -> Me.text(redRule, R.id.tv_cs).contains("红包"));
        assertEquals("红包规则", Me.text(redRule, R.id.tv_title));
    }

    /**
     * Native graphics mode makes Robolectric really decode images, so the unreadable picture is
     * actually decoded and fails.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRuleWithAPictureThatCannotBeReadStillShowsItsText() {
        Me.withTable("articles", rows -> rows.add(Me.row("{\"id\": 4600, \"title\": \"图文\", \"content\": \"<p>前" + Me.brokenImage() + "后</p>\"}")), () -> {
            MyRuleActivity rule = Robolectric.buildActivity(MyRuleActivity.class, new Intent().putExtra("typeid", 4600)).setup().get();
            // U+FFFC, the object replacement character, stands where the picture would be, between
            // the two texts.
            Ui.until(() -> Me.text(rule, R.id.tv_cs).contains("前\uFFFC后"));
        });
    }

    /** The list's title (if it sets one) and each row's amount, as shown. */
    private static String rows(android.app.Activity list) {
        // Waits for a date from the seeded rows before reading, since the list fills only after
        // the server answers.
        Ui.until(() -> Ui.texts(list).contains("2024-05"));
        StringBuilder shown = new StringBuilder();
        for (String line : Ui.texts(list).split("\n")) {
            // Keeps signed amounts with two decimals and lines ending in the details title. For
            // example, +5.00 and -1.50 pass, while an unsigned 3.5 does not.
            if (line.matches("[+-]\\d+\\.\\d\\d|.*明细")) {
                shown.append(shown.length() > 0 ? "\n" : "").append(line);
            }
        }
        return shown.toString();
    }
}
