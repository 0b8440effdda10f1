/*
 * Shows the detail page of one task and lets the user finish it or mark it as read. onBaseCreate
 * reads the request key, id and titles from the intent extras and sets the layout. initView binds
 * the views and listeners, then calls initData, which posts the detail request. infoHandler parses
 * the reply into taskInfo and calls createInfoBody, which fills the message tab, the comment tab
 * and the bottom buttons. The main-file and finish buttons read taskInfo, so they depend on a
 * successful load first; a "taskOver_finish" broadcast closes the page.
 */
package com.selmeria.idealOA.oaTask.activity_OAgaizao;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.baseActivity.ImageViewBrowserActivity;
import com.selmeria.idealOA.base.entity.Attachment;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.LabelMessage;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.oaTask.R;
import com.selmeria.idealOA.oaTask.entity_OAgaizao.TaskInfo;
import com.selmeria.idealOA.oaTask.entity_OAgaizao.TaskParser_OAgaizao;
import com.selmeria.idealOA.oaTask.entity_OAgaizao.TaskRequest_OAgaizao;
import com.selmeria.idealOA.oaTask.entity_OAgaizao.TitleMessage;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class OATaskInfoActivity_OAgaizao extends BaseActivityWithTitle {

	/**
	 * INFO_DETAILKEY:请求参数中所需要的key <br>
	 * INFO_ID:请求参数中所需要的id <br>
	 * INFO_TITLE:标题栏TV的文字 <br>
	 * INFO_TASKTITLE:将要显示在下方“主文件”按钮中的文字(默认为“主文件”)
	 */
	public static final String INFO_DETAILKEY = "OATaskInfo_detailKey";
	public static final String INFO_ID = "OATaskInfo_id";
	public static final String INFO_TITLE = "OATaskInfo_title";
	public static final String INFO_TASKTITLE = "OATaskInfo_taskTitle";

	/**
	 * layoutMsgBody receives one block per message group plus the attachment block, layoutComments
	 * receives the top-bottom comment rows, and layoutBottom holds the main-file and finish
	 * buttons.
	 */
	private LinearLayout layoutCommentBody, layoutMsgBody, layoutComments,
			lin_commentsedit, layoutBottom;
	private EditText etComment;
	private ScrollView scrollMsg, scrollComment;
	private Button buTopTabLeft, buTopTabRight, buMainAtt, buFinish;
	

	/**
	 * requestKey and requestId are sent together in the detail request; requestId is also the id
	 * broadcast for removal from the task lists, and its part before "!_!" is the task id for the
	 * mark-read request.
	 */
	private String requestKey;
	private String requestId;
	/**
	 * Holds the INFO_TITLE extra; it equals "新待办" when the page is opened from that list, which
	 * makes leaving the page broadcast a removal.
	 */
	private String currTaskName;// 判断是否是新待办详情页面
	private String taskTitle;// 将要显示在下方“主文件”按钮中的文字 － 判断
								// 决定是否改变名称为“合同预览”
	private TextView tvSelect; // 添加常用语
	private ImageView tvImgSelect; // 常用语图标

	/**
	 * Stays null until infoHandler parses a successful reply.
	 */
	private TaskInfo taskInfo;
	private RelativeLayout oaTaskInfo_tvComment_relative; // 添加常用语

	/**
	 * Registered in onBaseCreate and unregistered in onDestroy, so it only closes this page while
	 * it exists.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("taskOver_finish")) {
				finish();
			}
		}
	};

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		hideRightBtn();
		// The extras bundle must be present, and INFO_TASKTITLE must be non-null because initView
		// calls contains on it.
		Bundle ex = getIntent().getExtras();
		requestKey = ex.getString(INFO_DETAILKEY);
		requestId = ex.getString(INFO_ID);
		setTitle(ex.getString(INFO_TITLE));
		currTaskName = ex.getString(INFO_TITLE);
		taskTitle = ex.getString(INFO_TASKTITLE);
		setContentViewId(R.layout.activity_oatask_info);

		registerReceiver(receiver, new IntentFilter("taskOver_finish"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	protected void initView() {
		layoutCommentBody = (LinearLayout) contentView
				.findViewById(R.id.oaTaskInfo_layoutCommentBody);
		layoutMsgBody = (LinearLayout) contentView
				.findViewById(R.id.oaTaskInfo_layoutMsgBody);
		layoutComments = (LinearLayout) contentView
				.findViewById(R.id.oaTaskInfo_layoutComments);
		lin_commentsedit = (LinearLayout) contentView
				.findViewById(R.id.oaTaskInfo_layoutComment_edit_lin);
		oaTaskInfo_tvComment_relative = (RelativeLayout) contentView
				.findViewById(R.id.oaTaskInfo_tvComment_relative);

		layoutBottom = (LinearLayout) contentView
				.findViewById(R.id.oaTaskInfo_bottom);
		etComment = (EditText) contentView.findViewById(R.id.oaTaskInfo_etComment);
		scrollMsg = (ScrollView) contentView.findViewById(R.id.oaTaskInfo_scrollMsg);
		scrollComment = (ScrollView) contentView.findViewById(R.id.oaTaskInfo_scrollComment);
		buMainAtt = (Button) contentView.findViewById(R.id.oaTaskInfo_buMainAtt);
		buTopTabLeft = (Button) contentView.findViewById(R.id.oaTaskInfo_topTab_leftText);
		buTopTabRight = (Button) contentView.findViewById(R.id.oaTaskInfo_topTab_rightText);
		// Leaving through the title-bar back button from a "新待办" page broadcasts ACTION_DELETETASK
		// with requestId, so OATaskMainActivity_OAgaizao drops the task from its new-task tabs
		// before this page closes.
		buLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currTaskName.equals("新待办")) {
					Intent i_ = new Intent(
							OATaskMainActivity_OAgaizao.ACTION_DELETETASK);
					i_.putExtra(OATaskMainActivity_OAgaizao.ACTION_DELETETASK_ID,
							requestId);
					sendBroadcast(i_);
				}

				finish();
			}
		});
		// A task title such as "合同审批" contains "合同", so the main-file button is relabelled "合同预览";
		// other titles keep the layout's label.
		if (taskTitle.contains("合同")) {
			buMainAtt.setText("合同预览");
		}
		buFinish = (Button) contentView.findViewById(R.id.oaTaskInfo_buFinish);
		tvSelect = (TextView) contentView.findViewById(R.id.oaTaskInfo_tvComment);
		tvImgSelect = (ImageView) contentView.findViewById(R.id.img_select);
		// Both tab buttons pass a scroll view id to showView, which shows that view and hides the
		// other.
		buTopTabLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showView(scrollMsg.getId());
			}
		});
		buTopTabRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showView(scrollComment.getId());
			}
		});

		// Opens the main file in the image browser with no name and the infoAtt value;
		// checkQuickClick filters repeated taps.
		buMainAtt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BaseHelper.checkQuickClick(v)) {
					startActivity(ImageViewBrowserActivity.getImgIntent(null,
							taskInfo.getInfoAtt(), false));
				}
			}
		});

		buFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BaseHelper.checkQuickClick(v)) {
					// When chuanyue is "1", the task is only being marked as read: the removal
					// broadcast goes out, the mark-read request is sent, and the page finishes at
					// once without waiting for the reply.
					if (taskInfo.getChuanyue().equals("1")) {
						// 发送广播
						Intent i_ = new Intent(
								OATaskMainActivity_OAgaizao.ACTION_DELETETASK);
						i_.putExtra(OATaskMainActivity_OAgaizao.ACTION_DELETETASK_ID,
								requestId);
						sendBroadcast(i_);
						getChaYueWanBiRequest();
						finish();
					} else {

						// 简单提交
						String cmtTxt = etComment.getText().toString().trim();
						if (taskInfo.isNeedComment()) {
							int commentLenth = cmtTxt.length();
						}

						Intent i = new Intent(
								OATaskOverActivity_OAgaizao.class.getName());
						i.putExtra("oaTaskOver_comment", cmtTxt);
						i.putExtra("oaTaskOver_isFirst", true);
						i.putExtra("oaTaskOver_over", taskInfo.getFinishTask());
						i.putExtra("oaTaskOver_requestId",
								taskInfo.getTaskOverId());
						i.putExtra("oaTaskId", requestId);
						i.putExtra("oaTaskOver_MkID", taskInfo.getMkdir());
						startActivity(i);
					}
				}

			}
		});

		// Builds the common-phrase picker from LoginHelper.getNewDefaultComment and appends the
		// chosen phrase to the existing comment text rather than replacing it. For example, with
		// "同意" already typed, picking "请办理" gives "同意请办理".
		oaTaskInfo_tvComment_relative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseHelper.checkQuickClick(v)) {
					return;
				}
				// 读取批阅意见，存入到数组中
				final List<String> list = LoginHelper.getNewDefaultComment(context);
				// The array keeps the list order, so the dialog's which index maps back to the
				// same entry in list.
				String[] str = new String[list.size()]; // 将集合list中的对象存到数组中
				list.toArray(str);
				// 弹出对话框，选择常用语，追加到批阅意见编辑框中
				new AlertDialog.Builder(OATaskInfoActivity_OAgaizao.this.context)
						.setTitle("请选择处理意见")
						.setItems(str, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String constant = list.get(which);
								etComment.setText(etComment.getText()
										.toString() + constant);
								dialog.cancel();
							}
						}).show();
			}
		});

		// Dragging the comment tab hides the soft keyboard; returning false leaves the scroll view
		// to handle the drag itself.
		scrollComment.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					InputMethodManager imm_ = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm_.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
				}
				return false;
			}
		});

		// Called last because the response handler writes into the views bound above.
		initData();
	}
	

	/**
	 * Mirrors the title-bar back button: a "新待办" page broadcasts its removal on the way out.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (currTaskName.equals("新待办")) {
			Intent i_ = new Intent(
					OATaskMainActivity_OAgaizao.ACTION_DELETETASK);
			i_.putExtra(OATaskMainActivity_OAgaizao.ACTION_DELETETASK_ID,
					requestId);
			sendBroadcast(i_);
		}
		finish();
	}

	/**
	 * Shows the loading dialog and posts the detail request. infoHandler later cancels the dialog
	 * on success or closes the page with an error message.
	 */
	private void initData() {
		this.showLoadingDialog("加载中，请稍候...");

		try {
			String str = TaskRequest_OAgaizao.getDetailRequest(context, requestKey,
					requestId);
			HttpHelper.postString(context,
					"http://203.0.113.10:8900/oa-server/mobilemanager/app/web/process/process!dispatch.action",
					str, infoHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	// 待办详情增加 查阅完毕按钮
	private void getChaYueWanBiRequest() {
		try {
			// Keeps only the first "!_!" segment of requestId; for example "123!_!456" gives
			// "123". The task id is sent together with the mkdir value from taskInfo.
			String taskId = requestId.split("!_!")[0];
			String str = TaskRequest_OAgaizao.getChaYueWanBiRequest(context, taskId,
					taskInfo.getMkdir());
			// The inner catch handles encoding errors from posting, and the outer catch handles
			// JSON errors from building the request.
			try {
				HttpHelper.postString(context,
						"http://203.0.113.10:8900/oa-server/mobilemanager/app/web/process/process!dispatch.action",
						str,
						new AsyncHttpResponseHandler() {
							// By the time this reply arrives the page has usually finished, so
							// success is only logged, and a failure is shown as a toast through
							// the captured context.
							@Override
							public void onSuccess(String content) {
								BaseParser parser = BaseParser
										.getBaseParser(content);
								if (parser.isSuccess()) {
									Log.i("查阅完毕请求 :",
											parser.getMessage());
								} else {
									BaseHelper.makeToast(OATaskInfoActivity_OAgaizao.this.context,
											parser.getMessage());
								}
							}
						});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides what the loaded task does not support. The finish button is hidden if taskOverId or
	 * finishTask is empty, and the main-file button is hidden if infoAtt is empty. The whole
	 * bottom bar is hidden only when both buttons are hidden, and the comment editor is hidden
	 * unless a comment is needed.
	 */
	private void createInfoBody() {
		if (taskInfo != null) {
			TitleMessage titleMsg;
			LabelMessage labelMsg;

			// 判断完结按钮是否显示
			if (TextUtils.isEmpty(taskInfo.getTaskOverId())
					|| TextUtils.isEmpty(taskInfo.getFinishTask())) {
				buFinish.setVisibility(View.GONE);
			}
			// 判断 主文件按钮 是否显示
			if (TextUtils.isEmpty(taskInfo.getInfoAtt())) {
				buMainAtt.setVisibility(View.GONE);
			}
			// 判断 layoutBottom 布局是否显示
			if (TextUtils.isEmpty(taskInfo.getInfoAtt())
					&& (TextUtils.isEmpty(taskInfo.getTaskOverId()) || TextUtils
							.isEmpty(taskInfo.getFinishTask()))) {
				layoutBottom.setVisibility(View.GONE);
			}
			// 判断是否需要处理意见的编辑框是否显示
			if (!taskInfo.isNeedComment()) {
				lin_commentsedit.setVisibility(View.GONE);
			}

			// 创建左右布局的控件
			List<TitleMessage> titleMsgList = taskInfo.getMessageList();
			if (titleMsgList != null) {
				List<LabelMessage> msgList;

				for (int i = 0; i < titleMsgList.size(); i++) {
					// 初始化各种控件
					titleMsg = titleMsgList.get(i);
					View subView = getLayoutInflater().inflate(
							R.layout.item_msg_withtitle, null);
					TextView tvTitle = (TextView) subView
							.findViewById(R.id.oaTaskInfo_item_tvTitle);
					LinearLayout layoutBody = (LinearLayout) subView
							.findViewById(R.id.oaTaskInfo_item_layoutBody);

					tvTitle.setVisibility(View.GONE);// 在这个方法不显示标题

					msgList = titleMsg.getMsgList();
					if (msgList != null) {

						for (int j = 0; j < msgList.size(); j++) {
							labelMsg = msgList.get(j);
							View subBodyView = getLayoutInflater().inflate(
									R.layout.item_msg_leftright, null);

							TextView tvLabel = (TextView) subBodyView
									.findViewById(R.id.oaTaskInfo_itemLeftRigth_tvLabel);
							TextView tvValeus = (TextView) subBodyView
									.findViewById(R.id.oaTaskInfo_itemLeftRigth_tvValues);

							tvLabel.setText(TextUtils.isEmpty(labelMsg
									.getLabel()) ? "" : labelMsg
									.getLabel());

							BaseHelper.setTextview(
									tvValeus,
									TextUtils.isEmpty(labelMsg.getValues()) ? ""
											: labelMsg.getValues());
							layoutBody.addView(subBodyView);
						}
					}

					layoutMsgBody.addView(subView);

					if (i == 0) {
						// 创建附件
						createAttachmentView(taskInfo.getAttachmentList(),
								layoutMsgBody);
					}
				}
			}
			// With no message groups, the attachments are still added on their own.
			if (titleMsgList == null || titleMsgList.isEmpty()) {
				createAttachmentView(taskInfo.getAttachmentList(), layoutMsgBody);
			}

			// 创建上下布局的控件
			List<LabelMessage> msgList = taskInfo.getCommentList();
			if (msgList != null && msgList.size() > 0) {
				for (int i = 0; i < msgList.size(); i++) {
					LabelMessage topMsg = msgList.get(i);
					View subView = getLayoutInflater().inflate(
							R.layout.item_msg_topbottom, null);
					TextView tvLabel = (TextView) subView
							.findViewById(R.id.oaTaskInfo_itemTopBottom_tvLabel);
					TextView tvValues = (TextView) subView
							.findViewById(R.id.oaTaskInfo_itemTopBottom_tvValues);

					tvLabel.setText(TextUtils.isEmpty(topMsg.getLabel()) ? ""
							: topMsg.getLabel());

					BaseHelper.setTextview(tvValues,
							TextUtils.isEmpty(topMsg.getValues()) ? "" : topMsg
									.getValues());

					layoutComments.addView(subView);
				}
			}

			// The message tab is shown first each time the body is built.
			showView(scrollMsg.getId());// 默认显示左边的tab
			// A chuanyue value of "1" overrides the earlier hiding: the finish button becomes
			// "标记已完成" and is made visible even when taskOverId or finishTask is empty.
			if (taskInfo.getChuanyue().equals("1")) {
				buFinish.setText("标记已完成");
				buFinish.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Adds nothing for a null or empty list. Otherwise it adds one block titled "附件列表" whose rows
	 * each open their attachment by name and URL in the image browser.
	 */
	private void createAttachmentView(List<Attachment> attList,
			LinearLayout layoutMsgBody) {
		if (attList != null && attList.size() != 0) {
			View subView = getLayoutInflater().inflate(
					R.layout.item_msg_withtitle, null);
			TextView tvTitle = (TextView) subView
					.findViewById(R.id.oaTaskInfo_item_tvTitle);
			LinearLayout layoutBody = (LinearLayout) subView
					.findViewById(R.id.oaTaskInfo_item_layoutBody);

			tvTitle.setText("附件列表");

			if (attList != null && attList.size() > 0) {
				for (int j = 0; j < attList.size(); j++) {
					final Attachment attachment = attList.get(j);
					View attView = getLayoutInflater().inflate(
							R.layout.item_attachement, null);
					TextView tvAtt = (TextView) attView
							.findViewById(R.id.mutipleMsg_itemAtt_tv);

					tvAtt.setText(attachment.getAttachmentName());

					attView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(ImageViewBrowserActivity.getImgIntent(
									attachment.getAttachmentName(),
									attachment.getAttachmentUrl(), true));
						}
					});

					layoutBody.addView(attView);
				}
			}

			layoutMsgBody.addView(subView);
		}
	}

	/**
	 * Shows the requested scroll view and swaps the pressed and normal backgrounds and the white
	 * and black text between the two tab buttons; any other id changes nothing.
	 */
	private void showView(int scrollid) {
		if (scrollid == R.id.oaTaskInfo_scrollMsg) {
			scrollComment.setVisibility(View.GONE);
			scrollMsg.setVisibility(View.VISIBLE);

			buTopTabLeft.setTextColor(Color.parseColor("#FFFFFF"));
			buTopTabLeft.setBackgroundResource(R.drawable.btn_tasktap_left_pressed);
			buTopTabRight
					.setBackgroundResource(R.drawable.btn_tasktap_right_normal);
			buTopTabRight.setTextColor(Color.parseColor("#000000"));
		} else if (scrollid == R.id.oaTaskInfo_scrollComment) {
			scrollComment.setVisibility(View.VISIBLE);
			scrollMsg.setVisibility(View.GONE);

			buTopTabLeft.setTextColor(Color.parseColor("#000000"));
			buTopTabLeft.setBackgroundResource(R.drawable.btn_tasktap_left_normal);
			buTopTabRight
					.setBackgroundResource(R.drawable.btn_tasktap_right_pressed);
			buTopTabRight.setTextColor(Color.parseColor("#FFFFFF"));
		}
	}

	/**
	 * On failure, closes the page with the error's message, falling back to the response content
	 * when that message is empty.
	 */
	private AsyncHttpResponseHandler infoHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			closeWithErrorMsg(TextUtils.isEmpty(error.getMessage()) ? content
					: error.getMessage());
		}

		@Override
		public void onSuccess(String content) {
			BaseParser parser = BaseParser.getBaseParser(content);
			if (parser.isSuccess()) {
				try {
					// taskInfo must be assigned before createInfoBody reads it. The loading dialog
					// is cancelled only after the views are built, and a parse error closes the
					// page with the message or, if that is empty, the exception text.
					taskInfo = TaskParser_OAgaizao.getTaskInfo(parser.getJsonBody());
					createInfoBody();
					cancelLoadingDialog();
				} catch (JSONException e) {
					closeWithErrorMsg(TextUtils.isEmpty(e.getMessage()) ? e
							.toString() : e.getMessage());
				}
			} else {
				closeWithErrorMsg(parser.getMessage());
			}
		}
	};
}
