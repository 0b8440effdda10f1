/*
 * Shows the full detail of one task in two tabs, the task content and the comment history, and
 * lets the user complete it. onBaseCreate reads the launch extras, and initView binds widgets,
 * wires listeners and calls initData. initData posts a detail request built by TaskRequest, and
 * infoHandler parses the reply into taskInfo before createInfoBody builds both tabs from it. The
 * finish button hands the entered comment to the task-over screen. A "taskOver_finish" broadcast
 * closes this screen.
 */
package com.selmeria.idealOA.oaTask.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.selmeria.idealOA.oaTask.entity.TaskInfo;
import com.selmeria.idealOA.oaTask.entity.TaskParser;
import com.selmeria.idealOA.oaTask.entity.TaskRequest;
import com.selmeria.idealOA.oaTask.entity.TitleMessage;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class OATaskInfoActivity extends BaseActivityWithTitle {

	/**
	 * Extra keys the caller must set on the launching Intent; onBaseCreate reads all four.
	 */
	public static final String INFO_DETAILKEY = "OATaskInfo_detailKey";

	public static final String INFO_ID = "OATaskInfo_id";
	
	public static final String INFO_TASKTITLE = "OATaskInfo_taskTitle";

	public static final String INFO_TITLE = "OATaskInfo_title";

	/**
	 * requestKey and requestId go into the detail request. requestId is also forwarded to the
	 * task-over screen as "oaTaskId".
	 */
	private String requestKey, requestId, taskTitle;

	private Button buTopTabLeft, buTopTabRight, buMainAtt, buFinish;

	private LinearLayout layoutMsgBody,lin_commentsedit;

	private RelativeLayout oaTaskInfo_tvComment_relative;

	private LinearLayout layoutCommentBody, layoutComments, layoutBottom;

	private ScrollView scrollMsg, scrollComment;

	private EditText etComment;

	private TextView tvSelect;
	private ImageView tvImgSelect;

	/**
	 * Stays null until infoHandler parses a successful reply. The attachment and finish click
	 * handlers read it, so they depend on loading having completed.
	 */
	private TaskInfo taskInfo;

	/**
	 * Registered in onBaseCreate and unregistered in onDestroy, so it is active for the activity's
	 * whole life and closes it on the matching broadcast.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("taskOver_finish"))
				finish();
		}
	};

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		hideRightBtn();
		// The launcher must supply extras. INFO_TASKTITLE must be non-null because initView calls
		// contains on it.
		Bundle bundle = getIntent().getExtras();
		requestKey = bundle.getString(INFO_DETAILKEY);
		requestId = bundle.getString(INFO_ID);
		setTitle(bundle.getString(INFO_TITLE));
		taskTitle = bundle.getString(INFO_TASKTITLE);
		setContentViewId(R.layout.activity_oatask_info_oa);
		// Pairs with the unregisterReceiver call in onDestroy; both must stay in step.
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
		lin_commentsedit=(LinearLayout) contentView.findViewById(R.id.oaTaskInfo_layoutComment_edit_lin);
		oaTaskInfo_tvComment_relative = (RelativeLayout) contentView
				.findViewById(R.id.oaTaskInfo_tvComment_relative);
		layoutBottom = (LinearLayout) contentView
				.findViewById(R.id.oaTaskInfo_bottom);
		etComment = (EditText) contentView.findViewById(R.id.oaTaskInfo_etComment);
		scrollMsg = (ScrollView) contentView.findViewById(R.id.oaTaskInfo_scrollMsg);
		scrollComment = (ScrollView) contentView.findViewById(R.id.oaTaskInfo_scrollComment);
		buMainAtt = (Button) contentView.findViewById(R.id.oaTaskInfo_buMainAtt);
		// When the task title contains this word, the main attachment button gets a different
		// label; otherwise the layout's own text stays.
		if (taskTitle.contains("合同"))
			buMainAtt.setText("合同预览");
		buFinish = (Button) contentView.findViewById(R.id.oaTaskInfo_buFinish);
		buTopTabLeft = (Button) contentView.findViewById(R.id.oaTaskInfo_topTab_leftText);
		buTopTabRight = (Button) contentView.findViewById(R.id.oaTaskInfo_topTab_rightText);
		tvSelect = (TextView) contentView.findViewById(R.id.oaTaskInfo_tvComment);
		tvImgSelect = (ImageView) contentView.findViewById(R.id.img_select);
		// Each tab button passes its scroll view's id to showView, which compares it with the R.id
		// constants.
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

		buMainAtt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The attachment browser opens only when BaseHelper.checkQuickClick returns false
				// for this view.
				if (!BaseHelper.checkQuickClick(v)){
				// 打开主附件
				startActivity(ImageViewBrowserActivity.getImgIntent(null,
						taskInfo.getInfoAtt(), false));
				}
			}
		});

		buFinish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!BaseHelper.checkQuickClick(v)){
				String comment = etComment.getText().toString().trim();
				// If a comment is required and the input is blank after trimming, the field is
				// cleared of whitespace, a toast asks for a comment, and the comment tab is shown.
				// Otherwise the task-over screen starts.
				if (taskInfo.isNeedComment() && comment.length() == 0) {
					// 如必须填写处理意见没有输入
					etComment.setText("");
					BaseHelper.makeToast(context, "请输入处理意见！");
					showView(scrollComment.getId());
				} else {
					// This is an implicit Intent addressed by action name, so the receiving
					// activity must declare this action in the manifest.
					Intent intent = new Intent("com.selmeria.idealOA.oaTask.activity.OATaskOverActivity");
					intent.putExtra("oaTaskOver_comment", comment);
					intent.putExtra("oaTaskOver_isFirst", true);
					// These two values come from the reply. createInfoBody hides this button when
					// either is empty, so both are set whenever this runs.
					intent.putExtra("oaTaskOver_over",taskInfo.getFinishTask());
					intent.putExtra("oaTaskOver_requestId",taskInfo.getTaskOverId());
					intent.putExtra("oaTaskId",requestId);
					startActivity(intent);
				}
				}
			}
		});

		oaTaskInfo_tvComment_relative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!BaseHelper.checkQuickClick(v)){
					// The chosen preset replaces the comment text rather than appending to it. An
					// empty preset list shows a dialog with no items.
					final List<String> comments = LoginHelper.getDefaultComment(context);
					String[] commentArray = new String[comments.size()];
					comments.toArray(commentArray);
					new AlertDialog.Builder(context).setTitle("请选择处理意见")
							.setItems(commentArray,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											String text = comments.get(which);
											etComment.setText(text);
											dialog.cancel();
										}
									}).show();
				}
			}
		});

		// ACTION_MOVE hides the soft keyboard. Returning false lets the ScrollView still receive
		// the touch and scroll.
		scrollComment.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 滑动时隐藏输入键盘
				if (event.getAction() == MotionEvent.ACTION_MOVE) {

					InputMethodManager inputManager = (InputMethodManager) OATaskInfoActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(
							etComment.getWindowToken(), 0);
				}
				return false;
			}
		});

		/** 从网络加载数据 **/
		initData();
	}

	private void initData() {
		// The loading dialog is closed either by cancelLoadingDialog after a successful build, or
		// by closeWithErrorMsg.
		showLoadingDialog("加载中，请稍候...");
		try {
			String request = TaskRequest.getDetailRequest(context, requestKey,
					requestId);
			HttpHelper.postString(context,
					"http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
					request, infoHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * It works on the response text. A failed request or an unsuccessful or unparsable reply goes
	 * to closeWithErrorMsg instead of showing partial data.
	 */
	private AsyncHttpResponseHandler infoHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable error, String content) {
			// Uses the exception message when present, otherwise the response content.
			closeWithErrorMsg(!TextUtils.isEmpty(error.getMessage()) ? error
					.getMessage() : content);
		}

		@Override
		public void onSuccess(String content) {
			// BaseParser reads the reply's outer envelope. A non-success status shows the server's
			// message through closeWithErrorMsg.
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					taskInfo = TaskParser.getTaskInfo(baseParser.getJsonBody());
					// The views are built before the dialog is cancelled, so the screen appears
					// already filled.
					createInfoBody();
					cancelLoadingDialog();
				} catch (JSONException e) {
					closeWithErrorMsg(!TextUtils.isEmpty(e.getMessage()) ? e
							.getMessage() : e.toString());
				}
			} else
				closeWithErrorMsg(baseParser.getMessage());
		}
	};

	/**
	 * Each call only appends views, and it runs once per successful load. The message tab gets
	 * sections plus one attachment block; the comment tab gets past comments.
	 */
	private void createInfoBody() {
		if (taskInfo != null) {
			// The finish button needs both values, since both are passed to the task-over screen.
			if (TextUtils.isEmpty(taskInfo.getTaskOverId())
					|| TextUtils.isEmpty(taskInfo.getFinishTask()))
				buFinish.setVisibility(View.GONE);
			if (TextUtils.isEmpty(taskInfo.getInfoAtt()))
				buMainAtt.setVisibility(View.GONE);
			// The bottom bar hides only when both its buttons are hidden. Example: no main
			// attachment but both finish values present means only buMainAtt goes, and the bar
			// stays.
			if (TextUtils.isEmpty(taskInfo.getInfoAtt())
					&& (TextUtils.isEmpty(taskInfo.getTaskOverId()) || TextUtils
							.isEmpty(taskInfo.getFinishTask())))
				layoutBottom.setVisibility(View.GONE);
			// Hides the comment editor when no comment is required.
			if (!taskInfo.isNeedComment()) {
				lin_commentsedit.setVisibility(View.GONE);
			}

			// 任务内容
			List<TitleMessage> titleMsgList = taskInfo.getMessageList();
			// Each TitleMessage becomes a titled section with one left/right label-value row per
			// LabelMessage.
			if (titleMsgList != null) {
				for (int i = 0; i < titleMsgList.size(); i++) {
					TitleMessage titleMsg = titleMsgList.get(i);
					View titleMsgView = getLayoutInflater().inflate(
							R.layout.item_msg_withtitle, null);
					TextView tvTitle = (TextView) titleMsgView
							.findViewById(R.id.oaTaskInfo_item_tvTitle);
					LinearLayout layoutBody = (LinearLayout) titleMsgView
							.findViewById(R.id.oaTaskInfo_item_layoutBody);
					// 标题行设置
					tvTitle.setText(titleMsg.getTitle());
					// Sections without a title show only their rows.
					if (TextUtils.isEmpty(titleMsg.getTitle()))
						tvTitle.setVisibility(View.GONE);
					else
						tvTitle.setVisibility(View.VISIBLE);
					List<LabelMessage> labelMsgList = titleMsg.getMsgList();
					if (labelMsgList != null) {
						for (int j = 0; j < labelMsgList.size(); j++) {
							LabelMessage labelMsg = labelMsgList.get(j);
							View labelView = getLayoutInflater().inflate(
									R.layout.item_msg_leftright, null);
							TextView tvLabel = (TextView) labelView
									.findViewById(R.id.oaTaskInfo_itemLeftRigth_tvLabel);
							TextView tvValeus = (TextView) labelView
									.findViewById(R.id.oaTaskInfo_itemLeftRigth_tvValues);
							// Null or empty labels and values become "" so no "null" text appears.
							tvLabel.setText(TextUtils.isEmpty(labelMsg
									.getLabel()) ? "" : labelMsg.getLabel());
							BaseHelper.setTextview(tvValeus,(TextUtils.isEmpty(labelMsg.getValues()) ? ""
											: labelMsg.getValues()));
							layoutBody.addView(labelView);
						}
					}
					layoutMsgBody.addView(titleMsgView);
					// The attachment block is placed right after the first section. When there are
					// no sections, the check below appends it alone, so it appears at most once.
					if (i == 0)
						createAttachmentView(taskInfo.getAttachmentList(),
								layoutMsgBody);
				}
			}
			if (titleMsgList == null || titleMsgList.isEmpty())
				createAttachmentView(taskInfo.getAttachmentList(),
						layoutMsgBody);
			// 历史处理意见
			List<LabelMessage> labelMsgList = taskInfo.getCommentList();
			// History comments use the top/bottom layout, with the label above the value, in the
			// comment tab.
			if (labelMsgList != null
					&& labelMsgList.size() > 0)
				for (int i = 0; i < labelMsgList.size(); i++) {
					LabelMessage labelMsg = labelMsgList.get(i);
					View subView = getLayoutInflater().inflate(
							R.layout.item_msg_topbottom, null);
					TextView tvLabel = (TextView) subView
							.findViewById(R.id.oaTaskInfo_itemTopBottom_tvLabel);
					TextView tvValues = (TextView) subView
							.findViewById(R.id.oaTaskInfo_itemTopBottom_tvValues);
					tvLabel.setText(TextUtils.isEmpty(labelMsg.getLabel()) ? ""
							: labelMsg.getLabel());
					BaseHelper.setTextview(tvValues,TextUtils.isEmpty(labelMsg.getValues()) ? ""
							: labelMsg.getValues());
					layoutComments.addView(subView);
				}
			// After loading, the content tab is shown first.
			showView(scrollMsg.getId());
		}
	}

	/**
	 * Only the two scroll view ids are handled; any other id changes nothing. The selected tab
	 * gets white text and a pressed background, the other black text and a normal one.
	 */
	private void showView(int id) {
		if (id == R.id.oaTaskInfo_scrollMsg) { // 左边
			scrollComment.setVisibility(View.GONE);
			scrollMsg.setVisibility(View.VISIBLE);
			buTopTabLeft.setTextColor(Color.parseColor("#FFFFFF"));
			buTopTabLeft.setBackgroundResource(R.drawable.btn_tasktap_left_pressed);

			buTopTabRight.setBackgroundResource(R.drawable.btn_tasktap_right_normal);
			buTopTabRight.setTextColor(Color.parseColor("#000000"));
		} else if (id == R.id.oaTaskInfo_scrollComment) { // 右边
			scrollComment.setVisibility(View.VISIBLE);
			scrollMsg.setVisibility(View.GONE);
			buTopTabLeft.setTextColor(Color.parseColor("#000000"));
			buTopTabLeft.setBackgroundResource(R.drawable.btn_tasktap_left_normal);

			buTopTabRight.setBackgroundResource(R.drawable.btn_tasktap_right_pressed);
			buTopTabRight.setTextColor(Color.parseColor("#FFFFFF"));
			
		}
	}

	private void createAttachmentView(List<Attachment> attList,
			LinearLayout layout) {
		// Returns before inflating anything, so no empty attachment header is added.
		if (attList == null || attList.size() == 0)
			return;
		View titleMsgView = getLayoutInflater().inflate(
				R.layout.item_msg_withtitle, null);
		TextView tvTitle = (TextView) titleMsgView
				.findViewById(R.id.oaTaskInfo_item_tvTitle);
		LinearLayout layoutBody = (LinearLayout) titleMsgView
				.findViewById(R.id.oaTaskInfo_item_layoutBody);
		tvTitle.setText("附件列表");
		if (attList != null && attList.size() > 0) {
			for (int i = 0; i < attList.size(); i++) {
				// Declared final so each row's click handler opens its own attachment.
				final Attachment attachment = attList.get(i);
				View view = getLayoutInflater().inflate(
						R.layout.item_attachement, null);
				TextView tvAtt = (TextView) view
						.findViewById(R.id.mutipleMsg_itemAtt_tv);
				tvAtt.setText(attachment.getAttachmentName());
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passes the file name and true, whereas the main attachment button passes
						// a null name and false.
						startActivity(ImageViewBrowserActivity.getImgIntent(
								attachment.getAttachmentName(),
								attachment.getAttachmentUrl(), true));
					}
				});
				layoutBody.addView(view);
			}
		}
		layout.addView(titleMsgView);
	}

}
