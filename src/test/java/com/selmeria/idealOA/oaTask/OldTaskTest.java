/*
 * Covers the older task box, reusing NewTaskTest's helpers for rows, started intents and server
 * task lookup. Its own over() and pick() drive the older hand-over screen, which offers nodes,
 * handlers and entrust choices as plain ListView rows. One test opens a row that needs the login
 * password; the other hands a task over, first without an opinion and then through a handler who
 * has set an outside entrust.
 */
package com.selmeria.idealOA.oaTask;

import static com.selmeria.idealOA.oaTask.NewTaskTest.clickRow;
import static com.selmeria.idealOA.oaTask.NewTaskTest.next;
import static com.selmeria.idealOA.oaTask.NewTaskTest.task;
import static com.selmeria.idealOA.oaTask.NewTaskTest.topics;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.idealOA.OaTest;
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.oaTask.activity.OATaskInfoActivity;
import com.selmeria.idealOA.oaTask.activity.OATaskMainActivity;
import com.selmeria.idealOA.oaTask.activity.OATaskOverActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 旧版任务箱：列表（含需要密码的行）、详情与流转（含外出委托） */
public class OldTaskTest extends OaTest {

    @Before
    public void signInAsZhangsan() {
        // Only the sign-in intent is needed here; unlike NewTaskTest, MainActivity is not started.
        assertNotNull(signIn("zhangsan", "123456"));
    }

    private static OATaskMainActivity box() {
        OATaskMainActivity a = Robolectric.buildActivity(OATaskMainActivity.class,
                new Intent(OATaskMainActivity.class.getName()).putExtra("actionTag", "待办任务")).setup().get();
        // Waits until the to-do tab shows at least one row.
        assertTrue(waitFor(() -> !topics(a).isEmpty()));
        return a;
    }

    private static OATaskOverActivity over(Activity from) {
        OATaskOverActivity a = Robolectric.buildActivity(OATaskOverActivity.class, next(from)).setup().get();
        // The older screen has no skip dialog, so only a hidden list or a list with an adapter
        // counts as loaded.
        assertTrue(waitFor(() -> ((ListView) a.findViewById(R.id.oaTaskOver_lv)).getAdapter() != null
                || a.findViewById(R.id.oaTaskOver_lv).getVisibility() == View.GONE));
        return a;
    }

    /**
     * Clicks each given row in order, then OK; several rows make a multiple choice, as with both
     * handlers below.
     */
    private static void pick(OATaskOverActivity a, int... rows) {
        ListView lv = a.findViewById(R.id.oaTaskOver_lv);
        for (int row : rows) lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        a.findViewById(R.id.oaTaskOver_buOk).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void protectedRowAsksForTheLoginPassword() {
        OATaskMainActivity a = box();
        assertEquals("网络设备维保合同", topics(a).get(1));
        clickRow(a, "网络设备维保合同");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The password dialog's custom view is the EditText.
        EditText pwd = (EditText) shadowOf(dialog).getView();
        // A password other than the one used to sign in is rejected with a toast, and no screen
        // opens.
        pwd.setText("654321");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码错误！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        // The same row asked again with the login password opens the detail screen.
        clickRow(a, "网络设备维保合同");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("123456");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        OATaskInfoActivity info = Robolectric.buildActivity(OATaskInfoActivity.class, next(a)).setup().get();
        assertTrue(waitFor(() -> ((ViewGroup) info.findViewById(R.id.oaTaskInfo_layoutMsgBody)).getChildCount() > 0));
        assertEquals("合同预览", text(info, R.id.oaTaskInfo_buMainAtt));
        List<String> texts = new ArrayList<>();
        NewTaskTest.collect(info.findViewById(R.id.oaTaskInfo_layoutMsgBody), texts);
        assertTrue(texts.contains("合同审批单") && texts.contains("网络设备维保合同"));
    }

    @Test
    public void handOverAsksForOpinionThenGoesThroughOutsideEntrust() throws Exception {
        OATaskMainActivity box = box();
        clickRow(box, "关于信息化建设项目的请示");
        OATaskInfoActivity a = Robolectric.buildActivity(OATaskInfoActivity.class, next(box)).setup().get();
        assertTrue(waitFor(() -> ((ViewGroup) a.findViewById(R.id.oaTaskInfo_layoutMsgBody)).getChildCount() > 0));
        // Finishing without an opinion is refused: a toast, the comment area shown, and no intent
        // started.
        a.findViewById(R.id.oaTaskInfo_buFinish).performClick();
        assertEquals("请输入处理意见！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.oaTaskInfo_scrollComment).getVisibility());
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.oaTaskInfo_tvComment_relative).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Runs main-looper work due within two seconds after the phrase is chosen, before finish
        // is clicked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.findViewById(R.id.oaTaskInfo_buFinish).performClick();

        OATaskOverActivity nodes = over(a);
        assertEquals("请选择下一步流转动作", text(nodes, R.id.oaTaskOver_tv));
        pick(nodes, 0);
        OATaskOverActivity people = over(nodes);
        assertEquals(2, ((ListView) people.findViewById(R.id.oaTaskOver_lv)).getAdapter().getCount());
        // Both handlers are chosen; the next screen reports that one of them has an outside
        // entrust.
        pick(people, 0, 1);

        OATaskOverActivity entrust = over(people);
        assertTrue(text(entrust, R.id.oaTaskOver_tvDes).startsWith("王五已设置外出委托"));
        // Picking row 0 on the entrust screen leaves the task with lisi only, so wangwu gets no
        // box entry.
        pick(entrust, 0);
        OATaskOverActivity done = over(entrust);
        assertTrue(waitFor(() -> text(done, R.id.oaTaskOver_tv).equals("已送李四办理")));
        JSONObject boxes = task("o1").getJSONObject("boxes");
        assertEquals("2", boxes.getString("zhangsan"));
        assertEquals("1", boxes.getString("lisi"));
        assertFalse(boxes.has("wangwu"));
        // The comment at index 1 is the new one; its value begins with the signed-in user's
        // display name.
        assertTrue(task("o1").getJSONArray("comments").getJSONObject(1).getString("value").startsWith("张三  "));

        done.findViewById(R.id.oaTaskOver_buOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        // Reading the still-open box again shows the handed-over task is gone from the to-do list.
        assertFalse(topics(box).contains("关于信息化建设项目的请示"));
    }
}
