/*
 * Shows the pad detail view for one summary record. It reads an id and a request key from the
 * fragment arguments and posts a request built from them. The parsed reply fills two panels and
 * two expandable lists. A radio group chooses which list is visible, and each switch, expand or
 * collapse recomputes that list's height through ListViewUtil from its adapter's collapsed state.
 * Errors while building, sending or parsing the request show a message and close the detail
 * through the hosting context.
 */
package com.selmeria.idealOA.MajorMatters.activity.pad;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.selmeria.idealOA.MajorMatters.activity.MajorMattersSummaryReportExpandableAdapter;
import com.selmeria.idealOA.MajorMatters.activity.MajorMattersSummaryUnreportExpandableAdapter;
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.MajorMatters.entity.ListViewUtil;
import com.selmeria.idealOA.MajorMatters.entity.MajorMatterInfoEntity;
import com.selmeria.idealOA.MajorMatters.entity.MajorMatterInfoView;
import com.selmeria.idealOA.MajorMatters.entity.MajorMatterParser;
import com.selmeria.idealOA.MajorMatters.entity.MajorMatterRequest;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseFragmentInfoForPad;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * The lint suppression covers the anonymous Handler field below, which as an inner class holds an
 * implicit reference to this fragment.
 */
@SuppressLint("HandlerLeak")
public class MajorMattersSummaryInfoFragment extends BaseFragmentInfoForPad {
	private LinearLayout body1;
	private LinearLayout body2;
	private ExpandableListView elvReport;
	private ExpandableListView elvUnreport;
	private RadioGroup rg;
	private ExpandableListAdapter adapterReport;
	private ExpandableListAdapter adapterUnreport;
	/**
	 * Set from the arguments in setLayoutInfo; requestData sends nothing when either this or
	 * requestKey is empty.
	 */
	private String summaryId;
	private String requestKey;
	/**
	 * Stays true until the first successful reply is handled; that reply hides both lists, so
	 * neither shows until a radio button is checked.
	 */
	private boolean isInit = true;

	@Override
	protected void setLayoutInfo(Bundle savedInstanceState) {
		// getArguments() is dereferenced directly, so the fragment must be created with arguments
		// holding "id" and "requestkey".
		summaryId = getArguments().getString("id");
		requestKey = getArguments().getString("requestkey");
		setLayoutInfoId(R.layout.majormatters_pad_summary_info_layout);
	}

	@Override
	protected void initInfoView() {
		body1 = (LinearLayout) contentInfoView.findViewById(R.id.majormatters_summary_info_body1);
		body2 = (LinearLayout) contentInfoView.findViewById(R.id.majormatters_summary_info_body2);
		rg = (RadioGroup) contentInfoView.findViewById(R.id.majormatters_summary_info_rg);
		elvReport = (ExpandableListView) contentInfoView.findViewById(R.id.majormatters_summary_info_report_elv);
		elvUnreport = (ExpandableListView) contentInfoView.findViewById(R.id.majormatters_summary_info_unreport_elv);
		// Listeners are attached only after every view field is found, because they reference both
		// lists and the radio group.
		initListener();
		setPadView();
	}

	private void setPadView() {
		// Resource 0 removes whatever background the layout gave the two panels.
		body1.setBackgroundResource(0);
		body2.setBackgroundResource(0);
	}

	@Override
	public void initData() {
		requestData(requestKey, summaryId);
	}

