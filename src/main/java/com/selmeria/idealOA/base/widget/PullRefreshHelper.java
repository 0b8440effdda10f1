/*
 * Adds pull-to-refresh and load-more to a ListView. The constructor attaches a header and a footer
 * and registers itself as the scroll listener, and the owning list view must forward its touch
 * events to onTouchEvent. A pull moves through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and
 * REFRESHING; the header is hidden by a negative top padding equal to its height and revealed in
 * step with the finger. Load-more fires when the list settles with its last row visible or the
 * footer is clicked, but only while hasMore is set, no load is running and no refresh is in
 * progress. Callers end each cycle with onRefreshComplete or onLoadMoreComplete.
 */
package com.selmeria.idealOA.base.widget;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.base.DateHelper;

/**
 * @Title: PullRefreshHelper
 * @Description: RefreshListView与RefreshExpendView共用的下拉刷新、加载更多逻辑
 */
class PullRefreshHelper implements AbsListView.OnScrollListener, View.OnClickListener {

	/** 下拉距离与头部位移的比例 */
	private static final int RATIO = 2;

	private static final int DONE = 0;

	private static final int PULL_TO_REFRESH = 1;

	private static final int RELEASE_TO_REFRESH = 2;

	private static final int REFRESHING = 3;

	private ListView listView;

	private View headView;

	private View arrowImageView;

	private ProgressBar progressBar;

	private TextView tipsTextView;

	private TextView lastUpdatedTextView;

	private View loadMoreView;

	private View loadMoreText;

	private View loadingLayout;

	/**
	 * Measured once in the constructor; it serves both as the offset that hides the header and as
	 * the pull distance needed to arm a refresh.
	 */
	private int headHeight;

	private int state = DONE;

	/**
	 * True while a start point is recorded for the current pull gesture.
	 */
	private boolean isRecored;

	private int startY;

	/**
	 * Updated by onScroll; a pull only begins while this is 0, that is, while the header row is
	 * the first visible item.
	 */
	private int firstItemIndex;

	/**
	 * Starts false, so the footer is hidden and load-more is disabled until
	 * onLoadMoreComplete(true) is called.
	 */
	private boolean hasMore;

	private boolean isLoadingMore;

	private RefreshListView.IOnRefreshListener refreshListener;

	private RefreshListView.IOnLoadMoreListener loadMoreListener;

	PullRefreshHelper(ListView listView) {
		this.listView = listView;
		LayoutInflater inflater = LayoutInflater.from(listView.getContext());
		headView = inflater.inflate(R.layout.head, null);
		arrowImageView = headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// Measuring with UNSPECIFIED specs gives the header's natural height before any layout
		// pass, which is needed to hide it from the start.
		headView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		headView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Added before any adapter is set, so the header sits at position 0 and cannot be
		// selected.
		listView.addHeaderView(headView, null, false);

		View footView = inflater.inflate(R.layout.loadmore, null);
		loadMoreView = footView.findViewById(R.id.load_more_view);
		loadMoreText = footView.findViewById(R.id.load_more_tv);
		loadingLayout = footView.findViewById(R.id.loading_layout);
		loadMoreView.setOnClickListener(this);
		// The footer comes after every data row, so it is the last position the list counts.
		listView.addFooterView(footView, null, false);

		listView.setOnScrollListener(this);
		// Starts in DONE with the header hidden, and with the footer hidden because hasMore is
		// false.
		updateHeader();
		updateFooter();
	}

	void setOnRefreshListener(RefreshListView.IOnRefreshListener listener) {
		refreshListener = listener;
	}

	void setOnLoadMoreListener(RefreshListView.IOnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/**
	 * 显示刷新中的头部并开始刷新
	 */
	void setHeaderRefreshIng() {
		state = REFRESHING;
		updateHeader();
		// Scrolls to the top so the fully shown header is visible; the listener is then called
		// synchronously.
		listView.setSelection(0);
		if (refreshListener != null) {
			refreshListener.OnRefresh();
		}
	}

	void onRefreshComplete() {
		state = DONE;
		// The last-update text changes only when a refresh completes.
		lastUpdatedTextView.setText("最近更新:" + DateHelper.getCurrentTime());
		updateHeader();
	}

	/**
	 * 加载结束，hasMore为true时显示“加载更多”
	 */
	void onLoadMoreComplete(boolean hasMore) {
		this.hasMore = hasMore;
		// Clearing the flag lets the next scroll to the end start another load.
		isLoadingMore = false;
		updateFooter();
	}

	/**
	 * 收起头部
	 */
	void initHeaderPostiosn() {
		state = DONE;
		updateHeader();
	}

	/**
	 * 处理下拉手势，返回true表示已消费
	 */
	boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A start point is recorded only if the list is already at the top when the finger
			// goes down.
			if (firstItemIndex == 0 && !isRecored) {
				isRecored = true;
				startY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// ACTION_CANCEL is treated like a release, so a pull past the threshold still starts a
			// refresh.
			if (state == RELEASE_TO_REFRESH) {
				setHeaderRefreshIng();
			} else if (state == PULL_TO_REFRESH) {
				state = DONE;
				updateHeader();
			}
			// Cleared so the next gesture records a fresh start point.
			isRecored = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			// If the list was scrolled when the finger went down and reaches the top during the
			// move, the start point is recorded mid-move instead.
			if (!isRecored && firstItemIndex == 0) {
				isRecored = true;
				startY = tempY;
			}
			// Pulls are ignored while a refresh is in progress.
			if (isRecored && state != REFRESHING) {
				// Half the finger travel: with headHeight 120, a 300 px pull gives offset 150,
				// which is RELEASE_TO_REFRESH with a top padding of 30; a 160 px pull gives 80,
				// which is PULL_TO_REFRESH with a padding of -40.
				int offset = (tempY - startY) / RATIO;
				// Moving back above the start point hides the header and lets the list scroll
				// normally.
				if (offset <= 0) {
					if (state != DONE) {
						state = DONE;
						updateHeader();
					}
					break;
				}
				state = offset >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				updateHeader();
				headView.setPadding(0, offset - headHeight, 0, 0);
				listView.setSelection(0);
				// Consumed, so the list itself does not scroll while it is being pulled.
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer: with 20 rows the count is 22, and a last
		// visible position of 21 means the footer is on screen.
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			startLoadMore();
		}
	}

	private void startLoadMore() {
		// Blocks duplicate loads and any load while a refresh is running.
		if (hasMore && !isLoadingMore && state != REFRESHING && loadMoreListener != null) {
			isLoadingMore = true;
			updateFooter();
			loadMoreListener.OnLoadMore();
		}
	}

	private void updateHeader() {
		switch (state) {
		case PULL_TO_REFRESH:
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			// The arrow is turned 180 degrees once releasing would trigger a refresh.
			arrowImageView.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_pull_label);
			break;
		case REFRESHING:
			// Zero padding shows the whole header while refreshing.
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		default:
			// A negative padding equal to the header's height hides it above the top of the list.
			headView.setPadding(0, -headHeight, 0, 0);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(0);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
			break;
		}
	}

	private void updateFooter() {
		// The footer is gone entirely when there is nothing more to load; inside it, the text and
		// the loading indicator swap places.
		loadMoreView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
		loadMoreText.setVisibility(isLoadingMore ? View.GONE : View.VISIBLE);
		loadingLayout.setVisibility(isLoadingMore ? View.VISIBLE : View.GONE);
	}
}
