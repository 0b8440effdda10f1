/*
 * Shows a paged, pull-to-refresh list of agreement items fetched by HTTP POST, and opens a detail
 * screen for a tapped item. initView builds a RefreshListView over listItems, and its refresh and
 * load-more listeners set isRefresh before calling requestlist. The response handler stores the
 * next page id, flattens the returned groups into listItems through setlistData, and then either
 * requests again or calls loadComplete. A "taskOver_finish" broadcast removes matching items from
 * listItems and redraws the list.
 */
package com.selmeria.idealOA.oaAgreement.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.base.widget.RefreshListView;
import com.selmeria.idealOA.oaAgreement.R;
import com.selmeria.idealOA.oaAgreement.entity.AgreementAdapter;
import com.selmeria.idealOA.oaAgreement.entity.AgreementParser;
import com.selmeria.idealOA.oaAgreement.entity.AgreementRequest;
import com.selmeria.idealOA.oaAgreement.entity.AttachmentList;
import com.selmeria.idealOA.oaAgreement.entity.AttachmentListItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class OAagreementActivity extends BaseActivityWithTitle {
	/**
	 * Static, so it is shared by every instance of this activity; it holds the next page id from
	 * the latest response, is sent on load-more requests, and is empty when no further page is
	 * offered.
	 */
	private static String pageId = "1";
	private LinearLayout mlnout_agreement_list;
	private RefreshListView refreshListView;
	/**
	 * True selects a refresh (request page "1" and clear the rows first); false selects load-more
	 * (request pageId and append).
	 */
	private boolean isRefresh;
	private AgreementAdapter adapter;
	private List<AttachmentList> agreementItem;
	/**
	 * The one list the adapter displays: the handler appends to it, the receiver removes from it,
	 * and item clicks read from it.
	 */
	private List<AttachmentListItem> listItems;
	private List<AttachmentList> Itemss;
	private BroadcastReceiver receiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("taskOver_finish")){
				// Items whose id equals the id stored through LoginHelper.getsaveRenovate are
				// removed from the shown list.
				for (int i = 0; i < listItems.size(); i++) {
					if(listItems.get(i).getId().equals(LoginHelper.getsaveRenovate(context))){
						listItems.remove(i);
					}
					}
				adapter.notifyDataSetChanged();
			}
			}};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call at the end of initView.
		unregisterReceiver(receiver);
	}
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setTitle("合同管理");// 标题
		setContentViewId(R.layout.activity_agreement);
		hideRightBtn();
	}

	@Override
	protected void initView() {
		agreementItem = new ArrayList<AttachmentList>();
		listItems = new ArrayList<AttachmentListItem>();
		Itemss = new ArrayList<AttachmentList>();
		mlnout_agreement_list = (LinearLayout) findViewById(R.id.lnout_agreement_list);
		// The list is built in code and added into the layout's container rather than inflated.
		refreshListView = new RefreshListView(context);
		refreshListView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		refreshListView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		refreshListView.setSelector(R.drawable.listview_item_selector);
		refreshListView.setFooterDividersEnabled(false);

		adapter = new AgreementAdapter(context, listItems);
		refreshListView.setAdapter(adapter);
		refreshListView.setCacheColorHint(0);
		// Same flag loadComplete passes, which is true only while pageId is non-empty.
		refreshListView.onLoadMoreComplete(false);
		mlnout_agreement_list.addView(refreshListView);

		refreshListView
				.setOnRefreshListener(new RefreshListView.IOnRefreshListener() {
					@Override
					public void OnRefresh() {
						isRefresh = true;
						requestlist();
					}
				});

		refreshListView
				.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {
					@Override
					public void OnLoadMore() {
						Log.e("加载更多", "加载更多");
						isRefresh = false;
						requestlist();
					}
				});
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				if (!BaseHelper.checkQuickClick(view)) {
					Intent intent = new Intent(context,
							OAAgreementInfoActivity.class);
					// Click positions include the list's header views, so the header count is
					// subtracted to index listItems; with one header, position 1 maps to index 0.
					intent.putExtra("id", listItems.get(position - refreshListView.getHeaderViewsCount()).getId());
					intent.putExtra("extend", listItems.get(position - refreshListView.getHeaderViewsCount()).getExtend());// extend
					intent.putExtra("appUniCode", listItems.get(position - refreshListView.getHeaderViewsCount()).getAppUniCode());
					intent.putExtra("createDate", listItems.get(position - refreshListView.getHeaderViewsCount()).getCreateDate());
					intent.putExtra("uniCode", listItems.get(position - refreshListView.getHeaderViewsCount()).getUniCode());
					intent.putExtra("appName", listItems.get(position - refreshListView.getHeaderViewsCount()).getAppName());
					intent.putExtra("nodeName", listItems.get(position - refreshListView.getHeaderViewsCount()).getNodename());
					
					
					startActivity(intent);
				}
			}
		});
		refreshListView.setHeaderRefreshIng();
		refreshListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		// Only broadcasts with this action reach the receiver above.
		registerReceiver(receiver, new IntentFilter("taskOver_finish"));
	}

	/**
	 * 请求合同列表
	 */
	private AsyncHttpResponseHandler agreementHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			// Set from every response before the success check, so a failed response still changes
			// the page requested next.
			pageId = baseParser.getNextPageId();
			if (baseParser.isSuccess()) {
				try {
					agreementItem = AgreementParser.getAttachmentList(baseParser
							.getJsonBody());
					if (isRefresh) {
						// A refresh clears the old rows even when the new page brings no groups.
						listItems.clear();
						if (agreementItem != null && agreementItem.size() > 0) {
							setlistData(agreementItem, listItems);
						}
					} else {
						if (agreementItem != null && agreementItem.size() > 0) {
							setlistData(agreementItem, listItems);
						}
					}
				} catch (JSONException e) {
					BaseHelper
							.makeToast(
									context,
									TextUtils.isEmpty(e.getMessage()) ? e
											.toString() : e.getMessage());
				}
			} else {
				BaseHelper.makeToast(context, baseParser.getMessage());
			}
			// 如果返回的itemList为0，保留当前PageId，再次请求
			for (int i = 0; i < agreementItem.size(); i++) {
				// A group with no items while a next page id exists ends any running refresh,
				// switches to load-more and requests pageId at once; for example, an empty first
				// group with pageId "3" triggers a request for page "3". Otherwise each group
				// examined calls loadComplete.
				if (!TextUtils.isEmpty(pageId) && agreementItem.get(i).getItemList().size() == 0) {
					if (isRefresh) {
						refreshListView.onRefreshComplete();
						refreshListView.initHeaderPostiosn();
					}
					isRefresh = false;
					requestlist();
					break;
				} else {
					loadComplete();
				}
			}
			// With no groups the loop above never runs, so the loading states are closed here.
			if (agreementItem.size() < 1) {
				loadComplete();
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Falls back to the response content when the error has no message, then closes the
			// loading states.
			BaseHelper.makeToast(context,
					TextUtils.isEmpty(error.getMessage()) ? content : error
							.getMessage());
			loadComplete();
		}
	};

	/**
	 * 获取合同列表
	 */
	private void requestlist() {
		try {
			// Page size is always "10"; a refresh always asks for page "1".
			String param = AgreementRequest.getAgreementRequest(context,
					(isRefresh ? "1" : pageId), "10");
			HttpHelper
					.postString(
							context,
							"http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action",
							param, agreementHandler);
		} catch (JSONException e) {
			// Failures in building the request are only printed, so no request is sent.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends every item of every group, in order, to agrItems; groups holding 2 and 3 items add 5
	 * rows.
	 */
	private void setlistData(List<AttachmentList> agreement,
			List<AttachmentListItem> agrItems) {
		for (int i = 0; i < agreement.size(); i++) {
			for (int j = 0; j < agreement.get(i).getItemList().size(); j++) {
				agrItems.add(agreement.get(i).getItemList().get(j));
			}
		}
	}

	/**
	 * Refresh mode also ends the header animation and resets the header position; in both modes
	 * load-more stays available only while pageId is non-empty.
	 */
	private void loadComplete() {
		adapter.notifyDataSetChanged();
		if (isRefresh) {
			refreshListView.onRefreshComplete();
			refreshListView.onLoadMoreComplete(TextUtils.isEmpty(pageId) ? false
					: true);
			refreshListView.initHeaderPostiosn();
		} else {
			refreshListView
					.onLoadMoreComplete(TextUtils.isEmpty(pageId) ? false
							: true);
		}
	}
}
