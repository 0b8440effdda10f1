/*
 * Lists ITSM items that match the query parameters passed in the Intent, and opens the detail
 * screen for a tapped item. onBaseCreate copies the request type, id, time range and title from
 * the Intent. initView then styles the RefreshListView, attaches the click listener and posts the
 * list query. The response handler parses the reply into ITSMListItem objects and passes them to
 * setData, which creates the adapter the first time and swaps its data afterwards. An empty
 * result, a server error or a network failure shows a toast and finishes the activity.
 */
package com.selmeria.idealOA.ITSM.activity;

import com.selmeria.idealOA.R;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selmeria.idealOA.ITSM.entity.ITSMListItem;
import com.selmeria.idealOA.ITSM.entity.ITSMParser;
import com.selmeria.idealOA.ITSM.entity.ITSMRequest;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.base.widget.RefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

/**
 * ITSM    信息列表
 */
public class ITSMListActivity extends BaseActivityWithTitle {
	public static final String KEY_REQUEST_TYPE = "requestType";// 请求类型
	public static final String KEY_ID = "id";// 根据id来查询
	public static final String KEY_START_TIME = "startTime";// 开始时间
	public static final String KEY_END_TIME = "endTime";// 结束时间
	public static final String KEY_TITLE = "title";// 根据标题查询
	private String requestType;// 请求类型
	private String itemId;// 项id
	private String startTime;// 开始时间
	private String endTime;// 结束时间
	private String title;// 标题
	// UI
	private RefreshListView rlv;

	private List<ITSMListItem> data;// 数据
	private ITSMListAdapter adapter;
	/**
	 * Callbacks for the query posted by requestData; every path closes the loading dialog that
	 * requestData opened.
	 */
	private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					data = ITSMParser.getDataList(baseParser.getJsonBody());
					// A missing or empty list ends the screen instead of showing an empty list.
					if (data == null || data.size() <= 0) {
						BaseHelper.makeToast(context, "未查找到任何数据");
						finish();
					} else {
						setData(rlv, data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					closeWithErrorMsg(TextUtils.isEmpty(e.getMessage()) ? e
							.toString() : e.getMessage());
				}
			} else {
				BaseHelper.makeToast(context, baseParser.getMessage());
				finish();
			}
			cancelLoadingDialog();
		};

		public void onFailure(Throwable error, String content) {
			BaseHelper.makeToast(
					context,
					(!TextUtils.isEmpty(error.getMessage())) ? error
							.getMessage() : content);
			cancelLoadingDialog();
			finish();
		};

	};

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		hideRightBtn();
		setTitle("IT服务");
		Intent intent = getIntent();
		if (intent != null) {
			itemId = intent.getStringExtra(KEY_ID);
			requestType = intent.getStringExtra(KEY_REQUEST_TYPE);
			startTime = intent.getStringExtra(KEY_START_TIME);
			endTime = intent.getStringExtra(KEY_END_TIME);
			title = intent.getStringExtra(KEY_TITLE);
		}
		// Only the request type is required; id, times and title may be null and are passed
		// unchanged to the request builder.
		if (EmptyUtil.isEmpty(requestType, true)) {
			errorMsg("查询失败");
			finish();
		}
		setContentViewId(R.layout.itsm_list_activity_layout);

	};

	@Override
	protected void initView() {
		readWidget();
		initListView(rlv);
		initListener(rlv);
		requestData();
	};

	private void readWidget() {
		rlv = (RefreshListView) findViewById(R.id.itsm_list_body);
	};

	// 初始化listview
	private void initListView(RefreshListView rlv) {
		if (rlv != null) {
			rlv.setSelector(R.drawable.listview_item_selector);
			rlv.setCacheColorHint(Color.argb(0, 0, 0, 0));
			rlv.setDivider(context.getResources().getDrawable(
					R.drawable.line_listview_spi));
			rlv.setFooterDividersEnabled(false);
		}
	};

	// 设置监听器
	private void initListener(RefreshListView rlv) {
		if (rlv != null) {// 如果listview不为空，设置监听
			rlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The tapped position is shifted down by one before indexing the adapter's
					// data, so list position 1 opens the first item. The lookup relies on adapter
					// having been set by an earlier successful response.
					String idString = adapter.getData().get(position - 1)
							.getId();
					Intent intent = new Intent(
							"com.selmeria.idealOA.ITSM.activity.ITSMInfoActivity");
					intent.putExtra(ITSMInfoActivity.KEY_ID, idString);
					intent.putExtra(ITSMInfoActivity.KEY_TITLE, "IT服务");
					context.startActivity(intent);
				}
			});
		}
	};

	// 设置列表数据
	private void setData(RefreshListView rlv, List<ITSMListItem> data) {
		if (rlv == null || data == null || data.size() <= 0) {// 参数不能为空
			return;
		}
		// The first result creates and attaches the adapter; later results replace its list and
		// notify the view to redraw.
		if (adapter == null) {
			adapter = new ITSMListAdapter(context, data);
			rlv.setAdapter(adapter);
		} else {
			adapter.setNewData(data);// 给adapter填充数据
			adapter.notifyDataSetChanged();
		}
		// Ends the list's load-more state after each data set is applied.
		rlv.onLoadMoreComplete(false);// 结束加载更多
	};

	// 请求数据
	private void requestData() {
		showLoadingDialog("");
		try {
			String request = ITSMRequest.getQueryListRequest(context,
					requestType, startTime, endTime, itemId, title);
			HttpHelper
					.postString(
							context,
							"http://203.0.113.10:8900/example_emap-s/mobilemanager/app/web/process/process!dispatch.action",
							request, handler);
		} catch (JSONException e) {
			e.printStackTrace();
			cancelLoadingDialog();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			cancelLoadingDialog();
		}
	};

}
