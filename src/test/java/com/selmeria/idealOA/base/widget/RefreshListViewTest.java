/*
 * Tests RefreshListView on its own, with listeners that only count calls. setHeaderRefreshIng must
 * fire the refresh listener and show the header progress until onRefreshComplete hides it. The
 * load-more footer must respond only after onLoadMoreComplete(true) and fire once per load.
 */
package com.selmeria.idealOA.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.selmeria.idealOA.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 下拉刷新与加载更多的规则：首次加载靠 setHeaderRefreshIng，“加载更多”只在还有数据时出现 */
@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {

	private RefreshListView list;

	/**
	 * Counts refresh listener calls; JUnit creates a new test instance per test, so it starts at
	 * zero each time.
	 */
	private int refreshes;

	/**
	 * Counts load-more listener calls, reset the same way.
	 */
	private int loads;

	@Before
	public void setUp() {
		list = new RefreshListView(RuntimeEnvironment.getApplication());
		list.setOnRefreshListener(new RefreshListView.IOnRefreshListener() {
			@Override
			public void OnRefresh() {
				refreshes++;
			}
		});
		list.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {
			@Override
			public void OnLoadMore() {
				loads++;
			}
		});
	}

	@Test
	public void headerRefreshFiresRefreshAndCompleteHidesHeader() {
		// The listener runs within this call, so the count is 1 without idling any looper.
		list.setHeaderRefreshIng();
		assertEquals(1, refreshes);
		assertEquals(View.VISIBLE, list.findViewById(R.id.head_progressBar).getVisibility());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pull_to_refresh_refreshing_label),
				((TextView) list.findViewById(R.id.head_tipsTextView)).getText().toString());

		list.onRefreshComplete();
		assertEquals(View.GONE, list.findViewById(R.id.head_progressBar).getVisibility());
		// The header is hidden by giving its parent a negative top padding, not by changing its
		// visibility.
		assertTrue(((View) list.findViewById(R.id.head_contentLayout).getParent()).getPaddingTop() < 0);
	}

	@Test
	public void loadMoreFooterShowsOnlyWithMoreAndFiresOncePerLoad() {
		View footer = list.findViewById(R.id.load_more_view);
		// false means there is nothing more to load: the footer is hidden and clicks on it fire
		// nothing.
		list.onLoadMoreComplete(false);
		assertEquals(View.GONE, footer.getVisibility());
		footer.performClick();
		assertEquals(0, loads);

		list.onLoadMoreComplete(true);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		// The second click comes while the first load is still running and is ignored, so loads
		// stays at 1.
		footer.performClick();
		assertEquals(1, loads);
		assertEquals(View.VISIBLE, list.findViewById(R.id.loading_layout).getVisibility());

		// Completing the load with more data re-arms the footer, so the next click starts a second
		// load.
		list.onLoadMoreComplete(true);
		footer.performClick();
		assertEquals(2, loads);
	}
}
