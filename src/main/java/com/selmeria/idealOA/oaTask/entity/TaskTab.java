/*
 * Shows one tab of tasks in a pull-to-refresh list and pages it from the server. The refresh and
 * load-more listeners set isRefresh, then requestDataList posts a TaskRequest list request;
 * responseHandler parses the reply with TaskParser, replaces or appends rows in taskItemList,
 * stores the next page id and calls loadComplete to update the list. Tapping a row may first ask
 * for the login password, then opens the task as an activity or, when an OnDetailActions callback
 * was given, as a fragment handed to that callback. initView must run before the other methods,
 * since it creates the list and adapter.
 */
package com.selmeria.idealOA.oaTask.entity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.selmeria.idealOA.oaTask.activity.OATaskAdapter;
import com.selmeria.idealOA.oaTask.activity.pad.OATaskInfoFragment;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 任务tab页
 * 
 */
public class TaskTab extends BaseTab {

	private RefreshListView refrshListview;
	private OATaskAdapter taskAdapter;
	/**
	 * Backs the adapter directly; every update changes this same list object and then calls
	 * notifyDataSetChanged.
	 */
	private List<TaskItem> taskItemList;
	private Context context;

	/**
	 * Next-page id from the last successful response; empty means no further page, which disables
	 * load more in loadComplete.
	 */
	private String pageId = "";
	/**
	 * Set by the refresh and load-more listeners before each request and read when the reply
	 * arrives to choose between replacing and appending.
	 */
	private boolean isRefresh;

	/**
	 * When null, taps open OATaskInfoActivity; otherwise taps build an OATaskInfoFragment and pass
	 * it to this callback.
	 */
	private OnDetailActions onWillShowDetail;

	public TaskTab(String tabName, String requestType, String detailRequest) {
		super(tabName, requestType, detailRequest);
		this.taskItemList = new ArrayList<TaskItem>();
	}

	public TaskTab(String tabName, String requestType, String detailRequest,
			OnDetailActions onWillShowDetail) {
		super(tabName, requestType, detailRequest);
		this.taskItemList = new ArrayList<TaskItem>();
		this.onWillShowDetail = onWillShowDetail;
	}

	@Override
	public void initView(Context context) {
		this.context = context;
		refrshListview = new RefreshListView(context);
		refrshListview.setDivider(context.getResources().getDrawable(
				R.drawable.line_listview_spi));
		// 设置Pressed的Item背景色
		refrshListview.setSelector(R.drawable.listview_item_selector);
		// 设置footer divider不显示
		refrshListview.setFooterDividersEnabled(false);
		taskAdapter = new OATaskAdapter(context, taskItemList);
		refrshListview.setAdapter(taskAdapter);
		refrshListview.setOnRefreshListener(new RefreshListView.IOnRefreshListener() {
			@Override
			public void OnRefresh() {
				isRefresh = true;
				requestDataList();
			}
		});

		refrshListview.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {
			@Override
			public void OnLoadMore() {
				isRefresh = false;
				requestDataList();
			}
		});

		refrshListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Adapter position 0 maps to index -1 and, like any position past the list, is
				// ignored; position 1 is the first task.
				int index = position - 1;
				if (index >= 0 && index < taskItemList.size()) {
					final TaskItem item = taskItemList.get(index);
					if (onWillShowDetail == null) {
						// Items flagged needPwd ask for the login password first; only an exact
						// match with the stored login password opens the task, anything else shows
						// an error toast and nothing opens.
						if (item.isNeedPwd()) {
							final EditText et = new EditText(TaskTab.this.context);
							et.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
							new AlertDialog.Builder(TaskTab.this.context)
									.setTitle("合同类文件根据保密性，请再次输入登录密码：")
									.setView(et)
									.setPositiveButton(
											"确认",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													String pwd = et.getText()
															.toString();
													if (pwd.equals(LoginHelper
															.getLoginPwd(TaskTab.this.context))) {
														toTaskInfo(item);
													} else {
														BaseHelper.makeToast(TaskTab.this.context,
																"密码错误！");
													}
												}
											}).setNegativeButton("取消", null)
									.show();
						} else {
							toTaskInfo(item);
						}
					} else {
						// Same password check as above, but a match shows the fragment instead of
						// the activity.
						if (item.isNeedPwd()) {
							final EditText et = new EditText(TaskTab.this.context);
							et.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
							new AlertDialog.Builder(TaskTab.this.context)
									.setTitle("合同类文件根据保密性，请再次输入登录密码：")
									.setView(et)
									.setPositiveButton(
											"确认",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													String pwd = et.getText()
															.toString();
													if (pwd.equals(LoginHelper
															.getLoginPwd(TaskTab.this.context))) {
														toTaskDetailFragment(item);
													} else {
														BaseHelper.makeToast(TaskTab.this.context,
																"密码错误！");
													}
												}
											}).setNegativeButton("取消", null)
									.show();
						} else {
							toTaskDetailFragment(item);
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
		// Starts the header refresh only for an empty list, so a tab already holding tasks is not
		// reloaded.
		if (taskItemList.size() == 0) {
			refrshListview.setHeaderRefreshIng();
		}
	}

	/**
	 * Opens the detail screen through an intent with this action string; the tab name, task id,
	 * page type and title go along as extras.
	 */
	private void toTaskInfo(TaskItem item) {
		Intent inInfo = new Intent("com.selmeria.idealOA.oaTask.activity.OATaskInfoActivity");
		inInfo.putExtra("OATaskInfo_title", tabName);
		inInfo.putExtra("OATaskInfo_id", item.getTaskId());
		inInfo.putExtra("OATaskInfo_detailKey", item.getPageType());
		inInfo.putExtra("OATaskInfo_taskTitle", item.getTaskTitle());
		context.startActivity(inInfo);
	}

	/**
	 * Passes the same task values in a Bundle and lets onWillShowDetail place the fragment under
	 * the pad_tag_task string; reached only when that callback is non-null.
	 */
	private void toTaskDetailFragment(TaskItem item) {
		OATaskInfoFragment fragment = new OATaskInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("OATaskInfo_detailKey", item.getPageType());
		bundle.putString("OATaskInfo_id", item.getTaskId());
		bundle.putString("OATaskInfo_taskTitle", item.getTaskTitle());
		String action = context.getResources().getString(R.string.pad_tag_task);
		fragment.setArguments(bundle);
		onWillShowDetail.onWillShowDetail(action, fragment);
	}

	/**
	 * 请求数据列表
	 */
	private void requestDataList() {
		// A refresh always asks for the first page with an empty pageId, while load more sends the
		// stored one. JSON or encoding errors are only printed, so no reply arrives and
		// loadComplete is not called.
		try {
			String request = TaskRequest
					.getDatalistRequest(context, isRefresh ? "" : pageId,
							requestType);
			HttpHelper.postString(context,
					"http://203.0.113.10:8900/oa_emap-s/mobilemanager/app/web/process/process!dispatch.action",
					request, responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 消息解析
	 */
	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				// pageId is updated before parsing, so paging moves on even when parsing the items
				// then fails.
				pageId = baseParser.getNextPageId();
				try {
					List<TaskItem> tempItemList = TaskParser
							.getTaskList(baseParser.getJsonBody());
					// A refresh replaces the rows and load more appends them; both reuse the list
					// object the adapter holds.
					if (isRefresh) {
						taskItemList.clear();
						taskItemList.addAll(tempItemList);
					} else {
						taskItemList.addAll(tempItemList);
					}
				} catch (JSONException e) {
					BaseHelper.makeToast(context, TextUtils.isEmpty(e.getMessage()) ? e
							.toString() : e.getMessage());
				}
			} else {
				// On a server-side failure pageId and the list stay unchanged and only the message
				// is shown.
				BaseHelper.makeToast(context, baseParser.getMessage());
			}
			// Runs after success, server error and parse error alike, so every path of onSuccess
			// ends the list's loading state.
			loadComplete();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Shows the error's message, or the response content when that message is empty.
			BaseHelper.makeToast(context, !TextUtils.isEmpty(error.getMessage()) ? error
					.getMessage() : content);
			loadComplete();
		}

	};

	/**
	 * 加载完成
	 */
	private void loadComplete() {
		// Load more stays enabled only while pageId is non-empty; a refresh also ends the header
		// refresh and resets the header position.
		taskAdapter.notifyDataSetChanged();
		if (isRefresh) {
			refrshListview.onRefreshComplete();
			refrshListview
					.onLoadMoreComplete(!TextUtils.isEmpty(pageId) ? true
							: false);
			refrshListview.initHeaderPostiosn();
		} else {
			refrshListview.onLoadMoreComplete(!TextUtils.isEmpty(pageId) ? true
					: false);
		}
	}

	@Override
	public View getView() {
		return refrshListview;
	}

	/**
	 * 删除任务
	 */
	public void removeTask(String id) {
		// Removes only the first task whose id equals id and then refreshes the adapter; an id
		// that matches no task changes nothing.
		for (int i = 0; i < taskItemList.size(); i++) {
			TaskItem item = taskItemList.get(i);
			if (item.getTaskId().equals(id)) {
				taskItemList.remove(i);
				this.taskAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
