/*
 * Exercises the main screen after sign-in. startMain builds MainActivity from the intent signIn
 * returns and waits until both the user-info and SID requests have reached the server. Tabs are
 * switched by clicking their views and idling the main looper. Grid cells are read by inflating
 * adapter views, with the badge number appended only when it is visible. Tests check counts fed by
 * server counters, which tabs and cells each user gets, the intents the grids and task boxes
 * start, logout, and exiting with two back presses.
 */
package com.selmeria.idealOA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.entity.User;
import com.selmeria.idealOA.entity.MainIndex;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** 主界面：标签切换、数字、SID、注销、返回退出；OA、督办标签与待办/在办/已办箱 */
public class MainScreenTest extends OaTest {

    static MainActivity startMain(String user) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, signIn(user, "123456")).setup().get();
        // Tests read counts and the SID right after this, so both NewUserInfo and GetSid must have
        // been requested first.
        assertTrue(waitFor(() -> server.keys.contains("NewUserInfo") && server.keys.contains("GetSid")));
        return a;
    }

    static void tab(MainActivity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper lets the work queued by the click, such as fragment changes,
        // finish before visibility is checked.
        ShadowLooper.idleMainLooper();
    }

    /** 网格第 position 格的文字与数字 */
    static String cell(GridView grid, int position) {
        // A hidden badge adds nothing, so a cell with no count reads as its label alone, while a
        // visible count of 5 turns 待办任务 into 待办任务5.
        View v = grid.getAdapter().getView(position, null, grid);
        TextView num = (TextView) v.findViewById(R.id.main_itemOa_tvNum);
        return ((TextView) v.findViewById(R.id.main_itemOa_tv)).getText()
                + (num.getVisibility() == View.VISIBLE ? num.getText().toString() : "");
    }

    @Test
    public void tabsSwitchAndCountsComeFromServer() throws Exception {
        // These counters are set before the screen starts. Their values 2 and 3 show up summed as
        // 5 in MainIndex.
        server.counter("newDbTaskNum", u -> 2);
        server.counter("dbTaskNum", u -> 3);
        MainActivity a = startMain("zhangsan");
        assertTrue(waitFor(() -> "5".equals(MainIndex.mainIndex.getNewDbTaskNum())));
        assertTrue(waitFor(() -> !LoginHelper.getSID(a).isEmpty()));
        // The locally stored SID equals the server's sid for the user, and the cookie is
        // JSESSIONID= followed by it.
        assertEquals(server.user("zhangsan").getString("sid"), LoginHelper.getSID(a));
        assertEquals("JSESSIONID=" + LoginHelper.getSID(a), LoginHelper.getCookie(a));

        tab(a, R.id.main_tabLayout_oa);
        // Showing the OA tab hides the home fragment and swaps the visibility of the two layouts
        // checked below.
        assertTrue(frag(a, R.id.main_fragment_home).isHidden());
        assertFalse(frag(a, R.id.main_fragment_oa).isHidden());
        assertEquals(View.VISIBLE, a.findViewById(R.id.buOa_liner).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.home_liner).getVisibility());
        GridView oa = (GridView) a.findViewById(R.id.main_oaFragment_grid);
        assertEquals("待办任务5", cell(oa, 4));
        // Cell 4 carries the summed count, and zhangsan's grid has 20 cells.
        assertEquals(20, oa.getAdapter().getCount());

        // After visiting every other tab and returning home, home is shown and the more fragment
        // is hidden.
        for (int tab : new int[] { R.id.main_tabLayout_spv, R.id.main_tabLayout_apps, R.id.main_tabLayout_more, R.id.main_tabLayout_home }) {
            tab(a, tab);
        }
        assertFalse(frag(a, R.id.main_fragment_home).isHidden());
        assertTrue(frag(a, R.id.main_fragment_more).isHidden());
    }

    private static android.support.v4.app.Fragment frag(MainActivity a, int id) {
        return a.getSupportFragmentManager().findFragmentById(id);
    }

    @Test
    public void supervisionTabOnlyWhenUsercheckSucceeds() {
        // wangwu's usercheck does not succeed, so the supervision tab and its fragment are gone,
        // and cell 8 does not hold the major-matters entry.
        MainActivity a = startMain("wangwu");
        assertEquals(View.GONE, a.findViewById(R.id.main_tabLayout_spv).getVisibility());
        assertEquals(View.GONE, frag(a, R.id.main_fragment_spv).getView().getVisibility());
        tab(a, R.id.main_tabLayout_oa);
        GridView oa = (GridView) a.findViewById(R.id.main_oaFragment_grid);
        assertFalse(cell(oa, 8).startsWith("重大事项"));
    }

    @Test
    public void oaAndSupervisionActionsOpenTheirScreens() {
        MainActivity a = startMain("zhangsan");
        tab(a, R.id.main_tabLayout_oa);
        GridView oa = (GridView) a.findViewById(R.id.main_oaFragment_grid);
        oa.performItemClick(null, 1, 1);
        Intent in = shadowOf(a).getNextStartedActivity();
        // Cell 1 starts the mail list with MT set to 1.
        assertEquals("com.selmeria.idealOA.Email.activity_OAgaizao.EmailListActivity_OAgaizao", in.getAction());
        assertEquals("1", in.getStringExtra("MT"));

        tab(a, R.id.main_tabLayout_spv);
        GridView spv = (GridView) a.findViewById(R.id.main_spvFragment_grid);
        // The five supervision cells map to type extras 1, 2, 3, 5 and 6 in order; 4 is skipped.
        // Each intent's title equals the text cell reads for that position.
        String[] types = { "1", "2", "3", "5", "6" };
        for (int i = 0; i < 5; i++) {
            spv.performItemClick(null, i, i);
            in = shadowOf(a).getNextStartedActivity();
            assertTrue(in.getAction().startsWith("com.selmeria.idealOA.Supervisory.activity."));
            assertEquals(types[i], in.getStringExtra("type"));
            assertEquals(cell(spv, i), in.getStringExtra("title"));
        }
    }

    @Test
    public void taskBoxesListCountsAndOpenTaskScreens() {
        server.counter("newZbTaskNum", u -> 4);
        MainActivity a = startMain("zhangsan");
        tab(a, R.id.main_tabLayout_oa);
        GridView oa = (GridView) a.findViewById(R.id.main_oaFragment_grid);
        // Cell 5 opens the in-progress box, whose first row shows the counter's 4 as （4）.
        oa.performItemClick(null, 5, 5);
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals("com.selmeria.idealOA.OATaskZBBox", in.getAction());

        OATaskZBBox box = Robolectric.buildActivity(OATaskZBBox.class, in).setup().get();
        ListView list = (ListView) box.findViewById(R.id.oatask_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("（4）", ((TextView) row.findViewById(R.id.oa_task_num)).getText().toString());
        // The two arrays give the expected action and tag for row i, so the box is expected to
        // hold exactly two rows.
        String[] actions = { "com.selmeria.idealOA.oaTask.activity_OAgaizao.OATaskMainActivity_OAgaizao",
                "com.selmeria.idealOA.oaTask.activity.OATaskMainActivity" };
        String[] tags = { "新在办", "在办任务" };
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.performItemClick(null, i, i);
            in = shadowOf(box).getNextStartedActivity();
            assertEquals(actions[i], in.getAction());
            assertEquals(tags[i], in.getStringExtra("actionTag"));
        }
        // The pending box is built without an intent, and its row 2 opens the agreement screen.
        OATaskDBBox db = Robolectric.buildActivity(OATaskDBBox.class).setup().get();
        ((ListView) db.findViewById(R.id.oatask_list)).performItemClick(null, 2, 2);
        assertEquals("com.selmeria.idealOA.oaAgreement.activity.OAagreementActivity", shadowOf(db).getNextStartedActivity().getAction());
    }

    @Test
    public void logoutAsksThenClearsPasswordAndAutoLogin() {
        MainActivity a = startMain("zhangsan");
        // The top-right button asks for confirmation, and confirming logs out.
        a.findViewById(R.id.main_topLayout_right).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), in.getComponent().getClassName());
        assertTrue(in.getBooleanExtra("isLogout", false));
        // Logout keeps the login name but blanks the stored password and turns auto-login off; the
        // loading screen is started with isLogout true.
        User user = LoginHelper.getLoginUser(a);
        assertEquals("", user.getLoginPwd());
        assertFalse(user.isAuto());
        assertEquals("zhangsan", user.getLoginName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void itServiceRoleIsNotKeptFromTheLastUser() {
        // zhangsan signs out and lisi signs in within the same process. No cell in lisi's grid may
        // start with IT服务, so a role left over from the previous user would fail this test.
        MainActivity a = startMain("zhangsan");
        a.findViewById(R.id.main_topLayout_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivity b = startMain("lisi");
        tab(b, R.id.main_tabLayout_oa);
        GridView oa = (GridView) b.findViewById(R.id.main_oaFragment_grid);
        for (int i = 0; i < oa.getAdapter().getCount(); i++) {
            assertFalse(cell(oa, i).startsWith("IT服务"));
        }
    }

    @Test
    public void backTwiceExits() {
        MainActivity a = startMain("zhangsan");
        // The first back press keeps the screen open, and a second press right after finishes it.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}
