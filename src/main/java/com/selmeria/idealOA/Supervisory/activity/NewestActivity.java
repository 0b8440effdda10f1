/*
 * Shows the newest supervisory messages in a list that is loaded once, with no refresh or paging,
 * and opens the detail screen when a row is tapped. initView builds the list, shows a loading
 * dialog and calls requestData, which asks for page "1" of the NEWEST_INFO type.
 * SupervisoryListHandler then builds the adapter and only at that point adds the list to its
 * container. A tap posts a detail request, and its reply starts the detail activity with the
 * parsed entity and the row id.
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
import java.util.List;

import org.json.JSONException;

/**
 * 公示最新页面
 */
public class NewestActivity extends BaseActivityWithTitle {
	private RefreshListView rlv;
	private LinearLayout newest_list;

	/**
	 * Stays null until the first list reply parses; it is then replaced by the parsed list rather
	 * than filled in.
	 */
	private List<SupervisoryListEntity> dataList;
	private InfoListAdapter adapter;

	private String title = "";

	private String requestKey;
	private SupervisoryDetailEntity detailEntity;

	private String messageId;// 列表点击item的id，随详情一起传给详情页面


	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.newest_list);

		Intent intent = getIntent();
		if (intent != null) {
			title = intent.getStringExtra("title");

			setTitle(title);
		}
	}

	@Override
	protected void initView() {
		newest_list = (LinearLayout) contentView.findViewById(R.id.newest_list);

		rlv = new RefreshListView(context);
		rlv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		rlv.setCacheColorHint(Color.argb(0, 0, 0, 0));
		rlv.setSelector(R.drawable.listview_item_selector);
		// Load-more is off and no refresh or load-more listener is set, so the list is fetched
		// only once.
		rlv.onLoadMoreComplete(false);

		rlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 减去下拉刷新的头部
				String id = dataList.get(arg2 - 1).getId();
				// Also set again in the detail reply callback, so the detail handler sends the id
				// of the row whose reply arrived.
				messageId = id;
				getDetailRequest(id);
			}
		});

		// Closed by cancelLoadingDialog in both the success and the failure handler of the list
		// request.
		showLoadingDialog("正在加载，请稍后...");

		requestData();
	}

	/**
	 * 请求列表数据
	 */
	private void requestData() {
		requestKey = "getMessageList";

		try {
			String request = SupervisoryReqestClass.getSupervisoryList(context,
					requestKey, SupervisoryReqestClass.NEWEST_INFO, "1");
			HttpHelper.postString(
					context,
					"http://203.0.113.10:8900/emap/mobilemanager/app/web/process/process!dispatch.action",
					request, SupervisoryListHandler);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private AsyncHttpResponseHandler SupervisoryListHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					dataList = SupervisoryParser.getSuperList(baseParser
							.getJsonBody());
					adapter = new InfoListAdapter(context, dataList);
					rlv.setAdapter(adapter);
					// The list enters the layout only after a successful parse, so after a server
					// or parse error the container stays empty.
					newest_list.addView(rlv);
				} catch (JSONException e) {
					BaseHelper.makeToast(
							context,
							TextUtils.isEmpty(e.getMessage()) ? e.toString() : e
									.getMessage());
				}
			} else {
				BaseHelper.makeToast(context, baseParser.getMessage());
			}
			// Runs after success, a server error or a parse error alike, so the dialog closes in
			// each case.
			cancelLoadingDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			BaseHelper.makeToast(context, !TextUtils.isEmpty(error
					.getMessage()) ? error.getMessage() : content);
			cancelLoadingDialog();
		}
	};

	/**
	 * 获取详细信息
	 */
	private void getDetailRequest(final String id) {
		// A local key, leaving the requestKey field untouched.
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
							// Writes back the id captured for this request before the shared
							// handler puts it into the intent.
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

	private AsyncHttpResponseHandler SupervisoryDetailHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					detailEntity = SupervisoryParser.getSuperDetail(baseParser
							.getJsonBody());

					// The detail screen is started by an action string, so the target activity
					// must declare this action.
					Intent intent = new Intent(
							"com.selmeria.idealOA.Supervisory.activity.SupervisoryDetailsActivity");
					intent.putExtra("id", messageId);
					intent.putExtra("supervisoryDetail", detailEntity);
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
