/*
 * Shows a pull-to-refresh list of tasks for one tab. It fetches pages from a server and opens a
 * task's info screen when a row is tapped. initView must run first, because it builds the list
 * view and adapter and wires the refresh, load-more and click listeners. Refresh and load-more
 * both go through requestDataList, whose asynchronous reply lands in responseHandler; that handler
 * fills taskItemList, remembers the next page id and calls loadComplete to redraw. The isRefresh
 * flag set by each listener decides whether a reply replaces or extends the list, and rows flagged
 * as needing a password ask for the login password again before opening.
 */
package com.selmeria.idealOA.oaTask.entity_OAgaizao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.BaseTab;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.base.widget.RefreshListView;
import com.selmeria.idealOA.oaTask.R;
import com.selmeria.idealOA.oaTask.activity_OAgaizao.OATaskAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TaskTab_OAgaizao extends BaseTab {
	private Context context;
	private RefreshListView refrshListview;
	private OATaskAdapter taskAdapter;
	private boolean isRefresh;
	private String pageId = "";
	/**
	 * Parses each server reply. On success the list is replaced when isRefresh is set and appended
	 * to otherwise, so a load-more page follows the items already shown. A parse error, a server
	 * error or a success all end in loadComplete, so the list's spinners stop.
	 */
	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				// Stored before parsing, so even if the body fails to parse, the next load-more
				// asks for the page after this one.
				pageId = baseParser.getNextPageId();
				try {
					List<TaskItem> tempItemList = TaskParser_OAgaizao
							.getTaskList(baseParser.getJsonBody());
					if (isRefresh) {
						taskItemList.clear();
						taskItemList.addAll(tempItemList);
					} else {
						taskItemList.addAll(tempItemList);
					}
				} catch (JSONException e) {
					// Falls back to toString when the exception has no message, so the toast is
					// never blank.
					BaseHelper.makeToast(
							context,
							TextUtils.isEmpty(e.getMessage()) ? e.toString() : e
									.getMessage());
				}
			} else {
				BaseHelper.makeToast(context, baseParser.getMessage());
			}
			loadComplete();
		}

		public void onFailure(Throwable error, String content) {
			// Prefers the error's message and shows the response body only when that message is
			// empty.
			BaseHelper.makeToast(context, !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : content);
			loadComplete();
		}
	};
	/**
	 * The adapter reads this same list, so changes made here appear only after
	 * notifyDataSetChanged.
	 */
	private List<TaskItem> taskItemList = new ArrayList<TaskItem>();
	/**
	 * When set, tapped rows go to toTaskDetailFragment instead of starting the info activity.
	 */
	private OnDetailActions onWillShowDetail;

	public TaskTab_OAgaizao(String tabName, String requestType,
			String detailRequest) {
		super(tabName, requestType, detailRequest);
	}

	public TaskTab_OAgaizao(String tabName, String requestType,
			String detailRequest, OnDetailActions onWillShowDetail) {
		super(tabName, requestType, detailRequest);
		this.onWillShowDetail = onWillShowDetail;
	}

	@Override
	public void initView(final Context context) {
		this.context = context;
		refrshListview = new RefreshListView(context);
		refrshListview.setCacheColorHint(Color.parseColor("#FFFFFF"));
		refrshListview.setBackgroundColor(Color.parseColor("#FFFFFF"));
		refrshListview.setFooterDividersEnabled(false);
		refrshListview.setDivider(context.getResources().getDrawable(
				R.drawable.line_listview_spi));
		refrshListview.setSelector(R.drawable.listview_item_selector);
		refrshListview.setFooterDividersEnabled(false);
		taskAdapter = new OATaskAdapter(context, taskItemList);
		refrshListview.setAdapter(taskAdapter);
		refrshListview
				.setOnRefreshListener(new RefreshListView.IOnRefreshListener() {
					@Override
					public void OnRefresh() {
						isRefresh = true;
						requestDataList();
					}
				});
		refrshListview
				.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {
					@Override
					public void OnLoadMore() {
						isRefresh = false;
						requestDataList();
					}
				});
		refrshListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the first row is the refresh header
				position--;
				// Rejects taps on the header (position -1 after the shift) and on any row past the
				// last item.
				if (position >= 0 && position < taskItemList.size()) {
					final TaskItem item = taskItemList.get(position);
					if (null != onWillShowDetail) {
						// The typed text must equal the stored login password exactly. On a
						// mismatch a toast is shown and the dialog closes without opening
						// anything.
						if(item.isNeedPwd()){
							final EditText et = new EditText(context); 
							et.setTransformationMethod(PasswordTransformationMethod.getInstance());
							new AlertDialog.Builder(context).setTitle("合同类文件根据保密性，请再次输入登录密码：")
							.setView(et)
							.setPositiveButton("确认", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									String pwd = et.getText().toString();
									if(!pwd.equals(LoginHelper.getLoginPwd(context))){
										BaseHelper.makeToast(context, "密码错误！");
									}else{
										toTaskDetailFragment(item);
									}
								}
							}).setNegativeButton("取消", null).show();
						}else{
							toTaskDetailFragment(item);
						}
					} else {
						// Same password check as above, but a match starts the info activity.
						if(item.isNeedPwd()){
							final EditText et = new EditText(context); 
							et.setTransformationMethod(PasswordTransformationMethod.getInstance());
							new AlertDialog.Builder(context).setTitle("合同类文件根据保密性，请再次输入登录密码：")
							.setView(et)
							.setPositiveButton("确认", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									String pwd = et.getText().toString();
									if(!pwd.equals(LoginHelper.getLoginPwd(context))){
										BaseHelper.makeToast(context, "密码错误！");
									}else{
										toTaskInfo(item);
									}
								}
							}).setNegativeButton("取消", null).show();
						}else{
							toTaskInfo(item);
						}
					}
				}
			}
		});
	}

	@Override
	public void initHeaderPositon() {
		refrshListview.initHeaderPostiosn();
	}

	@Override
	public void checkrefresh() {
		// Starts a header refresh only when nothing has been loaded yet, so reopening a filled tab
		// keeps its items.
		if (taskItemList.size() == 0) {
			refrshListview.setHeaderRefreshIng();
		}
	}

	private void toTaskInfo(TaskItem item) {
		// Starts the activity by an action string rather than a class. The extras carry the tab
		// name as the title, plus the task's id, page type and title.
		Intent inInfo = new Intent(
				"com.selmeria.idealOA.oaTask.activity_OAgaizao.OATaskInfoActivity_OAgaizao");
		inInfo.putExtra("OATaskInfo_title", tabName);
		inInfo.putExtra("OATaskInfo_id", item.getTaskId());
		inInfo.putExtra("OATaskInfo_detailKey", item.getPageType());
		inInfo.putExtra("OATaskInfo_taskTitle", item.getTaskTitle());
		context.startActivity(inInfo);
	}

	private void toTaskDetailFragment(TaskItem item) {
	}

	private void requestDataList() {
		try {
			// A refresh sends an empty page id to get the first page, while load-more sends the id
			// returned by the previous reply. For example, after a reply with next page id "2",
			// load-more asks for "2" but a refresh still asks for "".
			String request = TaskRequest_OAgaizao.getDatalistRequest(context,
					isRefresh ? "" : pageId, requestType);
			HttpHelper
					.postString(
							context,
							"http://203.0.113.1:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
							request, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Redraws the adapter, then tells the list whether more pages exist: a non-empty pageId keeps
	 * load-more enabled. After a refresh it also closes the header and resets its position.
	 */
	private void loadComplete() {
		taskAdapter.notifyDataSetChanged();
		if (isRefresh) {
			refrshListview.onRefreshComplete();
			refrshListview.onLoadMoreComplete(!TextUtils.isEmpty(pageId));
			refrshListview.initHeaderPostiosn();
		} else {
			refrshListview.onLoadMoreComplete(!TextUtils.isEmpty(pageId));
		}
	}

	@Override
	public View getView() {
		return refrshListview;
	}

	public void removeTask(String id) {
		// Removes only the first item whose id matches, then redraws; if no id matches, the list
		// and view stay unchanged.
		for (int i = 0; i < taskItemList.size(); i++) {
			TaskItem item = taskItemList.get(i);
			if (item.getTaskId().equals(id)) {
				taskItemList.remove(i);
				taskAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
