/*
 * Tests the home tab of MainActivity: the picture-news banner, the action grid, adding actions
 * through HomeActionSelectedActivity, and removing them in delete mode. The main screen is started
 * and grid cells are read through helpers from MainScreenTest. Chosen actions are stored in shared
 * preferences under a key that includes the user name, and savedActions() reads them back to check
 * what a restart will show.
 */
package com.selmeria.idealOA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selmeria.idealOA.base.widget.RefreshListView;
import com.selmeria.idealOA.entity.MainHelper;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

/** 首页：轮播图、功能网格、删除模式与选择首页功能 */
public class HomeTabTest extends OaTest {

    @Test
    public void bannerShowsPictureNewsAndOpensIt() {
        MainActivity a = MainScreenTest.startMain("zhangsan");
        ViewPager pager = (ViewPager) a.findViewById(R.id.home_viewPager);
        // The banner pages and their pictures load after start, so the test waits for three pages
        // and for at least one child view.
        assertTrue(waitFor(() -> pager.getAdapter().getCount() == 3 && pager.getChildCount() > 0));
        // There is one indicator dot per picture.
        assertEquals(3, ((LinearLayout) a.findViewById(R.id.home_layoutPoint)).getChildCount());
        ImageView img = (ImageView) pager.getChildAt(0);
        // The picture is set only after its bitmap loads.
        assertTrue(waitFor(() -> img.getDrawable() instanceof BitmapDrawable));
        img.performClick();
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals("com.selmeria.idealOA.mutiplemessage.activity_OAgaizao.MutipleMessageInfoActivity_OAgaizao", in.getAction());
        // Tapping a picture opens the news detail with that picture's request id and the
        // ImageNewsDetail key.
        assertEquals("img1", in.getStringExtra("requestId"));
        assertEquals("ImageNewsDetail", in.getStringExtra("requestKey"));
    }

    @Test
    public void chosenActionsAreSavedForTheUserAndCanBeDeleted() {
        MainActivity a = MainScreenTest.startMain("zhangsan");
        GridView grid = (GridView) a.findViewById(R.id.home_grid);
        // The default grid shows four actions followed by the "more" cell at index 4.
        assertTrue(MainScreenTest.cell(grid, 0).startsWith("收件箱"));
        assertEquals("更多", MainScreenTest.cell(grid, 4));
        // A null view is passed to the item click, and the click still opens the announcement by
        // its actionTag.
        grid.performItemClick(null, 2, 2);
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals("OA公告", in.getStringExtra("actionTag"));
        grid.performItemClick(null, 4, 4);
        in = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActionSelectedActivity.class.getName(), in.getComponent().getClassName());

        HomeActionSelectedActivity sel = Robolectric.buildActivity(HomeActionSelectedActivity.class, in).setup().get();
        LinearLayout tabs = (LinearLayout) sel.findViewById(R.id.baseTab_layoutAction);
        // The pager's first page is the list of built-in actions, and its second page lists
        // installable apps.
        ListView localList = (ListView) ((ViewPager) sel.findViewById(R.id.baseTab_viewpager)).getChildAt(0);
        localList.performItemClick(null, 0, 0); // 新建邮件
        tabs.getChildAt(1).performClick();
        RefreshListView apps = (RefreshListView) ((ViewPager) sel.findViewById(R.id.baseTab_viewpager)).getChildAt(1);
        // The apps list loads 5 rows, not counting header and footer, and load-more brings it to
        // 6.
        assertTrue(waitFor(() -> apps.getAdapter().getCount() - apps.getHeaderViewsCount() - apps.getFooterViewsCount() == 5));
        apps.findViewById(R.id.load_more_view).performClick();
        assertTrue(waitFor(() -> apps.getAdapter().getCount() - apps.getHeaderViewsCount() - apps.getFooterViewsCount() == 6));
        apps.performItemClick(null, 2, 2); // 移动考勤
        sel.findViewById(R.id.topItem_actionButton).performClick();
        // Confirming the choice finishes the selector.
        assertTrue(sel.isFinishing());

        a = MainScreenTest.startMain("zhangsan");
        grid = (GridView) a.findViewById(R.id.home_grid);
        // After a restart the chosen actions follow the defaults, pushing the "more" cell from
        // index 4 to 6.
        assertEquals("新建邮件", MainScreenTest.cell(grid, 4));
        assertEquals("移动考勤", MainScreenTest.cell(grid, 5));
        assertEquals("更多", MainScreenTest.cell(grid, 6));
        grid.performItemClick(null, 5, 5);
        // An app action whose package is not installed shows a download toast instead of starting
        // anything.
        assertEquals("应用未安装，请先下载", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // A long click enters delete mode. Tapping the badge on cell 4 removes the new-mail
        // action, so the attendance app moves to index 4.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 5, 5);
        View cell = grid.getAdapter().getView(4, null, grid);
        cell.findViewById(R.id.main_itemOa_tvNum).performClick();
        assertEquals("移动考勤", MainScreenTest.cell(grid, 4));
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_bottom_buHomeAction).getVisibility());
        // The bottom button shown in delete mode ends it and brings the home tab layout back.
        a.findViewById(R.id.main_bottom_buHomeAction).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_tabLayout_home).getVisibility());
        JSONArray saved = savedActions();
        // Only the app action is saved, with its name and package, after the new-mail action was
        // removed.
        assertEquals(1, saved.length());
        assertEquals("移动考勤", saved.optJSONObject(0).optString("actionName"));
        assertEquals("com.oa.attend", saved.optJSONObject(0).optString("packageName"));

        // 装有员工自助时，未打开应用页就确定：已保存的应用仍在
        AppsTabTest.install(MainHelper.packageName);
        // With that package installed, confirming the selector without opening the apps page keeps
        // the app that was already saved.
        Robolectric.buildActivity(HomeActionSelectedActivity.class, in).setup().get().findViewById(R.id.topItem_actionButton).performClick();
        assertTrue(savedActions().toString().contains("移动考勤"));
    }

    private static JSONArray savedActions() {
        try {
            // The key is "saveTag" plus the user name, and "[]" is the default when nothing is
            // saved. Parse errors become an AssertionError so callers need not declare a checked
            // exception.
            return new JSONArray(context().getSharedPreferences("prefernce_Tag", 0).getString("saveTagzhangsan", "[]"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
