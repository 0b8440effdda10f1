/*
 * Shows one paged list of major matters in a pull-to-refresh list view. initView builds the view
 * and wires up refresh, load-more and item clicks. Refresh and load-more call requestData, which
 * builds the body with MajorMatterRequest and posts it. The shared handler then parses the reply,
 * replaces or appends items, advances pageStart, updates the adapter and ends the loading state.
 * An item click either starts the detail activity or, when a detail callback was supplied, hands
 * it a detail fragment.
 */
package com.selmeria.idealOA.MajorMatters.entity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.selmeria.idealOA.MajorMatters.activity.MajorMattersTabAdapter;
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.MajorMatters.activity.pad.MajorMattersInfoFragment;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.base.widget.RefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

/**
 * 各重大事项的列表
 * 
 */
public class MatterTab extends MajorMattersBaseTab {
	/**
	 * Page size, sent as the request's count.
	 */
	public static String EACH_PAGE_COUNT = "20";
	/**
	 * A 1-based item offset rather than a page number. After 20 items are loaded it becomes "21".
	 */
	private String pageStart = "1";

	private RefreshListView rlv;
	private BaseAdapter adapter;
	private MajorMatterListItems data = new MajorMatterListItems();
	private Context context;
	/**
	 * Remembers whether the request in flight was a refresh, so the handler knows whether to clear
	 * old items.
	 */
	private boolean isRefresh;	
	/**
	 * Makes checkrefresh trigger a load before the first successful reply.
	 */
	private boolean isFirst = true;
	private OnDetailActions onWillShowDetail;

	public MatterTab(String tabName, String requestType, String detailRequest) {
		super(tabName, requestType, detailRequest);
	}

	public MatterTab(String tabName, String requestType, String detailRequest,
			OnDetailActions onWillShowDetail) {
		super(tabName, requestType, detailRequest);
		this.onWillShowDetail = onWillShowDetail;
	}

	@Override
	public void initView(Context context) {
		this.context = context;
		rlv = new RefreshListView(context);
		rlv.setSelector(R.drawable.listview_item_selector);
		rlv.setCacheColorHint(Color.argb(0, 0, 0, 0));
		rlv.setCacheColorHint(Color.parseColor("#FFFFFF"));
		rlv.setBackgroundColor(Color.parseColor("#FFFFFF"));
		rlv.setDivider(context.getResources().getDrawable(
				R.drawable.line_listview_spi));
		rlv.setFooterDividersEnabled(false);// 隐藏脚注线条
		rlv.setOnRefreshListener(new RefreshListView.IOnRefreshListener() {

			@Override
			public void OnRefresh() {
				requestData(true);
			}
		});
		rlv.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {

			@Override
			public void OnLoadMore() {
				requestData(false);
			}
		});
		rlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position is shifted down by one to index the adapter's data. Positions that fall
				// outside the data are ignored.
				int alptPosition = position - 1;
				List<MajorMatterListItem> list = ((MajorMattersTabAdapter) adapter)
						.getData();
				if (list == null || alptPosition < 0
						|| alptPosition >= list.size())
					return;
				MajorMatterListItem showData = list.get(alptPosition);
				if (onWillShowDetail == null) {
					// 启动详情页面
					Intent intent = new Intent(
							"com.selmeria.idealOA.MajorMatters.activity.MajorMattersInfoActivity");
					intent.putExtra("title", tabName);
					intent.putExtra("requestkey", detailRequest);
					intent.putExtra("id", showData.getId());
					MatterTab.this.context.startActivity(intent);
				} else {
					// 平板显示详情页面
					MajorMattersInfoFragment fragment = new MajorMattersInfoFragment();
					Bundle bundle = new Bundle();
					bundle.putString("requestkey", detailRequest);
					bundle.putString("id", showData.getId());
					String paneTag = MatterTab.this.context.getResources().getString(
							R.string.pad_tag_great);
					fragment.setArguments(bundle);
					onWillShowDetail.onWillShowDetail(paneTag, fragment);
				}
			}
		});
		// The adapter wraps data's list. The flag tells it whether a detail callback is present.
		adapter = new MajorMattersTabAdapter(context, data.getData(),
				onWillShowDetail != null);
		rlv.setAdapter(adapter);
		// Sets the list's loading state from the data already held, which may be empty on first
		// display.
		setLoadingComplete(isRefresh, data.isHasMore());

	}

	@Override
	public void initHeaderPositon() {
		rlv.initHeaderPostiosn();
	}

	@Override
	public void checkrefresh() {
		// Starts the header refresh either on first display or after setRefresh(true), and clears
		// the refresh flag.
		if (isFirst || isNeedRefresh) {
			isNeedRefresh = false;
			rlv.setHeaderRefreshIng();
		}
	}

	@Override
	public View getView() {
		return rlv;
	}

	private void requestData(boolean fag) {
		isRefresh = fag;

		if (isRefresh) {
			// A refresh restarts from the first item.
			pageStart = "1";
		}
		try {
			String shuju = MajorMatterRequest.getDataListRequest(context, pageStart,
					requestType, EACH_PAGE_COUNT);
			HttpHelper.postString(context,
					"http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
					shuju, handler);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// hasMore is false here, so load-more is closed until the next refresh.
			setLoadingComplete(isRefresh, false);
		} catch (JSONException e) {
			e.printStackTrace();
			setLoadingComplete(isRefresh, false);
		}
	}

	private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			BaseParser parser = BaseParser.getBaseParser(content);
			if (parser.isSuccess()) {
				try {
					MajorMatterListItems list = MajorMatterParser
							.getDataList(parser.getJsonBody(),
									Integer.parseInt(pageStart) - 1);
					if (isRefresh) {
						// Only a refresh drops the old items; load-more appends to them.
						data.getData().clear();// 刷新时清除旧数据
					}
					data.getData().addAll(list.getData());
					data.setHasMore(list.isHasMore());
					// The next start is one past the item count. For example, 40 items give "41".
					pageStart = "" + (data.getData().size() + 1);
					// The adapter is normally created in initView; this branch covers the case
					// where it does not exist yet.
					if (adapter == null) {
						adapter = new MajorMattersTabAdapter(context,
								data.getData(), onWillShowDetail != null );
						rlv.setAdapter(adapter);
					} else {
						((MajorMattersTabAdapter) adapter).setNewData(data.getData());
						adapter.notifyDataSetChanged();
					}
					if (isFirst)
						isFirst = false;
				} catch (JSONException e) {
					BaseHelper.makeToast(context, TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
				} catch (NumberFormatException e) {
				}
			} else {
				BaseHelper.makeToast(context, parser.getMessage());
			}
			// Runs whether or not the server reported success, so the spinner always stops.
			setLoadingComplete(isRefresh, data.isHasMore());
		}

		@Override
		public void onFailure(Throwable error, String content) {
			BaseHelper.makeToast(context, !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : content);
			setLoadingComplete(isRefresh, data.isHasMore());
		}

	};

	// 设置加载完成状态
	private void setLoadingComplete(boolean isRefresh, boolean hasMore) {
		// A refresh closes both the header spinner and the footer, and the footer also takes the
		// new hasMore value.
		if (isRefresh) {
			rlv.onRefreshComplete();
			rlv.onLoadMoreComplete(hasMore);
		} else {
			rlv.onLoadMoreComplete(hasMore);
		}
	}

}
