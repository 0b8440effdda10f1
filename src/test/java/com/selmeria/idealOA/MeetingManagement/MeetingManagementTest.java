/*
 * Robolectric tests drive the meeting-management screens against the inherited test server. The
 * tests read and change its "meeting" JSON data directly, both to set up cases and to check what
 * was saved or deleted. Helper methods walk view trees and adapters and flatten what each screen
 * shows into plain strings, so assertions compare text. Each test signs in first, opens a screen,
 * waits with waitFor for the asynchronous load, then follows a click by building the next activity
 * from the intent that the click started.
 */
package com.selmeria.idealOA.MeetingManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.idealOA.OaTest;
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.MeetingManagement.activity_oagaizao.MeetingManagementMainActivity_OAgaizao;
import com.selmeria.idealOA.MeetingManagement.activity_oagaizao.MeetingManagementNewRoomActivity_OAgaizao;
import com.selmeria.idealOA.MeetingManagement.activity_oagaizao.MeetingManagementNotificationInfoActivity_OAgaizao;
import com.selmeria.idealOA.MeetingManagement.activity_oagaizao.MeetingManagementRoomInfoActivity_OAgaizao;
import com.selmeria.idealOA.base.widget.RefreshExpendView;
import com.selmeria.idealOA.base.widget.RefreshListView;
import com.selmeria.idealOA.entity.MainHelper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 会议管理：会议室申请与会议通知两个列表、申请详情（查看、删除、修改）、申请会议室、会议通知详情 */
public class MeetingManagementTest extends OaTest {

    /**
     * Runs before every test, so each test sees the lists as zhangsan; which drafts appear depends
     * on this user.
     */
    @Before
    public void signInAsZhangsan() {
        signIn("zhangsan", "123456");
    }

    /**
     * Depth-first pre-order search: the root itself is returned if it matches, otherwise the first
     * match in child order, or null if there is none. Unlike texts, it ignores visibility.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T f = find(((ViewGroup) root).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Joins the text of every TextView in the tree, including subclasses such as EditText and
     * Button, each followed by one space, so a row holding "A" and "B" gives "A B ". It descends
     * only into visible ViewGroups, so a hidden group contributes "". A TextView root is returned
     * without checking its own visibility. Callers trim the trailing space.
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString() + " ";
        String s = "";
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    /** 会议室申请列表：每组“日期: 行, 行” */
    private static List<String> bookings(ExpandableListView lv) {
        // One string per group: the group's toString, a colon, then each child's trimmed text
        // after a space. For example, "2026-12-29" with one child gives "2026-12-29: 三号会议室 上午 王五".
        // Child views are built fresh with no convertView, so collapsed groups are listed too. A
        // missing adapter gives an empty list.
        List<String> out = new ArrayList<String>();
        ExpandableListAdapter ad = lv.getExpandableListAdapter();
        for (int g = 0; ad != null && g < ad.getGroupCount(); g++) {
            String s = ad.getGroup(g) + ":";
            for (int c = 0; c < ad.getChildrenCount(g); c++) s += " " + texts(ad.getChildView(g, c, false, null, lv)).trim();
            out.add(s);
        }
        return out;
    }

