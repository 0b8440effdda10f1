/*
 * Opens the attachment viewer through the intent getImgIntent builds and checks both outcomes. A
 * supported file yields a paged viewer that shows decoded bitmaps; an unsupported extension
 * finishes the viewer at once with a toast.
 */
package com.selmeria.idealOA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.selmeria.idealOA.base.baseActivity.ImageViewBrowserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 附件图片浏览：ShowPicFile 给出页面，每页的图片由 DownImage 取得 */
public class ImageViewerTest extends OaTest {

    @Test
    public void documentPagesAreFetchedAndShown() {
        // 公告“关于元旦放假安排的通知”的附件，地址如应用所发
        Intent in = ImageViewBrowserActivity.getImgIntent("值班表.xls", server.url() + "/files/duty.xls", true);
        // Exactly one activity resolves the intent, so the helper's intent reaches the viewer
        // through normal resolution.
        assertEquals(1, context().getPackageManager().queryIntentActivities(in, 0).size());
        ImageViewBrowserActivity a = Robolectric.buildActivity(ImageViewBrowserActivity.class, in).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        // Waits for the adapter to report the three pages the server returns for this file.
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
        assertTrue(waitFor(() -> a.findViewById(R.id.zommImg_img) != null
                && ((ImageView) a.findViewById(R.id.zommImg_img)).getDrawable() instanceof BitmapDrawable));
        // The width checked is that of the image the test server returns for the page, which shows
        // the decoded download is on screen.
        assertEquals(160, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.zommImg_img)).getDrawable()).getBitmap().getWidth());
        assertTrue(server.keys.contains("DownImage"));
    }

    @Test
    public void unsupportedFileCloses() {
        ImageViewBrowserActivity a = Robolectric.buildActivity(ImageViewBrowserActivity.class,
                ImageViewBrowserActivity.getImgIntent("data.zip", "/files/data.zip", false)).setup().get();
        // The extension is rejected during setup, so the screen is already finishing when get
        // returns.
        assertTrue(a.isFinishing());
        assertEquals("暂不支持此类附件", ShadowToast.getTextOfLatestToast());
    }
}
