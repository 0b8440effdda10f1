/*
 * Shows a paged list of supervisory messages of one type, taken from the launching intent, in a
 * pull-to-refresh list, and opens a detail screen when a row is tapped. The pull-down and
 * load-more listeners set isRefresh and call requestData, which posts a list request with the
 * stored page id. SupervisoryListHandler then either replaces or appends the parsed rows, and
 * setLoadingComplete resets the list's header and footer. isRefresh and nextPageId are shared
 * fields, so the handler reads whatever values they hold when the reply arrives. Tapping a row
 * posts a detail request, and its reply starts the detail activity with the parsed entity and the
 * row id.
 */
package com.selmeria.idealOA.Supervisory.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.selmeria.idealOA.Supervisory.R;
import com.selmeria.idealOA.Supervisory.entity.SupervisoryDetailEntity;
import com.selmeria.idealOA.Supervisory.entity.SupervisoryListEntity;
import com.selmeria.idealOA.Supervisory.entity.SupervisoryParser;
import com.selmeria.idealOA.Supervisory.entity.SupervisoryReqestClass;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.base.widget.RefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class InfoListOtherActivity extends BaseActivityWithTitle {
	private RefreshListView rlv;
	private LinearLayout listLiner;

	/**
	 * True while the pending request is a pull-down refresh, which replaces the rows, and false
	 * for load-more, which appends them; the response handler reads it when the reply arrives.
	 */
	private boolean isRefresh;

	/**
	 * Page id for the next list request: reset to "1" on refresh and replaced by the server's
	 * value after each successful page; a null or empty value makes setLoadingComplete turn
	 * load-more off.
	 */
	private String nextPageId;
	private List<SupervisoryListEntity> dataList;
	private InfoListAdapter adapter;
	private boolean isFirst = true;

	private String title = "";
	/**
	 * Defaults to "1", but onBaseCreate overwrites it with the intent extra, which is null when
	 * that extra is absent.
	 */
	private String type = "1";// 列表类型，作为请求参数传给接口

	private String requestKey = "";
	private SupervisoryDetailEntity detailEntity;

	private String messageId;// 列表点击item的id，随详情一起传给详情页面

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.info_list_other_ativity);

		Intent intent = getIntent();
		if (intent != null) {
			// When an extra is missing, title and type become null rather than keeping their
			// defaults.
			title = intent.getStringExtra("title");
			type = intent.getStringExtra("type");

			setTitle(title);
		}
	}

	@Override
	protected void initView() {
		// initRefreshListView adds the list into this container, so the container must be found
		// first.
		listLiner = (LinearLayout) contentView.findViewById(R.id.list_liner);

		initRefreshListView();
	}

	/**
	 * 设置可上啦下拉listview
	 */
	private void initRefreshListView() {
		dataList = new ArrayList<SupervisoryListEntity>();
		rlv = new RefreshListView(context);
		rlv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// A transparent cache colour hint stops the list background from being painted a solid
		// colour while scrolling.
		rlv.setCacheColorHint(Color.argb(0, 0, 0, 0));
		rlv.setSelector(R.drawable.listview_item_selector);
		rlv.setFooterDividersEnabled(true);
		// Load-more starts disabled; setLoadingComplete turns it on once a reply carries a
		// non-empty next page id.
		rlv.onLoadMoreComplete(false);

		rlv.setOnRefreshListener(new RefreshListView.IOnRefreshListener() {

			@Override
			public void OnRefresh() {
				isRefresh = true;
				requestData();
			}
		});

		rlv.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {

			@Override
			public void OnLoadMore() {
				isRefresh = false;
				requestData();
			}
		});

		rlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 减去下拉刷新的头部
				String id = dataList.get(arg2 - 1).getId();
				// Also set again in the detail reply callback, so SupervisoryDetailHandler reads
				// the id of the row whose reply it is handling.
				messageId = id;
				getDetailRequest(id);
			}
		});

		rlv.setHeaderRefreshIng();
		adapter = new InfoListAdapter(context, dataList);
		rlv.setAdapter(adapter);
		// isRefresh is still false and nextPageId still null here, so this only updates the footer
		// and leaves load-more off.
		setLoadingComplete(isRefresh);

		listLiner.addView(rlv);
	}

	/**
	 * 请求列表数据
	 */
	private void requestData() {
		requestKey = "getMessageList";
		// A refresh always restarts from page "1"; a load-more sends whatever page id the last
		// successful reply returned.
		if (isRefresh) {
			nextPageId = "1";
		}

		try {
			String request = SupervisoryReqestClass.getSupervisoryList(context,
					requestKey, type, nextPageId);
			HttpHelper.postString(
					context,
					"http://203.0.113.10:8900/emap/mobilemanager/app/web/process/process!dispatch.action",
					request, SupervisoryListHandler);

		} catch (JSONException e) {
			e.printStackTrace();
			// The list's loading state is reset even when the request cannot be built.
			setLoadingComplete(isRefresh);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			setLoadingComplete(isRefresh);
		}
	}

	private AsyncHttpResponseHandler SupervisoryListHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					List<SupervisoryListEntity> supList = new ArrayList<SupervisoryListEntity>();
					supList = SupervisoryParser.getSuperList(baseParser
							.getJsonBody());
					// Kept for the next load-more; an empty value disables load-more in
					// setLoadingComplete.
					nextPageId = baseParser.getNextPageId();
					if (isRefresh) {
						// The rows are replaced in place, so the adapter keeps working on the same
						// list object created in initRefreshListView.
						dataList.clear();
						dataList.addAll(supList);
						if (adapter == null) {
							adapter = new InfoListAdapter(context, dataList);
							rlv.setAdapter(adapter);
						} else {
							adapter.setNewData(dataList);
							adapter.notifyDataSetChanged();
						}
						if (isFirst) {
							isFirst = false;
						}
					} else {
						// Load-more appends: for example, 10 shown rows plus a page of 10 gives
						// 20.
						dataList.addAll(supList);
						if (adapter != null) {
							adapter.setNewData(dataList);
							adapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					BaseHelper.makeToast(
							context,
							TextUtils.isEmpty(e.getMessage()) ? e.toString() : e
									.getMessage());
				}
			} else {
				BaseHelper.makeToast(context, baseParser.getMessage());
			}
			// Runs after a success, a server error or a parse error alike, so the list leaves its
			// loading state in each of these cases.
			setLoadingComplete(isRefresh);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			BaseHelper.makeToast(context, !TextUtils.isEmpty(error
					.getMessage()) ? error.getMessage() : content);
			setLoadingComplete(isRefresh);
		}
	};

	/**
	 * 完成上拉或下啦
	 */
	private void setLoadingComplete(boolean isRefresh) {
		// A refresh also closes the header and resets its position; both branches enable load-more
		// only when nextPageId is non-empty.
		if (isRefresh) {
			rlv.onRefreshComplete();
			rlv.onLoadMoreComplete(TextUtils.isEmpty(nextPageId) ? false : true);
			rlv.initHeaderPostiosn();

		} else {
			rlv.onLoadMoreComplete(TextUtils.isEmpty(nextPageId) ? false : true);
		}
	}

	/**
	 * 获取详细信息
	 */
	private void getDetailRequest(final String id) {
		// A local key, so the requestKey field used for list requests is left unchanged.
		String requestKey = "getMessageDetail";
		try {
			String request = SupervisoryReqestClass.getSupervisoryDetail(
					context, requestKey, id);
			HttpHelper.postString(
					context,
					"http://203.0.113.10:8900/emap/mobilemanager/app/web/process/process!dispatch.action",
					request, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							// Writes back the id captured for this request, so the shared detail
							// handler sends the matching id.
							messageId = id;
							SupervisoryDetailHandler.onSuccess(content);
						}

						@Override
						public void onFailure(Throwable error, String content) {
							SupervisoryDetailHandler.onFailure(error, content);
						}
					});

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called through the wrapper in getDetailRequest, which sets messageId just before delegating
	 * here.
	 */
	private AsyncHttpResponseHandler SupervisoryDetailHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					detailEntity = SupervisoryParser.getSuperDetail(baseParser
							.getJsonBody());

					// The detail screen is started by an action string rather than by class, so
					// the target activity must declare this action.
					Intent intent = new Intent(
							"com.selmeria.idealOA.Supervisory.activity.SupervisoryDetailsActivity");
					intent.putExtra("supervisoryDetail", detailEntity);
					intent.putExtra("id", messageId);
					startActivity(intent);
				} catch (JSONException e) {
					BaseHelper.makeToast(
							context,
							TextUtils.isEmpty(e.getMessage()) ? e.toString() : e
									.getMessage());
				}
			} else {
				BaseHelper.makeToast(context, baseParser.getMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Falls back to the response body when the error has no message.
			BaseHelper.makeToast(context, !TextUtils.isEmpty(error
					.getMessage()) ? error.getMessage() : content);
		}
	};
}