    private static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            // A ListView wrapping headers or footers reports a negative view type for them, so
            // only data rows are kept.
            if (lv.getAdapter().getItemViewType(i) >= 0) out.add(texts(v).trim());
        }
        return out;
    }

    /** 展开日期为 date 的组，点其中第一条申请 */
    private static void clickBooking(ExpandableListView lv, String date) {
        // The date must be one of the groups. The match uses equals against the group object, so
        // the group must be an equal String.
        int g = 0;
        while (!lv.getExpandableListAdapter().getGroup(g).equals(date)) g++;
        // The group is expanded first so that its first child has a position in the flat list that
        // the click below can target.
        lv.expandGroup(g);
        lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0)), 0);
    }

    /** 申请表中标题为 title 的输入框 */
    private static EditText field(Activity a, String title) {
        // Scans the direct children of the form body; each child must contain the title TextView.
        // Returns null while the title is absent, which lets waitFor poll until the form rows are
        // built.
        LinearLayout body = (LinearLayout) a.findViewById(R.id.meetingmanagement_room_info_body);
        for (int i = 0; i < body.getChildCount(); i++) {
            View row = body.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.meetingmanagement_new_info_tv_condition_text)).getText().toString())) {
                return (EditText) row.findViewById(R.id.meetingmanagement_new_info_et_condition_text_value);
            }
        }
        return null;
    }

    /** 点开选择框，选文字为 text 的一项 */
    private static void choose(EditText et, String text) {
        et.performClick();
        // Clicking the field opens a dialog, and its first ListView holds the choices. Items match
        // on trimmed text, and the position is also passed as the id.
        ListView lv = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            if (texts(v).trim().equals(text)) {
                lv.performItemClick(v, i, i);
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    /**
     * Returns the live object from the server's array, so a put on it changes the server data.
     * Returns null when the id is absent, which is how deletion is checked.
     */
    private static JSONObject booking(String id) throws Exception {
        JSONArray all = server.data("meeting").getJSONArray("bookings");
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getString("id").equals(id)) return all.getJSONObject(i);
        return null;
    }

    private static ActivityController<MeetingManagementMainActivity_OAgaizao> openMain() {
        // setup() runs the lifecycle through resume. The controller is returned so a test can
        // later pause, deliver a new intent and resume.
        return Robolectric.buildActivity(MeetingManagementMainActivity_OAgaizao.class, MainHelper.getOAIntent("会议管理", context())).setup();
    }

    @Test
    public void mainShowsBookingsByDateAndNotices() {
        MeetingManagementMainActivity_OAgaizao a = openMain().get();
        RefreshExpendView rooms = find(a.getWindow().getDecorView(), RefreshExpendView.class);
        // Bookings load asynchronously; two date groups are expected, with the later date listed
        // first.
        assertTrue(waitFor(() -> bookings(rooms).size() == 2));
        // 李四的草稿只有他自己看得到
        assertEquals("[2026-12-29: 三号会议室 上午 王五, 2026-12-28: 一号会议室 上午 张三 一号会议室 下午 李四]", bookings(rooms).toString());
        // After this click the notices list is the one read.
        a.findViewById(R.id.right).performClick();
        RefreshListView notices = find(a.getWindow().getDecorView(), RefreshListView.class);
        assertTrue(waitFor(() -> rows(notices).size() == 2));
        assertEquals("[系统上线协调会 信息部 未读, 年度工作总结会 办公室 未读]", rows(notices).toString());
    }

    @Test
    public void bookingDetailEditsAndDeletes() throws Exception {
        String date = LocalDate.now().plusDays(40).toString();
        // Moving booking 1 to a date 40 days ahead puts it in its own group, so three groups
        // appear instead of two.
        booking("1").put("date", date);
        MeetingManagementMainActivity_OAgaizao main = openMain().get();
        RefreshExpendView rooms = find(main.getWindow().getDecorView(), RefreshExpendView.class);
        assertTrue(waitFor(() -> bookings(rooms).size() == 3));
        clickBooking(rooms, date);
        // Clicking the booking starts the detail screen, and the id extra identifies which booking
        // it shows.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("id"));

        MeetingManagementRoomInfoActivity_OAgaizao info = Robolectric.buildActivity(MeetingManagementRoomInfoActivity_OAgaizao.class, open).setup().get();
        View body = info.findViewById(R.id.meetingmanagement_room_info_body);
        assertTrue(waitFor(() -> body.getVisibility() == View.VISIBLE));
        // The first argument prints the whole body text if the check fails.
        assertTrue(texts(body), texts(body).contains("会议内容 年度工作总结会 "));
        assertTrue(texts(body).contains("会议时间 上午 可用会议室 一号会议室 会议人数 12 会议等级 公司级会议 "));

        // 修改：改内容、换等级，保存后记录随之改变
        info.findViewById(R.id.meetingmanagement_room_info_edit_liner).performClick();
        Intent edit = shadowOf(info).getNextStartedActivity();
        MeetingManagementNewRoomActivity_OAgaizao form = Robolectric.buildActivity(MeetingManagementNewRoomActivity_OAgaizao.class, edit).setup().get();
        // Polls until the form rows exist. The level field starts from the saved value.
        assertTrue(waitFor(() -> field(form, "会议等级") != null));
        assertEquals("公司级会议", field(form, "会议等级").getText().toString());
        field(form, "会议内容").setText("年度工作总结暨表彰会");
        // Choosing 部门会议 is stored as rate "2", as asserted below. Saving keeps the status 草稿,
        // unlike sending in the next test.
        choose(field(form, "会议等级"), "部门会议");
        form.findViewById(R.id.meetingmanagement_new_room_save).performClick();
        // A successful save finishes the form; the server record is read only after that.
        assertTrue(waitFor(() -> form.isFinishing()));
        assertEquals("年度工作总结暨表彰会", booking("1").getString("subject"));
        assertEquals("2", booking("1").getString("rate"));
        assertEquals("一号会议室", booking("1").getString("room"));
        assertEquals("草稿", booking("1").getString("status"));

        // 删除：确认后记录没了，回到刷新的主界面
        info.findViewById(R.id.meetingmanagement_room_info_del_liner).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> info.isFinishing()));
        assertNull(booking("1"));
        // After deleting, the detail screen starts another activity with refresh=true.
        Intent back = shadowOf(info).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("refresh", false));
    }

    @Test
    public void applyForRoomThenListShowsIt() throws Exception {
        ActivityController<MeetingManagementMainActivity_OAgaizao> mc = openMain();
        MeetingManagementMainActivity_OAgaizao main = mc.get();
        RefreshExpendView rooms = find(main.getWindow().getDecorView(), RefreshExpendView.class);
        assertTrue(waitFor(() -> bookings(rooms).size() == 2));
        // The action button opens a new application form, whose date defaults to today.
        main.findViewById(R.id.topItem_actionButton).performClick();
        MeetingManagementNewRoomActivity_OAgaizao form = Robolectric.buildActivity(MeetingManagementNewRoomActivity_OAgaizao.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> field(form, "会议日期") != null));
        String today = LocalDate.now().toString();
        assertEquals(today, field(form, "会议日期").getText().toString());

        // 一号会议室今天下午已被占用时不再可选（数据里别的申请不放在今天）
        for (int i = 1; i <= 4; i++) if (booking("" + i).getString("date").equals(today)) booking("" + i).put("date", "2026-01-05");
        // The copy goes through toString, so booking 2 itself is unchanged. It gets id "9" and
        // today's date, and the expected list below shows it as 一号会议室 下午 李四.
        JSONObject taken = new JSONObject(booking("2").toString()).put("id", "9").put("date", today);
        server.data("meeting").getJSONArray("bookings").put(taken);
        field(form, "会议内容").setText("新人培训");
        choose(field(form, "会议时间"), "下午");
        // Each attempt reopens the room picker, dismisses it so dialogs do not pile up, then reads
        // its rows. Polling stops once 一号会议室 is no longer offered for the afternoon.
        assertTrue(waitFor(() -> {
            field(form, "可用会议室").performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            d.dismiss();
            return rows(find(d.getWindow().getDecorView(), ListView.class)).toString().equals("[二号会议室, 三号会议室]");
        }));
        choose(field(form, "可用会议室"), "二号会议室");
        choose(field(form, "会议等级"), "部门会议");
        field(form, "会议人数").setText("15");
        form.findViewById(R.id.meetingmanagement_new_room_send).performClick();
        assertTrue(waitFor(() -> form.isFinishing()));
        // The new booking is expected under id "5".
        JSONObject made = booking("5");
        // 下午 is stored as ap "2", 部门会议 as rate "2", 15 as attNum, and sending rather than saving
        // gives status 已发布.
        assertEquals("新人培训 " + today + " 2 二号会议室 2 15 已发布", made.getString("subject") + " " + made.getString("date") + " "
                + made.getString("ap") + " " + made.getString("room") + " " + made.getString("rate") + " " + made.getString("attNum") + " " + made.getString("status"));

        // 回到主界面，带 refresh 的 Intent 使申请列表刷新
        mc.pause().newIntent(shadowOf(form).getNextStartedActivity()).resume();
        // Today's group now holds the copied booking 9 and the new booking.
        assertTrue(waitFor(() -> bookings(rooms).contains(today + ": 一号会议室 下午 李四 二号会议室 下午 张三")));
    }

    @Test
    public void noticeDetailShowsRowsAndAttachments() throws Exception {
        MeetingManagementMainActivity_OAgaizao main = openMain().get();
        main.findViewById(R.id.right).performClick();
        RefreshListView notices = find(main.getWindow().getDecorView(), RefreshListView.class);
        assertTrue(waitFor(() -> rows(notices).size() == 2));
        // Position 2 opens 年度工作总结会, the second notice row, as the detail text below confirms.
        notices.performItemClick(null, 2, 0);
        MeetingManagementNotificationInfoActivity_OAgaizao info = Robolectric.buildActivity(MeetingManagementNotificationInfoActivity_OAgaizao.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View body = info.findViewById(R.id.meetingmanagement_room_info_body);
        assertTrue(waitFor(() -> body.getVisibility() == View.VISIBLE));
        assertTrue(texts(body), texts(body).startsWith("编号 会通〔2026〕21号 密级 普通 缓急 一般 通知单位 办公室 通知人员 张三、李四 会议名称 年度工作总结会 "));
        assertTrue(texts(body).endsWith(" 总结全年工作，部署明年重点任务。 "));
        LinearLayout atts = (LinearLayout) info.findViewById(R.id.meetingmanagement_room_info_body_attach);
        assertEquals(View.VISIBLE, atts.getVisibility());
        assertEquals("会议议程.doc 查看 座位图.png 查看", texts(atts).trim());
        // The second attachment's button opens the image viewer, identified by the action, with
        // the file name and an absolute URL built on server.url().
        atts.getChildAt(1).findViewById(R.id.meetingmanagement_notification_attach_btn).performClick();
        Intent viewer = shadowOf(info).getNextStartedActivity();
        assertEquals("com.selmeria.idealOA.base.baseActivity.ImageViewBrowserActivity", viewer.getAction());
        assertEquals("座位图.png", viewer.getStringExtra("fileName"));
        assertEquals(server.url() + "/files/meeting_seats.png", viewer.getStringExtra("fileUrl"));
        // 看过的通知在列表中为已读
        notices.setSelection(0);
        ((RefreshListView) notices).setHeaderRefreshIng();
        assertTrue(waitFor(() -> rows(notices).contains("年度工作总结会 办公室 已读")));
    }

    @Test
    public void formRulesAndOthersBookings() throws Exception {
        // 只有编号没有修改按钮值：不是修改，直接关闭
        Intent half = new Intent().putExtra("id", "1").putExtra("title", "会议室申请");
        assertTrue(Robolectric.buildActivity(MeetingManagementNewRoomActivity_OAgaizao.class, half).setup().get().isFinishing());

        // 会议内容为空时不提交
        MeetingManagementNewRoomActivity_OAgaizao form = Robolectric.buildActivity(MeetingManagementNewRoomActivity_OAgaizao.class,
                new Intent().putExtra("title", "会议室申请")).setup().get();
        assertTrue(waitFor(() -> field(form, "会议内容") != null));
        // Meeting content is checked before the room, so each missing field is reported by a toast
        // in that order.
        form.findViewById(R.id.meetingmanagement_new_room_send).performClick();
        assertEquals("会议内容不可为空", ShadowToast.getTextOfLatestToast());
        field(form, "会议内容").setText("周会");
        form.findViewById(R.id.meetingmanagement_new_room_send).performClick();
        assertEquals("可用会议室不可为空", ShadowToast.getTextOfLatestToast());
        // server.keys records the request keys received; no save request was sent.
        assertFalse(server.keys.contains("MeetingRoomApplySave"));

        // 别人的申请：能看，不能改也不能删
        Intent other = new Intent().putExtra("requestkey", "MeetingRoomApplyDetail").putExtra("id", "4").putExtra("title", "会议室申请");
        MeetingManagementRoomInfoActivity_OAgaizao info = Robolectric.buildActivity(MeetingManagementRoomInfoActivity_OAgaizao.class, other).setup().get();
        View body = info.findViewById(R.id.meetingmanagement_room_info_body);
        assertTrue(waitFor(() -> body.getVisibility() == View.VISIBLE));
        assertTrue(texts(body).contains("系统上线协调会"));
        // For another user's booking the edit and delete bar is hidden, while the details still
        // load.
        assertEquals(View.GONE, info.findViewById(R.id.meetingmanagement_room_info_operation).getVisibility());
    }
}
