/*
 * Drives the IT service screens under Robolectric, one step at a time. The main screen is opened
 * from the OA menu intent. One of its two query tabs is filled and searched. The list, detail or
 * new-order screen is then built from the intent the previous screen recorded, so each step
 * consumes the intent left by the step before. Results are read from toasts, the latest dialog and
 * the orders the test server keeps. Clicks go through click, which advances the simulated clock
 * first. Searches are made only after focus has marked a form field, because the window focus is
 * not tracked otherwise.
 */
package com.selmeria.idealOA.ITSM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.idealOA.OaTest;
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.ITSM.activity.ITSMInfoActivity;
import com.selmeria.idealOA.ITSM.activity.ITSMListActivity;
import com.selmeria.idealOA.ITSM.activity.ITSMMainActivity;
import com.selmeria.idealOA.ITSM.activity.ITSMNewCreateActivity;
import com.selmeria.idealOA.base.widget.RefreshListView;
import com.selmeria.idealOA.entity.MainHelper;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** IT 服务：工单查询、列表、详情与新建工单 */
public class ITSMTest extends OaTest {

    /**
     * Recorded intents here are checked by action, so setClassName makes the intent explicit for
     * c. setup then runs the lifecycle through resume and makes the screen visible.
     */
    private static <T extends Activity> T start(Class<T> c, Intent in) {
        return Robolectric.buildActivity(c, in.setClassName(context(), c.getName())).setup().get();
    }

    /** 第 i 个工单页 */
    private static View tab(ITSMMainActivity a, int i) {
        // The two pages are read by child index, so the helper first polls until the pager holds
        // both children; getChildAt(i) for i of 0 or 1 is then not null.
        ViewPager vp = a.findViewById(R.id.baseTab_viewpager);
        assertTrue(waitFor(() -> vp.getChildCount() == 2));
        return vp.getChildAt(i);
    }

    /** 工单页查询表单的第 row 行（开始时间、结束时间、工单编号、工单标题） */
    private static EditText row(View tab, int row) {
        // Each child of the tab body is one form row, and the value EditText inside it is that
        // row's input, so index 3 gives the title input.
        return ((ViewGroup) tab.findViewById(R.id.itsm_tab_body)).getChildAt(row).findViewById(R.id.itsm_tab_body_et_value);
    }

    /** 用户点过的输入框有焦点（Robolectric 不记录窗口焦点，由测试给出） */
    private static void focus(Activity a, View v) {
        v.requestFocus();
        shadowOf(a).setCurrentFocus(v);
    }

    /** 在弹出的时间选择框里选日期（时间为打开时的当前时间），点“设定” */
    private static void setTime(int year, int month, int day) {
        // The dialog read here is the most recently shown one, so setTime must follow the click
        // that opened it. updateDate takes a zero-based month: passing 10 shows as month 11 in the
        // field text.
        Dialog d = ShadowDialog.getLatestDialog();
        ((DatePicker) d.findViewById(R.id.itsm_dialog_datePicker)).updateDate(year, month, day);
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the positive button, such as the text update or a toast, before
        // the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** 点击前让模拟时钟走过防重复点击的间隔 */
    private static void click(View v) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        v.performClick();
    }

    /** 在已获焦点的表单上点查询，打开工单列表 */
    private static ITSMListActivity search(ITSMMainActivity a, View tab) {
        // getNextStartedActivity removes the recorded intent, so a second search in the same test
        // reads its own intent, not the first one.
        click(tab.findViewById(R.id.itsm_tab_btn_search));
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals("com.selmeria.idealOA.ITSM.activity.ITSMListActivity", in.getAction());
        return start(ITSMListActivity.class, in);
    }

    private static ListAdapter rows(ITSMListActivity l) {
        RefreshListView rlv = l.findViewById(R.id.itsm_list_body);
        // The list wraps its data adapter in a HeaderViewListAdapter, so the inner adapter is
        // unwrapped here. It is null until a response has filled the list, which is the condition
        // callers poll for.
        return rlv.getAdapter() == null ? null : ((android.widget.HeaderViewListAdapter) rlv.getAdapter()).getWrappedAdapter();
    }

    /** 从 OA 菜单的“IT服务”打开 */
    private static ITSMMainActivity itsm() {
        return start(ITSMMainActivity.class, MainHelper.getOAIntent(MainHelper.OAACTION_ITSM, context()));
    }

    /** 列表的应答只有一条，标题为 title */
    private static void oneRow(ITSMListActivity l, String title) {
        // Waits for the adapter first, because counting on a null adapter would throw.
        assertTrue(waitFor(() -> rows(l) != null));
        assertEquals(1, rows(l).getCount());
        assertEquals(title, title(l, 0));
    }

