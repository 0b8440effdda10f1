/*
 * Tests the supervision lists, search, date filters, detail screen and leader opinions. Each test
 * signs in through OaTest.signIn and builds list activities from MainHelper intents. It then waits
 * on the RefreshListView that each list activity adds by code as the first child of a LinearLayout
 * container. Rows are read through the adapter wrapped inside the list's HeaderViewListAdapter,
 * and row clicks use positions shifted by one for the header. Detail screens are built from the
 * intent the list activity starts, with the class name set so Robolectric builds the right
 * activity.
 */
package com.selmeria.idealOA.Supervisory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selmeria.idealOA.OaTest;
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.Supervisory.activity.InfoListActivity;
import com.selmeria.idealOA.Supervisory.activity.InfoListOtherActivity;
import com.selmeria.idealOA.Supervisory.activity.NewestActivity;
import com.selmeria.idealOA.Supervisory.activity.SupervisoryDetailsActivity;
import com.selmeria.idealOA.Supervisory.entity.SupervisoryDetailEntity;
import com.selmeria.idealOA.base.widget.RefreshListView;
import com.selmeria.idealOA.entity.MainHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** 督办：各列表、搜索、详情与领导批示 */
public class SupervisoryTest extends OaTest {

    /** 从督办菜单的一项打开列表界面 */
    private static <T extends Activity> T open(Class<T> c, String action) {
        // getOAIntent gives an action-based intent; setClassName pins it to the class under test
        // so buildActivity creates that activity.
        Intent in = MainHelper.getOAIntent(action, context());
        return Robolectric.buildActivity(c, in.setClassName(context(), c.getName())).setup().get();
    }

    /** 列表界面里的下拉刷新列表（由代码加入 LinearLayout） */
    private static RefreshListView list(Activity a, int container) {
        // The list has no id of its own, so it is found as child 0 of its container.
        return (RefreshListView) ((LinearLayout) a.findViewById(container)).getChildAt(0);
    }

    private static ListAdapter rows(RefreshListView rlv) {
        // Returns null until an adapter is set, so waitRows can poll before data arrives; the
        // wrapped adapter's count excludes header and footer rows.
        return rlv == null || rlv.getAdapter() == null ? null : ((HeaderViewListAdapter) rlv.getAdapter()).getWrappedAdapter();
    }

    private static boolean waitRows(RefreshListView rlv, int n) {
        // True only when the data row count equals n exactly, e.g. 10 after the first page and 12
        // after loading more.
        return waitFor(() -> rows(rlv) != null && rows(rlv).getCount() == n);
    }

