/*
 * Exercises the app-center tab of MainActivity against the server object from OaTest, reading list
 * rows by rendering them through the list's adapter. install registers a package in Robolectric's
 * shadow package manager, and signAlike gives it this app's signature; the launch checks expect
 * the Base64 password extra only after signAlike. newDownloadHelper clears the download singleton
 * and has to run before a test that downloads. Started activities are recorded rather than
 * launched, so each step reads the next started Intent from the shadow and, where needed, builds
 * that activity itself.
 */
package com.selmeria.idealOA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selmeria.idealOA.base.dowload.my.ApkDownloadHelper;
import com.selmeria.idealOA.base.widget.RefreshListView;
import com.selmeria.idealOA.entity.MainHelper;

import java.io.File;
import java.util.zip.ZipFile;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 应用中心：分页列表、已安装、安装（下载 APK）、打开与应用详情、评价 */
public class AppsTabTest extends OaTest {

    /**
     * The list is taken as the first child of the body layout; switching the top filter replaces
     * it, so callers fetch it again after a switch.
     */
    private static RefreshListView list(MainActivity a) {
        return (RefreshListView) ((LinearLayout) a.findViewById(R.id.activity_apps_body_lin)).getChildAt(0);
    }

    private static View row(RefreshListView list, int i) {
        // The adapter counts header views, so data row i sits at position headers + i; each call
        // renders a fresh view because convertView is null.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static int rows(RefreshListView list) {
        // Only data rows: with one header and one footer, an adapter count of 7 gives 5.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static void install(String pkg) {
        // Only package name and version are filled in, which is enough for the package manager to
        // report the app as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    /** 让应用与本应用同一签名 */
    private static void signAlike(String pkg) {
        // The same signature array goes to this app and the target, so a signature comparison
        // between them matches; the target's stored PackageInfo is edited in place, so install
        // must have registered it first.
        Signature[] sig = { new Signature("0102") };
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).signatures = sig;
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(pkg).signatures = sig;
    }

    /** 下载助手是进程内的单例，记着上一个测试的界面与目录：每个下载的测试重新建立 */
    static void newDownloadHelper() throws Exception {
        // Clearing the static field makes the next use build a new helper; the field name must
        // match the one in ApkDownloadHelper.
        java.lang.reflect.Field f = ApkDownloadHelper.class.getDeclaredField("mDownloadHelper");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** 点对话框的确定；移动网络下载时再点"继续" */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    @Test
    public void listPagesAndInstallDownloadsTheApk() throws Exception {
        newDownloadHelper();
        install("com.oa.attend");
        MainActivity a = MainScreenTest.startMain("zhangsan");
        MainScreenTest.tab(a, R.id.main_tabLayout_apps);
        RefreshListView goods = list(a);
        // The first page yields five rows; the load-more tap below adds one more.
        assertTrue(waitFor(() -> rows(goods) == 5));
        View approve = row(goods, 0);
        assertEquals("移动审批", ((TextView) approve.findViewById(R.id.item_goods_list_name_tv)).getText().toString());
        assertEquals("4.5分", ((TextView) approve.findViewById(R.id.item_goods_list_ratingnum_tv)).getText().toString());
        assertEquals("已安装", ((Button) row(goods, 1).findViewById(R.id.item_goods_list_install_bu)).getText().toString());
        goods.findViewById(R.id.load_more_view).performClick();
        assertTrue(waitFor(() -> rows(goods) == 6));
        // A second load-more tap once every row is loaded must not send another getAppList
        // request, which the equal counts in server.keys show.
        int asked = java.util.Collections.frequency(server.keys, "getAppList");
        goods.findViewById(R.id.load_more_view).performClick();
        assertEquals(asked, java.util.Collections.frequency(server.keys, "getAppList"));

        approve.findViewById(R.id.item_goods_list_install_bu).performClick();
        confirm();
        // A second dialog is confirmed only if one is still showing after the first.
        if (ShadowDialog.getLatestDialog().isShowing()) confirm();
        // The download ends by starting an ACTION_VIEW intent with the APK mime type; the file it
        // points to is opened as a zip and its manifest must mention the package being installed.
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, in.getAction());
        assertEquals("application/vnd.android.package-archive", in.getType());
        try (ZipFile apk = new ZipFile(new File(in.getData().getPath()))) {
            assertTrue(new String(apk.getInputStream(apk.getEntry("AndroidManifest.xml")).readAllBytes(), "UTF-8").contains("com.oa.approve"));
        }
        // The server's stored download count for the first app is checked after the download.
        assertEquals(13, server.data("main").getJSONArray("apps").getJSONObject(0).getInt("downloadCount"));

        a.findViewById(R.id.activity_apps_top_installed_lin).performClick();
        RefreshListView installed = list(a);
        // Only the package registered by install at the start of this test is listed.
        assertEquals(1, rows(installed));
        // The button on an installed row launches that package's MainActivity with the Base64
        // login name, but no password until signatures match.
        row(installed, 0).findViewById(R.id.item_goods_list_install_bu).performClick();
        in = shadowOf(a).getNextStartedActivity();
        assertEquals("com.oa.attend.MainActivity", in.getComponent().getClassName());
        assertEquals("zhangsan", new String(android.util.Base64.decode(in.getStringExtra("idealSingleLogin_loginName"), 0), "UTF-8"));
        assertNull(in.getStringExtra("idealSingleLogin_password"));
        signAlike("com.oa.attend");
        row(installed, 0).findViewById(R.id.item_goods_list_install_bu).performClick();
        in = shadowOf(a).getNextStartedActivity();
        assertEquals("123456", new String(android.util.Base64.decode(in.getStringExtra("idealSingleLogin_password"), 0), "UTF-8"));

        // Tapping the row body rather than its button opens the detail screen, addressed by action
        // name.
        row(installed, 0).findViewById(R.id.item_goods_list_body_lin).performClick();
        in = shadowOf(a).getNextStartedActivity();
        assertEquals("com.selmeria.idealOA.AppDetailActivity", in.getAction());
    }

