/*
 * Tests contract management: list paging, the detail screen with its payment text and attachments,
 * the opinion check, and handing a contract over. On the hand-over screen,
 * OAagreementOverActivity, a decision is chosen first and then a handler. Before each test
 * NewTaskTest.openMain is called, and results are checked against the server's task contracts,
 * whose handler, deptoponion and nodeName change on hand-over. Helpers chain together: contracts
 * builds the list, handOver opens a row's detail, enters the opinion and submits, and tap picks a
 * row on the hand-over screen.
 */
package com.selmeria.idealOA.oaAgreement;

import static org.junit.Assert.assertEquals;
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
import com.selmeria.idealOA.oaAgreement.activity.OAAgreementInfoActivity;
import com.selmeria.idealOA.oaAgreement.activity.OAagreementActivity;
import com.selmeria.idealOA.oaAgreement.activity.OAagreementOverActivity;
import com.selmeria.idealOA.oaAgreement.entity.AttachmentListItem;
import com.selmeria.idealOA.oaTask.NewTaskTest;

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

/** 合同管理：列表、详情与审批流转 */
public class AgreementTest extends OaTest {

    @Before
    public void signInAsZhangsan() {
        NewTaskTest.openMain();
    }

    private static ListView list(Activity a) {
        // The list is added by code as the first child of lnout_agreement_list.
        return (ListView) ((ViewGroup) a.findViewById(R.id.lnout_agreement_list)).getChildAt(0);
    }