    private static String title(ITSMListActivity l, int i) {
        // getView with no convertView and no parent inflates a fresh row, so the title is read
        // from the adapter's data without the list being laid out.
        View v = rows(l).getView(i, null, null);
        return ((TextView) v.findViewById(R.id.itsm_list_line_title)).getText().toString();
    }

    /**
     * Tab 0 is searched by start time and tab 1 by an order-number prefix; each search must find
     * exactly one of zhangsan's orders in the server data.
     */
    @Test
    public void tabsSearchTheirOwnOrdersByTimeAndId() {
        signIn("zhangsan", "123456");
        ITSMMainActivity a = itsm();
        View created = tab(a, 0);
        EditText startTime = row(created, 0);
        focus(a, startTime);
        // With focus on the start-time field, this click opens the date dialog that setTime then
        // fills.
        click(startTime);
        setTime(2024, 10, 4);
        // startsWith leaves the time part after the space unchecked, since it comes from the
        // clock.
        assertTrue(startTime.getText().toString().startsWith("2024-11-04 "));
        ITSMListActivity l = search(a, created);
        oneRow(l, "打印机卡纸");

        View joined = tab(a, 1);
        row(joined, 2).setText("IT2024");
        focus(a, row(joined, 2));
        ITSMListActivity j = search(a, joined);
        oneRow(j, "申请业务系统账号");
    }

    /**
     * Follows a title search into the detail screen and checks that category fields appear as
     * names.
     */
    @Test
    public void listRowOpensDetailWithNames() {
        signIn("zhangsan", "123456");
        ITSMMainActivity a = itsm();
        View created = tab(a, 0);
        row(created, 3).setText("电脑");
        focus(a, row(created, 3));
        ITSMListActivity l = search(a, created);
        assertTrue(waitFor(() -> rows(l) != null));
        RefreshListView rlv = l.findViewById(R.id.itsm_list_body);
        // Position 0 is taken by the list's header, so position 1 is the first order; the intent
        // it starts carries that order's id in the id extra.
        rlv.performItemClick(null, 1, 1);
        Intent in = shadowOf(l).getNextStartedActivity();
        assertEquals("IT20241101001", in.getStringExtra("id"));
        ITSMInfoActivity info = start(ITSMInfoActivity.class, in);
        ViewGroup body = info.findViewById(R.id.itsm_info_body);
        // The detail body fills after the response arrives, with 14 title/value rows for this
        // order. Rows 4, 6 and 8 are read by index, and their values must be names rather than the
        // codes stored with the order.
        assertTrue(waitFor(() -> body.getChildCount() == 14));
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals("一级目录", text(body.getChildAt(4), R.id.itsm_info_line_title));
        assertEquals("硬件设备", text(body.getChildAt(4), R.id.itsm_info_line_value));
        assertEquals("无法开机", text(body.getChildAt(6), R.id.itsm_info_line_value));
        assertEquals("故障报修", text(body.getChildAt(8), R.id.itsm_info_line_value));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** 新建表单第 i 行的输入框 */
    private static EditText field(ITSMNewCreateActivity n, int i) {
        return ((ViewGroup) n.findViewById(R.id.itsm_new_build_body)).getChildAt(i).findViewById(R.id.itsm_new_line_et_value);
    }

    /** 点选择行，在弹出的选择框里点名称为 name 的一项 */
    private static void choose(EditText et, String name) {
        // The choice list lives inside the dialog's view tree, so listIn locates it there. Each
        // item is inflated to compare its label, and the matching view is passed to
        // performItemClick so the screen's listener copies the name into et.
        et.performClick();
        ListView lv = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            if (name.equals(((TextView) v.findViewById(R.id.itsm_new_build_dialog_lv_tv)).getText().toString())) {
                lv.performItemClick(v, i, i);
                assertEquals(name, et.getText().toString());
                return;
            }
        }
        // Reached only when no label matched, naming the missing choice.
        fail("没有选择项 " + name);
    }

