/*
 * Detail screen for one meeting notice. It reads the id, title and request key from the launch
 * intent, posts a request built by MeetingManagementRequest, and fills the layout when the reply
 * arrives. The handler parses the reply with BaseParser and MeetingManagementParser. initInfoView
 * then adds one row per label/value pair, and initAttachList adds one row per attachment. The
 * loading dialog opened in requestData is closed on the success, parse-error and failure paths,
 * and an unsuccessful result or a network failure finishes the activity after a toast.
 */
package com.selmeria.idealOA.MeetingManagement.activity_oagaizao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.MeetingManagement.entity_oagaizao.MeetingManagementNotificationAttachEntity;
import com.selmeria.idealOA.MeetingManagement.entity_oagaizao.MeetingManagementNotificationInfoEntity;
import com.selmeria.idealOA.MeetingManagement.entity_oagaizao.MeetingManagementParser;
import com.selmeria.idealOA.MeetingManagement.entity_oagaizao.MeetingManagementRequest;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class MeetingManagementNotificationInfoActivity_OAgaizao extends BaseActivityWithTitle {
	/**
	 * Extra keys that callers use to pass the notice id, screen title and request key.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_REQUEST = "request";
	private LinearLayout body;
	private LinearLayout bodyAttach;
	private String id;
	private String title;
	private String request;
	private MeetingManagementNotificationInfoEntity data;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		id = intent.getStringExtra(KEY_ID);
		title = intent.getStringExtra(KEY_TITLE);
		request = intent.getStringExtra(KEY_REQUEST);
		setTitle(title);
		hideRightBtn();
		setContentViewId(R.layout.meetingmanagement_notification_info_layout);
	}

	@Override
	protected void initView() {
		readWidget();
		// readWidget has to run first, because the response handler adds rows to body and
		// bodyAttach.
		requestData(request, id);
	}

	private void readWidget() {
		body = (LinearLayout) findViewById(R.id.meetingmanagement_room_info_body);
		bodyAttach = (LinearLayout) findViewById(R.id.meetingmanagement_room_info_body_attach);
	}

	/**
	 * If building the request throws, nothing is posted and the dialog is closed, leaving the
	 * screen empty.
	 */
	private void requestData(String requestKey, String id) {
		showLoadingDialog(null);
		String request = "";
		try {
			request = MeetingManagementRequest.getNotificationInfoRequest(this, requestKey, id);
			HttpHelper.postString(context,
					"http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action", request,
					handler);
		} catch (JSONException e) {
			e.printStackTrace();
			cancelLoadingDialog();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			cancelLoadingDialog();
		}
	}

	private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			// isSuccess decides between showing the parsed detail and closing with the server's
			// message.
			if (baseParser.isSuccess()) {
				try {
					data = MeetingManagementParser.getMeetingNotificationInfo(baseParser.getJsonBody());
					initInfoView(LayoutInflater.from(context), data, body, bodyAttach);
					cancelLoadingDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					cancelLoadingDialog();
					// Uses toString() when the exception carries no message, so the error text is
					// never blank.
					closeWithErrorMsg(TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
				}
			} else {
				cancelLoadingDialog();
				BaseHelper.makeToast(context, baseParser.getMessage());
				finish();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Shows the error's message, or the response content when that message is empty.
			BaseHelper.makeToast(context, !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : content);
			cancelLoadingDialog();
			finish();
		}
	};

	private void initInfoView(LayoutInflater inflater, MeetingManagementNotificationInfoEntity data, ViewGroup body,
			ViewGroup bodyAttach) {
		// A null argument, including data after a failed parse, skips all row building.
		if (inflater == null || data == null || body == null || bodyAttach == null) {
			return;
		}
		List<String[]> dataList = data.getInfoData();
		boolean isFirst = true;
		// Entries that are not exactly a two-element label/value pair are skipped.
		for (String[] item : dataList) {
			if (item == null || item.length != 2) {
				continue;
			}
			View view;
			// The content row gets an empty label and left-aligned multi-line text. Four named
			// fields wrap over several lines, and all other fields are single-line.
			if ("会议内容".equals(item[0])) {
				view = getOneItem(inflater, "", item[1], isFirst, true, true);
			} else if ("通知单位".equals(item[0]) || "会议名称".equals(item[0]) || "通知人员".equals(item[0]) || "会议地点".equals(item[0])) {
				view = getOneItem(inflater, item[0], item[1], isFirst, false, true);
			} else {
				view = getOneItem(inflater, item[0], item[1], isFirst, false, false);
			}
			if (view == null) {
				continue;
			}
			// isFirst is cleared only after a row is really added, so the first shown row hides
			// its divider.
			if (isFirst) {
				isFirst = false;
			}
			body.addView(view);
		}
		// Attachments go into their own container, and body is made visible only after all rows
		// are added.
		initAttachList(inflater, data.getAttachmentList(), context, bodyAttach);
		body.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns null only when inflater is null. Otherwise it returns one label/value row.
	 */
	private View getOneItem(LayoutInflater inflater, String title, String value, boolean isFirst, boolean isContent,
			boolean isMultipleLine) {
		View view = null;
		if (inflater != null) {
			view = inflater.inflate(R.layout.item_meetingmanagement_notification_info_line, null);
			if (isFirst) {
				view.findViewById(R.id.meetingmanagement_notification_info_line_iv).setVisibility(View.GONE);
			}
			((TextView) view.findViewById(R.id.meetingmanagement_notification_info_tv_condition_text)).setText(title);
			TextView tvValue = ((TextView) view.findViewById(R.id.meetingmanagement_notification_info_tv_condition_text_value));
			if(!isMultipleLine){
				tvValue.setSingleLine(true);
			}
			tvValue.setText(value);
			// Content text is aligned left and vertically centred instead of using the layout's
			// default gravity.
			if (isContent) {
				((TextView) view.findViewById(R.id.meetingmanagement_notification_info_tv_condition_text_value))
						.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			}
		}
		return view;
	}
	
	/**
	 * Rows go into the group passed as body. The bodyAttach field is shown once that group has any
	 * children, and it stays hidden for an empty or null list.
	 */
	private void initAttachList(LayoutInflater inflater, List<MeetingManagementNotificationAttachEntity> dataList, Context context,
			ViewGroup body) {
		if (inflater == null || dataList == null || context == null || body == null) {
			return;
		}
		boolean isFirst = true;
		for (MeetingManagementNotificationAttachEntity attach : dataList) {
			View view = getOneAttachItem(inflater, attach.getAttachmentName(), attach.getAttachmentUrl(), body, isFirst);
			if (view != null) {
				// The attachment is stored as the button's tag, so the click listener reads the
				// name and URL from the tapped view.
				view.findViewById(R.id.meetingmanagement_notification_attach_btn).setTag(attach);
				body.addView(view);
				if (isFirst) {
					isFirst = false;
				}
			}
		}
		if (body.getChildCount() > 0) {
			bodyAttach.setVisibility(View.VISIBLE);
		}
	}
	
	private View getOneAttachItem(LayoutInflater inflater, String name, String url, ViewGroup body, boolean isFirst) {
		View view = null;
		// An attachment with an empty name or URL, as judged by EmptyUtil with true, gives null,
		// and the caller skips it.
		if (inflater == null || EmptyUtil.isEmpty(name, true) || EmptyUtil.isEmpty(url, true)) {
			return view;
		}
		view = inflater.inflate(R.layout.item_meetingmanagement_notification_attach_line, null);
		if (isFirst) {
			view.findViewById(R.id.meetingmanagement_notification_attach_line_iv).setVisibility(View.GONE);
		}
		((TextView) view.findViewById(R.id.meetingmanagement_notification_attach_tv_text)).setText(name);
		view.findViewById(R.id.meetingmanagement_notification_attach_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A rapid repeat tap, as detected by checkQuickClick, is ignored.
				if (BaseHelper.checkQuickClick(v)) {
					return;
				}
				// Opens the viewer by action string with the file name, URL and isLocalFirst set
				// to true.
				Intent intent = new Intent("com.selmeria.idealOA.base.baseActivity.ImageViewBrowserActivity");
				intent.putExtra("fileName", ((MeetingManagementNotificationAttachEntity)v.getTag()).getAttachmentName());
				intent.putExtra("fileUrl", ((MeetingManagementNotificationAttachEntity)v.getTag()).getAttachmentUrl());
				intent.putExtra("isLocalFirst", true);
				context.startActivity(intent);
			}
		});
		return view;
	}
}
