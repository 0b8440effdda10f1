/*
 * Exercises the major-matters screens for users with different roles against the test server's
 * major data set. Some tests change that data in place, adding matters or editing units, before
 * opening the screen. The main screen is entered through an intent that has made a Parcel round
 * trip, and its tab list is read by reflection. Each following screen is built from the intent the
 * previous one recorded, after its action is checked. List tabs load 20 rows per page through the
 * load-more footer. Detail, edit, summary and statistics views are checked by flattening their
 * visible text with texts.
 */
package com.selmeria.idealOA.MajorMatters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.idealOA.MajorMatters.activity.MajorMattersInfoActivity;
import com.selmeria.idealOA.MajorMatters.activity.MajorMattersMainActivity;
import com.selmeria.idealOA.MajorMatters.activity.MajorMattersNewBuiltActivity;
import com.selmeria.idealOA.MajorMatters.activity.MajorMattersSummaryInfoActivity;
import com.selmeria.idealOA.OaTest;
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.base.entity.BaseTab;
import com.selmeria.idealOA.base.widget.RefreshListView;
import com.selmeria.idealOA.entity.MainHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 重大事项：按角色的标签页与列表、详情、新建与编辑、汇总表、汇总统计 */
public class MajorMattersTest extends OaTest {

    /** 从 OA 菜单“重大事项”进入；Intent 先写入 Parcel 再读回，像系统启动界面时那样 */
    private static ActivityController<MajorMattersMainActivity> openMain(String user) {
        signIn(user, "123456");
        Intent in = MainHelper.getOAIntent(MainHelper.OAACTION_GRETE, context());
        Parcel p = Parcel.obtain();
        in.writeToParcel(p, 0);
        // setDataPosition(0) rewinds the Parcel before reading, and recycle returns it to the pool
        // once the copy exists, so the screen sees only what survives marshalling.
        p.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        // setClassName makes the copied intent explicit, so buildActivity targets the main screen.
        return Robolectric.buildActivity(MajorMattersMainActivity.class, back.setClassName(context(),
                MajorMattersMainActivity.class.getName())).setup();
    }

    private static List<BaseTab> tabs(Activity a) {
        // Read by reflection. Its order is the tab order, so get(i) pairs with the i-th bottom tab
        // clicked by showTab.
        return ReflectionHelpers.getField(a, "tabList");
    }

    private static List<String> tabNames(Activity a) {
        List<String> names = new ArrayList<String>();
        for (BaseTab t : tabs(a)) names.add(t.getTabName());
        return names;
    }

    /** 点底部第 i 个标签 */
    private static void showTab(Activity a, int i) {
        ((ViewGroup) a.findViewById(R.id.baseTab_layoutAction)).getChildAt(i).performClick();
    }

    private static ListAdapter rows(RefreshListView rlv) {
        return rlv.getAdapter() == null ? null : ((HeaderViewListAdapter) rlv.getAdapter()).getWrappedAdapter();
    }

    private static boolean waitRows(RefreshListView rlv, int n) {
        // Polls until the inner adapter exists and holds exactly n rows; it returns false if the
        // count never settles at n.
        return waitFor(() -> rows(rlv) != null && rows(rlv).getCount() == n);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 跳过防连点的间隔后点击 */
    private static void click(View v) {
        // Besides moving the clock a second forward, this also runs any main-looper tasks that
        // fall due within that second.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        v.performClick();
    }

    /** 下一个启动的界面：核对 action，按其类建立并显示 */
    private static <T extends Activity> T next(Activity from, Class<T> c) {
        // The next screen may be started from a response callback, hence the wait. The recorded
        // intent names its target by action, which must equal c's class name before it is made
        // explicit and built.
        assertTrue(waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent in = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), in.getAction());
        return Robolectric.buildActivity(c, in.setClassName(context(), c.getName())).setup().get();
    }

