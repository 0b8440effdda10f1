/*
 * Loads one task's details on the pad and builds its message and comment views. setLayoutInfo
 * reads the key, id and title from the arguments, and initInfoView binds the views and click
 * handlers. initData then posts a detail request whose response is parsed into taskInfo.
 * createInfoBody turns that data into rows, and only after that does onLoadingFinished run. Two
 * tab strips switch between the message and comment scroll views through showView. The finish
 * button passes the typed comment and the task-over ids to OATaskOverFragment through the host's
 * OnDetailActions.
 */
package com.selmeria.idealOA.oaTask.activity.pad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.baseActivity.BaseFragmentInfoForPad;
import com.selmeria.idealOA.base.baseActivity.ImageViewBrowserActivity;
import com.selmeria.idealOA.base.entity.Attachment;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.LabelMessage;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.oaTask.R;
import com.selmeria.idealOA.oaTask.entity.TaskInfo;
import com.selmeria.idealOA.oaTask.entity.TaskParser;
import com.selmeria.idealOA.oaTask.entity.TaskRequest;
import com.selmeria.idealOA.oaTask.entity.TitleMessage;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class OATaskInfoFragment extends BaseFragmentInfoForPad {

	/**
	 * requestKey and requestId come from the arguments and feed the detail request; requestId is
	 * also forwarded to the finish fragment under "oaTaskId".
	 */
	private String requestKey;
	private String requestId;
	/**
	 * taskTitle is used only to relabel the main attachment button, and initInfoView calls
	 * contains on it, so the argument must be present.
	 */
	private String taskTitle;
	// 底部
	private LinearLayout layoutBottom;
	private Button buMainAtt;
	private Button buFinish;
	// 信息收示部分
	private LinearLayout layoutShowComment;// 那点显示意见的条
	private LinearLayout layoutShowMsg;// 那点显示信息的条
	private TextView tvSelect;// 请选择意见
	// 信息部分 Body
	private LinearLayout layoutMsgBody;
	private ScrollView scrollMsg;
	// 意见部分Body
	private LinearLayout lin_commentsedit;
	private LinearLayout layoutCommentBody;// 意见的Body
	private LinearLayout layoutComments;// 意见布局
	private EditText etComment;// 意见编辑栏
	private ScrollView scrollComment;// 意见的body

	/**
	 * Stays null until a successful response is parsed, and every click handler and createInfoBody
	 * return early while it is null.
	 */
	private TaskInfo taskInfo;

	@Override
	protected void setLayoutInfo(Bundle savedInstanceState) {
		// The arguments Bundle must be set before this runs, because getString is called on it
		// directly.
		Bundle bundle = getArguments();
		requestKey = bundle.getString("OATaskInfo_detailKey");
		requestId = bundle.getString("OATaskInfo_id");
		taskTitle = bundle.getString("OATaskInfo_taskTitle");
		setLayoutInfoId(R.layout.activity_oatask_info_pad);
	}

	@Override
	protected void initInfoView() {
		layoutCommentBody = (LinearLayout) contentInfoView.findViewById(R.id.oaTaskInfo_layoutCommentBody);
		layoutMsgBody = (LinearLayout) contentInfoView.findViewById(R.id.oaTaskInfo_layoutMsgBody);
		layoutComments = (LinearLayout) contentInfoView.findViewById(R.id.oaTaskInfo_layoutComments);
		lin_commentsedit=(LinearLayout) contentView.findViewById(R.id.oaTaskInfo_layoutComment_edit_lin);
		layoutBottom = (LinearLayout) contentInfoView.findViewById(R.id.oaTaskInfo_bottom);
		etComment = (EditText) contentInfoView.findViewById(R.id.oaTaskInfo_etComment);
		scrollMsg = (ScrollView) contentInfoView.findViewById(R.id.oaTaskInfo_scrollMsg);
		scrollComment = (ScrollView) contentInfoView.findViewById(R.id.oaTaskInfo_scrollComment);
		buMainAtt = (Button) contentInfoView.findViewById(R.id.oaTaskInfo_buMainAtt);
		// A title containing the fixed keyword only changes the button label; its click behaviour
		// stays the same.
		if (taskTitle.contains("合同")) {
			buMainAtt.setText("合同预览");
		}
		buFinish = (Button) contentInfoView.findViewById(R.id.oaTaskInfo_buFinish);
		layoutShowComment = (LinearLayout) contentInfoView.findViewById(R.id.oaTaskInfo_layoutComment);
		layoutShowMsg = (LinearLayout) contentInfoView.findViewById(R.id.oaTaskInfo_layoutMsg);
		tvSelect = (TextView) contentInfoView.findViewById(R.id.oaTaskInfo_tvComment);
		// 显示信息点击事件
		layoutShowMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showView(scrollMsg.getId());

			}
		});

		// 审批意见点击事件
		layoutShowComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showView(scrollComment.getId());
			}
		});

		buMainAtt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that BaseHelper.checkQuickClick flags are dropped, and so are taps made
				// before the task data has arrived.
				if (BaseHelper.checkQuickClick(v))
					return;
				if (taskInfo == null)
					return;
				// Opens the task's main attachment with no display name and a false flag, unlike
				// attachment rows, which pass their name and true.
				startActivity(ImageViewBrowserActivity.getImgIntent(null, taskInfo.getInfoAtt(), false));

			}
		});

		buFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseHelper.checkQuickClick(v))
					return;
				if (taskInfo == null)
					return;
				// Trimming makes a whitespace-only comment count as empty; the field is then
				// cleared and the comment tab shown so the user sees where to type.
				String comment = etComment.getText().toString().trim();
				// 判断是否需要填写意见
				if (taskInfo.isNeedComment() && comment.length() == 0) {
					etComment.setText("");
					BaseHelper.makeToast(context, "请输入处理意见！");
					showView(scrollComment.getId());
					return;
				}
				// The bundle keys here are read by OATaskOverFragment; isFirst is always true from
				// this screen.
				OATaskOverFragment overFragment = new OATaskOverFragment();
				Bundle bundle = new Bundle();
				bundle.putString("oaTaskOver_comment", comment);
				bundle.putBoolean("oaTaskOver_isFirst", true);
				bundle.putString("oaTaskOver_over", taskInfo.getFinishTask());
				bundle.putString("oaTaskOver_requestId", taskInfo.getTaskOverId());
				bundle.putString("oaTaskId", requestId);
				overFragment.setArguments(bundle);
				// The host context is cast to OnDetailActions, so hosting this fragment in an
				// activity that does not implement it throws ClassCastException.
				String action = context.getResources().getString(R.string.pad_tag_task);
				((OnDetailActions) context).onWillShowSecondDetail(action, overFragment);
			}
		});

		tvSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseHelper.checkQuickClick(v))
					return;
				// The list is copied into the items array in order, so the dialog's which index
				// maps straight back to comments.get(which).
				final List<String> comments = LoginHelper.getDefaultComment(context);
				String[] items = new String[comments.size()];
				comments.toArray(items);
				new AlertDialog.Builder(context).setTitle("请选择处理意见").setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String strItem = comments.get(which);
						// Choosing a preset replaces whatever was already typed rather than
						// appending to it.
						etComment.setText(strItem);
						dialog.cancel();
					}
				}).show();

			}
		});
		
		// 滑动意见区域时隐藏软键盘
		scrollComment.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_MOVE hides the keyboard, so plain taps still reach the edit box;
				// returning false lets the ScrollView keep handling the scroll itself.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
				}
				return false;
			}
		});

	}

	@Override
	public void initData() {
		try {
			// A JSON or encoding failure while building the request is only printed, so no request
			// is sent and onLoadingFinished is never reached.
			String request = TaskRequest.getDetailRequest(context, requestKey, requestId);
			HttpHelper.postString(context,
					"http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
					request, infoHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	private AsyncHttpResponseHandler infoHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable error, String content) {
			// Prefers the throwable's message and falls back to the response content when that
			// message is empty.
			errorMsg(TextUtils.isEmpty(error.getMessage()) ? content : error.getMessage());
		}

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			// Views are built before onLoadingFinished is called; a parse failure is reported
			// through errorMsg with the exception text instead.
			if (baseParser.isSuccess()) {
				try {
					taskInfo = TaskParser.getTaskInfo(baseParser.getJsonBody());
					createInfoBody();
					onLoadingFinished();
				} catch (JSONException e) {
					errorMsg(TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
				}
			} else {
				errorMsg(baseParser.getMessage());
			}

		}
	};

	// 创建数据界面
	private void createInfoBody() {
		if (taskInfo == null)
			return;
		// 判断完结按钮是否显示
		if (TextUtils.isEmpty(taskInfo.getTaskOverId()) || TextUtils.isEmpty(taskInfo.getFinishTask())) {
			buFinish.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(taskInfo.getInfoAtt())) {
			buMainAtt.setVisibility(View.GONE);
		}
		// 如果都为空，就是不需要编辑
		if (TextUtils.isEmpty(taskInfo.getInfoAtt()) && TextUtils.isEmpty(taskInfo.getTaskOverId())) {
			layoutBottom.setVisibility(View.GONE);
		}
		// 隐藏是否需要添加意见
		if (!taskInfo.isNeedComment()) {
			layoutCommentBody.setVisibility(View.GONE);
		}
		List<TitleMessage> titleMsgList = taskInfo.getMessageList();
		List<LabelMessage> lblMsgList;
		LabelMessage lblMsg;
		TitleMessage titleMsg;
		if (titleMsgList != null) {
			// Each TitleMessage inflates a titled block of label/value rows. The attachment block
			// is added right after the first group, so three groups appear as group 1,
			// attachments, group 2, group 3.
			for (int i = 0; i < titleMsgList.size(); i++) {
				titleMsg = titleMsgList.get(i);
				View titleMsgView = context.getLayoutInflater().inflate(R.layout.item_msg_withtitle, null);
				TextView tvTitle = (TextView) titleMsgView.findViewById(R.id.oaTaskInfo_item_tvTitle);
				LinearLayout layoutBody = (LinearLayout) titleMsgView.findViewById(R.id.oaTaskInfo_item_layoutBody);
				layoutBody.setBackgroundColor(getResources().getColor(R.color.transparent));
				tvTitle.setText(titleMsg.getTitle());
				// A group with an empty title shows only its rows.
				if (TextUtils.isEmpty(titleMsg.getTitle())) {
					tvTitle.setVisibility(View.GONE);
				} else {
					tvTitle.setVisibility(View.VISIBLE);
				}
				lblMsgList = titleMsg.getMsgList();
				if (lblMsgList != null) {
					for (int j = 0; j < lblMsgList.size(); j++) {
						lblMsg = lblMsgList.get(j);
						View labelView = context.getLayoutInflater().inflate(R.layout.item_msg_leftright, null);
						TextView tvLabel = (TextView) labelView.findViewById(R.id.oaTaskInfo_itemLeftRigth_tvLabel);
						TextView tvValeus = (TextView) labelView.findViewById(R.id.oaTaskInfo_itemLeftRigth_tvValues);
						// Null or empty labels and values are shown as empty strings, so rows are
						// never skipped.
						tvLabel.setText(TextUtils.isEmpty(lblMsg.getLabel()) ? "" : lblMsg.getLabel());
						BaseHelper.setTextview(tvValeus, TextUtils.isEmpty(lblMsg.getValues()) ? "" : lblMsg.getValues());
						layoutBody.addView(labelView);
					}
				}
				layoutMsgBody.addView(titleMsgView);
				if (i == 0) {
					createAttachmentView(taskInfo.getAttachmentList(), layoutMsgBody);
				}
			}
		}
		// With no groups the attachment block is added here instead, so attachments appear once in
		// either case.
		if (titleMsgList == null || titleMsgList.isEmpty()) {
			createAttachmentView(taskInfo.getAttachmentList(), layoutMsgBody);
		}
		// 创建意见的界面
		lblMsgList = taskInfo.getCommentList();
		// Earlier comments are appended to layoutComments in list order, each with its label above
		// its value.
		if (lblMsgList != null && lblMsgList.size() > 0) {
			for (int i = 0; i < lblMsgList.size(); i++) {
				LabelMessage lblMessage = lblMsgList.get(i);
				View subView = context.getLayoutInflater().inflate(R.layout.item_msg_topbottom, null);
				TextView tvLabel = (TextView) subView.findViewById(R.id.oaTaskInfo_itemTopBottom_tvLabel);
				TextView tvValues = (TextView) subView.findViewById(R.id.oaTaskInfo_itemTopBottom_tvValues);
				tvLabel.setText(TextUtils.isEmpty(lblMessage.getLabel()) ? "" : lblMessage.getLabel());
				BaseHelper.setTextview(tvValues, TextUtils.isEmpty(lblMessage.getValues()) ? "" : lblMessage.getValues());
				layoutComments.addView(subView);
			}

		}
		// 显示消息界面
		showView(scrollMsg.getId());

	}

	// 显示对应的界面
	private void showView(int showId) {
		// Compares against the two scroll view ids; any other id changes nothing. The shown tab
		// gets the pressed background and the other tab the normal one.
		if (showId == R.id.oaTaskInfo_scrollMsg) {
			scrollComment.setVisibility(View.GONE);
			scrollMsg.setVisibility(View.VISIBLE);
			layoutShowComment.setBackgroundResource(R.drawable.btn_tasktap_right_normal);
			layoutShowMsg.setBackgroundResource(R.drawable.btn_tasktap_left_pressed);
		} else if (showId == R.id.oaTaskInfo_scrollComment) {
			scrollComment.setVisibility(View.VISIBLE);
			scrollMsg.setVisibility(View.GONE);
			layoutShowComment.setBackgroundResource(R.drawable.btn_tasktap_right_pressed);
			layoutShowMsg.setBackgroundResource(R.drawable.btn_tasktap_left_normal);
		}
	}

	// 生成附件部分
	private void createAttachmentView(List<Attachment> attList, LinearLayout layout) {
		// A null or empty list adds nothing, not even the titled block.
		if (attList == null || attList.size() == 0) {
			return;
		}
		View titleMsgView = context.getLayoutInflater().inflate(R.layout.item_msg_withtitle, null);
		TextView tvTitle = (TextView) titleMsgView.findViewById(R.id.oaTaskInfo_item_tvTitle);
		LinearLayout layoutBody = (LinearLayout) titleMsgView.findViewById(R.id.oaTaskInfo_item_layoutBody);
		layoutBody.setBackgroundColor(getResources().getColor(R.color.transparent));
		tvTitle.setText("附件列表");
		if (attList != null && attList.size() > 0) {
			for (int i = 0; i < attList.size(); i++) {
				final Attachment attachment = attList.get(i);
				View view = context.getLayoutInflater().inflate(R.layout.item_attachement, null);
				TextView tvAtt = (TextView) view.findViewById(R.id.mutipleMsg_itemAtt_tv);
				tvAtt.setText(attachment.getAttachmentName());
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each row opens its own attachment by name and URL, captured in the final
						// local attachment.
						startActivity(ImageViewBrowserActivity.getImgIntent(attachment.getAttachmentName(), attachment.getAttachmentUrl(), true));
					}
				});
				layoutBody.addView(view);
			}
		}
		// The titled block is appended at the end of the given layout, which is why the call order
		// in createInfoBody fixes where the attachments appear.
		layout.addView(titleMsgView);

	}

}
