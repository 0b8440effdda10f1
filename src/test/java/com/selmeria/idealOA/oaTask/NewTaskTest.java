/*
 * Drives the new task box screens under Robolectric and checks both the screens and the server's
 * "task" data, which tests also edit to set up each case. Each test signs in as zhangsan through
 * openMain. It then opens the box for a tab, finds rows by walking the view tree for
 * RefreshListView instances, clicks one, and builds each following activity from the intent the
 * previous screen started. Hand-over tests chain over() three times: node choice, handler choice,
 * then the result screen. The static helpers are package-visible because OldTaskTest reuses them,
 * so topics and clickRow read both the new and the old TaskItem classes.
 */
package com.selmeria.idealOA.oaTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.idealOA.MainActivity;
import com.selmeria.idealOA.OaTest;
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.baseActivity.ImageViewBrowserActivity;
import com.selmeria.idealOA.base.widget.RefreshListView;
import com.selmeria.idealOA.oaTask.activity_OAgaizao.OATaskInfoActivity_OAgaizao;
import com.selmeria.idealOA.oaTask.activity_OAgaizao.OATaskMainActivity_OAgaizao;
import com.selmeria.idealOA.oaTask.activity_OAgaizao.OATaskOverActivity_OAgaizao;
import com.selmeria.idealOA.oaTask.entity_OAgaizao.TaskItem;
import com.selmeria.idealOA.oaTask.entity_OAgaizao.TaskOverHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 新版任务箱：列表、详情与流转，经由应用自己的界面与本机 OA 服务端替身 */
public class NewTaskTest extends OaTest {

    @Before
    public void signInAsZhangsan() {
        // Runs openMain before every test, so the common phrases are loaded before any phrase
        // dialog is opened.
        openMain();
    }

    /** 以张三登录并打开主界面，它取回常用语 */
    public static void openMain() {
        // signIn yields the intent MainActivity is started with; setup() takes the activity
        // through create, start and resume.
        Robolectric.buildActivity(MainActivity.class, signIn("zhangsan", "123456")).setup();
        // Waits for more than one stored common phrase; the detail test later picks item 0 of the
        // phrase dialog and expects "同意".
        assertTrue(waitFor(() -> LoginHelper.getNewDefaultComment(context()).size() > 1));
    }

