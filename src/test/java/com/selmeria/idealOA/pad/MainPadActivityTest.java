/*
 * Robolectric tests that open the tablet main screen as user zhangsan and drive it through its
 * menu, checking which middle fragment is shown, which detail fragment sits on top of each
 * right-hand container, which activities are started, and what the test server's data holds
 * afterwards. The static helpers at the top are shared by every test: open() signs in and builds
 * the activity, menu() and tap() click list rows found by their text, detail() looks up the top
 * right-hand fragment by its tag string, shown() counts visible pages in a container, and click()
 * first advances the main looper clock. Each test calls open() (or signs in and builds the
 * activity itself) before any helper that needs an activity.
 */
package com.selmeria.idealOA.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.idealOA.OaTest;
import com.selmeria.idealOA.ITSM.activity.ITSMMainActivity;
import com.selmeria.idealOA.MajorMatters.activity.pad.MajorMattersStatisticsInfoFragment;
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.entity.BaseTab;
import com.selmeria.idealOA.base.widget.RefreshListView;
import com.selmeria.idealOA.entity.MainHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** PAD 主界面：菜单切换中间的功能界面，右侧显示各功能的明细 */
public class MainPadActivityTest extends OaTest {

    /**
     * The test intent is built with this action alone and no class name, so the manifest must map
     * it to MainPadActivity; the first test asserts that it resolves.
     */
    private static final String ACTION = "com.selmeria.idealOA.pad.MainPadActivity";

    /** 以张三登录后按动作打开 PAD 主界面 */
    static MainPadActivity open() {
        // Signing in happens before setup() creates the activity; the last-but-one test keeps the
        // same order even though it builds the controller first.
        signIn("zhangsan", "123456");
        return Robolectric.buildActivity(MainPadActivity.class, new Intent(ACTION)).setup().get();
    }