    private static List<String> titles(Activity a) {
        ListView lv = list(a);
        List<String> out = new ArrayList<>();
        // Skips the header and footer positions so only data items are cast to AttachmentListItem.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            out.add(((AttachmentListItem) lv.getAdapter().getItem(i)).getTitle());
        }
        return out;
    }

    private static OAagreementActivity contracts() {
        OAagreementActivity a = Robolectric.buildActivity(OAagreementActivity.class,
                new Intent(OAagreementActivity.class.getName())).setup().get();
        // Waits until the first page has at least one contract.
        assertTrue(waitFor(() -> !titles(a).isEmpty()));
        return a;
    }

    /**
     * Waits for the next started intent and removes it from the record.
     */
    private static Intent next(Activity a) {
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Returns the JSONObject held in the array, not a copy, so a put on it changes the array
     * itself; returns null when no id matches.
     */
    private static JSONObject contract(String id) throws Exception {
        JSONArray cs = server.data("task").getJSONArray("contracts");
        for (int i = 0; i < cs.length(); i++) {
            if (cs.getJSONObject(i).getString("id").equals(id)) return cs.getJSONObject(i);
        }
        return null;
    }

    private static OAagreementOverActivity handOver(OAagreementActivity list, int row, String opinion) {
        ListView lv = list(list);
        // Adds the header count to turn a data row into a list position.
        int pos = row + lv.getHeaderViewsCount();
        // A freshly built row view is passed as the clicked view.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        OAAgreementInfoActivity info = Robolectric.buildActivity(OAAgreementInfoActivity.class, next(list)).setup().get();
        // The contract name is filled only once the detail response arrives.
        assertTrue(waitFor(() -> ((TextView) info.findViewById(R.id.txt_contantname)).length() > 0));
        ((EditText) info.findViewById(R.id.oaTaskInfo_etComment_Agreement)).setText(opinion);
        info.findViewById(R.id.oaTaskInfo_buFinish_agteemment).performClick();
        return Robolectric.buildActivity(OAagreementOverActivity.class, next(info)).setup().get();
    }

    /** 点击流转界面列表中的一行（行里的 RelativeLayout） */
    private static void tap(OAagreementOverActivity a, int row, int rowId) {
        ListView lv = a.findViewById(R.id.list_next);
        lv.getAdapter().getView(row, null, lv).findViewById(rowId).performClick();
        // Advances the main looper by two seconds so work the click posts with a delay runs before
        // the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void listPages() throws Exception {
        JSONArray cs = server.data("task").getJSONArray("contracts");
        // Twelve copies of c2 join the two contracts this user already sees: the first page shows
        // 10, and after loading more all 14 show.
        for (int i = 0; i < 12; i++) {
            // Copying through toString gives a separate object, so changing its id, code and title
            // leaves c2 as it was.
            cs.put(new JSONObject(contract("c2").toString()).put("id", "m" + i).put("uniCode", "M" + i).put("title", "租赁合同" + i));
        }
        OAagreementActivity a = contracts();
        assertEquals(10, titles(a).size());
        assertEquals("办公设备采购合同", titles(a).get(0));
        list(a).findViewById(R.id.load_more_view).performClick();
        assertTrue(waitFor(() -> titles(a).size() == 14));
    }

    @Test
    public void detailShowsPaymentAndAttachmentsThenSubmitLeavesTheList() throws Exception {
        OAagreementActivity list = contracts();
        ListView lv = list(list);
        // Position 1 opens c1, the contract that is handed over below.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        OAAgreementInfoActivity info = Robolectric.buildActivity(OAAgreementInfoActivity.class, next(list)).setup().get();
        assertTrue(waitFor(() -> ((TextView) info.findViewById(R.id.txt_contantname)).length() > 0));
        assertEquals("某某科技有限公司", ((TextView) info.findViewById(R.id.txt_manuname)).getText().toString());
        assertEquals("已完成询价\n三家比选", ((TextView) info.findViewById(R.id.txt_contractfactbook)).getText().toString());
        ViewGroup atts = info.findViewById(R.id.oaTaskInfo_layoutComments_Agreement);
        ViewGroup attList = atts.getChildAt(0).findViewById(R.id.oaTaskInfo_atts);
        attList.getChildAt(0).performClick();
        // The first attachment opens with its stored path as the file URL.
        assertEquals("/files/contract/采购合同正文.doc", shadowOf(info).getNextStartedActivity().getStringExtra("fileUrl"));

        info.findViewById(R.id.oaTaskInfo_buFinish_agteemment).performClick();
        // Submitting with an empty opinion is refused and the comment area is shown.
        assertEquals("请输入意见！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, info.findViewById(R.id.oaTaskInfo_scrollComment_Agreement).getVisibility());
        // The label opens a list of ready-made opinions; item 0 fills in 同意, which later ends the
        // stored deptoponion.
        info.findViewById(R.id.oaTaskInfo_tvComment_Agreement).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        info.findViewById(R.id.oaTaskInfo_buFinish_agteemment).performClick();

        OAagreementOverActivity over = Robolectric.buildActivity(OAagreementOverActivity.class, next(info)).setup().get();
        // OK is refused until a decision row is picked.
        over.findViewById(R.id.oaTaskOver_buOk_next).performClick();
        assertEquals("您还未选择操作流程!", ShadowToast.getTextOfLatestToast());
        // After a decision is picked, OK asks for a handler in txt_next instead of submitting.
        tap(over, 0, R.id.rly_decisionName);
        over.findViewById(R.id.oaTaskOver_buOk_next).performClick();
        assertEquals("请选择操作人员", ((TextView) over.findViewById(R.id.txt_next)).getText().toString());
        // Picking the first handler lets OK submit and close the hand-over screen.
        tap(over, 0, R.id.rly_txt);
        over.findViewById(R.id.oaTaskOver_buOk_next).performClick();
        assertTrue(waitFor(() -> over.isFinishing()));
        assertEquals("lisi", contract("c1").getString("handler"));
        assertTrue(contract("c1").getString("deptoponion").endsWith("：同意"));
        // c1 leaves zhangsan's list, so once the detail finishes only 物业服务合同 remains.
        assertTrue(waitFor(() -> info.isFinishing() && titles(list).equals(List.of("物业服务合同"))));

        // 下一份合同的流转从“未选择操作流程”开始
        OAagreementOverActivity second = handOver(list, 0, "同意续签");
        // The new hand-over screen starts with no decision chosen, and c2 is not handed over.
        second.findViewById(R.id.oaTaskOver_buOk_next).performClick();
        assertEquals("您还未选择操作流程!", ShadowToast.getTextOfLatestToast());
        assertEquals("zhangsan", contract("c2").getString("handler"));
    }

    @Test
    public void contractWithoutNextStepAsksForOneAndStays() throws Exception {
        // An empty decisions array leaves no step to choose, so OK is refused and c1 stays with
        // zhangsan.
        contract("c1").put("decisions", new JSONArray());
        OAagreementOverActivity over = handOver(contracts(), 0, "同意");
        over.findViewById(R.id.oaTaskOver_buOk_next).performClick();
        assertEquals("您还未选择操作流程!", ShadowToast.getTextOfLatestToast());
        assertEquals("zhangsan", contract("c1").getString("handler"));
    }

    @Test
    public void decisionWithoutHandlersGoesToItsDefaultHandler() throws Exception {
        OAagreementOverActivity over = handOver(contracts(), 0, "请法务把关");
        // Decision row 1 has no handlers of its own, so OK asks to confirm sending to the default
        // handler, who is wangwu at 法务审核.
        tap(over, 1, R.id.rly_decisionName);
        over.findViewById(R.id.oaTaskOver_buOk_next).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认是否提交给默认处理人？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> over.isFinishing()));
        assertEquals("wangwu", contract("c1").getString("handler"));
        assertEquals("法务审核", contract("c1").getString("nodeName"));
    }
}
