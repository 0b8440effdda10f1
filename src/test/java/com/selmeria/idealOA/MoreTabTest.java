/*
 * Exercises the More tab of the main screen: clearing the image cache, SMS sharing, the About and
 * Feedback screens, the manual update check, and the update offered when the app starts. Each test
 * starts MainActivity through MainScreenTest helpers and clicks rows on the tab. It then checks
 * toasts, the intents the activity started, and what the local OA server recorded. Robolectric
 * only records started activities, so screens reached by intent are built here from the captured
 * intent.
 */
package com.selmeria.idealOA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.selmeria.idealOA.base.ImageFileCache;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipFile;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 更多：关于、意见反馈、清除缓存、短信分享、检查更新；启动时的版本更新 */
public class MoreTabTest extends OaTest {

    @Test
    public void moreRowsOpenAboutFeedbackShareAndClearTheCache() throws Exception {
        // Reports external storage as mounted so the cache directory under it can be created,
        // written and measured during the test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory() + "/TelecomOA/ImgCache");
        dir.mkdirs();
        // A 2048-byte file makes the image cache non-empty, so there is a size to show before
        // clearing and a drop to zero to check after it.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "get_old"))) {
            out.write(new byte[2048]);
        }
        MainActivity a = MainScreenTest.startMain("zhangsan");
        MainScreenTest.tab(a, R.id.main_tabLayout_more);
        TextView memory = (TextView) a.findViewById(R.id.main_more_tvMemory);
        // Only the K suffix of the size label is checked, not the figure.
        assertTrue(memory.getText().toString().endsWith("K"));
        a.findViewById(R.id.main_more_layoutClear).performClick();
        AppsTabTest.confirm();
        // waitFor keeps pumping the main looper until the success toast appears, then the label
        // and the folder size must both be empty.
        assertTrue(waitFor(() -> "缓存清除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", memory.getText().toString());
        assertEquals(0, ImageFileCache.getFolderSize());

        a.findViewById(R.id.main_more_layoutShare).performClick();
        // getNextStartedActivity removes the recorded intent, so each later click's intent is read
        // in its own turn.
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, in.getAction());
        assertEquals("推荐您使用移动办公客户端", in.getStringExtra("sms_body"));

        a.findViewById(R.id.main_more_layoutAbout).performClick();
        Intent toAbout = shadowOf(a).getNextStartedActivity();
        // The About intent is only recorded, so resolving it checks that it matches a declared
        // activity before the screen is built from it.
        assertNotNull(a.getPackageManager().resolveActivity(toAbout, 0));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, toAbout).setup().get();
        assertEquals("版本号:1.0", ((TextView) about.findViewById(R.id.about_tvVersionName)).getText().toString());

        a.findViewById(R.id.main_more_layoutFeedback).performClick();
        FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("张三", ((TextView) fb.findViewById(R.id.feedBack_tvName)).getText().toString());
        // Sending with an empty field only shows a prompt; the second send, after text is entered,
        // submits and finishes the screen.
        fb.findViewById(R.id.feedback_buSend).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) fb.findViewById(R.id.feedBack_etFeedback)).setText("希望增加夜间模式");
        fb.findViewById(R.id.feedback_buSend).performClick();
        assertTrue(waitFor(fb::isFinishing));
        assertEquals("意见提交成功", ShadowToast.getTextOfLatestToast());
        // The first entry of the server's feedbacks array holds this submission, stored under the
        // login name rather than the display name shown on screen.
        JSONObject saved = server.data("main").getJSONArray("feedbacks").getJSONObject(0);
        assertEquals("zhangsan", saved.getString("user"));
        assertEquals("希望增加夜间模式", saved.getString("content"));
    }

    @Test
    public void checkingUpdatesFindsNoneForTheSameVersion() {
        MainActivity a = MainScreenTest.startMain("zhangsan");
        MainScreenTest.tab(a, R.id.main_tabLayout_more);
        a.findViewById(R.id.main_more_layoutUpdata).performClick();
        assertTrue(waitFor(() -> "已是最新版本!".equals(ShadowToast.getTextOfLatestToast())));
        // The count covers every recorded version-check request, including the one made when the
        // main screen starts as well as the one from tapping the row.
        assertTrue(waitFor(() -> java.util.Collections.frequency(server.keys, "getVersionContrastByAndroid") == 2));
    }

    @Test
    public void newerVersionOnStartOffersTheUpdateAndInstallsIt() throws Exception {
        AppsTabTest.newDownloadHelper();
        // Adding a version 1.1 entry of appType 10 gives the server a newer version than the 1.0
        // shown on the About screen, so starting the main screen offers an update.
        server.data("core").getJSONArray("versions").put(new JSONObject().put("appType", "10").put("verName", "1.1")
                .put("url", "/files/IdealMobileOffice.apk").put("appDesc", "修复若干问题"));
        MainActivity a = MainScreenTest.startMain("zhangsan");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        AppsTabTest.confirm();
        // The if makes the test pass whether confirming shows one dialog or a second one that also
        // needs confirming.
        if (ShadowDialog.getLatestDialog().isShowing()) AppsTabTest.confirm();
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent in = shadowOf(a).getNextStartedActivity();
        // The install intent carries the APK MIME type and points at the downloaded file.
        assertEquals("application/vnd.android.package-archive", in.getType());
        assertTrue(in.getData().getPath().endsWith("IdealMobileOffice.apk"));
        // Reading the downloaded file as a zip and finding 1.1 in its manifest shows the saved
        // file is the one served for the newer version.
        try (ZipFile apk = new ZipFile(new File(in.getData().getPath()))) {
            assertTrue(new String(apk.getInputStream(apk.getEntry("AndroidManifest.xml")).readAllBytes(), "UTF-8").contains("1.1"));
        }
    }
}
