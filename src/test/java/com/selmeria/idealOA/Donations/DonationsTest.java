/*
 * Drives the one-day donation screens through Robolectric as signed-in users. The tests check the
 * profile figures shown, the amount rules, the record the server stores, and the certificate and
 * detail screens that follow a submission. open() builds the main activity from the intent
 * MainHelper gives for the donation entry, and record() reads the saved per-user entry back from
 * the server's meeting data. The first test reopens the screen after its own submission, so its
 * later checks depend on the earlier steps having run in order.
 */
package com.selmeria.idealOA.Donations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.selmeria.idealOA.OaTest;
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.Donations.activity.Deposition;
import com.selmeria.idealOA.Donations.activity.DonationsMainActivity;
import com.selmeria.idealOA.Donations.activity.DonationsMore;
import com.selmeria.idealOA.entity.MainHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 爱心一日捐：查看、填金额、捐赠、证书、详情，回来时显示本人的捐款 */
public class DonationsTest extends OaTest {

    private static DonationsMainActivity open() {
        DonationsMainActivity a = Robolectric.buildActivity(DonationsMainActivity.class, MainHelper.getOAIntent("一日捐", context())).setup().get();
        // The name field is filled only once the profile has loaded, so waiting on it keeps every
        // later assertion from reading empty fields.
        assertTrue(waitFor(() -> text(a, R.id.name_content).length() > 0));
        return a;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JSONObject record(String user) throws Exception {
        // optJSONObject yields null for a user who has not submitted yet, so callers only read a
        // record after a submission has finished.
        return server.data("meeting").getJSONObject("donation").getJSONObject("records").optJSONObject(user);
    }

    @Test
    public void donateGetCertificateAndSeeOwnAmountOnReturn() throws Exception {
        signIn("zhangsan", "123456");
        DonationsMainActivity a = open();
        // Six fields are joined by spaces into one string. The last two, the company's one-day
        // amount and the editable amount, both start at 100 before the user edits anything.
        assertEquals("张三 男 办公室 10001 100 100", text(a, R.id.name_content) + " " + text(a, R.id.sex_content) + " " + text(a, R.id.donateDept_content)
                + " " + text(a, R.id.donateNum_content) + " " + text(a, R.id.one_day_donation) + " " + text(a, R.id.donation_money));
        assertEquals(View.VISIBLE, a.findViewById(R.id.submit_liner).getVisibility());
        ((EditText) a.findViewById(R.id.donation_money)).setText("200");
        a.findViewById(R.id.submit).performClick();
        // A successful submission finishes the screen, and only then are the stored record and the
        // started certificate checked.
        assertTrue(waitFor(() -> a.isFinishing()));
        // Both the agree flag "1" and the typed amount are stored as strings, and the whole record
        // is compared as one JSON text.
        assertEquals("{\"isAgree\":\"1\",\"money\":\"200\"}", record("zhangsan").toString());

        // getNextStartedActivity takes the certificate intent that the finished screen started, so
        // the certificate can be built from exactly what was sent.
        Intent cert = shadowOf(a).getNextStartedActivity();
        Deposition d = Robolectric.buildActivity(Deposition.class, cert).setup().get();
        assertEquals("张三员工：", text(d, R.id.name));
        assertTrue(text(d, R.id.content).contains("捐赠的200元"));

        // 再进来：显示本人捐的 200 元（不是公司金额 100），不能再改
        DonationsMainActivity again = open();
        // Once a record exists the amount field shows the user's own 200, not the company's 100,
        // while the radio, the field and the submit bar are locked or hidden.
        assertEquals("200", text(again, R.id.donation_money));
        assertFalse(again.findViewById(R.id.yes_radio).isEnabled());
        assertFalse(again.findViewById(R.id.donation_money).isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.submit_liner).getVisibility());

        // 详情：各部门的捐款
        again.findViewById(R.id.more).performClick();
        DonationsMore more = Robolectric.buildActivity(DonationsMore.class, shadowOf(again).getNextStartedActivity()).setup().get();
        String html = shadowOf((WebView) more.findViewById(R.id.more_web)).getLastLoadDataWithBaseURL().data;
        // The detail page lists each department with its number of donors and a total formatted to
        // two decimals, for example 办公室, 1 and 200.00.
        assertTrue(html, html.contains("<td>办公室</td><td>1</td><td>200.00</td>"));
    }

    @Test
    public void refusalAndAmountRules() throws Exception {
        signIn("lisi", "123456");
        DonationsMainActivity a = open();
        ((EditText) a.findViewById(R.id.donation_money)).setText("050");
        a.findViewById(R.id.submit).performClick();
        // "050" is rejected because of its leading zero, and the absence of SubmitDonateInfo in
        // server.keys shows that no request was sent.
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        assertFalse(server.keys.contains("SubmitDonateInfo"));

        // 不同意：金额为 0 且不可填，提交后不出证书
        a.findViewById(R.id.no_radio).performClick();
        // Choosing "no" forces the amount to 0 and disables the field, so a refusal can never
        // carry a sum.
        assertEquals("0", text(a, R.id.donation_money));
        assertFalse(a.findViewById(R.id.donation_money).isEnabled());
        a.findViewById(R.id.submit).performClick();
        assertTrue(waitFor(() -> a.isFinishing()));
        assertEquals("工会祝您：身体健康！工作顺利！", ShadowToast.getTextOfLatestToast());
        // A refusal shows the greeting toast and starts no certificate, and the server records
        // isAgree as "0".
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("0", record("lisi").getString("isAgree"));
    }
}
