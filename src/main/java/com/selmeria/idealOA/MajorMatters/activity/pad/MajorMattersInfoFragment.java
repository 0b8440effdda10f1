/*
 * Shows the detail of one matter on a pad layout. setLayoutInfo reads the request key and id from
 * the fragment arguments, initInfoView binds the section containers and the edit button, and
 * initData posts the info request. The response handler parses the body into an entity and fills
 * three sections: a fixed list of labelled fields, attachments paired from two pipe-separated
 * strings, and tracking rows split from a bracketed list. The parsed entity stays in a field so
 * the edit button can hand it to the new-built fragment. A failed or unsuccessful response reports
 * its message and closes the detail through the hosting OnDetailActions context.
 */
package com.selmeria.idealOA.MajorMatters.activity.pad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.MajorMatters.entity.MajorMatterAttachEntity;
import com.selmeria.idealOA.MajorMatters.entity.MajorMatterInfoEntity;
import com.selmeria.idealOA.MajorMatters.entity.MajorMatterParser;
import com.selmeria.idealOA.MajorMatters.entity.MajorMatterRequest;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseFragmentInfoForPad;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MajorMattersInfoFragment extends BaseFragmentInfoForPad {
	/**
	 * Set only when the response's isEdit value is exactly "yes"; it decides whether the edit
	 * region is shown.
	 */
	private boolean isEdit = false;

	private LinearLayout bodyData;
	private LinearLayout bodyTrack;
	private LinearLayout bodyAttach;

	private Button btnEdit;
	private LinearLayout editRegion;

	/**
	 * Null until a successful response has been parsed; the edit button serializes whatever it
	 * holds at click time.
	 */
	private MajorMatterInfoEntity data;

	private String requestKey;
	private String matterId;

	private TextView tvTrackingTitle, tvAttachTitle;

	@Override
	protected void setLayoutInfo(Bundle savedInstanceState) {
		// The arguments must already be set when this runs; both values are later sent in the info
		// request.
		requestKey = getArguments().getString("requestkey");
		matterId = getArguments().getString("id");
		setLayoutInfoId(R.layout.majormatters_pad_info_layout);
	}

	@Override
	protected void initInfoView() {
		bodyData = (LinearLayout) contentInfoView
				.findViewById(R.id.majormatters_info_bodyData);
		bodyTrack = (LinearLayout) contentInfoView
				.findViewById(R.id.majormatters_info_bodyTrack);
		bodyAttach = (LinearLayout) contentInfoView
				.findViewById(R.id.majormatters_info_bodyAttach);

		tvTrackingTitle = (TextView) contentInfoView
				.findViewById(R.id.majormatters_info_bodyTrack_title);
		tvTrackingTitle.setText("跟踪进展情况详表");
		tvAttachTitle = (TextView) contentInfoView
				.findViewById(R.id.majormatters_info_bodyAttach_title);
		tvAttachTitle.setText("附件列表");

		btnEdit = (Button) contentInfoView
				.findViewById(R.id.majormatters_info_btn_edit);
		editRegion = (LinearLayout) contentInfoView
				.findViewById(R.id.majormatters_info_ll_edit);
		btnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A true result from checkQuickClick means the click is ignored.
				if (!BaseHelper.checkQuickClick(v)) {
					MajorMattersNewBuiltFragment infoFragment = new MajorMattersNewBuiltFragment();
					Bundle bundle = new Bundle();
					bundle.putBoolean("isEdit", true);
					// The entity, the id and isEdit=true go to the new-built fragment, which the
					// host opens as a second detail, so the context must implement
					// OnDetailActions.
					bundle.putSerializable("data", data);
					bundle.putString("id", matterId);

					String action = context.getResources().getString(
							R.string.pad_tag_great);
					infoFragment.setArguments(bundle);
					((OnDetailActions) context).onWillShowSecondDetail(action,
							infoFragment);
				}
			}
		});

		setPadView();
	}

	private void setPadView() {
		// Only the attachment section gets a background drawable; the data and tracking sections
		// have theirs cleared.
		bodyData.setBackgroundResource(0);
		bodyAttach.setBackgroundResource(R.drawable.attach_bg);
		bodyTrack.setBackgroundResource(0);
	}

	@Override
	public void initData() {
		requestData();
	}

	private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					data = MajorMatterParser
							.getInfoData(baseParser.getJsonBody());
					// Comparing from the literal side means a null isEdit value simply counts as
					// not editable.
					isEdit = "yes".equals(data.getIsEdit());

					bodyData.setVisibility(View.VISIBLE);

					LayoutInflater inflater = LayoutInflater.from(context);
					addAllItems(data, bodyData, inflater);

					// The attachment rows go into the content container inside bodyAttach; a null
					// list from convertAttachData leaves the section unchanged.
					initAttachList(inflater, convertAttachData(data), context,
							(LinearLayout) bodyAttach
									.findViewById(R.id.majormatters_info_bodyAttach_content));

					addTrackingInfoView(inflater, data, bodyTrack);

					// The edit region is only ever made visible here, never hidden.
					if (isEdit)
						editRegion.setVisibility(View.VISIBLE);

				} catch (JSONException e) {
					errorMsg(e.getMessage() != null ? e.getMessage() : e
							.toString());
					close();
				} catch (NumberFormatException e) {
					errorMsg(e.getMessage() != null ? e.getMessage() : e
							.toString());
					close();
				}
			} else {
				errorMsg(baseParser.getMessage());
				close();
			}
			// Reached after both the success branch and the error branches, so loading ends either
			// way.
			onLoadingFinished();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Falls back to the response content when the throwable carries no message.
			errorMsg(error.getMessage() != null ? error.getMessage() : content);
			close();
		}
	};

	/**
	 * 请求并解析详细数据
	 */
	private void requestData() {
		try {
			// If building the request throws, nothing is posted and loading is ended directly.
			String request = MajorMatterRequest.getInfoDataRequest(context,
					requestKey, matterId);
			HttpHelper
					.postString(
							context,
							"http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action",
							request, handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			onLoadingFinished();
		} catch (JSONException e) {
			e.printStackTrace();
			onLoadingFinished();
		}
	}

	/**
	 * 向数据展示容器中添加所有的属性信息
	 * 
	 * @param data
	 *            _matterInfoData
	 * @param body
	 *            _最外层布局，最终要添加的容器
	 * @param inflater
	 */
	private void addAllItems(MajorMatterInfoEntity data, ViewGroup body,
			LayoutInflater inflater) {
		if (data == null || inflater == null || body == null)
			return;

		// Each label is looked up in the display map; a missing key gives null, which getOneItem
		// shows as empty text. Only the first row passes isFirst=true, hiding its line image.
		Map<String, String> dataMap = data.getDisplayData();

		addOneItem(body, getOneItem(inflater, "报告单位", dataMap.get("报告单位"), true));
		addOneItem(body, getOneItem(inflater, "报告人", dataMap.get("报告人"), false));
		addOneItem(body, getOneItem(inflater, "报告时间", dataMap.get("报告时间"), false));
		addOneItem(body, getOneItem(inflater, "总计", dataMap.get("总计"), false));
		addOneItem(body,
				getOneItem(inflater, "伤合计", dataMap.get("伤合计"), false));
		addOneItem(body,
				getOneItem(inflater, "亡合计", dataMap.get("亡合计"), false));
		addOneItem(body,
				getOneItem(inflater, "重大通信故障", dataMap.get("重大通信故障"), false));
		addOneItem(body,
				getOneItem(inflater, "火灾事故", dataMap.get("火灾事故"), false));
		addOneItem(body,
				getOneItem(inflater, "群体性事件", dataMap.get("群体性事件"), false));
		addOneItem(body,
				getOneItem(inflater, "水灾事故", dataMap.get("水灾事故"), false));
		addOneItem(
				body,
				getOneItem(inflater, "交通安全事故", dataMap.get("交通安全事故"), false));
		addOneItem(body,
				getOneItem(inflater, "项目安全事故", dataMap.get("项目安全事故"), false));
		addOneItem(body,
				getOneItem(inflater, "灾害性天气", dataMap.get("灾害性天气"), false));
		addOneItem(body,
				getOneItem(inflater, "盗窃案件", dataMap.get("盗窃案件"), false));
		addOneItem(body, getOneItem(inflater, "其他", dataMap.get("其他"), false));
		addOneItem(body,
				getOneItem(inflater, "重大事项内容", dataMap.get("重大事项内容"), false));
		addOneItem(body,
				getOneItem(inflater, "审批意见", dataMap.get("审批意见"), false));

	}

	private void addTrackingInfoView(LayoutInflater inflater,
			MajorMatterInfoEntity data, ViewGroup body) {
		if (data == null || body == null || inflater == null) {
			return;
		} else {
			// With empty tracking info the section is left exactly as laid out.
			if (EmptyUtil.isEmpty(data.getTradeInfo(), true)) {
				return;
			} else {
				body.setVisibility(View.VISIBLE);
				tvTrackingTitle.setVisibility(View.VISIBLE);

				String value = data.getTradeInfo();
				LinearLayout listContainer = (LinearLayout) body
						.findViewById(R.id.majormatters_info_bodyTrack_content);

				addTrackingListData(inflater, value, listContainer);
			}
		}
	}

	private void addTrackingListData(LayoutInflater inflater,
			String value, ViewGroup group) {
		if (value == null || group == null)
			return;

		// The split eats only the inner brackets: "[a!_!t1!_!c1], [b!_!t2!_!c2]" yields
		// "[a!_!t1!_!c1" and "b!_!t2!_!c2]", and the checks below strip the outer ones.
		String[] items = value.trim().split("]\\s*,\\s*\\[");
		if (items == null)
			return;

		View lastView = null;
		for (String item : items) {
			// The length test runs before trimming, so items of two characters or fewer are
			// skipped.
			if (item == null || item.length() <= 2)
				continue;

			item = item.trim();
			if (item.charAt(0) == '[')
				item = item.substring(1);

			if (item.charAt(item.length() - 1) == ']')
				item = item.substring(0, item.length() - 1);

			// Only items with exactly three parts (name, time, content) become rows; "a!_!t1"
			// gives two parts and is dropped without notice.
			String[] track = item.split("!_!");

			if (track != null && track.length == 3) {
				lastView = getOneTrackingView(inflater, track[0], track[1],
						track[2]);
				group.addView(lastView);
			}
		}
		
		// The separator line is hidden on the last row that was actually added.
		if(lastView != null)
			lastView.findViewById(R.id.majormatters_info_tracking_line).setVisibility(View.GONE);
	}

	private View getOneTrackingView(LayoutInflater inflater,
			String trackingName, String trackingTime, String trackingContent) {
		View view = null;
		if (inflater != null) {
			view = inflater
					.inflate(R.layout.item_majormatters_info_tracking, null);
			((TextView) view.findViewById(R.id.majormatters_info_tracking_person))
					.setText(trackingName);
			((TextView) view.findViewById(R.id.majormatters_info_tracking_time))
					.setText(trackingTime);
			((TextView) view
					.findViewById(R.id.majormatters_info_tracking_content))
					.setText(trackingContent);
		}

		return view;
	}

	private void addOneItem(ViewGroup body, View child) {
		if (body != null && child != null)
			body.addView(child);
	}

	private View getOneItem(LayoutInflater inflater, String title,
			String value, boolean isFirst) {
		View view = null;
		if (inflater != null) {
			view = inflater.inflate(R.layout.item_majormatters_info, null);

			((TextView) view.findViewById(R.id.majormatters_info_line_title))
					.setText(title == null ? "" : title);
			((TextView) view.findViewById(R.id.majormatters_info_line_value))
					.setText(value == null ? "" : value);

			// The first row hides its line image.
			if (isFirst)
				view.findViewById(R.id.majormatters_info_line_iv).setVisibility(
						View.GONE);

		}

		return view;
	}

	private List<MajorMatterAttachEntity> convertAttachData(
			MajorMatterInfoEntity data) {
		// Returns null when either the attachment string or the title string is empty.
		if (data == null || EmptyUtil.isEmpty(data.getAttach(), true)
				|| EmptyUtil.isEmpty(data.getTitle(), true))
			return null;

		List<MajorMatterAttachEntity> attachList = new ArrayList<MajorMatterAttachEntity>();
		String[] urls = data.getAttach().split("\\|");
		String[] names = data.getTitle().split("\\|");

		// Urls and names are paired by index, and the shorter array wins: attach "u1|u2|u3" with
		// title "n1|n2" yields two attachments.
		for (int i = 0; (i < urls.length && i < names.length); i++) {
			MajorMatterAttachEntity attach = new MajorMatterAttachEntity();
			attach.setAttachmentUrl(urls[i]);
			attach.setAttachmentName(names[i]);
			attachList.add(attach);
		}
		return attachList;
	}

	/**
	 * 向数据展示容器中添加所有的附件信息
	 * 
	 * @param dataList
	 *            _附件列表数据
	 * @param body
	 *            _最外层布局，最终要添加的容器
	 * @param inflater
	 *            _xml转view
	 * @param context
	 */
	private void initAttachList(LayoutInflater inflater,
			List<MajorMatterAttachEntity> dataList, Context context,
			ViewGroup body) {
		if (inflater == null || dataList == null || context == null
				|| body == null)
			return;

		// isFirst is cleared only after a view is really added, so the first attachment shown
		// hides its connector even if earlier entries were skipped.
		boolean isFirst = true;
		for (MajorMatterAttachEntity attach : dataList) {

			View view = getOneAttachItem(inflater, attach.getAttachmentName(),
					attach.getAttachmentUrl(), body, isFirst);

			if (view != null) {
				// The entity is stored as the button's tag; the click listener reads the name and
				// url back from it.
				view.findViewById(R.id.majormatters_info_attach_btn).setTag(
						attach);
				body.addView(view);
				if (isFirst)
					isFirst = false;
			}
		}

		// The section and its title are shown only when the content container holds at least one
		// child.
		if (body.getChildCount() > 0) {
			bodyAttach.setVisibility(View.VISIBLE);
			tvAttachTitle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取单个附件的 view
	 * 
	 * @param inflater
	 *            _xml转view
	 * @param attachName
	 *            _附件名称
	 * @param attachUrl
	 *            _附件下载路径
	 * @param isFirst
	 *            _是否为第一个附件，是则隐藏连接符ImageView
	 * @return 封装好附件名称、下载路径、和连接符的 Attach View
	 */
	private View getOneAttachItem(LayoutInflater inflater, String attachName,
			String attachUrl, ViewGroup body, boolean isFirst) {
		View view = null;
		// An empty name or url returns null, and the caller skips that attachment.
		if (inflater == null || EmptyUtil.isEmpty(attachName, true)
				|| EmptyUtil.isEmpty(attachUrl, true))
			return view;

		view = inflater.inflate(R.layout.item_majormatters_info_attach_line,
				null);

		if (isFirst)
			view.findViewById(R.id.majormatters_info_attach_line_iv)
					.setVisibility(View.GONE);

		((TextView) view.findViewById(R.id.majormatters_info_attach_tv_text))
				.setText(attachName);

		view.findViewById(R.id.majormatters_info_attach_btn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!BaseHelper.checkQuickClick(v)) {
							// Starts the browser activity by action string with the file name, the
							// url and isLocalFirst=true.
							Intent intent = new Intent(
									"com.selmeria.idealOA.base.baseActivity.ImageViewBrowserActivity");
							intent.putExtra(
									"fileName",
									((MajorMatterAttachEntity) v.getTag())
											.getAttachmentName());
							intent.putExtra(
									"fileUrl",
									((MajorMatterAttachEntity) v.getTag())
											.getAttachmentUrl());
							intent.putExtra("isLocalFirst", true);
							context.startActivity(intent);
						}
					}
				});

		return view;

	}

	/**
	 * 关闭碎片
	 */
	private void close() {
		((OnDetailActions) context).onDetailClosed();
	}

}