    /**
     * Labels are read by asking the adapter for a fresh row view (null convertView) at each
     * position, so each menu row must be a plain TextView or the cast fails.
     */
    static List<String> menus(MainPadActivity a) {
        ListView lv = a.findViewById(R.id.mainPad_lvMenu);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(((TextView) lv.getAdapter().getView(i, null, lv)).getText().toString());
        }
        return out;
    }

    /**
     * Clicks the row whose label equals name exactly; position and id passed to performItemClick
     * are both the row index.
     */
    static void menu(MainPadActivity a, String name) {
        ListView lv = a.findViewById(R.id.mainPad_lvMenu);
        int i = menus(a).indexOf(name);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        waitFor(() -> true);
    }

    static Fragment middle(MainPadActivity a, int id) {
        return a.getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * Depth-first, parent before children, so a RefreshListView nested inside another is added
     * after its parent; the same list passed in is filled and returned.
     */
    static List<RefreshListView> lists(View v, List<RefreshListView> out) {
        if (v instanceof RefreshListView) out.add((RefreshListView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** 一个视图中首个有数据行的列表 */
    static RefreshListView filled(View v) {
        for (RefreshListView lv : lists(v, new ArrayList<RefreshListView>())) {
            // Header and footer rows are counted by the adapter too, so a list counts as filled
            // only when it has at least one data row: with one header, one footer and no data the
            // count is 2, which is not greater than 1 + 1, while one data row makes it 3 and the
            // list is returned.
            if (lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount()) return lv;
        }
        return null;
    }

    /** 右侧最上层的明细（按其标签），及其所在容器中显示着的明细个数 */
    static Fragment detail(MainPadActivity a, int tag) {
        return a.getSupportFragmentManager().findFragmentByTag(a.getString(tag));
    }

    /**
     * Only direct children of the container are counted, and only when VISIBLE; a page hidden
     * under another is not counted, which is why the task test expects 1 again after going back
     * from the first step.
     */
    static int shown(MainPadActivity a, int container) {
        ViewGroup c = a.findViewById(container);
        int n = 0;
        for (int i = 0; i < c.getChildCount(); i++) {
            if (c.getChildAt(i).getVisibility() == View.VISIBLE) n++;
        }
        return n;
    }

    /** 跳过防连点的间隔后点击 */
    static void click(View v) {
        // Moving the clock forward one second before each click keeps a click that follows another
        // one quickly from falling inside the guard interval and being ignored.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        v.performClick();
        waitFor(() -> true);
    }

    /**
     * Needs a fragment whose view has been created; getView() returns null before that and the
     * call then throws.
     */
    static View find(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /**
     * A TextView (buttons and edit fields included) gives its text even if hidden, while a group
     * adds its children's texts with no separator only when it is itself VISIBLE; a label row "姓名"
     * followed by "王五" and "手机" rows therefore reads "姓名王五手机13800000003".
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        String s = "";
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<String>();
        // The adapter is checked on every pass, so a list that has no adapter yet gives an empty
        // list rather than throwing.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) out.add(texts(lv.getAdapter().getView(i, null, lv)));
        return out;
    }

    /** 点列表中文字以 label 开头的一行 */
    static void tap(ListView lv, String label) {
        // The first row that starts with label wins, so "王五" matches "王五 (信息技术部-软件开发中心)"; when
        // nothing matches, the failure message lists every row text.
        List<String> rows = rows(lv);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(label)) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError(label + " not in " + rows);
    }

    @Test
    public void opensByActionShowsMenuAndSwitchesMiddle() {
        assertNotNull(context().getPackageManager().resolveActivity(new Intent(ACTION), 0));
        MainPadActivity a = open();
        // Opening the tablet screen sets the pad flag; the host-leaving test checks that it is
        // cleared again.
        assertTrue(LoginHelper.getIspad(context()));
        // All nine menu entries are checked in their display order.
        assertEquals("[首页, 任务箱, 邮件, 通讯录, 重大事项, 会议管理, IT服务, 应用, 更多]", menus(a).toString());
        // 首页显示综合信息的列表
        assertTrue(waitFor(() -> filled(a.findViewById(R.id.mainPad_framMiddle)) != null));
        assertFalse(middle(a, R.id.mainPad_fragmentHome).isHidden());
        assertTrue(middle(a, R.id.mainPad_fragmentTask).isHidden());

        menu(a, "任务箱");
        assertTrue(middle(a, R.id.mainPad_fragmentHome).isHidden());
        assertFalse(middle(a, R.id.mainPad_fragmentTask).isHidden());
        assertEquals(View.VISIBLE, a.findViewById(R.id.mainPad_containerTask).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.mainPad_containerHome).getVisibility());
        menu(a, "更多");
        assertFalse(middle(a, R.id.mainPad_fragmentMore).isHidden());

        // 邮件与会议管理打开各自的界面，中间保持不变
        menu(a, "邮件");
        // Mail does not switch the middle area; it starts another activity with extra MT set to
        // "1", which getNextStartedActivity takes off the queue.
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals("com.selmeria.idealOA.Email.activity_OAgaizao.EmailListActivity_OAgaizao", mail.getAction());
        assertEquals("1", mail.getStringExtra("MT"));
        menu(a, "会议管理");
        assertEquals("com.selmeria.idealOA.MeetingManagement.activity_oagaizao.MeetingManagementMainActivity_OAgaizao",
                shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(middle(a, R.id.mainPad_fragmentMore).isHidden());
        // Both launches have been taken off the queue and nothing else was started, while the More
        // page stays in the middle.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void newsOpensItsDetailOnTheRightAndCloses() {
        MainPadActivity a = open();
        View home = middle(a, R.id.mainPad_fragmentHome).getView();
        assertTrue(waitFor(() -> filled(home) != null));
        tap(filled(home), "关于元旦放假安排的通知");
        // A news row opens its detail under the home tag in the home container.
        Fragment info = detail(a, R.string.pad_tag_home);
        TextView title = (TextView) find(info, R.id.mutipleMsgInfo_tvTitle);
        assertTrue(waitFor(() -> title.getText().length() > 0));
        assertEquals("关于元旦放假安排的通知", title.getText().toString());
        assertEquals(1, shown(a, R.id.mainPad_containerHome));
        click(find(info, R.id.baseFragInfo_layoutClose));
        // Closing removes the detail rather than hiding it, so the container is empty and the tag
        // lookup gives null.
        assertEquals(0, shown(a, R.id.mainPad_containerHome));
        assertNull(detail(a, R.string.pad_tag_home));
    }

    /** 右侧最上层的流转步骤：等它的应答，点选各行后点确定 */
    private static Fragment step(MainPadActivity a, int... rows) {
        Fragment f = detail(a, R.string.pad_tag_task);
        ListView lv = (ListView) find(f, R.id.oaTaskOver_lv);
        // Waiting ends either when the step list has an adapter or when the list is GONE, which is
        // the case on the final page that shows only a message.
        assertTrue(waitFor(() -> lv.getAdapter() != null || lv.getVisibility() == View.GONE));
        for (int row : rows) lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        if (rows.length > 0) click(find(f, R.id.oaTaskOver_buOk));
        return f;
    }

    @Test
    public void taskListDetailAndHandOver() throws Exception {
        MainPadActivity a = open();
        menu(a, "任务箱");
        View box = middle(a, R.id.mainPad_fragmentTask).getView();
        assertTrue(waitFor(() -> filled(box) != null));
        tap(filled(box), "关于信息化建设项目的请示");
        Fragment info = detail(a, R.string.pad_tag_task);
        assertTrue(waitFor(() -> ((ViewGroup) find(info, R.id.oaTaskInfo_layoutMsgBody)).getChildCount() > 0));
        ((TextView) find(info, R.id.oaTaskInfo_etComment)).setText("同意");
        click(find(info, R.id.oaTaskInfo_buFinish));
        // 流转的第一步叠在详情之上；返回回到详情
        Fragment first = step(a);
        // The first step is stacked over the task detail, which is hidden rather than removed, so
        // Back can show it again.
        assertTrue(info.isHidden());
        click(find(first, R.id.baseFragInfo_imgBack));
        assertFalse(info.isHidden());
        assertEquals(1, shown(a, R.id.mainPad_containerTask));

        click(find(info, R.id.oaTaskInfo_buFinish));
        // The second pass picks row 0, then rows 0 and 1, then row 0, confirming each step; the
        // fifth call only waits for the final page.
        step(a, 0);
        step(a, 0, 1);
        step(a, 0);
        Fragment done = step(a);
        assertTrue(waitFor(() -> "已送李四办理".equals(((TextView) find(done, R.id.oaTaskOver_tv)).getText().toString())));
        click(find(done, R.id.oaTaskOver_buOk));
        assertEquals(0, shown(a, R.id.mainPad_containerTask));
        JSONObject boxes = null;
        // No upper bound: the loop stops once task o1 is found, and getJSONObject throws when the
        // index passes the end, failing the test.
        for (int i = 0; boxes == null; i++) {
            JSONObject t = server.data("task").getJSONArray("tasks").getJSONObject(i);
            if (t.getString("id").equals("o1")) boxes = t.getJSONObject("boxes");
        }
        // After the hand-over, task o1 has box value "2" for zhangsan and "1" for lisi.
        assertEquals("2", boxes.getString("zhangsan"));
        assertEquals("1", boxes.getString("lisi"));
    }

    /** 高级搜索表单中名称为 label 的输入框（标签之后的那个视图） */
    private static View labelled(View root, String label) {
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (c instanceof TextView && label.equals(((TextView) c).getText().toString()) && i + 1 < g.getChildCount()) return g.getChildAt(i + 1);
                View f = labelled(c, label);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void contactsBrowseToPersonMailAndAdvancedSearch() {
        MainPadActivity a = open();
        menu(a, "通讯录");
        Fragment main = middle(a, R.id.mainPad_fragmentContact);
        // Tapping 员工 in the middle opens the department list on the right; the same ListView is
        // refilled at each level, so lv is reused for the later taps.
        tap((ListView) find(main, R.id.contact_main_list), "员工");
        Fragment list = detail(a, R.string.pad_tag_contacts);
        ListView lv = (ListView) find(list, R.id.contact_main_list);
        assertTrue(waitFor(() -> rows(lv).contains("信息技术部")));
        tap(lv, "信息技术部");
        assertTrue(waitFor(() -> rows(lv).contains("软件开发中心")));
        tap(lv, "软件开发中心");
        assertTrue(waitFor(() -> rows(lv).contains("王五 (信息技术部-软件开发中心)")));
        tap(lv, "王五");
        // 人员明细叠在列表之上，发邮件打开写邮件界面
        Fragment person = detail(a, R.string.pad_tag_mail);
        assertTrue(texts(find(person, R.id.activity_contact_detail_body_lin)).startsWith("姓名王五手机13800000003"));
        assertEquals(1, shown(a, R.id.mainPad_containerContacts));
        click(find(person, R.id.activity_contact_detail_email_lin));
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals("com.selmeria.idealOA.Email.activity_OAgaizao.EmailCreateNewActivity_OAgaizao", mail.getAction());
        assertEquals("wangwu@oa.example", mail.getStringExtra("Email"));
        assertEquals("王五", mail.getStringExtra("Name"));
        click(find(person, R.id.baseFragInfo_imgBack));
        assertFalse(list.isHidden());

        // 高级搜索换下右侧的列表，结果叠在它之上
        click(find(main, R.id.contact_main_search_back_rl));
        Fragment search = detail(a, R.string.pad_tag_contacts);
        assertTrue(waitFor(() -> labelled(search.getView(), "单位/部门/处室") != null));
        ((TextView) labelled(search.getView(), "单位/部门/处室")).setText("软件开发");
        click(find(search, R.id.contact_adsearch2_OK_lin));
        Fragment found = detail(a, R.string.pad_tag_contacts);
        ListView result = (ListView) find(found, R.id.contact_main_list);
        // Searching for 软件开发 in the department field matches two people, listed in data order.
        assertTrue(waitFor(() -> rows(result).size() == 2));
        assertEquals("[王五 (信息技术部-软件开发中心), 赵六 (信息技术部-软件开发中心)]", rows(result).toString());
        assertEquals(1, shown(a, R.id.mainPad_containerContacts));
    }

    /**
     * Returns the first ListView found depth-first, or null.
     */
    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView lv = listIn(((ViewGroup) v).getChildAt(i));
            if (lv != null) return lv;
        }
        return null;
    }

    /** 新建工单表单第 i 行的输入框；choose 点它并在弹出的选择框里选 name */
    private static TextView field(Fragment n, int i) {
        // Row i is the i-th child of the form body; each row holds its input under the same id.
        return (TextView) ((ViewGroup) find(n, R.id.itsm_new_build_body)).getChildAt(i).findViewById(R.id.itsm_new_line_et_value);
    }

    private static void choose(TextView et, String name) {
        // Clicking the field opens a dialog, and the choice is tapped in the first list inside
        // that dialog's window.
        et.performClick();
        tap(listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()), name);
        assertEquals(name, et.getText().toString());
    }

    @Test
    public void itsmSearchListDetailAndNewOrder() throws Exception {
        MainPadActivity a = open();
        menu(a, "IT服务");
        Fragment main = middle(a, R.id.mainPad_fragmentITSM);
        ViewPager vp = (ViewPager) find(main, R.id.baseTabFrag_viewpager);
        assertTrue(waitFor(() -> vp.getChildCount() == 2));
        ViewGroup form = (ViewGroup) vp.getChildAt(0).findViewById(R.id.itsm_tab_body);
        // 开始时间正好是工单的创建时间：只补一次秒才查得到它
        TextView start = (TextView) form.getChildAt(0).findViewById(R.id.itsm_tab_body_et_value);
        start.setText("2024-11-05 14:10");
        // Focus is set on both the view and the shadow activity, so Activity.getCurrentFocus()
        // returns this field in Robolectric.
        start.requestFocus();
        shadowOf(a).setCurrentFocus(start);
        click(vp.getChildAt(0).findViewById(R.id.itsm_tab_btn_search));
        Fragment list = detail(a, R.string.pad_tag_itsm);
        RefreshListView rlv = (RefreshListView) find(list, R.id.itsm_list_body);
        assertTrue(waitFor(() -> rlv.getAdapter() != null));
        // The wrapped adapter leaves out header and footer rows, so exactly one order must match.
        assertEquals(1, ((HeaderViewListAdapter) rlv.getAdapter()).getWrappedAdapter().getCount());
        // Position 1, not 0, is clicked, because the wrapping adapter places any header rows
        // before the data.
        rlv.performItemClick(null, 1, 1);
        waitFor(() -> true);
        Fragment info = detail(a, R.string.pad_tag_itsm);
        ViewGroup body = (ViewGroup) find(info, R.id.itsm_info_body);
        // The detail is complete when its body holds 14 rows.
        assertTrue(waitFor(() -> body.getChildCount() == 14));
        assertTrue(texts(body).contains("打印机卡纸"));
        click(find(info, R.id.baseFragInfo_imgBack));
        assertFalse(list.isHidden());

        // “+”新建工单，提交后关闭右侧
        click(find(main, R.id.baseTabFrag_rightButton));
        Fragment n = detail(a, R.string.pad_tag_itsm);
        // Opening the new-order form from "+" takes the result list away instead of hiding it
        // under the form.
        assertTrue(list.isRemoving() || !list.isAdded());
        field(n, 0).setText("张三");
        field(n, 12).setText("三楼打印机无法打印");
        // Rows 4, 5, 6 and 8 are picked from dialogs in this order; rows 0 and 12 are typed.
        choose(field(n, 4), "硬件设备");
        choose(field(n, 5), "打印机");
        choose(field(n, 6), "无法打印");
        choose(field(n, 8), "故障报修");
        click(find(n, R.id.itsm_new_build_btn_submit));
        assertTrue(waitFor(() -> shown(a, R.id.mainPad_containerITSM) == 0));
        JSONArray orders = server.data("spv").getJSONArray("orders");
        // The submitted order is the last one in the server's order array.
        assertEquals("三楼打印机无法打印", orders.getJSONObject(orders.length() - 1).getString("TITLE"));
    }

    /**
     * Linear search by id, null when absent; checked JSON exceptions are rethrown unchecked, so
     * callers such as the wait condition at 391 need no handling.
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

    /** 在汇总统计的第 i 个条件上选日期 */
    private static void pickDate(View tab, int i, int year, int month, int day) {
        click(((ViewGroup) tab.findViewById(R.id.majormatters_statistics_condition_region)).getChildAt(i)
                .findViewById(R.id.majormatters_statistics_btn));
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 10 picks November and 11 picks December.
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    @Test
    public void majorMattersInfoNewSummaryAndStatistics() throws Exception {
        MainPadActivity a = open();
        menu(a, "重大事项");
        Fragment main = middle(a, R.id.mainPad_fragmentGreat);
        // The tab list is a private field of the fragment, read by reflection.
        List<BaseTab> tabs = ReflectionHelpers.getField(main, "tabList");
        assertTrue(waitFor(() -> filled(tabs.get(0).getView()) != null));
        filled(tabs.get(0).getView()).performItemClick(null, 1, 1);
        waitFor(() -> true);
        Fragment info = detail(a, R.string.pad_tag_great);
        assertTrue(waitFor(() -> ((ViewGroup) find(info, R.id.majormatters_info_bodyData)).getChildCount() > 0));

        // “+”新建并发布，右侧关闭
        click(find(main, R.id.baseTabFrag_rightButton));
        Fragment n = detail(a, R.string.pad_tag_great);
        // The server holds record m6 once the new form has opened, before anything is published.
        assertTrue(waitFor(() -> matter("m6") != null));
        ViewGroup body = (ViewGroup) find(n, R.id.majormatters_new_body);
        // Row 12 of the form is the content field; focus is set before typing, as in the ITSM
        // search.
        TextView content = (TextView) body.getChildAt(12).findViewById(R.id.majormatters_new_edit);
        content.requestFocus();
        shadowOf(a).setCurrentFocus(content);
        content.setText("机房空调故障");
        click(find(n, R.id.majormatters_new_publish_btn));
        assertTrue(waitFor(() -> shown(a, R.id.mainPad_containerGreat) == 0));
        assertEquals("reported", matter("m6").getString("state"));
        assertEquals("机房空调故障", matter("m6").getString("importcontact"));

        // 汇总表的一行打开汇总明细
        ((ViewGroup) find(main, R.id.baseTabFrag_layoutAction)).getChildAt(2).performClick();
        assertTrue(waitFor(() -> filled(tabs.get(2).getView()) != null));
        filled(tabs.get(2).getView()).performItemClick(null, 1, 1);
        waitFor(() -> true);
        Fragment summary = detail(a, R.string.pad_tag_great);
        View body1 = find(summary, R.id.majormatters_summary_info_body1);
        assertTrue(waitFor(() -> texts(body1).startsWith("重大事项总数")));

        // 汇总统计的查询结果显示在右侧
        ((ViewGroup) find(main, R.id.baseTabFrag_layoutAction)).getChildAt(3).performClick();
        View stat = tabs.get(3).getView();
        // Dates and units are picked only after the statistics tab has loaded its department list.
        assertTrue(waitFor(() -> ReflectionHelpers.getField(tabs.get(3), "deptList") != null));
        pickDate(stat, 0, 2025, 10, 1);
        pickDate(stat, 1, 2025, 11, 10);
        // The third condition button opens the unit list kept in the tab's lvDept field.
        click(((ViewGroup) stat.findViewById(R.id.majormatters_statistics_condition_region)).getChildAt(2)
                .findViewById(R.id.majormatters_statistics_btn));
        ListView units = ReflectionHelpers.getField(tabs.get(3), "lvDept");
        tap(units, "网络运维部");
        click(stat.findViewById(R.id.majormatters_statistics_search_btn));
        Fragment result = detail(a, R.string.pad_tag_great);
        ViewGroup found = (ViewGroup) find(result, R.id.majormatters_statistics_search_body);
        assertTrue(waitFor(() -> found.getChildCount() > 0));
        assertTrue(texts(found).startsWith("重大事项总数4起"));
        assertEquals(1, shown(a, R.id.mainPad_containerGreat));
    }

    @Test
    public void editingOwnMatterChangesThatRecord() throws Exception {
        MainPadActivity a = open();
        menu(a, "重大事项");
        Fragment main = middle(a, R.id.mainPad_fragmentGreat);
        List<BaseTab> tabs = ReflectionHelpers.getField(main, "tabList");
        assertTrue(waitFor(() -> filled(tabs.get(0).getView()) != null));
        // The record count taken before editing lets the test check that saving changes m4 instead
        // of adding a record.
        int count = server.data("major").getJSONArray("matters").length();
        // The row starting with 集团办公室张三 is a matter of the signed-in user, so its detail shows the
        // edit bar.
        tap(filled(tabs.get(0).getView()), "集团办公室张三");
        Fragment info = detail(a, R.string.pad_tag_great);
        assertTrue(waitFor(() -> find(info, R.id.majormatters_info_ll_edit).getVisibility() == View.VISIBLE));
        click(find(info, R.id.majormatters_info_btn_edit));
        Fragment edit = detail(a, R.string.pad_tag_great);
        TextView injured = (TextView) ((ViewGroup) find(edit, R.id.majormatters_new_body)).getChildAt(0).findViewById(R.id.majormatters_new_edit);
        injured.requestFocus();
        shadowOf(a).setCurrentFocus(injured);
        injured.setText("2");
        click(find(edit, R.id.majormatters_new_publish_btn));
        assertTrue(waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("2", matter("m4").getString("injurenum"));
        assertEquals(count, server.data("major").getJSONArray("matters").length());
        // After the edit is saved, the detail is shown again.
        assertFalse(info.isHidden());
    }

    @Test
    public void leavingTheHostGivesPhoneScreensBack() {
        // The controller is built before signing in, but set up only after it.
        ActivityController<MainPadActivity> host = Robolectric.buildActivity(MainPadActivity.class, new Intent(ACTION));
        signIn("zhangsan", "123456");
        menu(host.setup().get(), "IT服务");
        host.get().onBackPressed();
        // Going back and then destroying the host clears the pad flag, so later screens take their
        // phone layouts.
        host.pause().stop().destroy();
        assertFalse(LoginHelper.getIspad(context()));

        // The OA intent is given an explicit class so the phone ITSM activity is built directly.
        ITSMMainActivity phone = Robolectric.buildActivity(ITSMMainActivity.class,
                MainHelper.getOAIntent(MainHelper.OAACTION_ITSM, context()).setClassName(context(), ITSMMainActivity.class.getName())).setup().get();
        ViewPager vp = phone.findViewById(R.id.baseTab_viewpager);
        assertTrue(waitFor(() -> vp.getChildCount() == 2));
        TextView title = (TextView) ((ViewGroup) vp.getChildAt(0).findViewById(R.id.itsm_tab_body)).getChildAt(3).findViewById(R.id.itsm_tab_body_et_value);
        title.setText("打印机");
        title.requestFocus();
        shadowOf(phone).setCurrentFocus(title);
        click(vp.getChildAt(0).findViewById(R.id.itsm_tab_btn_search));
        // On the phone, search starts the list activity instead of showing the list on the right.
        assertEquals("com.selmeria.idealOA.ITSM.activity.ITSMListActivity", shadowOf(phone).getNextStartedActivity().getAction());
    }

    @Test
    public void incompleteDetailsCloseAndAnEmptyRightIsSafe() {
        MainPadActivity a = open();
        // Closing or going back with nothing on the right is expected not to throw.
        a.onDetailClosed();
        a.onFragmentBack();
        menu(a, "重大事项");
        MajorMattersStatisticsInfoFragment stat = new MajorMattersStatisticsInfoFragment();
        // A statistics fragment with an empty argument bundle is offered to the right side; the
        // container is expected to stay empty.
        stat.setArguments(new Bundle());
        a.onWillShowDetail(a.getString(R.string.pad_tag_great), stat);
        waitFor(() -> true);
        assertEquals(0, shown(a, R.id.mainPad_containerGreat));
        // The error is shown as a toast, and the true flag makes the activity finish.
        a.onErrorHappend("会话已失效", true);
        assertEquals("会话已失效", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
