/*
 * Tests the combined information screens. Each action opens MutipleMessageMainActivity_OAgaizao on
 * its own tab, where the ViewPager holds RefreshListView pages, and
 * MutipleMessageInfoActivity_OAgaizao shows details with attachments, pictures and folded bottom
 * info. Every test signs in as zhangsan first. Rows are compared as the text gathered from all
 * TextViews in a row view, and detail screens are built from the intent the list starts or from
 * one made by hand.
 */
package com.selmeria.idealOA.mutiplemessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.idealOA.OaTest;
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.base.widget.RefreshListView;
import com.selmeria.idealOA.entity.MainHelper;
import com.selmeria.idealOA.mutiplemessage.activity_OAgaizao.MutipleMessageInfoActivity_OAgaizao;
import com.selmeria.idealOA.mutiplemessage.activity_OAgaizao.MutipleMessageMainActivity_OAgaizao;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** 综合信息：OA公告、集团信息、公司信息、图片新闻各列表（分页）与信息详情（附件、图片、底部信息） */
public class MutipleMessageTest extends OaTest {

    @Before
    public void signInAsZhangsan() {
        signIn("zhangsan", "123456");
    }

    /**
     * Walks the view tree adding each TextView's text plus one space; a hidden ViewGroup is
     * skipped with all its children, but a hidden TextView still counts. A row with title, summary
     * and date gives "title summary date " before trimming.
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString() + " ";
        String s = "";
        if (v instanceof android.view.ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) s += texts(((android.view.ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    /**
     * Keeps only positions with a non-negative view type, which drops the header and footer rows a
     * HeaderViewListAdapter reports with a negative type; an unset adapter gives an empty list.
     */
    private static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItemViewType(i) >= 0) out.add(texts(lv.getAdapter().getView(i, null, lv)).trim());
        }
        return out;
    }

    /** 当前页的列表 */
    private static RefreshListView shown(Activity a) {
        // The shown page is taken to be the first pager child whose list has rows, so this returns
        // null until some tab has loaded.
        ViewPager pager = (ViewPager) a.findViewById(R.id.baseTab_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The cast expects every pager child to be a RefreshListView.
            RefreshListView lv = (RefreshListView) pager.getChildAt(i);
            if (!rows(lv).isEmpty()) return lv;
        }
        return null;
    }

    private static MutipleMessageMainActivity_OAgaizao open(String action) {
        MutipleMessageMainActivity_OAgaizao a = Robolectric.buildActivity(MutipleMessageMainActivity_OAgaizao.class,
                MainHelper.getOAIntent(action, context())).setup().get();
        // Waits until one of the tabs has loaded rows.
        assertTrue(waitFor(() -> shown(a) != null));
        return a;
    }

    @Test
    public void eachActionOpensItsTabAndPages() {
        assertEquals("[集团召开年度工作会议 集团召开年度工作会议，部署明年工作。 2026-12-12, 集团发布安全生产通报 通报近期安全生产情况。 2026-12-05]",
                rows(shown(open("集团新闻"))).toString());
        assertEquals("[公司开展消防演练 公司于本周开展消防演练。 2026-12-11]", rows(shown(open("公司新闻"))).toString());
        // 图片新闻：列表显示小图
        ListView pics = shown(open("图片新闻"));
        assertEquals(3, rows(pics).size());
        View row = pics.getAdapter().getView(1, null, pics);
        ImageView pic = (ImageView) row.findViewById(R.id.mutipleMessage_item_imgPic);
        assertEquals(View.VISIBLE, pic.getVisibility());
        // The picture loads after the row is built, so the test waits for the drawable.
        assertTrue(waitFor(() -> pic.getDrawable() != null));
        // OA公告：一页 20 条，“加载更多”取下一页
        MutipleMessageMainActivity_OAgaizao a = open("OA公告");
        RefreshListView lv = shown(a);
        // One page holds 20 rows; loading more adds 2, for 22 in all.
        assertEquals(20, rows(lv).size());
        assertTrue(rows(lv).get(0).startsWith("关于元旦放假安排的通知 "));
        lv.findViewById(R.id.load_more_view).performClick();
        assertTrue(waitFor(() -> rows(lv).size() == 22));
        // Index 21 is the 22nd and last row.
        assertEquals("OA公告第22期 本期公告第22号。 2026-11-08", rows(lv).get(21));
    }

    @Test
    public void detailShowsAttachmentsAndFoldedInfo() throws Exception {
        MutipleMessageMainActivity_OAgaizao a = open("OA公告");
        // Position 1 is the first data row after the header.
        shown(a).performItemClick(null, 1, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("BulletinDetail", open.getStringExtra("requestKey"));
        MutipleMessageInfoActivity_OAgaizao info = Robolectric.buildActivity(MutipleMessageInfoActivity_OAgaizao.class, open).setup().get();
        TextView title = (TextView) info.findViewById(R.id.mutipleMsgInfo_tvTitle);
        // The title stays empty until the detail response arrives.
        assertTrue(waitFor(() -> title.getText().length() > 0));
        assertEquals("关于元旦放假安排的通知", title.getText().toString());
        assertEquals("2026-12-15 09:00", ((TextView) info.findViewById(R.id.mutipleMsgInfo_tvTime)).getText().toString());
        LinearLayout atts = (LinearLayout) info.findViewById(R.id.mutipleMsgInfo_layoutAtt);
        // An attachment shows its name, two spaces and its size.
        assertEquals("值班表.xls  20.00K", texts(atts).trim());
        atts.getChildAt(0).performClick();
        Intent viewer = shadowOf(info).getNextStartedActivity();
        assertEquals("com.selmeria.idealOA.base.baseActivity.ImageViewBrowserActivity", viewer.getAction());
        // The file URL is the server URL followed by the stored path.
        assertEquals(server.url() + "/files/duty.xls", viewer.getStringExtra("fileUrl"));

        // 底部信息先只显示第一行，点“显示详情”展开其余各行
        LinearLayout bottom = (LinearLayout) info.findViewById(R.id.mutipleMsgInfo_layoutBottom);
        assertEquals("发布部门：办公室 显示详情", texts(bottom).trim());
        // The tag inside the first bottom row toggles the other rows.
        bottom.getChildAt(0).findViewById(R.id.mutipleMsg_item_layoutTag).performClick();
        // Once expanded, all rows show and the tag text changes to 隐藏.
        assertEquals("发布部门：办公室 隐藏 发  布  人：张三 查看次数：1 联系电话 | 021-55501001", texts(bottom).trim());
    }

    @Test
    public void bannerPictureNewsShowsPictureAndCountsViews() throws Exception {
        Intent in = new Intent("com.selmeria.idealOA.mutiplemessage.activity_OAgaizao.MutipleMessageInfoActivity_OAgaizao")
                .putExtra("requestId", "img2").putExtra("requestKey", "ImageNewsDetail").putExtra("actionName", "图片新闻");
        // Opening the same item twice lets the test check that each open adds one view on the
        // server.
        for (int n = 0; n < 2; n++) {
            MutipleMessageInfoActivity_OAgaizao info = Robolectric.buildActivity(MutipleMessageInfoActivity_OAgaizao.class, in).setup().get();
            ImageView pic = (ImageView) info.findViewById(R.id.mutipleMsgInfo_img);
            assertTrue(waitFor(() -> pic.getDrawable() != null));
            assertEquals("新办公楼正式启用", ((TextView) info.findViewById(R.id.mutipleMsgInfo_tvTitle)).getText().toString());
        }
        // After two opens the view count of the stored ImageNews item at index 1 is 2.
        assertEquals(2, server.data("meeting").getJSONObject("news").getJSONArray("ImageNews").getJSONObject(1).getInt("viewCount"));
        // 不存在的信息：提示后关闭
        MutipleMessageInfoActivity_OAgaizao gone = Robolectric.buildActivity(MutipleMessageInfoActivity_OAgaizao.class,
                new Intent(in).putExtra("requestId", "img9")).setup().get();
        // For an id the server lacks, the screen shows a toast and finishes; only the presence of
        // a toast is checked.
        assertTrue(waitFor(() -> gone.isFinishing()));
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