    /** 第 i 行（从 0 起）的标题 */
    private static String title(RefreshListView rlv, int i) {
        // Builds a fresh view for data row i through the adapter, so the title is read without
        // depending on on-screen row children.
        View row = rows(rlv).getView(i, null, rlv);
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    /** 点第 i 行，等详情请求的应答启动详情界面 */
    private static SupervisoryDetailsActivity openDetail(Activity a, RefreshListView rlv, int i) {
        // Position i + 1 because the header takes position 0 of the list, so data row 0 is at
        // position 1.
        rlv.performItemClick(null, i + 1, i + 1);
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent in = shadowOf(a).getNextStartedActivity();
        // The detail screen is started by action, so checking the action shows that the click
        // opened the detail and no other screen.
        assertEquals("com.selmeria.idealOA.Supervisory.activity.SupervisoryDetailsActivity", in.getAction());
        return Robolectric.buildActivity(SupervisoryDetailsActivity.class, in.setClassName(context(), SupervisoryDetailsActivity.class.getName()))
                .setup().get();
    }

    /** 登录后打开“所有信息”，等第一页的 10 条 */
    private static InfoListActivity allInfo(String user) {
        signIn(user, "123456");
        InfoListActivity a = open(InfoListActivity.class, MainHelper.OAACTION_ALL_INFO);
        // The first page holds 10 rows.
        assertTrue(waitRows(list(a, R.id.list_liner), 10));
        return a;
    }

    @Test
    public void allInfoPagesSearchesAndOpensDetail() {
        InfoListActivity a = allInfo("zhangsan");
        RefreshListView rlv = list(a, R.id.list_liner);
        assertEquals("客户满意度调查督办", title(rlv, 0));
        // The footer click fetches the next page, bringing the total to 12.
        a.findViewById(R.id.load_more_view).performClick();
        assertTrue(waitRows(rlv, 12));

        ((EditText) a.findViewById(R.id.seacher_edt)).setText("消防");
        a.findViewById(R.id.seacher_img).performClick();
        // 搜索的应答未到时，点的是屏上仍显示的那一行
        assertEquals("DB2024-012", ((TextView) openDetail(a, rlv, 0).findViewById(R.id.number_edt)).getText().toString());
        // Once the search response arrives only the matching item remains.
        assertTrue(waitRows(rlv, 1));
        assertEquals("办公楼消防整改督办", title(rlv, 0));

        SupervisoryDetailsActivity d = openDetail(a, rlv, 0);
        assertEquals("DB2024-002", ((TextView) d.findViewById(R.id.number_edt)).getText().toString());
        assertEquals("王五", ((TextView) d.findViewById(R.id.principal_edt)).getText().toString());
        // This item has one project progress entry and one tracking entry, each shown as one child
        // view.
        assertEquals(1, ((LinearLayout) d.findViewById(R.id.project_progress_content_liner)).getChildCount());
        assertEquals(1, ((LinearLayout) d.findViewById(R.id.progress_tracking_content_liner)).getChildCount());
    }

    /** 两行接连点下、应答未到：每个详情界面拿到的是它自己那条的编号 */
    @Test
    public void twoRowsTappedTogetherEachOpenTheirOwnItem() {
        InfoListActivity a = allInfo("zhangsan");
        RefreshListView rlv = list(a, R.id.list_liner);
        // Positions 1 and 2 are data rows 0 and 1, both tapped before either detail response has
        // arrived.
        rlv.performItemClick(null, 1, 1);
        rlv.performItemClick(null, 2, 2);
        List<Intent> opened = new ArrayList<>();
        // Each poll takes the next started intent, if any, so both intents are collected in the
        // order they were started.
        assertTrue(waitFor(() -> {
            Intent in = shadowOf(a).getNextStartedActivity();
            if (in != null) opened.add(in);
            return opened.size() == 2;
        }));
        for (Intent in : opened) {
            // The serialized entity and the id extra of the same intent must agree, showing the
            // two responses were not swapped between the taps.
            assertEquals(((SupervisoryDetailEntity) in.getSerializableExtra("supervisoryDetail")).getId(), in.getStringExtra("id"));
        }
    }

    @Test
    public void otherListsShowTheirTypeAndNewestShowsTen() {
        signIn("zhangsan", "123456");
        // Each case holds the action, the expected row count as text, and the expected first
        // title.
        String[][] cases = { { MainHelper.OAACTION_TIMEOUT_INFO, "2", "车辆管理制度修订督办" },
                { MainHelper.OAACTION_LEAD_APPROVE, "3", "网络设备更新督办" }, { MainHelper.OAACTION_MY_APPROVE, "2", "职工食堂改造督办" } };
        for (String[] c : cases) {
            InfoListOtherActivity a = open(InfoListOtherActivity.class, c[0]);
            RefreshListView rlv = list(a, R.id.list_liner);
            // The action is the assertion message, so a failure names the list that broke.
            assertTrue(c[0], waitRows(rlv, Integer.parseInt(c[1])));
            assertEquals(c[0], c[2], title(rlv, 0));
        }
        NewestActivity n = open(NewestActivity.class, MainHelper.OAACTION_NEWEST_INFO);
        // NewestActivity adds its list to newest_list later, so the wait is on the child
        // appearing; the rows are expected to be there once it does.
        assertTrue(waitFor(() -> ((LinearLayout) n.findViewById(R.id.newest_list)).getChildCount() == 1));
        RefreshListView rlv = list(n, R.id.newest_list);
        assertEquals(10, rows(rlv).getCount());
        assertEquals("客户满意度调查督办", title(rlv, 0));
    }

    @Test
    public void savedOpinionShowsInFirstOpinionSection() throws Exception {
        // Signing in as lisi rather than zhangsan gives a detail screen where the opinion form can
        // be used.
        InfoListActivity a = allInfo("lisi");
        RefreshListView rlv = list(a, R.id.list_liner);
        SupervisoryDetailsActivity d = openDetail(a, rlv, 0);
        View section = d.findViewById(R.id.lead_command_liner);
        // Before any opinion is saved, the leader opinion section and the tracking section are
        // both hidden for this item.
        assertEquals(View.GONE, section.getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.progress_tracking_liner).getVisibility());

        ((EditText) d.findViewById(R.id.opinion)).setText("请本周内完成");
        // quicken selects the 催办 flag, which the server stores as "1".
        d.findViewById(R.id.quicken).performClick();
        d.findViewById(R.id.submit_btn).performClick();
        // The section becomes visible only after the save response arrives.
        assertTrue(waitFor(() -> section.getVisibility() == View.VISIBLE));
        LinearLayout opinions = d.findViewById(R.id.lead_command_content_liner);
        assertEquals(1, opinions.getChildCount());
        assertEquals("催办", ((TextView) opinions.getChildAt(0).findViewById(R.id.flag)).getText().toString());
        assertEquals("请本周内完成", ((TextView) opinions.getChildAt(0).findViewById(R.id.content)).getText().toString());
        assertEquals("批示已保存", ShadowToast.getTextOfLatestToast());
        // After a successful save the input is cleared and the new opinion is the only entry in
        // the section.
        assertEquals("", ((EditText) d.findViewById(R.id.opinion)).getText().toString());
        // Row 0 of the list maps to index 11 of the stored items, so the opinion is looked up
        // there.
        JSONObject saved = server.data("spv").getJSONArray("items").getJSONObject(11).getJSONArray("leaderArr").getJSONObject(0);
        assertEquals("lisi", saved.getString("loginName"));
        assertEquals("1", saved.getString("flag"));
    }

