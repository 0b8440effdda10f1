/*
 * Tests the contact screens after signing in before each test, building every activity directly
 * with Robolectric from an Intent, often the one a previous screen recorded as started. rows
 * renders each adapter position and joins its texts, so assertions compare visible row strings.
 * tap clicks a row by its text and waits for the expected list, back presses the title-bar back
 * button, and field finds a form input by the label placed just before it. Tests that involve a
 * tablet screen or a screen outside the phone flow address it through byAction, which also checks
 * that the manifest resolves that action to the class.
 */
package com.selmeria.idealOA.Contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.idealOA.OaTest;
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.Contact.activity.ContactAdvanceSearchActivity;
import com.selmeria.idealOA.Contact.activity.ContactAdvanceSearchActivity2;
import com.selmeria.idealOA.Contact.activity.ContactAdvanceSearchActivity2ForPad;
import com.selmeria.idealOA.Contact.activity.ContactDetailActivity;
import com.selmeria.idealOA.Contact.activity.ContactMainActivity;
import com.selmeria.idealOA.Contact.activity.ContactMainActivityForPad;
import com.selmeria.idealOA.Contact.activity.ContactMainNoLetterActivity;
import com.selmeria.idealOA.Contact.entity.ContactDataEntity;
import com.selmeria.idealOA.Contact.entity.ContactList;
import com.selmeria.idealOA.Email.activity_OAgaizao.EmailCreateNewActivity_OAgaizao;
import com.selmeria.idealOA.entity.MainHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 通讯录：浏览、详情（电话、短信、邮件）、高级搜索、选择收件人，以及不在手机流程中的几个界面 */
public class ContactTest extends OaTest {

    @Before
    public void signInAsZhangsan() {
        signIn("zhangsan", "123456");
    }

    /**
     * setup() carries the activity through create, start and resume before it is returned.
     */
    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** 以类的全名为 action 的 Intent，并确认清单按此 action 找到该界面 */
    private static Intent byAction(Class<?> c) {
        Intent i = new Intent(c.getName());
        // resolveActivity returns null when no manifest entry matches, so a missing intent filter
        // ends the test here.
        assertEquals(c.getName(), context().getPackageManager().resolveActivity(i, 0).activityInfo.name);
        return i;
    }

    /** 列表各行显示的文字 */
    private static List<String> rows(Activity a) {
        ListView lv = (ListView) a.findViewById(R.id.contact_main_list);
        List<String> out = new ArrayList<String>();
        // A list without adapter gives an empty result; each row is rendered fresh with no
        // convertView.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) out.add(texts(lv.getAdapter().getView(i, null, lv)));
        return out;
    }

    private static String texts(View v) {
        // A TextView returns its own text without looking at children; a group joins its
        // children's texts with no separator, and any other view adds nothing, so labels and
        // values run together as in the detail assertion.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        String s = "";
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    /** 点击文字为 label 的那一行，等到列表变为含 expect 的一行 */
    private static void tap(Activity a, String label, String expect) {
        ListView lv = (ListView) a.findViewById(R.id.contact_main_list);
        // Matches the whole row text exactly; the failure message lists the rows found.
        int p = rows(a).indexOf(label);
        assertTrue(label + " in " + rows(a), p >= 0);
        // The rendered view, the position and an id equal to the position are passed to the click
        // listener.
        lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, p);
        // A null expect passes at once; used when the tap opens another screen or toggles a choice
        // instead of changing the list.
        assertTrue(expect + " in " + rows(a), waitFor(() -> expect == null || rows(a).contains(expect)));
    }

    /** 标题栏的返回：回到上一级 */
    private static void back(Activity a) {
        // Moves up one level inside the same activity, as the list checks after each call show.
        a.findViewById(R.id.topItem_backButton).performClick();
        waitFor(() -> true);
    }

    /**
     * Depth-first: returns the sibling right after the first TextView whose text equals label, for
     * example a label followed by an input gives that input; a label that is the last child never
     * matches.
     */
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