    /** 某个容器里的所有文字，按顺序用“/”连起来 */
    private static String texts(View v) {
        // A TextView's text always gets a trailing slash, even when empty, so an empty value shows
        // as two slashes in a row. A ViewGroup is descended only when it is visible, yet a hidden
        // TextView still contributes, and any other view adds nothing.
        if (v instanceof TextView) return ((TextView) v).getText().toString() + "/";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /**
     * Linear search of the server's matters by id. It returns the live JSONObject, so tests can
     * change it, or null when no id matches. Checked JSON exceptions are rethrown unchecked so
     * lambdas can call it.
     */
    private static JSONObject matter(String id) {
        try {
            JSONArray all = server.data("major").getJSONArray("matters");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("id").equals(id)) return all.getJSONObject(i);
            }
            return null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Checks that zhangsan's role gets four tabs and that the in-progress list pages through all
     * of its rows.
     */
    @Test
    public void tabsFollowRolesAndMatterListPagesToTheLastRow() throws Exception {
        // 处理中共 41 条：已有的 m3、m4 加 39 条已上报的事项
        JSONArray all = server.data("major").getJSONArray("matters");
        // The copies of m4 get ids m100 to m138, and 1 + i % 28 cycles their day from 1 to 28, so
        // i = 28 is day 1 again.
        for (int i = 0; i < 39; i++) {
            all.put(new JSONObject(matter("m4").toString()).put("id", "m" + (100 + i))
                    .put("date", String.format("2025-10-%02d 08:00", 1 + i % 28)));
        }
        MajorMattersMainActivity a = openMain("zhangsan").get();
        // zhangsan's role gets four tabs and a visible new-matter button.
        assertEquals("[处理中, 已办结, 汇总表, 汇总统计]", tabNames(a).toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.topItem_actionButton).getVisibility());

        RefreshListView rlv = (RefreshListView) tabs(a).get(0).getView();
        // Rows arrive in pages of 20. The first footer click brings the list to 40 and the second
        // to 41, after which the footer is hidden.
        assertTrue(waitRows(rlv, 20));
        View row = rows(rlv).getView(0, null, rlv);
        assertEquals("集团办公室", text(row, R.id.majormatters_tab_company));
        assertEquals("张三", text(row, R.id.majormatters_tab_person));
        View more = rlv.findViewById(R.id.load_more_view);
        click(more);
        assertTrue(waitRows(rlv, 40));
        click(more);
        assertTrue(waitRows(rlv, 41));
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void rolesDecideTabsAndWhichMattersShow() {
        // lisi gets only two tabs. Rows are sorted with the later report time first.
        MajorMattersMainActivity a = openMain("lisi").get();
        assertEquals("[处理中, 已办结]", tabNames(a).toString());
        RefreshListView rlv = (RefreshListView) tabs(a).get(0).getView();
        // 李四：自己的草稿 m5 与本单位已上报的 m3，看不到集团办公室的 m4
        assertTrue(waitRows(rlv, 2));
        assertEquals("2025-12-10 09:00", text(rows(rlv).getView(0, null, rlv), R.id.majormatters_tab_date));
        assertEquals("2025-12-03 08:15", text(rows(rlv).getView(1, null, rlv), R.id.majormatters_tab_date));
        showTab(a, 1);
        RefreshListView ended = (RefreshListView) tabs(a).get(1).getView();
        assertTrue(waitRows(ended, 1));
    }

    @Test
    public void detailShowsFieldsTrackingAndOpensAttachment() {
        MajorMattersMainActivity a = openMain("zhangsan").get();
        RefreshListView rlv = (RefreshListView) tabs(a).get(0).getView();
        assertTrue(waitRows(rlv, 2));
        // Position 0 is the list's header, so position 2 opens the second matter, m3.
        rlv.performItemClick(null, 2, 2);
        MajorMattersInfoActivity info = next(a, MajorMattersInfoActivity.class);
        LinearLayout body = (LinearLayout) info.findViewById(R.id.majormatters_info_bodyData);
        // The body holds 17 rows once filled. Its text starts with unit, reporter, time and
        // totals, and the tracking section lists each entry as person, time and text.
        assertTrue(waitFor(() -> body.getChildCount() == 17));
        assertTrue(texts(body).startsWith("报告单位/网络运维部/报告人/李四/报告时间/2025-12-03 08:15/总计/3/伤合计/1/"));
        assertTrue(texts(body).contains("重大事项内容/暴雪致基站停电，配电箱起火，一人轻伤/"));
        assertEquals("跟踪进展情况详表/李四/2025-12-03 10:00/已启用应急发电车/赵六/2025-12-03 16:30/基站供电恢复，伤员已送医/",
                texts(info.findViewById(R.id.majormatters_info_bodyTrack)));
        // The edit bar stays hidden here; the later test sees it on lisi's own draft.
        assertEquals(View.GONE, info.findViewById(R.id.majormatters_info_ll_edit).getVisibility());

        ViewGroup attach = (ViewGroup) info.findViewById(R.id.majormatters_info_bodyAttach_content);
        assertEquals("现场照片.jpg/配电箱.png/", texts(attach));
        // The second attachment's button starts the image viewer with that file's name and server
        // path, and with isLocalFirst set to true.
        click(attach.getChildAt(1).findViewById(R.id.majormatters_info_attach_btn));
        Intent viewer = shadowOf(info).getNextStartedActivity();
        assertEquals("com.selmeria.idealOA.base.baseActivity.ImageViewBrowserActivity", viewer.getAction());
        assertEquals("配电箱.png", viewer.getStringExtra("fileName"));
        assertEquals("/files/major/m3-2.png", viewer.getStringExtra("fileUrl"));
        assertTrue(viewer.getBooleanExtra("isLocalFirst", false));
    }

    /** 新建界面的第 i 个输入框（0 受伤人数、2 事故总计、3 通信事故、7 火灾事故、12 事项内容） */
    private static EditText field(Activity a, int i) {
        ViewGroup body = (ViewGroup) a.findViewById(R.id.majormatters_new_body);
        return (EditText) body.getChildAt(i).findViewById(R.id.majormatters_new_edit);
    }

    private static void type(EditText et, String s) {
        // 用户点输入框：取得焦点（Robolectric 的 getCurrentFocus 另需告知）
        et.requestFocus();
        shadowOf((Activity) et.getContext()).setCurrentFocus(et);
        et.setText(s);
    }

    /**
     * Follows a new matter from creation as a draft, through the refreshed list, to editing and
     * publishing it.
     */
    @Test
    public void newMatterSavesDraftThenEditPublishesAndListRefreshes() throws Exception {
        ActivityController<MajorMattersMainActivity> main = openMain("lisi");
        MajorMattersMainActivity a = main.get();
        RefreshListView rlv = (RefreshListView) tabs(a).get(0).getView();
        assertTrue(waitRows(rlv, 2));

        click(a.findViewById(R.id.topItem_actionButton));
        MajorMattersNewBuiltActivity create = next(a, MajorMattersNewBuiltActivity.class);
        // The create screen makes m6 on the server as soon as it opens, so the test waits for that
        // before typing. Pausing and stopping the main screen puts it in the background while the
        // create screen is on top.
        assertTrue(waitFor(() -> matter("m6") != null));
        main.pause().stop();
        // The form adds 2 communication accidents and 1 fire accident into the total, so field 2
        // shows 3 and the matter is saved with allnum 3, still a draft.
        type(field(create, 3), "2");
        type(field(create, 7), "1");
        type(field(create, 12), "机房空调故障");
        click(create.findViewById(R.id.majormatters_new_save_btn));
        assertTrue(waitFor(() -> create.isFinishing()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JSONObject m6 = matter("m6");
        assertEquals("draft", m6.getString("state"));
        assertEquals("3", m6.getString("allnum"));
        assertEquals("3", field(create, 2).getText().toString());

        // 回到列表：带 isRefresh 的 Intent 使第一个标签重新加载，列表里出现新的草稿
        Intent back = shadowOf(create).getNextStartedActivity();
        assertTrue(back.getBooleanExtra(MajorMattersMainActivity.KEY_REFRESH, false));
        // Delivering the refresh intent through newIntent, restart and resume makes the first tab
        // reload, and it now shows 3 rows.
        main.newIntent(back).restart().resume();
        assertTrue(waitRows(rlv, 3));

        // 编辑这条草稿并发布
        rlv.performItemClick(null, 1, 1);
        MajorMattersInfoActivity info = next(a, MajorMattersInfoActivity.class);
        assertTrue(waitFor(() -> info.findViewById(R.id.majormatters_info_ll_edit).getVisibility() == View.VISIBLE));
        click(info.findViewById(R.id.majormatters_info_btn_edit));
        MajorMattersNewBuiltActivity edit = next(info, MajorMattersNewBuiltActivity.class);
        assertEquals("机房空调故障", field(edit, 12).getText().toString());
        type(field(edit, 0), "1");
        // Publishing from the edit screen changes m6 to reported and stores injurenum 1 taken from
        // field 0.
        click(edit.findViewById(R.id.majormatters_new_publish_btn));
        assertTrue(waitFor(() -> edit.isFinishing()));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("reported", matter("m6").getString("state"));
        assertEquals("1", matter("m6").getString("injurenum"));
    }

    /**
     * Publishing with the content field empty is refused whether or not a field has focus. The
     * screen stays open, and m6 keeps the state new that it had when created.
     */
    @Test
    public void publishWithoutContentShowsTheErrorAndStays() throws Exception {
        ActivityController<MajorMattersMainActivity> main = openMain("lisi");
        click(main.get().findViewById(R.id.topItem_actionButton));
        MajorMattersNewBuiltActivity create = next(main.get(), MajorMattersNewBuiltActivity.class);
        assertTrue(waitFor(() -> matter("m6") != null));
        // 未点过任何输入框（没有焦点）就发布
        click(create.findViewById(R.id.majormatters_new_publish_btn));
        // Toasts are reset in between, so the second check can only pass on a fresh toast.
        assertTrue(waitFor(() -> "请填写事项内容后再发布".equals(ShadowToast.getTextOfLatestToast())));
        ShadowToast.reset();
        type(field(create, 3), "1");
        click(create.findViewById(R.id.majormatters_new_publish_btn));
        assertTrue(waitFor(() -> "请填写事项内容后再发布".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(create.isFinishing());
        assertEquals("new", matter("m6").getString("state"));
    }

    @Test
    public void summarySheetsPageAndShowTotalsReportedAndUnreportedUnits() throws Exception {
        // 汇总表每月一张：已有 2025-11、2025-12，再加 2022-01 至 2025-03 的 39 个月，共 41 张
        JSONArray all = server.data("major").getJSONArray("matters");
        // i / 12 steps the year up from 2022 and 1 + i % 12 gives the month: i = 38 is year 2025,
        // month 3. These 39 months plus the two existing ones make the 41 sheets.
        for (int i = 0; i < 39; i++) {
            all.put(new JSONObject(matter("m1").toString()).put("id", "m" + (100 + i))
                    .put("date", String.format("%d-%02d-15 08:00", 2022 + i / 12, 1 + i % 12)));
        }
        MajorMattersMainActivity a = openMain("zhangsan").get();
        showTab(a, 2);
        RefreshListView rlv = (RefreshListView) tabs(a).get(2).getView();
        // Sheets page in 20s like the matter list, newest month first, so row 40 is the oldest
        // month and row 0 the latest, which holds 4 matters.
        assertTrue(waitRows(rlv, 20));
        View more = rlv.findViewById(R.id.load_more_view);
        click(more);
        assertTrue(waitRows(rlv, 40));
        click(more);
        assertTrue(waitRows(rlv, 41));
        assertEquals("2022-01", text(rows(rlv).getView(40, null, rlv), R.id.majormatters_tab_date));
        View row = rows(rlv).getView(0, null, rlv);
        assertEquals("4", text(row, R.id.majormatters_tab_num));
        assertEquals("2025-12", text(row, R.id.majormatters_tab_date));
        // Position 1 opens the latest sheet. Its body1 shows the totals, the follow-up count, and
        // how many units have and have not reported.
        rlv.performItemClick(null, 1, 1);
        MajorMattersSummaryInfoActivity info = next(a, MajorMattersSummaryInfoActivity.class);
        View body1 = info.findViewById(R.id.majormatters_summary_info_body1);
        assertTrue(waitFor(() -> body1.getVisibility() == View.VISIBLE));
        assertEquals("重大事项总数4起/伤1人/亡0人/跟踪进展数/2条/尚未报单位数/2家/已上报单位数/2家/", texts(body1));
        assertTrue(texts(info.findViewById(R.id.majormatters_summary_info_body2)).contains("盗窃案件/1起/"));

        ExpandableListView report = (ExpandableListView) info.findViewById(R.id.majormatters_summary_info_report_elv);
        ExpandableListView unreport = (ExpandableListView) info.findViewById(R.id.majormatters_summary_info_unreport_elv);
        // The reported list starts hidden. The unreported button shows its list, and the detail
        // button later shows the reported one while hiding the other.
        assertEquals(View.GONE, report.getVisibility());
        click(info.findViewById(R.id.majormatters_summary_info_unreport_btn));
        assertEquals(View.VISIBLE, unreport.getVisibility());
        ExpandableListAdapter un = unreport.getExpandableListAdapter();
        assertEquals(2, un.getGroupCount());
        assertEquals("市场部/", texts(un.getGroupView(0, false, null, unreport)));
        assertEquals("王五/13800000003/", texts(un.getChildView(0, 0, true, null, unreport)));
        // Comparing layout heights before and after expandGroup checks that the list resizes to
        // fit the expanded children.
        int collapsed = unreport.getLayoutParams().height;
        unreport.expandGroup(0);
        assertTrue(unreport.getLayoutParams().height > collapsed);

        click(info.findViewById(R.id.majormatters_summary_info_detail_btn));
        assertEquals(View.VISIBLE, report.getVisibility());
        assertEquals(View.GONE, unreport.getVisibility());
        ExpandableListAdapter rep = report.getExpandableListAdapter();
        assertEquals("集团办公室/", texts(rep.getGroupView(0, false, null, report)));
        // The empty segment between the double slashes is an empty TextView that sits before the
        // matter's content.
        assertEquals("重大事项数/3起/跟踪进展数/2起//暴雪致基站停电，配电箱起火，一人轻伤/",
                texts(rep.getChildView(1, 0, true, null, report)));
    }

    @Test
    public void summaryRecordsWithEmptyValuesStillShow() throws Exception {
        // 事项内容为空时汇总记录里是 “other=”，上报人为空时是 “report=”
        matter("m4").put("importcontact", "");
        // Unit 2 loses all its reporters, and unit 3 gets a second reporter whose phone is empty.
        server.data("major").getJSONArray("units").getJSONObject(2).put("reporters", new JSONArray());
        // 最后一位上报人没有电话：记录里是 “phone=13800000007|”
        server.data("major").getJSONArray("units").getJSONObject(3).put("reporters", new JSONArray("[[\"钱七\", \"13800000007\"], [\"孙八\", \"\"]]"));
        MajorMattersMainActivity a = openMain("zhangsan").get();
        showTab(a, 2);
        RefreshListView rlv = (RefreshListView) tabs(a).get(2).getView();
        assertTrue(waitRows(rlv, 2));
        rlv.performItemClick(null, 1, 1);
        MajorMattersSummaryInfoActivity info = next(a, MajorMattersSummaryInfoActivity.class);
        assertTrue(waitFor(() -> info.findViewById(R.id.majormatters_summary_info_body1).getVisibility() == View.VISIBLE));
        ExpandableListView report = (ExpandableListView) info.findViewById(R.id.majormatters_summary_info_report_elv);
        // With m4's content emptied, the first reported unit's row holds only its counts and no
        // content text.
        assertEquals("重大事项数/1起/跟踪进展数/0起/", texts(report.getExpandableListAdapter().getChildView(0, 0, true, null, report)));
        ExpandableListView unreport = (ExpandableListView) info.findViewById(R.id.majormatters_summary_info_unreport_elv);
        assertEquals("市场部/", texts(unreport.getExpandableListAdapter().getGroupView(0, false, null, unreport)));
        // 孙八's empty phone shows as the empty segment at the end.
        assertEquals("钱七/13800000007/孙八//", texts(unreport.getExpandableListAdapter().getChildView(1, 0, true, null, unreport)));
    }

    /** 在汇总统计的第 i 个条件上选日期 */
    private static void pickDate(View tab, int i, int year, int month, int day) {
        click(((ViewGroup) tab.findViewById(R.id.majormatters_statistics_condition_region)).getChildAt(i)
                .findViewById(R.id.majormatters_statistics_btn));
        // This is a DatePickerDialog, so updateDate takes a zero-based month. Idling the looper
        // afterwards applies the positive button's handling.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String condition(View tab, int i) {
        return text(((ViewGroup) tab.findViewById(R.id.majormatters_statistics_condition_region)).getChildAt(i),
                R.id.majormatters_statistics_tv_condition_text_value);
    }

    @Test
    public void statisticsCountsAUnitsMattersInThePeriod() {
        MajorMattersMainActivity a = openMain("zhangsan").get();
        showTab(a, 3);
        BaseTab stat = tabs(a).get(3);
        View tab = stat.getView();
        // The unit list is loaded asynchronously, so the test waits until deptList is set before
        // picking dates or opening the unit chooser.
        assertTrue(waitFor(() -> ReflectionHelpers.getField(stat, "deptList") != null));
        pickDate(tab, 0, 2025, 10, 1);
        pickDate(tab, 1, 2025, 11, 10);
        // Months 10 and 11 passed to pickDate show as 11 and 12 in the condition text.
        assertEquals("2025-11-01", condition(tab, 0));
        assertEquals("2025-12-10", condition(tab, 1));

        click(((ViewGroup) tab.findViewById(R.id.majormatters_statistics_condition_region)).getChildAt(2)
                .findViewById(R.id.majormatters_statistics_btn));
        ListView units = ReflectionHelpers.getField(stat, "lvDept");
        assertEquals(5, units.getAdapter().getCount());
        // Item 2 of the five units sets the third condition to that unit's name.
        units.performItemClick(units.getAdapter().getView(2, null, units), 2, 2);
        assertEquals("网络运维部", condition(tab, 2));

        // The results count only the chosen unit's matters between the two dates, and the text
        // ends with the reporting unit's line.
        click(tab.findViewById(R.id.majormatters_statistics_search_btn));
        ViewGroup result = (ViewGroup) tab.findViewById(R.id.majormatters_statistics_search_body);
        assertTrue(waitFor(() -> result.getChildCount() > 0));
        String shown = texts(result);
        assertTrue(shown, shown.startsWith("重大事项总数4起/伤1人/亡0人/重大事项进展跟踪数/3条/重大通信故障/2起/"));
        assertTrue(shown, shown.contains("火灾事故/1起/") && shown.endsWith("填报单位：网络运维部//"));
    }

    @Test
    public void statisticsDatesMustBeSetInOrderAndNotAfterToday() {
        MajorMattersMainActivity a = openMain("zhangsan").get();
        showTab(a, 3);
        BaseTab stat = tabs(a).get(3);
        View tab = stat.getView();
        assertTrue(waitFor(() -> ReflectionHelpers.getField(stat, "deptList") != null));
        click(tab.findViewById(R.id.majormatters_statistics_search_btn));
        // Searching without a start date is refused with a toast.
        assertEquals("请选择开始日期后再查询", ShadowToast.getTextOfLatestToast());

        // Tomorrow is computed from the current calendar, so it is always later than today and the
        // start date is rejected and left empty.
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        pickDate(tab, 0, tomorrow.get(java.util.Calendar.YEAR), tomorrow.get(java.util.Calendar.MONTH),
                tomorrow.get(java.util.Calendar.DAY_OF_MONTH));
        assertEquals("开始日期不能晚于今天", ShadowToast.getTextOfLatestToast());
        assertEquals("", condition(tab, 0));

        // An end date before the start is rejected and cleared, so the next search reports the
        // missing end date.
        pickDate(tab, 0, 2025, 11, 1);
        pickDate(tab, 1, 2025, 10, 1);
        assertEquals("结束日期不能早于开始日期", ShadowToast.getTextOfLatestToast());
        assertEquals("", condition(tab, 1));
        click(tab.findViewById(R.id.majormatters_statistics_search_btn));
        assertEquals("请选择结束日期后再查询", ShadowToast.getTextOfLatestToast());
    }
}