    @Test
    public void opinionFormHiddenForTypeZeroAndEmptyOpinionSendsNothing() throws Exception {
        InfoListActivity a = allInfo("zhangsan");
        RefreshListView rlv = list(a, R.id.list_liner);
        // Row 3 opens an item whose opinions are visible while the submit bar and opinion input
        // stay hidden.
        SupervisoryDetailsActivity d = openDetail(a, rlv, 3);
        assertEquals(View.GONE, d.findViewById(R.id.submit_liner).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.opinion).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.lead_command_liner).getVisibility());

        // Signing in as lisi changes the saved user while the same list activity stays open.
        signIn("lisi", "123456");
        d = openDetail(a, rlv, 0);
        // Clearing the recorded request keys means any request made after this point would show
        // up.
        server.keys.clear();
        d.findViewById(R.id.submit_btn).performClick();
        // The sleep and idle give a request started by the click time to reach the server; an
        // empty record shows no request was made for the empty opinion.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(server.keys.isEmpty());
    }

    @Test
    public void datePickersRejectFutureAndReversedDates() {
        signIn("zhangsan", "123456");
        InfoListActivity a = open(InfoListActivity.class, MainHelper.OAACTION_ALL_INFO);
        TextView start = a.findViewById(R.id.start_time_tv), end = a.findViewById(R.id.end_time_tv);
        Calendar c = Calendar.getInstance();
        a.findViewById(R.id.start_time_rela).performClick();
        // Months are zero-based as in Calendar, so 0 is January; January 1 of next year is always
        // after today.
        pick(c.get(Calendar.YEAR) + 1, 0, 1);
        assertEquals("查询日期不可晚于今天", ShadowToast.getTextOfLatestToast());
        assertEquals("", start.getText().toString());
        a.findViewById(R.id.start_time_rela).performClick();
        // Month 5 is June, shown as 2024-06-01.
        pick(2024, 5, 1);
        assertEquals("2024-06-01", start.getText().toString());
        a.findViewById(R.id.end_time_rela).performClick();
        // May 1 comes before the June 1 start, so the end date is refused and left empty.
        pick(2024, 4, 1);
        assertEquals("查询结束日期不可早于起始日期", ShadowToast.getTextOfLatestToast());
        assertEquals("", end.getText().toString());
    }

    private static void pick(int year, int month, int day) {
        // Tapping a date row shows a DatePickerDialog, which is then the latest dialog.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        // The positive button hands the date to the screen, and idling runs anything that handling
        // posts.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void userWithoutSupervisionSeesServerMessage() {
        signIn("wangwu", "123456");
        // The count is taken before opening so the wait ends only on a new toast, not one left
        // over from signing in.
        int toasts = ShadowToast.shownToastCount();
        InfoListOtherActivity a = open(InfoListOtherActivity.class, MainHelper.OAACTION_TIMEOUT_INFO);
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() > toasts));
        assertEquals("您没有督办权限", ShadowToast.getTextOfLatestToast());
        // When the server refuses, the list is set but has no rows.
        assertEquals(0, rows(list(a, R.id.list_liner)).getCount());
    }
}