    /** 高级搜索表单中名称为 label 的输入框 */
    private static EditText field(Activity a, String label) {
        // Waits because the form may not yet be built when the screen opens; the cast fails if the
        // view after the label is not an EditText.
        waitFor(() -> labelled(a.getWindow().getDecorView(), label) != null);
        return (EditText) labelled(a.getWindow().getDecorView(), label);
    }

    @Test
    public void browseDrillsDownAndBackAndSearches() {
        ContactMainActivity a = start(ContactMainActivity.class, MainHelper.getOAIntent("通讯录", context()));
        // The top level lists six categories; tapping a category or unit drills one level down.
        assertEquals("[员工, 部门\\单位, 合作单位, 联系人, 服务台, 个人通讯录]", rows(a).toString());
        tap(a, "员工", "信息技术部");
        tap(a, "信息技术部", "软件开发中心");
        tap(a, "软件开发中心", "王五 (信息技术部-软件开发中心)");
        assertEquals("[王五 (信息技术部-软件开发中心), 赵六 (信息技术部-软件开发中心)]", rows(a).toString());
        // Back from the people list returns to the list of centres.
        back(a);
        assertEquals("[网络运维中心, 软件开发中心]", rows(a).toString());
        ((EditText) a.findViewById(R.id.contact_main_search_et)).setText("1380000000");
        a.findViewById(R.id.contact_main_search_imbu).performClick();
        // The partial number matches five people.
        assertTrue(waitFor(() -> rows(a).size() == 5));
        assertTrue(rows(a).contains("李四 (信息技术部-网络运维中心)"));
        // Three backs from the search results reach the six categories again, so leaving the
        // results counts as one level.
        back(a);
        back(a);
        back(a);
        assertEquals(6, rows(a).size());
    }

    @Test
    public void otherCategoriesListTheirRecords() {
        ContactMainActivity a = start(ContactMainActivity.class, MainHelper.getOAIntent("通讯录", context()));
        // Each category below is opened and closed with as many backs as taps, so every tap chain
        // starts from the top level.
        tap(a, "部门\\单位", "上海分公司");
        tap(a, "上海分公司", "市场部");
        tap(a, "市场部", "周八 (上海分公司-市场部)");
        back(a);
        back(a);
        back(a);
        tap(a, "合作单位", "华东建设集团");
        back(a);
        tap(a, "联系人", "项目组");
        tap(a, "项目组", "李四 (信息技术部-网络运维中心)");
        back(a);
        back(a);
        tap(a, "服务台", "B座");
        tap(a, "A座", "5楼");
        back(a);
        back(a);
        tap(a, "个人通讯录", "陈医生");
        assertEquals("[陈医生, 刘律师]", rows(a).toString());
        // The personal list hides the search bar.
        assertEquals(View.GONE, a.findViewById(R.id.contact_main_search_top_rl).getVisibility());
    }

