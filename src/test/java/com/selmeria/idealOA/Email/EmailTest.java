/*
 * Drives the mail module's list, detail, compose and home screens through Robolectric, signed in
 * as zhangsan, against the local OA server whose mail data the tests read and change. Activities
 * are started by action strings built from PKG, and intents captured from one screen are fed to
 * the next, so each test follows the path a user takes. The helper rows() reads subjects straight
 * from the list adapter, while mails() and mail() check what the server actually stored per owner
 * and folder. Several tests also read server.keys to check which requests were made and in what
 * order, including renewal of an expired mailbox sid.
 */
package com.selmeria.idealOA.Email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.idealOA.Contact.activity.ContactMainActivity;
import com.selmeria.idealOA.Email.activity_OAgaizao.EmailCreateNewActivity_OAgaizao;
import com.selmeria.idealOA.Email.activity_OAgaizao.EmailDetailActivity_OAgaizao;
import com.selmeria.idealOA.Email.activity_OAgaizao.EmailListActivity_OAgaizao;
import com.selmeria.idealOA.Email.activity_OAgaizao.EmailMainActivity_OAgaizao;
import com.selmeria.idealOA.OaTest;
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.base.LoginHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** 邮件：文件夹、阅读、写信与邮箱首页，经由应用自己的界面与本机 OA 服务端替身 */
public class EmailTest extends OaTest {

    /**
     * Every screen in this module is launched by an intent action made of this prefix plus the
     * class name, not by a component.
     */
    private static final String PKG = "com.selmeria.idealOA.Email.activity_OAgaizao.";

    @Before
    public void signInAsZhangsan() {
        // Each test starts signed in as zhangsan, so "own" mails and the sender address always
        // belong to that user.
        assertNotNull(signIn("zhangsan", "123456"));
    }

    // ---------- 帮助方法 ----------

    private static EmailListActivity_OAgaizao folder(String mt) {
        // MT picks the folder: "1" is the inbox, "2" drafts and "3" sent, matching the home screen
        // rows. The wait for at least one row means this helper cannot be used on an empty folder.
        EmailListActivity_OAgaizao a = Robolectric.buildActivity(EmailListActivity_OAgaizao.class,
                new Intent(PKG + "EmailListActivity_OAgaizao").putExtra("MT", mt)).setup().get();
        assertTrue(waitFor(() -> !rows(a).isEmpty()));
        return a;
    }

    private static ListView listView(Activity a) {
        // The list has no id of its own; it is taken as the first child of the list body layout.
        return (ListView) ((ViewGroup) a.findViewById(R.id.activity_email_list_body_rl)).getChildAt(0);
    }

    /** 列表各行显示的主题 */
    private static List<String> rows(Activity a) {
        ListView lv = listView(a);
        List<String> out = new ArrayList<>();
        ListAdapter ad = lv.getAdapter();
        // The range skips the pull-to-refresh header and the load-more footer. Passing null as the
        // convertView makes getView inflate a fresh row for each index.
        for (int i = lv.getHeaderViewsCount(); i < ad.getCount() - lv.getFooterViewsCount(); i++) {
            View row = ad.getView(i, null, lv);
            out.add(((TextView) row.findViewById(R.id.item_email_list_tvSubTitle)).getText().toString());
        }
        return out;
    }

