/*
 * Shows meeting room applications in a pull-to-refresh list with paging, and opens a detail screen
 * when an item is clicked. initView must run before anything else touches rlv. It wires the
 * refresh, load-more and click listeners to requestData and binds an adapter to the item list held
 * in data. requestData posts a room-list request built from requestType and the next page id. The
 * shared handler parses the reply, replaces or extends that list, and closes the list's
 * indicators. Because isLoading admits one request at a time, the isRefresh field matches the
 * reply being handled.
 */
package com.selmeria.idealOA.MeetingManagement.entity_oagaizao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.selmeria.idealOA.MeetingManagement.activity.R;
import com.selmeria.idealOA.MeetingManagement.activity_oagaizao.MeetingManagementRoomTabBaseAdapter;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseFragmentForpad;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.base.widget.RefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class MeetingRoomTab extends MeetingBaseTab {

	private Context context;
	private RefreshListView rlv;
	// 解析过后的数据
	private MeetingManagementRoomListItems data = new MeetingManagementRoomListItems();

	/**
	 * Built in initView, or on the first refreshed reply if still null; it is cast to
	 * MeetingManagementRoomTabBaseAdapter wherever its list is read or replaced.
	 */
	private BaseAdapter adapter;

	// 点击列表项
	private OnDetailActions onWillShowDetail;
	// 是否正在获取数据
	private boolean isLoading = false;
	// 是否第一次加载数据
	private boolean isFirst = true;
	// 是否重新获取数据
	private boolean isRefresh;

	private BaseFragmentForpad fragment;

	public MeetingRoomTab(String tabName, String requestType,
			String detailRequest) {
		super(tabName, requestType, detailRequest);
	}

	/**
	 * Supplying onWillShowDetail stops clicks from launching the detail activity, and the adapter
	 * is built with its flag set to true.
	 */
	public MeetingRoomTab(String tabName, String requestType,
			String detailRequest, OnDetailActions onWillShowDetail,
			BaseFragmentForpad fragment) {

		super(tabName, requestType, detailRequest);
		this.onWillShowDetail = onWillShowDetail;
		this.fragment = fragment;
	}

	@Override
	public void initView(final Context context) {
		this.context = context;

		rlv = new RefreshListView(context);
		rlv.setSelector(R.drawable.listview_item_selector);
		rlv.setCacheColorHint(Color.parseColor("#FFFFFF"));
		rlv.setBackgroundColor(Color.parseColor("#FFFFFF"));
		rlv.setDivider(context.getResources().getDrawable(
				R.drawable.line_listview_spi));
		rlv.setFooterDividersEnabled(false);

		// 刷新
		rlv.setOnRefreshListener(new RefreshListView.IOnRefreshListener() {
			@Override
			public void OnRefresh() {
				// A refresh gesture made while a request is in flight is dropped and its header
				// closed at once, so two replies never race to update the list.
				if (!isLoading) {
					isLoading = true;
					requestData(true);
				} else {
					rlv.onRefreshComplete();
				}
			}

		});
		// 加载更多
		rlv.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {
			@Override
			public void OnLoadMore() {
				if (!isLoading) {
					isLoading = true;
					requestData(false);
				} else {
					// A load-more made while busy closes the footer using the last known hasMore
					// value.
					rlv.onLoadMoreComplete(data != null ? data.isHasMore()
							: false);
				}
			}
		});
		// 列表点击
		rlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// The click position is one ahead of the adapter index: a click at position 2
				// reads item 1, and position 0 fails the range check below.
				position--;
				List<MeetingManagementRoomListItem> list = ((MeetingManagementRoomTabBaseAdapter) adapter)
						.getData();
				if (list == null || position < 0 || position >= list.size()) {
					return;
				}

				MeetingManagementRoomListItem item = list.get(position);

				// Without onWillShowDetail, the room detail screen is opened by its intent action.
				// The request is passed under the key requestkey, not under request as in the
				// notification tab.
				if (onWillShowDetail == null) {
					// 分发点击事件实例activity--MeetingManagementRoomInfoActivity_OAgaizao
					Intent inInfo = new Intent(
							"com.selmeria.idealOA.MeetingManagement.activity_oagaizao.MeetingManagementRoomInfoActivity_OAgaizao");
					inInfo.putExtra("requestkey", detailRequest);
					inInfo.putExtra("id", item.getTag());
					inInfo.putExtra("title", "会议室申请");
					context.startActivity(inInfo);
				}
			}
		});

		// The adapter is built on data.getData(), the list that replies later clear or extend, and
		// is handed it again through setNewData before each notifyDataSetChanged.
		adapter = new MeetingManagementRoomTabBaseAdapter(context,
				data.getData(), onWillShowDetail != null);
		rlv.setAdapter(adapter);

		// 默认值设为false
		setLoadingComplete(isRefresh, false);

	}

	/**
	 * 获取列表内容
	 * 
	 * @param isRefresh
	 *            true刷新；false加载更多
	 */
	private void requestData(boolean isRefresh) {
		String nextPageId;
		// A refresh sends a null page id to start from the first page, while load-more sends the
		// id kept from the last reply; the isRefresh field records which one for the handler.
		if (isRefresh) {
			this.isRefresh = true;
			nextPageId = null;
		} else {
			this.isRefresh = false;
			nextPageId = data.getNextPageId();
		}

		try {
			String body = MeetingManagementRequest.getRoomListRequest(context,
					requestType, nextPageId);

			HttpHelper
					.postString(
							context,
							"http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
							body, handler);
		} catch (JSONException e) {
			e.printStackTrace();
			// If the body cannot be built, no request is sent, and the indicators close with the
			// current hasMore rather than false.
			setLoadingComplete(isRefresh, data != null ? data.isHasMore()
					: false);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			setLoadingComplete(isRefresh, data != null ? data.isHasMore()
					: false);
		}
	}

	/**
	 * A single handler serves every request of this tab and reads the isRefresh field when the
	 * reply arrives.
	 */
	private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			// A reply whose envelope reports failure leaves the list as it was and shows only its
			// message.
			if (baseParser.isSuccess()) {
				MeetingManagementRoomListItems result;
				try {
					result = MeetingManagementParser
							.getMeetingRoomList(baseParser.getJsonBody());

					// A refresh replaces the list and page id, so 20 shown items and an 8-item
					// reply leave 8. Load-more appends, so the same case leaves 28.
					if (isRefresh) {
						data.getData().clear();
						data.getData().addAll(result.getData());
						data.setNextPageId(result.getNextPageId());
						if (adapter == null) {
							adapter = new MeetingManagementRoomTabBaseAdapter(
									context, data.getData(),
									onWillShowDetail != null);
							rlv.setAdapter(adapter);
						} else {
							((MeetingManagementRoomTabBaseAdapter) adapter)
									.setNewData(data.getData());
							adapter.notifyDataSetChanged();
						}
						// From here on, checkrefresh triggers a refresh only when isNeedRefresh is
						// set.
						if (isFirst) {
							isFirst = false;

						}
					} else {
						data.getData().addAll(result.getData());
						data.setNextPageId(result.getNextPageId());
						if (adapter != null) {
							((MeetingManagementRoomTabBaseAdapter) adapter)
									.setNewData(data.getData());
							adapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					// A parse error shows its message, or the exception text if that message is
					// empty; the list keeps its prior content.
					BaseHelper
							.makeToast(
									context,
									TextUtils.isEmpty(e.getMessage()) ? e
											.toString() : e.getMessage());
				}
			} else {
				BaseHelper.makeToast(context, baseParser.getMessage());
			}
			// All success paths close the indicators and clear isLoading here, so the next gesture
			// can start a request.
			setLoadingComplete(isRefresh, data == null ? false : data
					.isHasMore());
			isLoading = false;
		};

		@Override
		public void onFailure(Throwable error, String content) {
			// Shows the error message, or the response text when that message is empty.
			BaseHelper.makeToast(context,
					!TextUtils.isEmpty(error.getMessage()) ? error.getMessage()
							: content);
			setLoadingComplete(isRefresh, data == null ? false : data
					.isHasMore());
			isLoading = false;
		}

	};

	/**
	 * 变更加载状态
	 * 
	 * @param isRefresh
	 *            true刷新；false加载更多
	 * @param isHasMore
	 *            true有更多数据；false没有更多数据
	 */
	private void setLoadingComplete(boolean isRefresh, boolean isHasMore) {
		// A refresh updates both the header and the footer, since a fresh first page can change
		// whether more pages exist.
		if (isRefresh) {
			rlv.onRefreshComplete();
			rlv.onLoadMoreComplete(isHasMore);
		} else {
			rlv.onLoadMoreComplete(isHasMore);

		}
	}

	/** 初始化状态 */
	@Override
	public void initHeaderPositon() {
		rlv.initHeaderPostiosn();
	}

	/** 检查刷新 */
	@Override
	public void checkrefresh() {
		// isNeedRefresh is cleared before the header refresh starts, so it fires once per setting
		// of the flag.
		if (isFirst || isNeedRefresh) {
			isNeedRefresh = false;
			// 启动刷新
			rlv.setHeaderRefreshIng();
		}
	}

	@Override
	public View getView() {
		// Returns null until initView has run.
		return rlv;
	}
}