    @Test
    public void detailShowsScreenshotsAndReviewsAndTakesANewReview() throws Exception {
        install("com.oa.approve");
        MainActivity a = MainScreenTest.startMain("zhangsan");
        MainScreenTest.tab(a, R.id.main_tabLayout_apps);
        RefreshListView goods = list(a);
        assertTrue(waitFor(() -> rows(goods) == 5));
        row(goods, 0).findViewById(R.id.item_goods_list_body_lin).performClick();
        // Built from the intent the main activity recorded.
        AppDetailActivity d = Robolectric.buildActivity(AppDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        LinearLayout reviews = (LinearLayout) d.findViewById(R.id.page_app_pl_comlist_rl);
        assertTrue(waitFor(() -> reviews.getChildCount() == 2));
        assertEquals("移动审批", ((TextView) d.findViewById(R.id.activity_app_detail_name_tv)).getText().toString());
        assertEquals("使用部门：办公室", ((TextView) d.findViewById(R.id.activity_app_detail_deptement_tv)).getText().toString());
        assertEquals("日期：2026-11-20", ((TextView) d.findViewById(R.id.activity_app_detail_time_tv)).getText().toString());
        assertEquals(2, ((LinearLayout) d.findViewById(R.id.page_app_xq_imagelist_lin)).getChildCount());
        assertEquals("好用", ((TextView) reviews.getChildAt(0).findViewById(R.id.item_appraise_list_appraisedes_tv)).getText().toString());

        EditText text = (EditText) d.findViewById(R.id.page_app_pl_com_et);
        RatingBar rating = (RatingBar) d.findViewById(R.id.page_app_pl_ratingbar);
        View send = d.findViewById(R.id.page_app_pl_send_bu);
        // Validation runs in order: empty text is reported before a missing rating, so each tap
        // here fixes one cause and shows the next toast.
        send.performClick();
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
        text.setText("界面清楚");
        send.performClick();
        assertEquals("请给出评分", ShadowToast.getTextOfLatestToast());
        rating.setRating(3);
        send.performClick();
        assertTrue(waitFor(() -> reviews.getChildCount() == 3));
        // Index 3 of the server's appraise array holds the new review; the rating is stored as the
        // float text 3.0, and a successful send clears the input.
        JSONObject last = server.data("main").getJSONArray("appraises").getJSONObject(3);
        assertEquals("zhangsan", last.getString("userName"));
        assertEquals("3.0", last.getString("appraiseValue"));
        assertEquals("", text.getText().toString());

        // The app was registered at the start of this test, so the detail button launches it, and
        // without signAlike no password is passed.
        d.findViewById(R.id.activity_app_detail_install_bu).performClick();
        Intent in = shadowOf(d).getNextStartedActivity();
        assertEquals("com.oa.approve.MainActivity", in.getComponent().getClassName());
        assertNull(in.getStringExtra("idealSingleLogin_password"));
    }

    /** 员工自助：密码只交给与本应用同一签名的应用 */
    @Test
    public void selfServiceGetsThePasswordOnlyWhenSignedAlike() throws Exception {
        install(MainHelper.packageName);
        MainScreenTest.startMain("zhangsan");
        // startMain leaves a signed-in session, so getOAIntent can build the self-service intent;
        // the password extra is absent until signatures match.
        assertNull(MainHelper.getOAIntent(MainHelper.OAACTION_RENLI, context()).getStringExtra("idealSingleLogin_Pwd"));
        signAlike(MainHelper.packageName);
        assertEquals("123456", new String(android.util.Base64.decode(MainHelper.getOAIntent(MainHelper.OAACTION_RENLI, context()).getStringExtra("idealSingleLogin_Pwd"), 0), "UTF-8"));
    }
}