    /** 点击第 i 行（不含下拉刷新的头部） */
    private static void clickRow(Activity a, int i) {
        ListView lv = listView(a);
        // Row indexes given by callers leave out the header, so the header count is added back to
        // get the adapter position.
        int p = i + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, p);
        // Idling the main looper lets any work the item click posted run before the caller
        // inspects the result.
        ShadowLooper.idleMainLooper();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        // After idling the looper, the 600 ms pause gives slower work started by the click time to
        // finish before the next assertion.
        SystemClock.sleep(600);
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() takes the activity through create, start and resume, so each screen starts
        // loading its data as soon as it is built.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static EmailCreateNewActivity_OAgaizao compose(Intent i) {
        return open(EmailCreateNewActivity_OAgaizao.class, i);
    }

    /** 某用户某文件夹中的邮件记录 */
    private static List<JSONObject> mails(String owner, String folder) throws Exception {
        // Walks the server's whole mail array and keeps entries whose owner and folder match. Each
        // delivered copy is a separate entry, which lets tests check every recipient's folder on
        // its own.
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = server.data("mail").getJSONArray("mails");
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (m.getString("owner").equals(owner) && m.getString("folder").equals(folder)) out.add(m);
        }
        return out;
    }

    private static JSONObject mail(String owner, String folder, String subject) throws Exception {
        // Returns the first match by subject, or null, and tests use the null to prove that a mail
        // was deleted or never stored.
        for (JSONObject m : mails(owner, folder)) if (m.getString("subject").equals(subject)) return m;
        return null;
    }

    private static boolean sent(Activity a) {
        // The toast is checked only after the screen finishes; a screen that never finishes counts
        // as a failed send.
        return waitFor(() -> a.isFinishing()) && "邮件发送成功".equals(ShadowToast.getTextOfLatestToast());
    }

    /** 从收件箱打开“合同审批材料”（带两个附件），返回详情界面 */
    private static EmailDetailActivity_OAgaizao openContractMail() {
        EmailListActivity_OAgaizao list = folder("1");
        // indexOf locates the mail by subject, so the test does not depend on where sorting places
        // it.
        clickRow(list, rows(list).indexOf("合同审批材料"));
        // The list starts the detail screen for a result, which is how a delete in the detail
        // screen is reported back to the list.
        Intent i = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(PKG + "EmailDetailActivity_OAgaizao", i.getAction());
        EmailDetailActivity_OAgaizao d = open(EmailDetailActivity_OAgaizao.class, i);
        // The header rows for sender, recipients and copies are added after loading, so a
        // non-empty header means the mail has arrived.
        assertTrue(waitFor(() -> ((ViewGroup) d.findViewById(R.id.activity_email_detail_addbody_lin)).getChildCount() > 0));
        return d;
    }

    // ---------- 1. 文件夹 ----------

    @Test
    public void inboxPagesRefreshesAndSearches() throws Exception {
        EmailListActivity_OAgaizao a = folder("1");
        // 尚无邮箱 sid：第一次列表请求被拒，取得 sid 后重发
        assertEquals(Arrays.asList("MailList", "GetSid", "MailList"), server.keys.subList(server.keys.size() - 3, server.keys.size()));
        // The first page holds 10 rows, newest first.
        assertEquals(10, rows(a).size());
        assertEquals("部门聚餐", rows(a).get(0));
        assertEquals("收件箱", text(a, R.id.topItem_tvTitle));

        ListView lv = listView(a);
        // The last adapter position is the load-more footer, and clicking it fetches the next
        // page, bringing the inbox to its 12 mails.
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(R.id.load_more_view).performClick();
        assertTrue(waitFor(() -> rows(a).size() == 12));
        assertEquals("年度工作总结提交通知", rows(a).get(11));

        // A copy of an existing inbox mail, made by a JSON text round trip so no object is shared,
        // gets a new id, subject and a later time. The later time puts it at the top once the list
        // refreshes.
        server.data("mail").getJSONArray("mails").put(new JSONObject(mails("zhangsan", "1").get(0).toString())
                .put("id", "m999").put("subject", "新到的邮件").put("time", "2026-12-20 08:00:00"));
        long t = SystemClock.uptimeMillis();
        // Down, a drag of about 1490 pixels, and up make a pull-down gesture that triggers the
        // refresh.
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 1500, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 1500, 0));
        assertTrue(waitFor(() -> rows(a).get(0).equals("新到的邮件")));
        // A refresh reloads only the first page, so the list drops back from 12 rows to 10 even
        // though the server now holds 13 mails.
        assertEquals(10, rows(a).size());

        type(a, R.id.activity_email_list_search_et, "王五");
        click(a, R.id.activity_email_list_search_bu);
        // The search by a person's name returns 4 rows, and the search bar stays hidden while
        // results are shown.
        assertTrue(waitFor(() -> rows(a).size() == 4));
        assertTrue(rows(a).contains("会议室预订确认"));
        assertEquals(View.GONE, a.findViewById(R.id.activity_email_list_search_top_lin).getVisibility());
        // Back during a search clears it, restores the full first page and the search bar, and
        // leaves the activity open.
        click(a, R.id.topItem_backButton);
        assertTrue(waitFor(() -> rows(a).size() == 10));
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_email_list_search_top_lin).getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void draftsAndSentFoldersListTheirMails() {
        // The drafts and sent folders each hold a single mail for this user.
        assertEquals(Arrays.asList("会议纪要草稿"), rows(folder("2")));
        EmailListActivity_OAgaizao sent = folder("3");
        assertEquals(Arrays.asList("请提交项目周报"), rows(sent));
        assertEquals("发件箱", text(sent, R.id.topItem_tvTitle));
    }

    @Test
    public void deletesSeveralChosenMails() throws Exception {
        EmailListActivity_OAgaizao a = folder("1");
        // The first button enters choose mode and reveals the delete button.
        click(a, R.id.activity_email_list_bu02_imbu);
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_email_list_bu03_imbu).getVisibility());
        // Rows 0 and 2 are picked, and the later checks show these are the two mails named there.
        clickRow(a, 0);
        clickRow(a, 2);
        click(a, R.id.activity_email_list_bu03_imbu);
        confirm();
        assertTrue(waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // The screen drops the two rows from its 10 loaded ones, while the server inbox falls from
        // 12 mails to 10.
        assertEquals(8, rows(a).size());
        assertFalse(rows(a).contains("部门聚餐"));
        assertEquals(10, mails("zhangsan", "1").size());
        assertNull(mail("zhangsan", "1", "部门聚餐"));
        assertNull(mail("zhangsan", "1", "假期安排"));
    }

    // ---------- 2. 阅读 ----------

    @Test
    public void readsMailOpensAttachmentAndOffersReplyForwardDelete() throws Exception {
        EmailDetailActivity_OAgaizao d = openContractMail();
        ViewGroup body = d.findViewById(R.id.activity_email_detail_addbody_lin);
        // The first three header rows hold sender, recipients and copy in that order, and the test
        // matches them by position.
        assertEquals("lisi@oa.example", ((TextView) body.getChildAt(0).findViewById(R.id.item_email_detail_value_tv)).getText().toString());
        assertEquals("zhangsan@oa.example,lisi@oa.example", ((TextView) body.getChildAt(1).findViewById(R.id.item_email_detail_value_tv)).getText().toString());
        assertEquals("wangwu@oa.example", ((TextView) body.getChildAt(2).findViewById(R.id.item_email_detail_value_tv)).getText().toString());
        // The body is shown in a WebView that is the first child of its container, and its loaded
        // HTML is checked for the text.
        WebView web = (WebView) ((ViewGroup) d.findViewById(R.id.activity_email_detail_webview_lin)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("附件为本次合同审批所需材料"));

        assertEquals("附件:共2 个", text(d, R.id.item_email_filenum_tv));
        // Tapping the attachment count expands the list of file names.
        click(d, R.id.item_email_filenum_all_lin);
        ViewGroup files = d.findViewById(R.id.item_email_filenum_name_lin);
        assertEquals(View.VISIBLE, files.getVisibility());
        assertEquals("合同材料.pdf", ((TextView) files.getChildAt(0).findViewById(R.id.item_email_file_new_filename_tv)).getText().toString());
        // Tapping a file starts the viewer by action, passing the server path, the display name
        // and isLocalFirst set to true.
        files.getChildAt(0).performClick();
        Intent viewer = shadowOf(d).getNextStartedActivity();
        assertEquals("com.selmeria.idealOA.base.baseActivity.ImageViewBrowserActivity", viewer.getAction());
        assertEquals("/files/mail/contract.pdf", viewer.getStringExtra("fileUrl"));
        assertEquals("合同材料.pdf", viewer.getStringExtra("fileName"));
        assertTrue(viewer.getBooleanExtra("isLocalFirst", false));

        // The button array and the expected RE values are parallel, so each reply, reply-all or
        // forward button must start compose with its own mode.
        int[] buttons = { R.id.activity_email_detail_return_lin, R.id.activity_email_detail_returnall_lin, R.id.activity_email_detail_forwarding_lin };
        for (int i = 0; i < 3; i++) {
            click(d, buttons[i]);
            Intent c = shadowOf(d).getNextStartedActivity();
            assertEquals(PKG + "EmailCreateNewActivity_OAgaizao", c.getAction());
            assertEquals(new String[] { "RETURN", "RETURNALL", "FORWARDING" }[i], c.getStringExtra("RE"));
        }
        // Opening the mail marks it read on the server.
        assertTrue(mail("zhangsan", "1", "合同审批材料").getBoolean("read"));

        click(d, R.id.activity_email_detail_delete_lin);
        confirm();
        assertTrue(waitFor(() -> d.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        // After a delete the detail screen returns RESULT_OK with BACKDETAIL_DELETE, so the list
        // that opened it for a result can react.
        assertEquals("BACKDETAIL_DELETE", shadowOf(d).getResultIntent().getStringExtra("BACKDETAIL"));
        assertNull(mail("zhangsan", "1", "合同审批材料"));
    }

    // ---------- 3. 写信 ----------

    @Test
    public void sendsToTypedAndPickedRecipients() throws Exception {
        EmailCreateNewActivity_OAgaizao c = compose(new Intent(PKG + "EmailCreateNewActivity_OAgaizao"));
        // A new mail starts with the signed-in user's address as sender.
        assertEquals("zhangsan@oa.example", text(c, R.id.activity_email_new_sender_et));
        type(c, R.id.activity_email_new_recPerson_et, "lisi@oa.example");
        click(c, R.id.activity_email_new_addccPerson_imbu);
        Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
        assertEquals("com.selmeria.idealOA.Contact.activity.ContactMainActivity", pick.getAction());
        // The copy button opens the contacts screen for a result in mode 2.
        assertEquals(2, pick.getIntExtra("mode", 0));
        // 在通讯录中选人：员工 → 信息技术部 → 软件开发中心 → 王五，完成选择
        ContactMainActivity contacts = open(ContactMainActivity.class, new Intent(pick));
        ListView lv = contacts.findViewById(R.id.contact_main_list);
        // Rows 0, 1 and 1 walk three levels down the contact tree. Each click replaces the
        // adapter, so the wait compares against the adapter captured before that click.
        for (int row : new int[] { 0, 1, 1 }) {
            ListAdapter level = lv.getAdapter();
            lv.performItemClick(level.getView(row, null, lv), row, row);
            assertTrue(waitFor(() -> lv.getAdapter() != level));
        }
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        contacts.findViewById(R.id.contact_main_bottom_rl).performClick();
        // The contact screen was built on its own, so its result is handed back to the compose
        // screen by hand with the original request intent.
        shadowOf(c).receiveResult(pick, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        // The copy field shows the person's name, but the sent mail carries the address, as the
        // later check on cc shows.
        assertEquals("王五", text(c, R.id.activity_email_new_ccPerson_et));
        type(c, R.id.activity_email_new_title_et, "周五例会");
        type(c, R.id.activity_email_new_content_et, "请准时参加。");
        click(c, R.id.topItem_actionButton);
        assertTrue(sent(c));

        // A send stores one copy in each recipient's inbox, one in the copied person's inbox and
        // one in the sender's sent folder.
        JSONObject got = mail("lisi", "1", "周五例会");
        assertEquals("请准时参加。", got.getString("body"));
        assertEquals("zhangsan@oa.example", got.getString("from"));
        assertEquals("wangwu@oa.example", got.getString("cc"));
        assertNotNull(mail("wangwu", "1", "周五例会"));
        assertNotNull(mail("zhangsan", "3", "周五例会"));
    }

    @Test
    public void savesDraftThenOpensAndSendsIt() throws Exception {
        EmailCreateNewActivity_OAgaizao c = compose(new Intent(PKG + "EmailCreateNewActivity_OAgaizao"));
        type(c, R.id.activity_email_new_title_et, "预算初稿");
        type(c, R.id.activity_email_new_content_et, "第一版。");
        // Saving a draft finishes the compose screen and raises zhangsan's drafts from 1 to 2.
        click(c, R.id.activity_email_new_caogao_lin);
        assertTrue(waitFor(() -> c.isFinishing()));
        assertEquals("邮件保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, mails("zhangsan", "2").size());

        EmailListActivity_OAgaizao drafts = folder("2");
        clickRow(drafts, rows(drafts).indexOf("预算初稿"));
        Intent i = shadowOf(drafts).getNextStartedActivityForResult().intent;
        // A draft opens in the compose screen rather than the detail screen, carrying MT "2", and
        // its fields fill in once loading completes.
        assertEquals("2", i.getStringExtra("MT"));
        EmailCreateNewActivity_OAgaizao d = compose(i);
        assertTrue(waitFor(() -> text(d, R.id.activity_email_new_title_et).equals("预算初稿")));
        assertEquals("第一版。", text(d, R.id.activity_email_new_content_et));
        type(d, R.id.activity_email_new_recPerson_et, "wangwu@oa.example");
        click(d, R.id.topItem_actionButton);
        assertTrue(sent(d));
        assertNotNull(mail("wangwu", "1", "预算初稿"));
        // Sending a draft removes it from drafts, back to one, and files a copy under sent.
        assertEquals(1, mails("zhangsan", "2").size());
        assertNotNull(mail("zhangsan", "3", "预算初稿"));
    }

    @Test
    public void replyAllAndForwardPrefillFromTheOriginal() throws Exception {
        EmailDetailActivity_OAgaizao d = openContractMail();
        click(d, R.id.activity_email_detail_returnall_lin);
        EmailCreateNewActivity_OAgaizao r = compose(shadowOf(d).getNextStartedActivity());
        // The failure message prints server.keys so the request sequence can be seen if the
        // prefill never arrives.
        assertTrue(String.valueOf(server.keys), waitFor(() -> text(r, R.id.activity_email_new_title_et).equals("回复：合同审批材料")));
        // Reply-all puts only the original sender in the To field, leaving out the user's own
        // address and the repeated lisi from the original recipients, and keeps the original copy
        // address.
        assertEquals("lisi@oa.example", text(r, R.id.activity_email_new_recPerson_et));
        assertEquals("wangwu@oa.example", text(r, R.id.activity_email_new_ccPerson_et));
        type(r, R.id.activity_email_new_content_et, "已收到。");
        click(r, R.id.topItem_actionButton);
        assertTrue(sent(r));
        String body = mail("lisi", "1", "回复：合同审批材料").getString("body");
        // The sent body starts with the typed reply, then the YUANSHI marker, followed by the
        // original text.
        assertTrue(body.startsWith("已收到。" + EmailCreateNewActivity_OAgaizao.YUANSHI));
        assertTrue(body.contains("附件为本次合同审批所需材料"));

        click(d, R.id.activity_email_detail_forwarding_lin);
        EmailCreateNewActivity_OAgaizao f = compose(shadowOf(d).getNextStartedActivity());
        assertTrue(waitFor(() -> text(f, R.id.activity_email_new_title_et).equals("转发：合同审批材料")));
        // Forwarding leaves the recipient empty, and the forwarded mail keeps both original
        // attachments.
        assertEquals("", text(f, R.id.activity_email_new_recPerson_et));
        type(f, R.id.activity_email_new_recPerson_et, "wangwu@oa.example");
        click(f, R.id.topItem_actionButton);
        assertTrue(sent(f));
        assertEquals(2, mail("wangwu", "1", "转发：合同审批材料").getJSONArray("attachments").length());
    }

    // ---------- 4. 邮箱首页 ----------

    @Test
    public void homeShowsCountsAndOpensEachFolder() {
        EmailMainActivity_OAgaizao a = open(EmailMainActivity_OAgaizao.class, new Intent(PKG + "EmailMainActivity_OAgaizao"));
        final ListView lv = a.findViewById(R.id.email_main_listview);
        assertTrue(waitFor(() -> lv.getAdapter() != null));
        // Rows are ordered inbox, sent, drafts, while their folder codes are 1, 3 and 2.
        String[] names = { "收件箱", "已发邮件", "草稿箱" };
        String[] nums = { " 4 ", null, " 1 " };
        for (int i = 0; i < 3; i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.item_email_main_name_tv)).getText().toString());
            TextView num = row.findViewById(R.id.item_email_main_num_tv);
            // A folder with no count hides its number as INVISIBLE, and a shown count is padded
            // with a space on each side.
            assertEquals(nums[i] == null ? View.INVISIBLE : View.VISIBLE, num.getVisibility());
            if (nums[i] != null) assertEquals(nums[i], num.getText().toString());
            lv.performItemClick(row, i, i);
            Intent open = shadowOf(a).getNextStartedActivity();
            assertEquals(PKG + "EmailListActivity_OAgaizao", open.getAction());
            assertEquals(new String[] { "1", "3", "2" }[i], open.getStringExtra("MT"));
        }
        // The top action button opens a new mail.
        click(a, R.id.topItem_actionButton);
        assertEquals(PKG + "EmailCreateNewActivity_OAgaizao", shadowOf(a).getNextStartedActivity().getAction());
    }

    // ---------- 规则与出错路径 ----------

    @Test
    public void composeChecksRecipientCharactersAndSubjectBeforeSending() throws Exception {
        EmailCreateNewActivity_OAgaizao c = compose(new Intent(PKG + "EmailCreateNewActivity_OAgaizao"));
        type(c, R.id.activity_email_new_content_et, "你好");
        // The checks run in order: an empty recipient is refused first, then a body containing "<"
        // or ">", and neither sends a SendMail request.
        click(c, R.id.topItem_actionButton);
        assertEquals("请填写收件人地址", ShadowToast.getTextOfLatestToast());
        type(c, R.id.activity_email_new_recPerson_et, "lisi@oa.example");
        type(c, R.id.activity_email_new_content_et, "a<b");
        click(c, R.id.topItem_actionButton);
        assertEquals("抱歉,请勿输入非法字符\"<\"和\">\"", ShadowToast.getTextOfLatestToast());
        assertFalse(server.keys.contains("SendMail"));

        type(c, R.id.activity_email_new_content_et, "无主题");
        click(c, R.id.topItem_actionButton);
        // With no subject, a confirm dialog appears and nothing is sent until it is accepted.
        assertEquals("邮件主题尚未填写 ，是否发送？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(server.keys.contains("SendMail"));
        confirm();
        assertTrue(sent(c));
        // The newest mail in lisi's inbox is the one just sent, so the last entry is checked.
        assertEquals("无主题", mails("lisi", "1").get(mails("lisi", "1").size() - 1).getString("body"));
    }

    @Test
    public void refusedAddressClosesComposeWithServerMessage() throws Exception {
        EmailCreateNewActivity_OAgaizao c = compose(new Intent(PKG + "EmailCreateNewActivity_OAgaizao"));
        // "lisi" alone is not an address; the server refuses it, the screen still finishes, and
        // the toast shows the server's message.
        type(c, R.id.activity_email_new_recPerson_et, "lisi");
        type(c, R.id.activity_email_new_title_et, "地址有误");
        click(c, R.id.topItem_actionButton);
        assertTrue(waitFor(() -> c.isFinishing()));
        assertEquals("收件人地址有误：lisi", ShadowToast.getTextOfLatestToast());
        // A refused send leaves no copy in the sender's sent folder.
        assertNull(mail("zhangsan", "3", "地址有误"));
    }

    @Test
    public void emptySearchAndEmptyChoiceKeepTheList() {
        EmailListActivity_OAgaizao a = folder("1");
        type(a, R.id.activity_email_list_search_et, "不存在的主题");
        click(a, R.id.activity_email_list_search_bu);
        // A search with no match shows a toast and keeps the 10 rows already shown instead of
        // clearing the list.
        assertTrue(waitFor(() -> "未获取数据！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(10, rows(a).size());

        click(a, R.id.activity_email_list_bu02_imbu);
        // Pressing delete in choose mode with nothing picked only warns; no MailDelete request is
        // made.
        click(a, R.id.activity_email_list_bu03_imbu);
        assertEquals("抱歉，您未选择任何邮件", ShadowToast.getTextOfLatestToast());
        assertFalse(server.keys.contains("MailDelete"));
    }

    @Test
    public void expiredMailboxSidIsRenewedForDetailAndSend() throws Exception {
        EmailListActivity_OAgaizao list = folder("1");
        clickRow(list, 0);
        Intent i = shadowOf(list).getNextStartedActivityForResult().intent;
        // Replacing the stored sid with "expired" before the detail opens forces a refused
        // request, and the 5 header rows show that the sid was renewed and the load retried.
        LoginHelper.setSID(list, "expired");
        EmailDetailActivity_OAgaizao d = open(EmailDetailActivity_OAgaizao.class, i);
        assertTrue(waitFor(() -> ((ViewGroup) d.findViewById(R.id.activity_email_detail_addbody_lin)).getChildCount() == 5));
        assertFalse(d.isFinishing());

        EmailCreateNewActivity_OAgaizao c = compose(new Intent(PKG + "EmailCreateNewActivity_OAgaizao"));
        type(c, R.id.activity_email_new_recPerson_et, "lisi@oa.example");
        type(c, R.id.activity_email_new_title_et, "续期后发送");
        // The send path renews an expired sid the same way.
        LoginHelper.setSID(c, "expired");
        click(c, R.id.topItem_actionButton);
        assertTrue(sent(c));
        assertNotNull(mail("lisi", "1", "续期后发送"));

        // 列表第一次加载已重取过一次 sid；再次过期时翻页照样重取
        LoginHelper.setSID(list, "expired");
        ListView lv = listView(list);
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(R.id.load_more_view).performClick();
        assertTrue(waitFor(() -> rows(list).size() == 12));
        assertFalse(list.isFinishing());
    }
}