    /**
     * Depth-first, pre-order walk that adds every RefreshListView to the caller's list and returns
     * that same list. The order matters: the first entry is treated as the inbox list.
     */
    static List<RefreshListView> lists(View v, List<RefreshListView> out) {
        if (v instanceof RefreshListView) out.add((RefreshListView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** 各个已显示的任务列表中的主题 */
    static List<String> topics(Activity a) {
        // Topics is polled inside waitFor, so each call advances the main looper 100 ms to let
        // posted adapter updates run before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> out = new ArrayList<>();
        for (RefreshListView lv : lists(a.getWindow().getDecorView(), new ArrayList<>())) {
            ListAdapter ad = lv.getAdapter();
            // Header and footer rows are skipped, so the refresh header and load-more footer are
            // never read as tasks. For example, one header, 20 items and one footer give a count
            // of 22, and i runs from 1 to 20.
            for (int i = lv.getHeaderViewsCount(); i < ad.getCount() - lv.getFooterViewsCount(); i++) {
                Object item = ad.getItem(i);
                // Rows from the old box hold the older entity TaskItem, so both classes are read;
                // OldTaskTest depends on this.
                out.add(item instanceof TaskItem ? ((TaskItem) item).getTaskTitle()
                        : ((com.selmeria.idealOA.oaTask.entity.TaskItem) item).getTaskTitle());
            }
        }
        return out;
    }

    /** 点击某主题的行 */
    static void clickRow(Activity a, String topic) {
        for (RefreshListView lv : lists(a.getWindow().getDecorView(), new ArrayList<>())) {
            // Unlike topics, every adapter position is scanned, headers and footers included, so a
            // null item maps to a null title instead of being cast.
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                Object item = lv.getAdapter().getItem(i);
                String t = item instanceof TaskItem ? ((TaskItem) item).getTaskTitle()
                        : item == null ? null : ((com.selmeria.idealOA.oaTask.entity.TaskItem) item).getTaskTitle();
                // Calling equals on topic means a null title never matches.
                if (topic.equals(t)) {
                    // Position and id are both the adapter position i, which counts header rows,
                    // as ListView itself passes to item-click listeners.
                    lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                    return;
                }
            }
        }
        // The first matching row in any list wins; if no row matches, the test fails.
        throw new AssertionError("no row " + topic);
    }

    static Intent next(Activity a) {
        // Peek first, then get, so the returned intent is consumed and a later call waits for a
        // newer one.
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Linear scan of the server's task array. It returns the stored JSONObject itself, so a put on
     * the result changes what the server answers. It returns null when no id matches.
     */
    static JSONObject task(String id) throws Exception {
        JSONArray ts = server.data("task").getJSONArray("tasks");
        for (int i = 0; i < ts.length(); i++) {
            if (ts.getJSONObject(i).getString("id").equals(id)) return ts.getJSONObject(i);
        }
        return null;
    }

    private static OATaskMainActivity_OAgaizao box(String tab) {
        OATaskMainActivity_OAgaizao a = Robolectric.buildActivity(OATaskMainActivity_OAgaizao.class,
                new Intent(OATaskMainActivity_OAgaizao.class.getName()).putExtra("actionTag", tab)).setup().get();
        assertTrue(waitFor(() -> !topics(a).isEmpty()));
        return a;
    }

    private static OATaskInfoActivity_OAgaizao detail(String topic) {
        OATaskMainActivity_OAgaizao box = box("新待办");
        clickRow(box, topic);
        // The detail screen is built from the intent the row click started, then waited on until
        // its message body has views.
        OATaskInfoActivity_OAgaizao a = Robolectric.buildActivity(OATaskInfoActivity_OAgaizao.class, next(box)).setup().get();
        assertTrue(waitFor(() -> ((ViewGroup) a.findViewById(R.id.oaTaskInfo_layoutMsgBody)).getChildCount() > 0));
        return a;
    }

    private static OATaskOverActivity_OAgaizao over(Activity from) {
        OATaskOverActivity_OAgaizao a = Robolectric.buildActivity(OATaskOverActivity_OAgaizao.class, next(from)).setup().get();
        // The over screen settles in one of three ways: the list is hidden (handler and result
        // stages), the list has an adapter (node stage), or an alert dialog shows (the skip
        // prompt).
        assertTrue(waitFor(() -> a.findViewById(R.id.oaTaskOver_lv).getVisibility() == View.GONE
                || ((ListView) a.findViewById(R.id.oaTaskOver_lv)).getAdapter() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTabsRefreshesAndPages() throws Exception {
        // Box value "1" puts a task in that user's to-do; after a hand-over the tests expect "2"
        // for the sender.
        JSONArray ts = server.data("task").getJSONArray("tasks");
        for (int i = 0; i < 25; i++) {
            ts.put(new JSONObject().put("id", "p" + i).put("ver", "new").put("flow", "fw").put("topic", "批量通知" + i)
                    .put("sender", "lisi").put("time", "2026-11-01 08:" + (10 + i)).put("forms", new JSONArray())
                    .put("boxes", new JSONObject().put("zhangsan", "1")));
        }
        OATaskMainActivity_OAgaizao a = box("新待办");
        // The first page holds 20 rows, even with the 25 added tasks.
        assertEquals(20, topics(a).size());
        assertEquals("关于2027年度预算编制的通知", topics(a).get(0));
        RefreshListView inbox = lists(a.getWindow().getDecorView(), new ArrayList<>()).get(0);
        // Load more fetches the next page. 28 rows is the 25 added tasks plus the seeded to-do
        // tasks, so the second page adds the remaining 8.
        inbox.findViewById(R.id.load_more_view).performClick();
        assertTrue(waitFor(() -> topics(a).size() == 28));

        // Moves n5 into zhangsan's to-do with the latest time, so after a refresh it sorts to the
        // top and the list resets to a single page of 20.
        task("n5").put("time", "2026-12-31 23:59").getJSONObject("boxes").put("zhangsan", "1");
        inbox.setHeaderRefreshIng();
        assertTrue(waitFor(() -> topics(a).get(0).equals("关于年终总结的通知") && topics(a).size() == 20));

        ((ViewGroup) a.findViewById(R.id.baseTab_layoutAction)).getChildAt(1).performClick();
        // The tab at index 1 of the action bar shows a different box, and it is identified by a
        // topic only it holds.
        assertTrue(waitFor(() -> topics(a).contains("关于网络安全检查的通知")));
    }

    @Test
    public void detailShowsFormsAttachmentsHistoryAndCommonPhrases() {
        OATaskInfoActivity_OAgaizao a = detail("关于2027年度预算编制的通知");
        ViewGroup msg = a.findViewById(R.id.oaTaskInfo_layoutMsgBody);
        List<String> texts = new ArrayList<>();
        // Collects the text of every TextView, visible or not, in tree order, so form labels,
        // values and attachment names are all found.
        collect(msg, texts);
        assertTrue(texts.contains("拟稿部门"));
        assertTrue(texts.contains("财务部"));
        assertTrue(texts.contains("预算表.xls"));
        List<String> history = new ArrayList<>();
        collect(a.findViewById(R.id.oaTaskInfo_layoutComments), history);
        // The history must hold the drafting step and end with the latest comment.
        assertTrue(history.contains("拟稿") && history.get(history.size() - 1).endsWith("请审核"));

        View att = ((TextView) find(msg, "预算表.xls"));
        ((View) att.getParent()).performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        // The viewer intent names the image browser by action and carries the attachment path in
        // TAG_IMGURL.
        assertEquals("com.selmeria.idealOA.base.baseActivity.ImageViewBrowserActivity", viewer.getAction());
        assertEquals("/files/task/预算表.xls", viewer.getStringExtra(ImageViewBrowserActivity.TAG_IMGURL));

        // The right-hand text in the top bar reveals the comment area.
        a.findViewById(R.id.oaTaskInfo_topTab_rightText).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.oaTaskInfo_scrollComment).getVisibility());
        a.findViewById(R.id.oaTaskInfo_tvComment_relative).performClick();
        // Item 0 of the phrase dialog comes from the phrases openMain waited for.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("同意", text(a, R.id.oaTaskInfo_etComment));
    }

    @Test
    public void readOnlyTaskIsMarkedDone() throws Exception {
        // The circulated task has no next step, so its finish button only marks it done.
        OATaskInfoActivity_OAgaizao a = detail("关于元旦值班安排的通知（传阅）");
        Button finish = a.findViewById(R.id.oaTaskInfo_buFinish);
        assertEquals("标记已完成", finish.getText().toString());
        finish.performClick();
        // The detail screen closes on the click itself, before the server reply is checked.
        assertTrue(a.isFinishing());
        // server.keys holds the keys of requests the server has received.
        assertTrue(waitFor(() -> server.keys.contains("NewOffDetailOver")));
        JSONObject boxes = task("n2").getJSONObject("boxes");
        assertTrue(waitFor(() -> "2".equals(boxes.optString("zhangsan"))));
    }

    @Test
    public void handOverChoosesNodeAndGroupedHandlersThenLeavesInbox() throws Exception {
        OATaskInfoActivity_OAgaizao a = detail("关于2027年度预算编制的通知");
        ((EditText) a.findViewById(R.id.oaTaskInfo_etComment)).setText("同意上报");
        a.findViewById(R.id.oaTaskInfo_buFinish).performClick();

        OATaskOverActivity_OAgaizao nodes = over(a);
        assertEquals("请选择下一步流转动作", text(nodes, R.id.oaTaskOver_tv));
        ListView lv = nodes.findViewById(R.id.oaTaskOver_lv);
        // The first stage lists two next-step nodes; row 0 is chosen, then OK moves on.
        assertEquals(2, lv.getAdapter().getCount());
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        nodes.findViewById(R.id.oaTaskOver_buOk).performClick();

        OATaskOverActivity_OAgaizao people = over(nodes);
        ExpandableListView ex = people.findViewById(R.id.oaTaskOver_Expandablelv);
        assertEquals(View.VISIBLE, ex.getVisibility());
        // Handlers are grouped by department in an expandable list, with 综合部 as group 0.
        assertEquals(2, ex.getExpandableListAdapter().getGroupCount());
        assertEquals("综合部", ex.getExpandableListAdapter().getGroup(0));
        // The packed position of child (0,0) is turned into a flat list position so the click
        // lands on the first person in the first group. Group 0 is already expanded here; the
        // single-choice test expands group 1 itself.
        ex.performItemClick(null, ex.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        people.findViewById(R.id.oaTaskOver_buOk).performClick();

        OATaskOverActivity_OAgaizao done = over(people);
        assertTrue(waitFor(() -> text(done, R.id.oaTaskOver_tv).equals("已送李四办理")));
        JSONObject boxes = task("n1").getJSONObject("boxes");
        // The sender's box moves to "2" and the chosen handler's box to "1".
        assertEquals("2", boxes.getString("zhangsan"));
        assertEquals("1", boxes.getString("lisi"));
        JSONArray comments = task("n1").getJSONArray("comments");
        assertTrue(comments.getJSONObject(comments.length() - 1).getString("value").endsWith("同意上报"));
        done.findViewById(R.id.oaTaskOver_buOk).performClick();
        // Idling the main looper lets the OK click close the detail screen as well.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    /** 跳过本节点时从未选择节点，也不沿用上一个任务留下的节点（它要求填写意见） */
    @Test
    public void skippingTheNodeGoesStraightToHandlers() throws Exception {
        // Saves a next-node value as if an earlier task had left it; this test proves the value is
        // not reused.
        TaskOverHelper.saveNextNodeValue(context(), "n2&送办公室办结&1&1");
        OATaskInfoActivity_OAgaizao a = detail("关于办公用品采购的请示");
        a.findViewById(R.id.oaTaskInfo_buFinish).performClick();
        OATaskOverActivity_OAgaizao ask = over(a);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该节点仍由您审核，是否跳过？", shadowOf(dialog).getMessage().toString());
        // The positive button skips node choice, and the screen loads the handler list directly.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> ((ExpandableListView) ask.findViewById(R.id.oaTaskOver_Expandablelv)).getExpandableListAdapter() != null));
        ExpandableListView ex = ask.findViewById(R.id.oaTaskOver_Expandablelv);
        assertEquals("办公室", ex.getExpandableListAdapter().getGroup(0));
        // Child (0,1) is the second person in the 办公室 group.
        ex.performItemClick(null, ex.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        ask.findViewById(R.id.oaTaskOver_buOk).performClick();

        OATaskOverActivity_OAgaizao done = over(ask);
        assertTrue(waitFor(() -> text(done, R.id.oaTaskOver_tv).equals("已送王五办理")));
        assertEquals("1", task("n3").getJSONObject("boxes").getString("wangwu"));
    }

    /** 单选的处理人分在两个部门：点了另一部门的人，先点的那位不再选中 */
    @Test
    public void singleChoiceAcrossDepartmentsSendsToOnePerson() throws Exception {
        // Moves the first handler of flow fw's second node into 综合部, so this node's handlers span
        // two departments.
        server.data("task").getJSONObject("flows").getJSONObject("fw").getJSONArray("nodes").getJSONObject(1)
                .getJSONArray("handlers").getJSONObject(0).put("dept", "综合部");
        TaskOverHelper.saveNextNodeValue(context(), "n2&送办公室办结&1&1");
        OATaskInfoActivity_OAgaizao a = detail("关于办公用品采购的请示");
        a.findViewById(R.id.oaTaskInfo_buFinish).performClick();
        OATaskOverActivity_OAgaizao ask = over(a);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ExpandableListView ex = ask.findViewById(R.id.oaTaskOver_Expandablelv);
        assertTrue(waitFor(() -> ex.getExpandableListAdapter() != null));
        ex.performItemClick(null, ex.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        // Group 1 is expanded before its child gets a flat position. Because choice is single,
        // this second click replaces the first.
        ex.expandGroup(1);
        ex.performItemClick(null, ex.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        ask.findViewById(R.id.oaTaskOver_buOk).performClick();

        OATaskOverActivity_OAgaizao done = over(ask);
        assertTrue(waitFor(() -> text(done, R.id.oaTaskOver_tv).equals("已送王五办理")));
        assertEquals("1", task("n3").getJSONObject("boxes").getString("wangwu"));
        // optString gives "" when the key is absent, so the person clicked first did not receive
        // the task.
        assertEquals("", task("n3").getJSONObject("boxes").optString("lisi"));
    }

    @Test
    public void refusedStepShowsTheServerMessage() throws Exception {
        OATaskInfoActivity_OAgaizao a = detail("关于2027年度预算编制的通知");
        // Takes n1 out of zhangsan's to-do after the detail screen loaded, so the server refuses
        // the next step.
        task("n1").getJSONObject("boxes").put("zhangsan", "2");
        a.findViewById(R.id.oaTaskInfo_buFinish).performClick();
        // Built directly, not through over(); the assertions only need the toast and the screen
        // closing.
        OATaskOverActivity_OAgaizao over = Robolectric.buildActivity(OATaskOverActivity_OAgaizao.class, next(a)).setup().get();
        assertTrue(waitFor(() -> "该任务不在您的待办中".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(over.isFinishing());
    }

    /**
     * Pre-order collection. Buttons count as TextViews too, and hidden groups are still walked,
     * unlike OutsideTest.texts.
     */
    static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Returns the first TextView in pre-order whose text equals the given text exactly, or null.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
