/*
 * An expandable list that hands pull-to-refresh and load-more work to a PullRefreshHelper, which
 * each constructor builds around this view. The public refresh methods only forward to that
 * helper, and every touch event reaches the helper before the list's own handling. The two
 * listener interfaces add no methods to the ones in RefreshListView, so one implementation of
 * OnRefresh or OnLoadMore fits both views.
 */
package com.selmeria.idealOA.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * @Title: RefreshExpendView
 * @Description: 下拉刷新、加载更多的可展开列表
 */
public class RefreshExpendView extends ExpandableListView {

	/** 下拉刷新监听 */
	public interface IOnRefreshListener extends RefreshListView.IOnRefreshListener {
	}

	/** 加载更多监听 */
	public interface IOnLoadMoreListener extends RefreshListView.IOnLoadMoreListener {
	}

	/**
	 * Created in both constructors right after super, so it is set before any public method can be
	 * called.
	 */
	private PullRefreshHelper helper;

	public RefreshExpendView(Context context) {
		super(context);
		helper = new PullRefreshHelper(this);
	}

	public RefreshExpendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		helper = new PullRefreshHelper(this);
	}

	public void setOnRefreshListener(IOnRefreshListener listener) {
		helper.setOnRefreshListener(listener);
	}

	public void setOnLoadMoreListener(IOnLoadMoreListener listener) {
		helper.setOnLoadMoreListener(listener);
	}

	/** 显示刷新中的头部并触发刷新 */
	public void setHeaderRefreshIng() {
		helper.setHeaderRefreshIng();
	}

	public void onRefreshComplete() {
		helper.onRefreshComplete();
	}

	/** 加载结束，hasMore为true时显示“加载更多” */
	public void onLoadMoreComplete(boolean hasMore) {
		helper.onLoadMoreComplete(hasMore);
	}

	/** 收起头部 */
	public void initHeaderPostiosn() {
		helper.initHeaderPostiosn();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Short-circuit: when the helper returns true the event counts as consumed and
		// super.onTouchEvent is skipped, so the list does not also scroll or click on it.
		return helper.onTouchEvent(ev) || super.onTouchEvent(ev);
	}
}
