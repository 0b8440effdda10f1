/*
 * Shows a pull-to-refresh, paged list of summary items fetched by POST from a fixed server
 * endpoint. initView builds the RefreshListView and wires its refresh, load-more and item-click
 * listeners. Refresh and load-more both call requestData, which records the request kind and posts
 * it with the shared handler. The handler parses the reply, replaces or appends items in the
 * shared list, advances pageStart, notifies the adapter and ends the loading state. The isLoading
 * flag keeps a single request in flight, since isRefresh is shared between requestData and the
 * handler.
 */
package com.selmeria.idealOA.MajorMatters.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selmeria.idealOA.MajorMatters.activity.MajorMattersTabSummaryBaseAdapter;
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.MajorMatters.activity.pad.MajorMattersSummaryInfoFragment;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.BaseTab;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.base.widget.RefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class SummaryTab extends BaseTab {

	/**
	 * Page size sent with each request and added to pageStart to find the next page; it is kept as
	 * a string and parsed on use.
	 */
	public static String EACH_PAGE_COUNT = "20";
	/**
	 * One-based position of the first item to request; it is reset to "1" on refresh and advanced
	 * after each successful page.
	 */
	private String pageStart = "1";

	private static final String URL = "http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process"
			+ "/process!dispatch.action";

	private RefreshListView rlv;
	private MajorMattersTabSummaryBaseAdapter adapter;
	/**
	 * Its item list is the same list handed to the adapter, so the handler edits it in place and
	 * then notifies the adapter.
	 */
	private MajorMatterListItems data = new MajorMatterListItems();

	/**
	 * Set before a request is posted and cleared when it ends, so refresh and load-more never run
	 * two requests at once.
	 */
	private boolean isLoading;

	/**
	 * Kind of the request in flight, written by requestData and read by the handler to choose
	 * between replacing and appending.
	 */
	private boolean isRefresh;
	private boolean isFirst;

	private Context context;

	public SummaryTab(String tabName, String requestType, String detailRequest) {
		super(tabName, requestType, detailRequest);
		isLoading = false;
		isFirst = true;
	}

	private OnDetailActions onWillShowDetail;

	public SummaryTab(String tabName, String requestType, String detailRequest,
					  OnDetailActions onWillShowDetail) {
		super(tabName, requestType, detailRequest);
		isLoading = false;
		isFirst = true;
		this.onWillShowDetail = onWillShowDetail;
	}


	@Override
	public void initView(Context context) {
		this.context = context;
		rlv = new RefreshListView(context);

		rlv.setSelector(R.drawable.listview_item_selector);
		rlv.setCacheColorHint(Color.parseColor("#FFFFFF"));
		rlv.setBackgroundColor(Color.parseColor("#FFFFFF"));

		rlv.setDivider(context.getResources().getDrawable(
				R.drawable.line_listview_spi));

		// 不显示底部分隔线
		rlv.setFooterDividersEnabled(false);


		// 下拉刷新
		rlv.setOnRefreshListener(new RefreshListView.IOnRefreshListener() {
			@Override
			public void OnRefresh() {
				// 网络访问
				if (!isLoading) {
					isLoading = true;
					requestData(true);
				} else {
					rlv.onRefreshComplete();
				}
			}
		});

		// 点击
		rlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {

				// The list's row 0 is the refresh header, so row 1 maps to item 0, and taps
				// outside the item range are ignored.
				int selectPos = position - 1;
				List<MajorMatterListItem> list = data.getData();
				if (list == null || selectPos < 0
						|| selectPos >= list.size()) {
					return;
				}
				MajorMatterListItem item = list.get(selectPos/* 列表下标从1开始 */);


				String action;
				// Without a callback the detail opens as an activity by its action name; otherwise
				// a fragment with the same arguments goes to the callback.
				if (onWillShowDetail == null) {
					Intent inInfo = new Intent(
							"com.selmeria.idealOA.MajorMatters.activity.MajorMattersSummaryInfoActivity");
					inInfo.putExtra("requestkey", detailRequest);
					inInfo.putExtra("id", item.getId());
					inInfo.putExtra("title", tabName);
					context.startActivity(inInfo);
				} else {
					MajorMattersSummaryInfoFragment infoFragment = new MajorMattersSummaryInfoFragment();
					Bundle bundle = new Bundle();
					bundle.putString("requestkey", detailRequest);
					bundle.putString("id", item.getId());
					action = context.getResources().getString(
							R.string.pad_tag_great);
					infoFragment.setArguments(bundle);
					onWillShowDetail.onWillShowDetail(action, infoFragment);
				}
			}
		});

		// 上拉加载更多
		rlv.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {

			@Override
			public void OnLoadMore() {
				// A request is already running, so the footer is closed at once with the current
				// hasMore flag.
				if (isLoading) {
					rlv.onLoadMoreComplete(data.isHasMore());
					return;
				}
				isLoading = true;
				requestData(false);

			}
		});

		adapter = new MajorMattersTabSummaryBaseAdapter(
				context,
				data.getData(),
				onWillShowDetail != null);
		rlv.setAdapter(adapter);
		// Ends any pending loading state so the footer matches the current hasMore flag.
		setLoadingComplete(isRefresh,
				data.isHasMore());
	}

	@Override
	public void initHeaderPositon() {
		rlv.initHeaderPostiosn();
	}

	@Override
	public void checkrefresh() {
		// Only the first load shows the header spinner; isFirst is cleared after the first
		// successful refresh.
		if ( isFirst ) {
			rlv.setHeaderRefreshIng();
		}
	}

	@Override
	public View getView() {
		return rlv;
	}

	private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {

			BaseParser baseParser = BaseParser.getBaseParser(content);

			if (baseParser.isSuccess()) {
				MajorMatterListItems data;
				try {
					// The parser gets a zero-based offset: pageStart "1" gives 0, "21" gives 20.
					data = MajorMatterParser.getSummaryDataList(
							baseParser.getJsonBody(),
							Integer.parseInt(pageStart) - 1);

					// A refresh replaces the whole list with the first page, while load-more
					// appends and advances pageStart by the page size, for example from "21" to
					// "41".
					if (isRefresh) {
						SummaryTab.this.data.getData().clear();

						SummaryTab.this.data.getData().addAll(data.getData());
						// After a refresh the first page is loaded, so the next start is the page
						// size plus one: with "20", pageStart becomes "21".
						pageStart = ""
								+ (Integer.parseInt(EACH_PAGE_COUNT) + 1);

						if (adapter == null) {
							adapter = new MajorMattersTabSummaryBaseAdapter(
									context, SummaryTab.this.data.getData(),
									onWillShowDetail != null);
							rlv.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						SummaryTab.this.data.setHasMore(data.isHasMore());
						if (isFirst ) {
							isFirst = false;
						}

					} else {
						// 分页加载更多刷新
						SummaryTab.this.data.getData().addAll(data.getData());
						// 下一页开始位置
						pageStart = ""
								+ (Integer.parseInt(pageStart) + Integer
										.parseInt(EACH_PAGE_COUNT));
						if (adapter != null) {
							adapter.setNewData(SummaryTab.this.data.getData());
							adapter.notifyDataSetChanged();
						}
						SummaryTab.this.data.setHasMore(data.isHasMore());
					}

				} catch (JSONException e) {
					BaseHelper.makeToast(context,
							TextUtils.isEmpty(e.getMessage()) ? e.toString()
									: e.getMessage());
				} catch (NumberFormatException e) {
				}

			} else {
				BaseHelper.makeToast(context, baseParser.getMessage());
			}
			// Runs after success, server errors and parse errors alike, so the list's spinners
			// stop; here data is the field, not the parsed page.
			setLoadingComplete(isRefresh,
					data.isHasMore());
			isLoading = false;
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Shows the error message, or the response body when the message is empty.
			BaseHelper.makeToast(context, !TextUtils.isEmpty(error.getMessage()) ?error.getMessage() : content);
			setLoadingComplete(isRefresh,
					data.isHasMore());
			isLoading = false;

		};

	};

	/**
	 * 
	 * @param isRefresh
	 *            （网络访问）请求是否是刷新，是的话 pageStart = 1
	 */
	private void requestData(final boolean isRefresh) {
		// Stored in the field because the shared handler has no other way to know which kind of
		// request it is answering.
		this.isRefresh = isRefresh;
		if (isRefresh) {
			pageStart = "1";
		}
		String request;
		try {
			request = MajorMatterRequest.getSummaryDataListRequest(context,
					pageStart, requestType, EACH_PAGE_COUNT);

			HttpHelper.postString(context, URL, request, handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// If the request cannot be built, the loading state ends at once, and more data is
			// reported only once an adapter exists.
			setLoadingComplete(isRefresh,
					adapter != null ? data.isHasMore() : false);
			isLoading = false;
		} catch (JSONException e) {
			e.printStackTrace();
			setLoadingComplete(isRefresh,
					adapter != null ? data.isHasMore() : false);
			isLoading = false;
		}
	}

	/**
	 * 
	 * @param isRefresh
	 *            （网络访问）是否是(网络访问)刷新
	 * @param isHasMore
	 *            是否还有更多网络数据
	 */
	private void setLoadingComplete(boolean isRefresh, boolean isHasMore) {
		// A refresh ends both the header and footer states, while load-more ends only the footer.
		if (isRefresh) {
			rlv.onRefreshComplete();
			rlv.onLoadMoreComplete(isHasMore);
		} else {
			rlv.onLoadMoreComplete(isHasMore);
		}
	}
}
