/*
 * Tests the outside entrust screen: turning it on, choosing a default delegate and delegates per
 * task type in a select screen, saving, reopening, and turning it off. Each select screen is built
 * from the intent the main screen asked a result for, and its result is handed back with
 * receiveResult. Screen state is compared as the flattened text of visible views; saved state is
 * read from the server's "meeting" data under entrust.records, keyed by user id. Task types are
 * chosen in two steps, a category and then its subcategories.
 */
package com.selmeria.idealOA.outsidentrust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.idealOA.OaTest;
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.entity.MainHelper;
import com.selmeria.idealOA.outsidentrust.activity_oagaizao.OutsideMainActivity_OAgaizao;
import com.selmeria.idealOA.outsidentrust.activity_oagaizao.OutsideSelectActivity_OAgaizao;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 外出委托：缺省委托人、按事务类型（大类、小类两级）委托他人、保存，再进来时显示 */
public class OutsideTest extends OaTest {

    private static String texts(View v) {
        // Each TextView adds its text and a space. Groups are walked only when visible, so hidden
        // rows drop out of the text.
        if (v instanceof TextView) return ((TextView) v).getText().toString() + " ";
        String s = "";
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    /** 委托事项各行的文字 */
    private static String cells(Activity a) {
        // Runs of spaces become one and the ends are trimmed; for example "委托人  李四 " becomes "委托人
        // 李四".
        return texts(a.findViewById(R.id.outside_layoutAddBody)).trim().replaceAll(" +", " ");
    }

    private static OutsideMainActivity_OAgaizao open() {
        OutsideMainActivity_OAgaizao a = Robolectric.buildActivity(OutsideMainActivity_OAgaizao.class, MainHelper.getOAIntent("外出委托", context())).setup().get();
        // The screen counts as loaded once the start date text is filled.
        assertTrue(waitFor(() -> ((TextView) a.findViewById(R.id.outside_tvStart)).getText().length() > 0));
        return a;
    }

    private static List<String> rows(Activity a) {
        ListView lv = (ListView) a.findViewById(R.id.outsideSelected_lv);
        List<String> out = new ArrayList<String>();
        // Renders each row fresh with getView and flattens it; with no adapter the list is empty.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) out.add(texts(lv.getAdapter().getView(i, null, lv)).trim());
        return out;
    }

    private static void pick(OutsideSelectActivity_OAgaizao s, String... names) {
        for (String name : names) {
            // Waits for the name to appear, and on failure the message shows the rows present.
            assertTrue(name + " in " + rows(s), waitFor(() -> rows(s).contains(name)));
            ListView lv = (ListView) s.findViewById(R.id.outsideSelected_lv);
            // The index in rows is the adapter position, because rows lists every adapter item in
            // order.
            lv.performItemClick(null, rows(s).indexOf(name), 0);
        }
        s.findViewById(R.id.outsideSelected_buSave).performClick();
    }

    /** 点第 row 行的事务类型（task）或委托人，在选择界面选 names，把结果交回主界面 */
    private static OutsideSelectActivity_OAgaizao choose(OutsideMainActivity_OAgaizao a, int row, boolean task, String... names) {
        // Row 0 of the body is the default delegate row; row 1 is the first added row.
        View cell = ((LinearLayout) a.findViewById(R.id.outside_layoutAddBody)).getChildAt(row);
        cell.findViewById(task ? R.id.outside_item_layoutTask : R.id.outside_item_layoutPerson).performClick();
        // Pops the pending for-result request so its intent can start the select screen.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        OutsideSelectActivity_OAgaizao s = Robolectric.buildActivity(OutsideSelectActivity_OAgaizao.class, req.intent).setup().get();
        pick(s, names);
        // The result is handed back only when the select screen has finished; choosing a category
        // keeps it open for the subcategory step.
        if (s.isFinishing()) shadowOf(a).receiveResult(req.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        return s;
    }

    private static JSONObject record(String user) throws Exception {
        // optJSONObject returns null when the user has no record, which is what a cleared entrust
        // looks like.
        return server.data("meeting").getJSONObject("entrust").getJSONObject("records").optJSONObject(user);
    }

    @Test
    public void entrustDefaultAndTaskDelegatesThenShownAgain() throws Exception {
        signIn("zhangsan", "123456");
        OutsideMainActivity_OAgaizao a = open();
        // Turning the entrust on shows only the default delegate row, still empty.
        a.findViewById(R.id.outside_layoutCheck).performClick();
        assertEquals("缺省事务委托人 委托人", cells(a));
        choose(a, 0, false, "李四");
        // The top action button adds a task-type row below the default row.
        a.findViewById(R.id.topItem_actionButton).performClick();
        // 事务类型：先选大类“发文”，再选它的两个小类
        OutsideSelectActivity_OAgaizao s = choose(a, 1, true, "发文");
        assertFalse(s.isFinishing());
        assertTrue(waitFor(() -> "请选择任务小类".equals(((TextView) s.findViewById(R.id.outsideSelected_tv)).getText().toString())));
        pick(s, "发文拟稿", "发文会签");
        // After the subcategory save, the result is handed back by hand with a new intent that
        // names the select screen.
        shadowOf(a).receiveResult(new Intent(a, OutsideSelectActivity_OAgaizao.class), shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        choose(a, 1, false, "王五");
        assertEquals("缺省事务委托人 委托人 李四 事务类型 发文拟稿,发文会签 委托人 王五", cells(a));
        a.findViewById(R.id.outside_buOk).performClick();
        assertTrue(waitFor(() -> a.isFinishing()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String today = LocalDate.now().toString();
        // Begin and end both default to today. The saved task types are joined with "|", while the
        // screen shows them with ",".
        String saved = "{\"begin\":\"" + today + "\",\"end\":\"" + today + "\",\"default\":\"李四\",\"rows\":[{\"person\":\"王五\",\"task\":\"发文拟稿|发文会签\"}]}";
        assertEquals(saved, record("zhangsan").toString());

        // 再进来：照原样显示；不改任何一行再保存，委托不变
        OutsideMainActivity_OAgaizao again = open();
        // Reopening restores the checked state and every row from the saved record.
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.outside_check)).isChecked());
        assertEquals("缺省事务委托人 委托人 李四 事务类型 发文拟稿,发文会签 委托人 王五", cells(again));
        again.findViewById(R.id.outside_buOk).performClick();
        assertTrue(waitFor(() -> again.isFinishing()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(saved, record("zhangsan").toString());
    }

    @Test
    public void defaultDelegateRequiredAndClearingAway() throws Exception {
        signIn("zhangsan", "123456");
        OutsideMainActivity_OAgaizao a = open();
        a.findViewById(R.id.outside_layoutCheck).performClick();
        a.findViewById(R.id.outside_buOk).performClick();
        // Saving with the entrust on but no default delegate is refused before any save request
        // reaches the server.
        assertEquals("请选择缺省委托人", ShadowToast.getTextOfLatestToast());
        assertFalse(server.keys.contains("outsideSave"));

        // 小类界面按返回回到大类
        a.findViewById(R.id.topItem_actionButton).performClick();
        OutsideSelectActivity_OAgaizao s = choose(a, 1, true, "收文");
        assertTrue(waitFor(() -> rows(s).contains("收文登记")));
        // Back on the subcategory step returns to the category list instead of closing the screen.
        s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("[收文, 发文, 签报]", rows(s).toString());

        // 王五取消外出：记录清除
        signIn("wangwu", "123456");
        OutsideMainActivity_OAgaizao w = open();
        assertEquals("缺省事务委托人 委托人 张三 事务类型 收文登记,收文办理 委托人 李四", cells(w));
        // Unchecking and saving clears wangwu's record on the server.
        w.findViewById(R.id.outside_layoutCheck).performClick();
        w.findViewById(R.id.outside_buOk).performClick();
        assertTrue(waitFor(() -> w.isFinishing()));
        assertNull(record("wangwu"));
    }
}