    @Test
    public void searchRulesAndFailures() throws Exception {
        ContactMainActivity a = start(ContactMainActivity.class, MainHelper.getOAIntent("通讯录", context()));
        tap(a, "合作单位", "北方物流公司");
        a.findViewById(R.id.contact_main_search_imbu).performClick();
        // An empty keyword is refused with a toast before any search.
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.contact_main_search_et)).setText("不存在的单位");
        a.findViewById(R.id.contact_main_clear_imbu).performClick();
        assertEquals("", ((EditText) a.findViewById(R.id.contact_main_search_et)).getText().toString());
        ((EditText) a.findViewById(R.id.contact_main_search_et)).setText("不存在的单位");
        a.findViewById(R.id.contact_main_search_imbu).performClick();
        assertTrue(waitFor(() -> "未找到查询结果！".equals(ShadowToast.getTextOfLatestToast())));
        // A search without results shows a toast and keeps the previous list.
        assertEquals("[华东建设集团, 北方物流公司]", rows(a).toString());
        // 服务端拒绝（个人通讯录的密码已改）：提示并关闭通讯录
        back(a);
        // Changing the stored password makes the server refuse the personal list; the screen then
        // finishes and toasts the server's message.
        server.user("zhangsan").put("password", "changed");
        tap(a, "个人通讯录", null);
        assertTrue(waitFor(a::isFinishing));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailShowsPersonAndCallsTextsAndMails() {
        ContactMainActivity a = start(ContactMainActivity.class, MainHelper.getOAIntent("通讯录", context()));
        tap(a, "员工", "信息技术部");
        tap(a, "信息技术部", "软件开发中心");
        tap(a, "软件开发中心", "王五 (信息技术部-软件开发中心)");
        tap(a, "王五 (信息技术部-软件开发中心)", null);
        // Tapping a person starts the detail screen, built here from the recorded intent.
        ContactDetailActivity d = start(ContactDetailActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("姓名王五手机13800000003办公电话021-50002201电子邮箱wangwu@oa.example工作岗位工程师部门信息技术部处/中心软件开发中心",
                texts(d.findViewById(R.id.activity_contact_detail_body_lin)));

        d.findViewById(R.id.activity_contact_detail_call_lin).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        LinearLayout nums = (LinearLayout) call.findViewById(R.id.myalertdialog_layout_num_lin);
        assertEquals(2, nums.getChildCount());
        // The call dialog lists two numbers; the second entry is the office phone.
        nums.getChildAt(1).performClick();
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // Spaces and ideographic spaces are stripped from the dialed number before comparing.
        assertEquals("021-50002201", dial.getData().getSchemeSpecificPart().trim().replace("\u3000", ""));

        d.findViewById(R.id.activity_contact_detail_sms_lin).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.myalertdialog_layout_num_lin)).getChildAt(0).performClick();
        Intent sms = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto", sms.getData().getScheme());
        assertTrue(sms.getData().toString().endsWith("13800000003"));

        d.findViewById(R.id.activity_contact_detail_email_lin).performClick();
        Intent mail = shadowOf(d).getNextStartedActivity();
        // Mail opens the new-mail screen by action, carrying the address and the contact id; that
        // screen fills the recipient with the person's name.
        assertEquals("com.selmeria.idealOA.Email.activity_OAgaizao.EmailCreateNewActivity_OAgaizao", mail.getAction());
        assertEquals("wangwu@oa.example", mail.getStringExtra("Email"));
        assertEquals("p3", mail.getStringExtra("ContactId"));
        EmailCreateNewActivity_OAgaizao c = start(EmailCreateNewActivity_OAgaizao.class, mail);
        assertEquals("王五", ((EditText) c.findViewById(R.id.activity_email_new_recPerson_et)).getText().toString());
    }

    @Test
    public void detailOfDeskAndOfPersonWithoutNumbersOrMail() {
        ContactDataEntity desk = new ContactDataEntity();
        desk.setName("5楼");
        desk.setDesktop_name("5楼");
        desk.setDesktop_floorname("A座");
        desk.setDesktop_tel("021-50009005");
        desk.setEmail("");
        Intent i = new Intent("com.selmeria.idealOA.Contact.activity.ContactDetailActivity");
        i.putExtra("person", desk);
        // With tag_state 4 and a desk-style entity, the detail text starts with building, floor
        // and desk phone.
        i.putExtra("tag_state", 4);
        ContactDetailActivity d = start(ContactDetailActivity.class, i);
        assertTrue(texts(d.findViewById(R.id.activity_contact_detail_body_lin)).startsWith("楼宇名称A座楼层5楼服务台电话021-50009005"));
        d.findViewById(R.id.activity_contact_detail_call_lin).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("服务台电话", texts(((ViewGroup) call.findViewById(R.id.myalertdialog_layout_num_lin)).getChildAt(0)).substring(0, 5));
        d.findViewById(R.id.activity_contact_detail_email_lin).performClick();
        // An empty address stops with a toast and starts nothing.
        assertEquals("邮箱地址为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(d).getNextStartedActivity());

        desk.setDesktop_tel("");
        // With the desk phone also empty, the SMS dialog lists no numbers and shows a message
        // instead.
        ContactDetailActivity none = start(ContactDetailActivity.class, i.putExtra("person", desk));
        none.findViewById(R.id.activity_contact_detail_sms_lin).performClick();
        Dialog sms = ShadowDialog.getLatestDialog();
        assertEquals(0, ((ViewGroup) sms.findViewById(R.id.myalertdialog_layout_num_lin)).getChildCount());
        assertEquals("抱歉 ，您所选择的用户没有手机号", ((TextView) sms.findViewById(R.id.myalertdialog_layout_message_tv)).getText().toString());
    }

    @Test
    public void advancedSearchShowsResultsInContactList() {
        ContactMainActivity a = start(ContactMainActivity.class, MainHelper.getOAIntent("通讯录", context()));
        a.findViewById(R.id.topItem_actionButton).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent open = shadowOf(a).getNextStartedActivity();
        // The advanced search screen is opened with mode_state 1.
        assertEquals(1, open.getIntExtra("mode_state", 0));
        ContactAdvanceSearchActivity2 s = start(ContactAdvanceSearchActivity2.class, open);
        field(s, "单位/部门/处室").setText("信息技术");
        field(s, "手机").setText("1380000000");
        s.findViewById(R.id.topItem_actionButton).performClick();
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        Intent found = shadowOf(s).getNextStartedActivity();
        // The search result intent carries the Adsearch marker; the contact list started from it
        // shows only the matches and hides its search bar.
        assertEquals("Adsearch", found.getStringExtra("Adsearch"));
        ContactMainActivity r = start(ContactMainActivity.class, found);
        assertTrue(waitFor(() -> rows(r).size() == 3));
        assertEquals("[李四 (信息技术部-网络运维中心), 王五 (信息技术部-软件开发中心), 赵六 (信息技术部-软件开发中心)]", rows(r).toString());
        assertEquals(View.GONE, r.findViewById(R.id.contact_main_search_top_rl).getVisibility());
    }

    @Test
    public void advancedSearchNeedsATerm() {
        ContactAdvanceSearchActivity2 s = start(ContactAdvanceSearchActivity2.class,
                new Intent("com.selmeria.idealOA.Contact.activity.ContactAdvanceSearchActivity2"));
        // Called only to wait until the form is built; with every field empty the search is
        // refused and nothing is started.
        field(s, "手机");
        s.findViewById(R.id.topItem_actionButton).performClick();
        assertTrue(waitFor(() -> "请输入搜索内容".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void pickRecipientsReturnsChosenPeopleWithMail() {
        // With mode 2 the list shows a bottom bar and check boxes for choosing people.
        Intent pick = new Intent("com.selmeria.idealOA.Contact.activity.ContactMainActivity").putExtra("mode", 2);
        ContactMainActivity a = start(ContactMainActivity.class, pick);
        tap(a, "员工", "综合管理部");
        tap(a, "综合管理部", "张三 (综合管理部)");
        assertEquals(View.VISIBLE, a.findViewById(R.id.contact_main_bottom_rl).getVisibility());
        tap(a, "张三 (综合管理部)", null);
        tap(a, "孙七 (综合管理部)", null);
        ListView lv = (ListView) a.findViewById(R.id.contact_main_list);
        assertTrue(((CheckBox) lv.getAdapter().getView(0, null, lv).findViewById(R.id.item_contact_choose_check_CB)).isChecked());
        // The second person gets no check box, so only one person ends up in the result.
        assertEquals(View.GONE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.item_contact_choose_check_CB).getVisibility());
        // The bottom bar finishes the screen with RESULT_OK and a ContactList of the chosen
        // people.
        a.findViewById(R.id.contact_main_bottom_rl).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        List<ContactDataEntity> chosen = ((ContactList) shadowOf(a).getResultIntent().getSerializableExtra("ContactList")).getContactList();
        assertEquals(1, chosen.size());
        assertEquals("zhangsan@oa.example", chosen.get(0).getEmail());
    }

    @Test
    public void noLetterScreenBrowsesUnits() {
        // The screen without letter index lists five categories; tapping a person starts the
        // detail screen by action.
        ContactMainNoLetterActivity a = start(ContactMainNoLetterActivity.class, byAction(ContactMainNoLetterActivity.class));
        assertEquals("[员工, 单位/部门, 合作单位, 联系人, 服务台]", rows(a).toString());
        tap(a, "单位/部门", "上海分公司");
        tap(a, "上海分公司", "市场部");
        tap(a, "市场部", "周八 (上海分公司-市场部)");
        tap(a, "周八 (上海分公司-市场部)", null);
        assertEquals("com.selmeria.idealOA.Contact.activity.ContactDetailActivity", shadowOf(a).getNextStartedActivity().getAction());

        // The same pick mode returns the chosen person through the same ContactList extra.
        ContactMainNoLetterActivity pick = start(ContactMainNoLetterActivity.class, byAction(ContactMainNoLetterActivity.class).putExtra("mode", 2));
        tap(pick, "员工", "综合管理部");
        tap(pick, "综合管理部", "张三 (综合管理部)");
        tap(pick, "张三 (综合管理部)", null);
        pick.findViewById(R.id.contact_main_bottom_rl).performClick();
        assertEquals("zhangsan@oa.example", ((ContactList) shadowOf(pick).getResultIntent().getSerializableExtra("ContactList")).getContactList().get(0).getEmail());
    }

    @Test
    public void padScreensBrowseAndSearch() {
        ActivityController<ContactMainActivityForPad> c = Robolectric.buildActivity(ContactMainActivityForPad.class,
                byAction(ContactMainActivityForPad.class)).setup();
        ContactMainActivityForPad a = c.get();
        assertEquals("[中国电信上海公司, 其他单位, 合作单位, 联系人, 服务台]", rows(a).toString());
        tap(a, "服务台", "A座");
        tap(a, "A座", "1楼大厅");
        a.findViewById(R.id.topItem_actionButton).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(byAction(ContactAdvanceSearchActivity2ForPad.class).getAction(), open.getAction());
        ActivityController<ContactAdvanceSearchActivity2ForPad> sc = Robolectric.buildActivity(ContactAdvanceSearchActivity2ForPad.class, new Intent(open)).setup();
        // The search screen is given window focus before its fields are looked up.
        sc.windowFocusChanged(true);
        ContactAdvanceSearchActivity2ForPad s = sc.get();
        field(s, "单位/部门/处室").setText("软件开发");
        s.findViewById(R.id.topItem_actionButton).performClick();
        assertTrue(waitFor(s::isFinishing));
        // Robolectric does not pass results between separately built activities, so the search
        // screen's result is handed to the list by hand.
        shadowOf(a).receiveResult(open, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertTrue(waitFor(() -> rows(a).contains("王五 (信息技术部-软件开发中心)")));
        assertEquals("[王五 (信息技术部-软件开发中心), 赵六 (信息技术部-软件开发中心)]", rows(a).toString());
    }

    @Test
    public void firstAdvancedSearchScreenSwitchesGroups() {
        ContactAdvanceSearchActivity s = start(ContactAdvanceSearchActivity.class, byAction(ContactAdvanceSearchActivity.class));
        LinearLayout cells = (LinearLayout) s.findViewById(R.id.contact_adsearch_lin);
        // The first search screen shows five groups; only the first is expanded at start, with
        // four fields.
        assertEquals(5, cells.getChildCount());
        LinearLayout staff = (LinearLayout) cells.getChildAt(0).findViewById(R.id.item_contact_adsearchcell_body_lin);
        LinearLayout partner = (LinearLayout) cells.getChildAt(2).findViewById(R.id.item_contact_adsearchcell_body_lin);
        assertEquals(4, staff.getChildCount());
        assertEquals(0, partner.getChildCount());
        // Tapping a group's top collapses the open one and expands this one with five fields, and
        // its toggle reads as collapse.
        cells.getChildAt(2).findViewById(R.id.item_contact_adsearchcell_top_lin).performClick();
        assertEquals(0, staff.getChildCount());
        assertEquals(5, partner.getChildCount());
        assertEquals("收起", ((TextView) cells.getChildAt(2).findViewById(R.id.item_contact_adsearchcell_packup_tv)).getText().toString());
        field(s, "联系人手机").setText("139");
        s.findViewById(R.id.topItem_actionButton).performClick();
        // A search from this screen leaves it open.
        assertFalse(s.isFinishing());
    }
}
