/*
 * An Android screen for setting up an out-of-office delegation. On start it posts an init request
 * and parses the reply into an OutsideInfo. It then fills a container with OutSideCell rows that
 * sit under a checkbox, which also unlocks the start and end date pickers. Each row's task and
 * person listeners open OutsideSelectActivity_OAgaizao for a result, and onActivityResult writes
 * the choice back through the static currentClickCell. The confirm button validates the dates and
 * rows when the checkbox is on, then posts the whole OutsideInfo. A failed reply closes the screen
 * with its error, and a successful save closes it with a message.
 */
package com.selmeria.idealOA.outsidentrust.activity_oagaizao;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.idealmobileofficeoutsidentrust.R;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.outsidentrust.entity_oagaizao.OutSideCell;
import com.selmeria.idealOA.outsidentrust.entity_oagaizao.OutsideInfo;
import com.selmeria.idealOA.outsidentrust.entity_oagaizao.OutsideRequest;
import com.selmeria.idealOA.outsidentrust.entity_oagaizao.Outsideparser;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

/**
 * 外出委托主界面
 */
@SuppressLint("SimpleDateFormat")
public class OutsideMainActivity_OAgaizao extends
		BaseActivityWithTitle {

	/**
	 * Null until outsideInfohandler parses the init reply; it is then replaced wholesale and read
	 * and written directly by every listener below.
	 */
	private OutsideInfo outsideInfo;// 外出信息
	
	private ScrollView scrollView;// 滑动控件
	private RelativeLayout layoutCheck;// 委外复选框
	private RelativeLayout layoutStart;// 开始时间
	private RelativeLayout layoutEnd;// 结束时间
	private TextView tvStart;// 开始时间
	private TextView tvEnd;// 结束时间
	private CheckBox cbCheck;// 委外复选框
	private LinearLayout layoutBody;// 添加条目容器
	
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * Static and shared; it parses the stored start and end strings and validates them in
	 * doSaveOutside, while the picker callbacks build the same pattern by hand.
	 */
	public static final SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);

	/**
	 * Matched against requestCode in onActivityResult to tell which selector returned.
	 */
	public static final int REQUEST_CODE_PERSON = 17;// 选择委托人请求码
	public static final int REQUEST_CODE_TASK = 18;// 选择事物类型请求码

	/**
	 * Row whose selector was last opened: onTaskClick and onPersonClick read its current values,
	 * and onActivityResult writes the selection back into it; being static, it is shared by all
	 * instances.
	 */
	public static OutSideCell currentClickCell;// 当前点击的单元
	
	
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		Log.e("外出委托", "OA改造");
		setTitle("外出委托");
		// 右侧新增按钮
		buRight.setBackgroundResource(R.drawable.btn_outside_addr);
		buRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adding is refused once the list holds 16 rows; below that a non-default row
				// (second argument false) with empty task and person goes into both the model list
				// and the container, keeping both in the same order.
				if (outsideInfo.getTaskCellList().size() >= 16) {
					BaseHelper.makeToast(context, "最多只能添加15项");
				} else {
					OutSideCell cell = new OutSideCell(context, false,
							onTaskClick, onPersonClick, "", "");
					outsideInfo.getTaskCellList().add(cell);					
					layoutBody.addView(cell.getCellView());
					// 滚动至底部
					scrollView.post(new Runnable() {
						@Override
						public void run() {
							// Runs from a post so the layout already includes the new row;
							// scrolling at once could stop short of it.
							scrollView.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				}
			}
		});

		setContentViewId(R.layout.activity_main_outside);
	}

	@Override
	protected void initView() {
		scrollView = (ScrollView) contentView.findViewById(R.id.outside_Scroll);
		layoutCheck = (RelativeLayout) contentView
				.findViewById(R.id.outside_layoutCheck);
		layoutStart = (RelativeLayout) contentView
				.findViewById(R.id.outside_layoutStart);
		layoutEnd = (RelativeLayout) contentView
				.findViewById(R.id.outside_layoutEnd);
		tvStart = (TextView) contentView.findViewById(R.id.outside_tvStart);
		tvEnd = (TextView) contentView.findViewById(R.id.outside_tvEnd);
		cbCheck = (CheckBox) contentView.findViewById(R.id.outside_check);
		contentView.findViewById(R.id.outside_buOk).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicks flagged by BaseHelper.checkQuickClick are dropped, so a fast
						// double tap does not post the save twice.
						if (!BaseHelper.checkQuickClick(v)) {
							doSaveOutside();
						}
					}
				});
		layoutBody = (LinearLayout) contentView
				.findViewById(R.id.outside_layoutAddBody);

		/* 事件 */

		// 委托按钮
		layoutCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling here fires the checked listener below, so the whole row acts as the
				// checkbox.
				cbCheck.setChecked(!cbCheck.isChecked());
			}
		});
		// 委托勾选按钮
		cbCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Mirrors the checkbox into the model, so doSaveOutside validates and the save
				// request carries the current choice; unchecking only hides the rows and locks the
				// date rows, keeping their data.
				outsideInfo.setHasRecord(isChecked);
				if (isChecked) {
					layoutBody.setVisibility(View.VISIBLE);
					layoutEnd.setClickable(true);
					layoutStart.setClickable(true);
					// Checking with no rows seeds one default row (second argument true) and
					// rebuilds the container.
					if (outsideInfo.getTaskCellList() == null
							|| outsideInfo.getTaskCellList().size() == 0) {
						outsideInfo.getTaskCellList().add(
								new OutSideCell(context,
										true, onTaskClick, onPersonClick, "",
										""));
						// 委托事项视图
						createOutsideInfoView();
					}
				} else
				{
					layoutBody.setVisibility(View.GONE);
					layoutEnd.setClickable(false);
					layoutStart.setClickable(false);
				}
			}
		});

		layoutStart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!BaseHelper.checkQuickClick(v)) {// 防止二次放开

					Date date = null;
					try {
						// A stored start time that does not parse leaves date null, so the picker
						// opens on today.
						date = format.parse(outsideInfo.getStartTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// 日历
					Calendar c = Calendar.getInstance();
					if (date != null) {
						c.setTime(date);
					}
					DatePickerDialog dialog = new DatePickerDialog(context,
							new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker view, int year,
										int monthOfYear, int dayOfMonth) {
									// The picker's month is zero-based, so 1 is added, and month
									// and day are zero-padded; e.g. monthOfYear 2 and dayOfMonth 5
									// give "-03-05" after the year.
									String date = year
											+ "-"
											+ ((monthOfYear + 1) < 10 ? ("0" + (monthOfYear + 1))
													: (monthOfYear + 1))
											+ "-"
											+ (dayOfMonth < 10 ? ("0" + dayOfMonth)
													: dayOfMonth);
									tvStart.setText(date);
									outsideInfo.setStartTime(date);
								}
							}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
							c.get(Calendar.DAY_OF_MONTH));
					dialog.show();
				}
			}
		});

		// Same flow as the start picker, but for the end time and tvEnd.
		layoutEnd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!BaseHelper.checkQuickClick(v)) {// 防止二次放开

					Date date = null;
					try {
						date = format.parse(outsideInfo.getEndTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// 日历
					Calendar c = Calendar.getInstance();
					if (date != null) {
						c.setTime(date);
					}
					DatePickerDialog dialog = new DatePickerDialog(context,
							new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker view, int year,
										int monthOfYear, int dayOfMonth) {
									String date = year
											+ "-"
											+ ((monthOfYear + 1) < 10 ? ("0" + (monthOfYear + 1))
													: (monthOfYear + 1))
											+ "-"
											+ (dayOfMonth < 10 ? ("0" + dayOfMonth)
													: dayOfMonth);
									tvEnd.setText(date);
									outsideInfo.setEndTime(date);

								}
							}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
							c.get(Calendar.DAY_OF_MONTH));
					dialog.show();
				}
			}
		});

		// Called after every listener is bound, because the reply calls cbCheck.setChecked, which
		// relies on the checked listener.
		getOutsideinfo();
	}

	private AsyncHttpResponseHandler outsideInfohandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable error, String content) {
			// Uses the response body when the throwable has no message, otherwise the throwable's
			// text; either way the screen closes with it.
			closeWithErrorMsg(TextUtils.isEmpty(error.getMessage()) ? content
					: error.toString());
		}

		@Override
		public void onSuccess(String content) {
			BaseParser baseparser = BaseParser.getBaseParser(content);
			if (baseparser.isSuccess()) {
				try {
					// The parser builds the OutSideCell rows already wired to onTaskClick and
					// onPersonClick.
					outsideInfo = Outsideparser.getOutsideInfo(
							baseparser.getJsonBody(), context, onTaskClick,
							onPersonClick);
					// 处理是否外出
					if (outsideInfo.isHasRecord()) {
						// setChecked fires the listener only when the state changes, so the else
						// branch locks the date rows itself.
						cbCheck.setChecked(true);
					} else {
						cbCheck.setChecked(false);
						layoutEnd.setClickable(false);
						layoutStart.setClickable(false);
					}

					// 委托事项视图
					createOutsideInfoView();
					// The loading dialog is dismissed only after the rows are drawn; a JSON error
					// closes the screen instead.
					cancelLoadingDialog();
				} catch (JSONException e) {
					closeWithErrorMsg(TextUtils.isEmpty(e.getMessage()) ? content
							: e.toString());
				}
			} else {
				closeWithErrorMsg(baseparser.getMessage());
			}
		}
	};

	// 拉取界面数据
	private void getOutsideinfo() {
		// JSON or encoding errors while building the request are only printed, and no request is
		// sent.
		showLoadingDialog(null);
		try {
			String request = OutsideRequest.getInitRequest(context);
			HttpHelper
					.postString(
							context,
							"http://203.0.113.1:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
							request, outsideInfohandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	// 绑定数据
	private void createOutsideInfoView() {
		// With no model yet, nothing is drawn.
		if (outsideInfo == null) {
		} else {
			// Cleared first because this runs both after the init reply and after seeding a row,
			// and re-adding without clearing would duplicate rows.
			layoutBody.removeAllViews();
			tvStart.setText(outsideInfo.getStartTime());
			tvEnd.setText(outsideInfo.getEndTime());
			for (int i = 0; i < outsideInfo.getTaskCellList().size(); i++) {
				OutSideCell cell = outsideInfo.getTaskCellList().get(i);
				layoutBody.addView(cell.getCellView());
			}
		}
	}

	// 确定按钮
	private void doSaveOutside() {
		// 开始结束时间格式判断
		if (outsideInfo.isHasRecord()) {
			// Only start.after(end) is rejected, so equal start and end dates pass; an unparsable
			// time shows a toast and aborts.
			Date start;
			try {
				start = format.parse(outsideInfo.getStartTime());
				Date end = format.parse(outsideInfo.getEndTime());
				if (start.after(end)) {
					BaseHelper.makeToast(context, "结束时间必须晚于开始时间");
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				BaseHelper.makeToast(context, "请选择正确的开始时间和结束时间");
				return;
			}

			// A lone row without a person gets its own message; otherwise, including that lone row
			// once it has a person, OutSideCell.checkFormat must pass.
			if (outsideInfo.getTaskCellList().size() == 1
					&& TextUtils.isEmpty(outsideInfo.getTaskCellList().get(0)
							.getPersonValues())) {
				BaseHelper.makeToast(context, "请选择缺省委托人");
				return;
			} else if (!OutSideCell
					.checkFormat(outsideInfo.getTaskCellList())) {
				BaseHelper.makeToast(context, "事务类型或事物委托人均不能为空");
				return;
			}
		}

		// When the checkbox is off, validation is skipped and the model is posted as is.
		showLoadingDialog(null);
		try {
			String request = OutsideRequest
					.getSaveOutside(context, outsideInfo);
			HttpHelper
					.postString(
							context,
							"http://203.0.113.1:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
							request, saveHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private AsyncHttpResponseHandler saveHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable error, String content) {
			closeWithErrorMsg(TextUtils.isEmpty(error.getMessage()) ? content
					: error.toString());
		}

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				// A successful save also closes the screen, passing the saved message to
				// closeWithErrorMsg.
				cancelLoadingDialog();
				closeWithErrorMsg("保存成功");
			} else {
				closeWithErrorMsg(baseParser.getMessage());
			}
		}
	};

	private OnClickListener onTaskClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent in = new Intent(OutsideMainActivity_OAgaizao.this,
					OutsideSelectActivity_OAgaizao.class);
			in.putExtra("mode", OutsideSelectActivity_OAgaizao.MODE_TASK_FIRST);
			// The current task values are passed so the selector can show what is already chosen.
			in.putExtra("selectedTasks",
					OutsideMainActivity_OAgaizao.currentClickCell.getTaskValues());
			startActivityForResult(in, REQUEST_CODE_TASK);
		}
	};

	private OnClickListener onPersonClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent in = new Intent(OutsideMainActivity_OAgaizao.this,
					OutsideSelectActivity_OAgaizao.class);
			in.putExtra("mode", OutsideSelectActivity_OAgaizao.MODE_PERSON);
			// The agent list is cast to Serializable to travel as an intent extra, alongside the
			// row's current persons.
			in.putExtra("allPersons",
					(Serializable) (outsideInfo.getAgentList()));
			in.putExtra("selectedPerson",
					OutsideMainActivity_OAgaizao.currentClickCell.getPersonValues());
			startActivityForResult(in, REQUEST_CODE_PERSON);
		}
	};

	// 按键回调通用处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored; each selector returns a display string in "result" and
		// its IDs in "result_ID", and both are stored on currentClickCell.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case REQUEST_CODE_PERSON: {
				String persons = data.getExtras().getString("result");
				String personsID = data.getExtras().getString("result_ID");
				currentClickCell.setPersonValues(persons, personsID);
				break;
			}
			case REQUEST_CODE_TASK: {
				String tasks = data.getExtras().getString("result");
				String tasksID = data.getExtras().getString("result_ID");
				currentClickCell.setTaskValues(tasks, tasksID);
				break;
			}
			default:
				break;
			}
		}
	}
}