    /**
     * Depth-first search that returns the first ListView in v's subtree, or null. A view that is
     * not a ViewGroup ends the loop at once through the instanceof test in its condition.
     */
    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView lv = listIn(((ViewGroup) v).getChildAt(i));
            if (lv != null) return lv;
        }
        return null;
    }

    private static ITSMNewCreateActivity newOrderForm() {
        ITSMMainActivity a = itsm();
        // The top bar's action button on the main screen opens the new-order form, and the title
        // extra is checked before the form is built from the recorded intent.
        a.findViewById(R.id.topItem_actionButton).performClick();
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals("服务请求", in.getStringExtra("title"));
        return start(ITSMNewCreateActivity.class, in);
    }

    /**
     * Fills and submits a new order, checks the codes the server stored for it, then finds it
     * again by its id.
     */
    @Test
    public void newOrderIsSubmittedWithCodesAndThenFound() throws Exception {
        signIn("zhangsan", "123456");
        ITSMNewCreateActivity n = newOrderForm();
        field(n, 0).setText("张三");
        field(n, 12).setText("三楼打印机无法打印");
        // The first three choices are cascading levels. They are picked top-down, because each
        // lower list depends on the level above, as the cascade test shows.
        choose(field(n, 4), "硬件设备");
        choose(field(n, 5), "打印机");
        choose(field(n, 6), "无法打印");
        choose(field(n, 7), "紧急");
        choose(field(n, 8), "故障报修");
        click(n.findViewById(R.id.itsm_new_build_btn_submit));
        // The form finishes only after a successful submit, so waiting on isFinishing waits for
        // the server's reply.
        assertTrue(waitFor(n::isFinishing));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("工单提交成功"));
        // The last entry of the server's spv orders is the one just submitted.
        JSONArray orders = server.data("spv").getJSONArray("orders");
        JSONObject o = orders.getJSONObject(orders.length() - 1);
        // The chosen names are stored as codes. Joining the five fields gives one string to
        // compare, and each directory code extends the one above it: 01, then 0102, then 010202.
        assertEquals("01/0102/010202/1/1", o.getString("DIR_LEVEL01") + "/" + o.getString("DIR_LEVEL02") + "/"
                + o.getString("DIR_LEVEL03") + "/" + o.getString("IMPORT_LEVEL") + "/" + o.getString("REQUEST_CLASS"));

        // The list is opened directly with the query type and the new INCIDENTID; the text typed
        // into field 12 comes back as the row title.
        ITSMListActivity l = start(ITSMListActivity.class, new Intent().putExtra("requestType", "QueryInitSheetMobile")
                .putExtra("id", o.getString("INCIDENTID")));
        oneRow(l, "三楼打印机无法打印");
    }

    /**
     * Checks the order in which cascading levels may be chosen, the client-side required-field
     * check, and a refusal from the server.
     */
    @Test
    public void newOrderCascadeRequiredFieldsAndServerRefusal() {
        signIn("lisi", "123456");
        ITSMNewCreateActivity n = newOrderForm();
        // Opening the second level before the first shows a toast instead of a choice dialog.
        field(n, 5).performClick();
        assertEquals("请先选择一级目录", ShadowToast.getTextOfLatestToast());
        choose(field(n, 4), "硬件设备");
        choose(field(n, 5), "电脑");
        choose(field(n, 6), "无法开机");
        // Changing the first level clears both lower levels, since their earlier choices belonged
        // to the old branch.
        choose(field(n, 4), "软件应用");
        assertEquals("", field(n, 5).getText().toString());
        assertEquals("", field(n, 6).getText().toString());
        choose(field(n, 5), "办公软件");
        choose(field(n, 6), "安装");
        choose(field(n, 8), "咨询");
        field(n, 12).setText("安装办公软件");
        click(n.findViewById(R.id.itsm_new_build_btn_submit));
        // The requester name in field 0 is still empty, so the submit stops on the client and no
        // NewWorkSheetMobile request reaches the server.
        assertEquals("请填写请求人姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(server.keys.contains("NewWorkSheetMobile"));

        field(n, 0).setText("李四");
        click(n.findViewById(R.id.itsm_new_build_btn_submit));
        // Once the name is filled the request is sent. The server refuses lisi, its message
        // arrives as a toast, and the form stays open.
        assertTrue(waitFor(() -> "您没有IT服务权限".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(n.isFinishing());
    }

    /**
     * Covers searching with no content, rejecting an end time before the start time, and a search
     * that finds nothing.
     */
    @Test
    public void searchFormRulesAndEmptyResult() {
        signIn("zhangsan", "123456");
        ITSMMainActivity a = itsm();
        View created = tab(a, 0);
        // 未点过任何输入框（没有焦点）就点查询
        click(created.findViewById(R.id.itsm_tab_btn_search));
        assertEquals("请填写查询内容！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        focus(a, row(created, 3));
        // Focus on an empty title field still counts as no query content, and no list screen is
        // started.
        click(created.findViewById(R.id.itsm_tab_btn_search));
        assertEquals("请填写查询内容！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        click(row(created, 0));
        setTime(2024, 10, 4);
        click(row(created, 1));
        setTime(2024, 10, 3);
        // An end time earlier than the start time is rejected with a toast, and the end field is
        // left empty.
        assertEquals("结束时间不可早于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", row(created, 1).getText().toString());

        // Focus is still on row 3 from the earlier focus call, so this text is what the search
        // sends. With no match, the list screen shows a toast and finishes.
        row(created, 3).setText("没有这个工单");
        ITSMListActivity l = search(a, created);
        assertTrue(waitFor(l::isFinishing));
        assertEquals("未查找到任何数据", ShadowToast.getTextOfLatestToast());
    }
}