	private void initListener() {
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.majormatters_summary_info_detail_btn) {
					elvReport.setVisibility(View.VISIBLE);
					elvUnreport.setVisibility(View.GONE);
					// Message 0 asks refreshHander to resize the report list now that it is
					// visible; message 1 below does the same for the unreported list.
					refreshHander.sendEmptyMessage(0);
				} else if (checkedId == R.id.majormatters_summary_info_unreport_btn) {
					elvReport.setVisibility(View.GONE);
					elvUnreport.setVisibility(View.VISIBLE);
					refreshHander.sendEmptyMessage(1);
				}

			}
		});
		elvUnreport.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				// The height is recomputed on each collapse and expand from the adapter's
				// collapsed flag; the cast expects the adapter type that initUnreportView sets.
				ListViewUtil.setExpandableListViewHeight(elvUnreport, ((MajorMattersSummaryUnreportExpandableAdapter) adapterUnreport).isCollapsed());
			}
		});

		elvUnreport.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				ListViewUtil.setExpandableListViewHeight(elvUnreport, ((MajorMattersSummaryUnreportExpandableAdapter) adapterUnreport).isCollapsed());
			}
		});

		elvReport.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				ListViewUtil.setExpandableListViewHeight(elvReport, ((MajorMattersSummaryReportExpandableAdapter) adapterReport).isCollapsed());
			}
		});

		elvReport.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				ListViewUtil.setExpandableListViewHeight(elvReport, ((MajorMattersSummaryReportExpandableAdapter) adapterReport).isCollapsed());
			}
		});
	}

	/**
	 * Handles the reply to requestData: it parses the body, adds a totals view to body1, adds a
	 * data view to body2 only when there is a total, and then builds both lists.
	 */
	private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					MajorMatterInfoEntity data = MajorMatterParser.getSummaryInfoList(baseParser.getJsonBody());
					MajorMatterInfoView view = new MajorMatterInfoView(context);
					body1.setVisibility(View.VISIBLE);
					body1.addView(view.getSummaryInfoViewTotal(context, data));

					// For example, a getAll() of "0" or blank hides body2, while "3" shows it with
					// the data view.
					if (EmptyUtil.isEmpty(data.getAll(), true) || data.getAll().equals("0")) {
						body2.setVisibility(View.GONE);
					} else {
						body2.setVisibility(View.VISIBLE);
						body2.addView(view.getSummaryInfoViewData(context, data));
					}
					initReportView(data);
					initUnreportView(data);
					// Only the first reply hides both lists; the init methods themselves never
					// change their visibility.
					if (isInit) {
						isInit = false;
						elvReport.setVisibility(View.GONE);
						elvUnreport.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					// When the exception has no message, toString() is used instead; the detail
					// then closes, and onLoadingFinished below still runs.
					errorMsg(e.getMessage() != null ? e.getMessage() : e.toString());
					close();
				}
			} else {
				errorMsg(baseParser.getMessage());
				close();
			}
			onLoadingFinished();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// The reply content is shown when the error carries no message.
			errorMsg(error.getMessage() != null ? error.getMessage() : content);
			close();
		}
	};
	/**
	 * Bound to the looper of the thread that constructs the fragment. Message 0 resizes the report
	 * list and 1 the unreported list, each only once its adapter exists; other codes are ignored.
	 */
	private Handler refreshHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (adapterReport != null) {
					ListViewUtil.setExpandableListViewHeight(elvReport, ((MajorMattersSummaryReportExpandableAdapter) adapterReport).isCollapsed());
				}
				break;
			case 1:
				if (adapterUnreport != null) {
					ListViewUtil.setExpandableListViewHeight(elvUnreport, ((MajorMattersSummaryUnreportExpandableAdapter) adapterUnreport).isCollapsed());
				}
				break;

			default:
				break;
			}
		}
	};

	private void requestData(String requestKey, String id) {
		// When either value is empty, nothing is sent and no error is shown.
		if (!EmptyUtil.isEmpty(id, true) && !EmptyUtil.isEmpty(requestKey, true)) {
			try {
				String request = MajorMatterRequest.getInfoDataRequest(context, requestKey, id);
				HttpHelper.postString(context,
						"http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
						request, handler);
			} catch (JSONException e) {
				// Both exceptions arise while building or encoding the request. Each one reports
				// the error, closes the detail and ends the loading state, since no reply will
				// arrive.
				e.printStackTrace();
				errorMsg(e.getMessage() != null ? e.getMessage() : e.toString());
				close();
				onLoadingFinished();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				errorMsg(e.getMessage() != null ? e.getMessage() : e.toString());
				close();
				onLoadingFinished();
			}
		}
	}

	/**
	 * 初始化上报事项的ExpandableListView
	 * 
	 * @param data
	 */
	private void initReportView(MajorMatterInfoEntity data) {
		if (data != null) {
			String event = data.getEventList();
			if (!EmptyUtil.isEmpty(event, true)) {
				// The adapter takes the raw event string and the list itself; its isCollapsed()
				// result drives the height calculation.
				adapterReport = new MajorMattersSummaryReportExpandableAdapter(context, event, elvReport, true);
				elvReport.setAdapter(adapterReport);
				// 设置所有项都折叠
				setListViewCollapsed(elvReport);
				// The resize is posted 100 ms later instead of running at once, so it happens
				// after setAdapter and the collapse loop have returned.
				refreshHander.sendEmptyMessageDelayed(0, 100);
			}
		}
	}

	private void initUnreportView(MajorMatterInfoEntity data) {
		if (data != null) {
			String list = data.getUnReportList();
			if (!EmptyUtil.isEmpty(list, true)) {
				// Mirrors initReportView, using the unreported string, the unreported list and
				// message 1.
				adapterUnreport = new MajorMattersSummaryUnreportExpandableAdapter(context, list, elvUnreport, true);
				elvUnreport.setAdapter(adapterUnreport);
				// 设置所有项都折叠
				setListViewCollapsed(elvUnreport);
				refreshHander.sendEmptyMessageDelayed(1, 100);
			}
		}
	}

	/**
	 * 设置elv中所有项都折叠
	 * 
	 * @param elv
	 */
	private void setListViewCollapsed(ExpandableListView elv) {
		if (elv != null) {
			// The group count comes from the adapter already set, so this call must follow
			// setAdapter; with zero groups the loop does nothing.
			for (int i = 0; i < elv.getExpandableListAdapter().getGroupCount(); i++) {
				elv.collapseGroup(i);
			}
		}
	}

	/**
	 * The hosting context must implement OnDetailActions, or this cast throws ClassCastException.
	 */
	private void close() {
		((OnDetailActions) context).onDetailClosed();
	}

}
