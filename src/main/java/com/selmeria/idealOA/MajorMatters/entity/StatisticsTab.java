/*
 * Builds a statistics search form with three condition rows (start date, end date, unit), each
 * opening a picker dialog, and runs the search either in place or through a detail callback.
 * Calling checkrefresh while no unit list exists posts an init request; the one shared response
 * handler then reads the click token and a '|'-separated unit list into the unit dialog. The
 * search button checks all four values. With no OnDetailActions it posts a search request and
 * appends the result view to searchBody; otherwise it passes the values in a Bundle to a
 * MajorMattersStatisticsInfoFragment. The isInit flag tells the handler which request a response
 * belongs to, and initView must run before checkrefresh or getView.
 */
package com.selmeria.idealOA.MajorMatters.entity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmeria.idealOA.MajorMatters.activity.MajorMattersStatisticsDeptAdpter;
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.MajorMatters.activity.pad.MajorMattersStatisticsInfoFragment;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.BaseTab;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class StatisticsTab extends BaseTab
{
	/**
	 * Root view inflated in initView and returned by getView; every findViewById lookup in this
	 * class runs against it.
	 */
	private View view;
	private Context context;
	private LayoutInflater inflater;
	private TextView tvStart, tvEnd, tvDept;
	private ListView lvDept;
	private LinearLayout searchBody;
	
	/**
	 * Month is zero-based, as DatePicker and GregorianCalendar both use; these are written only
	 * after a picked date passes its checks, so they match the text in tvStart.
	 */
	private int start_year, start_month, start_day;
	private DatePickerDialog startDialog;
	private int end_year, end_month, end_day;
	private DatePickerDialog endDialog;
	/**
	 * Token taken from the init response; it stays null until that response arrives and parses,
	 * and the search button refuses to search without it.
	 */
	private String __Click;
	
	private BaseAdapter deptAdapter;
	/**
	 * Null until an init response carries unit options; checkrefresh requests again while it is
	 * null or empty.
	 */
	private List<String> deptList;
	private Dialog deptDialog;
	private ProgressBar loadingBar;
	private View body;
	/**
	 * Null selects the phone layouts and in-place search; non-null selects the pad layouts and
	 * hands the search to a fragment through this callback.
	 */
	private OnDetailActions onWillShowDetail;
	public StatisticsTab(String tabName,String requestType,String detailRequest)
	{
		super(tabName, requestType, detailRequest);
	}
	
	public StatisticsTab(String tabName,String requestType,String detailRequest,OnDetailActions onWillShowDetail)
	{
		super(tabName, requestType, detailRequest);
		this.onWillShowDetail = onWillShowDetail;
	}

	@Override
	public void initView(Context context)
	{
		// Must be set before init, because getSearchButton inflates each condition row with it.
		inflater = LayoutInflater.from(context);
		if (onWillShowDetail == null){
			view = inflater
			.inflate(R.layout.majormatters_tab_statistics_layout, null);
		}else{
			view = inflater
					.inflate(R.layout.majormatters_pad_tab_statistics_layout, null);
		}
		// The field has to be assigned before init, since initWidget passes this field, not the
		// parameter, to initSearchButton.
		this.context = context;

		init(context, view);

	}
	
	private void init(Context context, View view)
	{
		initWidget();
		// Creates tvStart, tvEnd and tvDept; the search, date and unit listeners all read these
		// views when they fire.
		initSearchConditon(((ViewGroup) view
				.findViewById(R.id.majormatters_statistics_condition_region)),
				context);
		initDateDialog(context);
		initDeptDialog(context);
		setPadView();
	}
	
	private void setPadView(){
		if (onWillShowDetail !=null){
			// In pad mode the condition region's background resource is cleared to 0, which leaves
			// it with none.
			view.findViewById(R.id.majormatters_statistics_condition_region).setBackgroundResource(0);
		}
	}
	
	private void initWidget(){
		searchBody = (LinearLayout)view.findViewById(R.id.majormatters_statistics_search_body);
		loadingBar = (ProgressBar)view.findViewById(R.id.baseFrag_progressBar);
		body = view.findViewById(R.id.baseFrag_body);
		initSearchButton(context);
	}
	
	private void initSearchButton(final Context context){
		Button btnSearch = (Button) view.findViewById(R.id.majormatters_statistics_search_btn);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (BaseHelper.checkQuickClick(v)) {
					return;
				}
				String startFormate = tvStart.getText().toString();
				String endFormate = tvEnd.getText().toString();
				String dept = tvDept.getText().toString();
				// Checks run in order and only the first empty value is reported; an empty __Click
				// means no init response has supplied the token yet.
				if (EmptyUtil.isEmpty(startFormate, true)) {
					BaseHelper.makeToast(context, "请选择开始日期后再查询");
				} else if (EmptyUtil.isEmpty(endFormate, true)) {
					BaseHelper.makeToast(context, "请选择结束日期后再查询");
				} else if (EmptyUtil.isEmpty(dept, true)) {
					BaseHelper.makeToast(context, "请选择统计单位后再查询");
				} else if (EmptyUtil.isEmpty(__Click, true)) {
					BaseHelper.makeToast(context, "请正确初始化后再查询");
				} else {
					// Pad mode puts the four values and requestType under the keys start, end,
					// unit, click and requestType, then lets the callback show the fragment under
					// the pad tag string.
					if (onWillShowDetail == null) {
						initRequestSearchData(startFormate, endFormate, dept,
								__Click);
					}else{
						MajorMattersStatisticsInfoFragment statistic = new MajorMattersStatisticsInfoFragment();
						Bundle bundle = new Bundle();
						bundle.putString("start", startFormate);
						bundle.putString("end", endFormate);
						bundle.putString("unit", dept);
						bundle.putString("click", __Click);
						bundle.putString("requestType", requestType);
						String tag = context.getResources().getString(R.string.pad_tag_great);
						statistic.setArguments(bundle);
						onWillShowDetail.onWillShowDetail(tag, statistic);
					}

				}
			}
		});
	}
	
	
	
	
	private void initDateDialog(final Context context)
	{
		// Today's date is only the initial position of each picker when it is first created.
		Calendar c = Calendar.getInstance(Locale.CHINA);
		c.setTime(new Date());
		// Each dialog is built once; a later call only moves it back to the last accepted date.
		if(startDialog == null)
		{
			startDialog = new DatePickerDialog(context,
					new DatePickerDialog.OnDateSetListener()
					{

						@Override
						public void onDateSet(DatePicker view, int year,
								int month, int day)
						{
							GregorianCalendar start = new GregorianCalendar(
									year, month, day);
							// The end date takes part in the check only when tvEnd already shows
							// text; until then the end fields may still hold their default zeros.
							boolean hasEnd = !EmptyUtil.isEmpty(tvEnd
									.getText().toString(), true);
							GregorianCalendar end = hasEnd ? new GregorianCalendar(
									end_year, end_month, end_day)
									: null;
							

									// 检测不能晚于当前日期
									Calendar curDate = Calendar
											.getInstance(Locale.CHINA);
									SimpleDateFormat dateFormat = new SimpleDateFormat(
											"yyyy-MM-dd", Locale.CHINA);
									try
									{
										// Formatting today and parsing it back drops the time of
										// day, so curDate is midnight today. Picking today then
										// builds a calendar equal to curDate, after() returns
										// false, and today is accepted. If parsing fails, curDate
										// keeps the current time.
										curDate.setTime(dateFormat
												.parse(dateFormat
														.format(new Date())));
									}
									catch (ParseException e1)
									{
										e1.printStackTrace();
									}
									
									// A date later than today is rejected first, then one later
									// than the end date; a start equal to the end passes, because
									// after() is strict.
									if (start.after(curDate))
									{
										BaseHelper.makeToast(StatisticsTab.this.context,
												"开始日期不能晚于今天");
									}
									else if (hasEnd && start.after(end))
									{
										BaseHelper.makeToast(StatisticsTab.this.context,
												"开始日期不能晚于结束日期");
									}
									else
									{
										// A rejected pick only shows a toast and leaves these
										// fields and tvStart unchanged.
										start_year = year;
										start_month = month;
										start_day = day;
										
										
										
										tvStart.setText(new SimpleDateFormat(
												"yyyy-MM-dd", Locale.CHINA)
												.format(start.getTime()));
										// Moves the picker to the accepted date, so reopening it
										// shows that date.
										updateDialog(year, month, day,
												startDialog);
									}
								
							
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
		}else{
			startDialog.updateDate(start_year, start_month, start_day);
		}

		if(endDialog == null)
		{

			endDialog = new DatePickerDialog(context,
					new DatePickerDialog.OnDateSetListener()
					{

						@Override
						public void onDateSet(DatePicker view, int year,
								int month, int day)
						{
							GregorianCalendar end = new GregorianCalendar(
									year, month, day);
							Calendar curDate = Calendar
									.getInstance(Locale.CHINA);
							SimpleDateFormat dateFormat = new SimpleDateFormat(
									"yyyy-MM-dd", Locale.CHINA);
							try
							{
								curDate.setTime(dateFormat
										.parse(dateFormat.format(new Date())));
							}
							catch (ParseException e1)
							{
								e1.printStackTrace();
							}
							
							// The start date is compared only when tvStart shows text, mirroring
							// the start picker's use of tvEnd.
							boolean hasStart = !EmptyUtil.isEmpty(tvStart
									.getText().toString(), true);
							GregorianCalendar start = hasStart ? new GregorianCalendar(
									start_year, start_month, start_day)
									: null;
							
								
							// An end later than today is rejected, then one before the start; an
							// end equal to the start is accepted.
							if (end.after(curDate))
							{
								BaseHelper.makeToast(StatisticsTab.this.context,
										"结束日期不能晚于今天");
							}
							else if (hasStart && end.before(start))
							{
								BaseHelper.makeToast(StatisticsTab.this.context,
										"结束日期不能早于开始日期");
							}
							else
							{
								end_year = year;
								end_month = month;
								end_day = day;
								tvEnd.setText(new SimpleDateFormat(
										"yyyy-MM-dd", Locale.CHINA).format(end
										.getTime()));
								updateDialog(year, month, day, endDialog);
							}
						
						}

					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
		}else{
			endDialog.updateDate(end_year, end_month, end_day);
		}
	}

	private void initDeptDialog(Context context)
	{
		if (deptDialog == null)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// The ListView is built in code and used as the whole dialog content; its adapter is
			// set only when an init response arrives.
			lvDept = new ListView(context);
			lvDept.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			lvDept.setBackgroundColor(Color.WHITE);
			lvDept.setCacheColorHint(Color.argb(0, 0, 0, 0));
			lvDept.setDivider(context.getResources().getDrawable(
					R.drawable.line_listview_spi));
			lvDept.setFooterDividersEnabled(false);
			lvDept.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{
					// Reads the label from the row's ViewHolder tag, so it depends on
					// MajorMattersStatisticsDeptAdpter storing that holder on each row view; it
					// then dismisses the dialog.
					tvDept.setText(((MajorMattersStatisticsDeptAdpter.ViewHolder)view.getTag()).tv.getText().toString());
					closeDialog(deptDialog);
				}

			});
			builder.setView(lvDept);
			builder.setInverseBackgroundForced(true);
			deptDialog = builder.create();
		}
	}

	private void showDialog(Context context, Dialog dialog)
	{
		// The cast requires the context to be an Activity; showing is skipped while that activity
		// is finishing.
		if(dialog != null && !((Activity) context).isFinishing())
		{
			dialog.show();
			dialog.show();
		}
	}

	private void closeDialog(Dialog dialog)
	{
		
		if(dialog != null)
			dialog.dismiss();
	}

	private void updateDialog(int year, int month, int day, DatePickerDialog dialog)
	{
		if (dialog != null) {
			dialog.updateDate(year, month, day);
		}
	}

	private void initSearchConditon(ViewGroup parent,final Context context)
	{
		// Only the first row passes isLeft as true, which hides its separator image.
		View view = getSearchButton("开始日期", true);
		tvStart = (TextView) view
				.findViewById(R.id.majormatters_statistics_tv_condition_text_value);
		tvStart.setTextColor(Color.parseColor("#0075a9"));
		view.findViewById(R.id.majormatters_statistics_btn)
				.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						showDialog(context, startDialog);
					}
				});
		parent.addView(view);

		view = getSearchButton("结束日期", false);
		tvEnd = (TextView) view
				.findViewById(R.id.majormatters_statistics_tv_condition_text_value);
		tvEnd.setTextColor(Color.parseColor("#0075a9"));
		view.findViewById(R.id.majormatters_statistics_btn)
				.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						showDialog(context, endDialog);
					}
				});
		parent.addView(view);

		view = getSearchButton("统计单位", false);
		tvDept = (TextView) view
				.findViewById(R.id.majormatters_statistics_tv_condition_text_value);
		tvDept.setTextColor(Color.parseColor("#0075a9"));
		view.findViewById(R.id.majormatters_statistics_btn)
				.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// The unit dialog opens only after deptList has at least one entry, so
						// taps before the init response do nothing.
						if (deptList != null && deptList.size() > 0)
						{
							showDialog(context, deptDialog);
						}
					}
				});
		parent.addView(view);
	}

	private View getSearchButton(String text, boolean isLeft)
	{
		// Returns null for empty text; every caller here passes a fixed non-empty label.
		View v = null;
		if (!EmptyUtil.isEmpty(text, true))
		{
			if (onWillShowDetail == null) {
				v = inflater
						.inflate(R.layout.item_majormatters_statistics_btn_layout,
								null);
			}else{
				v = inflater
						.inflate(R.layout.item_pad_majormatters_statistics_btn_layout,
								null);
			}
			((TextView) v
					.findViewById(R.id.majormatters_statistics_tv_condition_text))
					.setText(text);

			if (isLeft)
				v.findViewById(
						R.id.majormatters_statistics_line_iv).setVisibility(
						View.INVISIBLE);

		}
		return v;
	}

	private void initRequestDeptData()
	{
		try
		{
			// Phone mode uses a loading dialog, while pad mode swaps the progress bar in place of
			// the body.
			if (onWillShowDetail == null){
				showLoadingDialog(context, "");
			}else{
				onLoading();
			}
			// Passing null for start, end, unit and click, with true, builds the init request, not
			// a search.
			String data = MajorMatterRequest.getStatisticRequest(context,
					requestType, null, null, null, null, true);
			// Set before posting, so the shared handler's onSuccess takes the unit-list branch for
			// this response.
			isInit = true;
			HttpHelper
					.postString(
							context,
							"http://203.0.113.10:8900/service/mobilemanager/app/web/process/process!dispatch.action",
							data, handler);
		} catch (UnsupportedEncodingException e){
			e.printStackTrace();
			// A request that cannot be built goes through handler.onFailure, so the toast and the
			// hiding of the loading state work as they do for a network failure.
			handler.onFailure(new Throwable("创建请求失败"), "");
		}  catch (JSONException e){
			e.printStackTrace();
			handler.onFailure(new Throwable("创建请求失败"), "");
		} 
	}

	/**
	 * Reflects the most recent request posted: true after initRequestDeptData, false after
	 * initRequestSearchData.
	 */
	private boolean isInit;

	private void initRequestSearchData(String start, String end, String dept,
			String click)
	{
		
		// Repeats the button's checks, so a direct call with any empty value sends nothing.
		if (EmptyUtil.isEmpty(start, true)
				|| EmptyUtil.isEmpty(end, true)
				|| EmptyUtil.isEmpty(dept, true)
				|| EmptyUtil.isEmpty(click, true)) {
			return;
		}
		isInit = false;
		try
		{
			showLoadingDialog(context, null);
			String data = MajorMatterRequest.getStatisticRequest(context,
					requestType, start, end, dept, click, false);
			// Earlier results are cleared before the new request, and the success branch appends
			// the new result view.
			searchBody.removeAllViews();
			HttpHelper
					.postString(
							context,
							"http://203.0.113.10:8900/service/mobilemanager/app/web/process/process!dispatch.action",
							data, handler);
		} catch (UnsupportedEncodingException e){
			e.printStackTrace();
			handler.onFailure(new Throwable("创建请求失败"), "");
			cancelLoadingDialog();
		} catch (JSONException e){
			e.printStackTrace();
			cancelLoadingDialog();
		}
	}

	/**
	 * One handler serves both the init and the search requests and branches on isInit.
	 */
	private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler()
	{
		@Override
		public void onFailure(Throwable error, String content)
		{
			// Shows the error's message, or the content string when the message is empty, then
			// hides both kinds of loading indicator.
			BaseHelper.makeToast(context, TextUtils.isEmpty(error.getMessage()) ? content : error.getMessage());
			cancelLoadingDialog();
			onLoadingFinished();
		}

		@Override
		public void onSuccess(String content)
		{
			BaseParser statisticsParser = BaseParser.getBaseParser(content);
			// When the server reports failure, its message is shown and neither branch runs.
			if (statisticsParser.isSuccess())
			{
				if(isInit)
				{
					try
					{
						MajorMatterInfoEntity statisticsInfo = MajorMatterParser
								.getStatisticsUnitList(statisticsParser
										.getJsonBody(), true);
						// A null parse result ends handling early after hiding the loading state.
						if(statisticsInfo==null){cancelLoadingDialog();onLoadingFinished();return;}
						__Click = statisticsInfo.get__Click();
						if (statisticsInfo.getUnitOpt() != null)
						{
							deptList = new ArrayList<String>();
							// Splits the unit option string on '|'; for example "A|B|C" gives
							// three entries. When getUnitOpt is null, deptList keeps its earlier
							// value, yet a new adapter is still built on it.
							String[] depts = statisticsInfo.getUnitOpt()
									.split("\\|");
							for (String dept : depts) {
								deptList.add(dept);
							}

						}
						
						// The adapter is replaced on every init response and attached to the
						// dialog's ListView.
						deptAdapter = new MajorMattersStatisticsDeptAdpter(context, deptList);
						
						lvDept.setAdapter(deptAdapter);
						
					} catch (JSONException e){
						BaseHelper
						.makeToast(
								context,
								TextUtils.isEmpty(e.getMessage()) ? e
										.toString() : e
										.getMessage());
					}
				}
				else
				{
					try
					{
						MajorMatterInfoEntity statisticsInfo = MajorMatterParser
								.getStatisticsUnitList(statisticsParser
										.getJsonBody(),false);
						if (statisticsInfo == null) { cancelLoadingDialog(); onLoadingFinished(); return; }
						if (searchBody != null){
							// The view built from the search result is appended to searchBody; a
							// null result view adds nothing.
							MajorMatterInfoView view = new MajorMatterInfoView(
									context);
							View bodyView = view.getStatisticsView(context,
									statisticsInfo);
							if (bodyView != null)
								searchBody.addView(bodyView);
						}
					} catch (JSONException e){
						e.printStackTrace();
						BaseHelper
						.makeToast(
								context,
								TextUtils.isEmpty(e.getMessage()) ? e
										.toString() : e
										.getMessage());
					}
				}
				
			}
			else
			{
				BaseHelper.makeToast(context, statisticsParser.getMessage());
			}
			// Runs after every successful response that did not return early, hiding the loading
			// dialog and showing the body again.
			cancelLoadingDialog();
			onLoadingFinished();
			

		}

	};
	

	/**
	 * Left empty; this tab has no header position to set.
	 */
	@Override
	public void initHeaderPositon()
	{
		
	}

	@Override
	public void checkrefresh()
	{
		// Fetches only while the unit list is null or empty, so later calls after a successful
		// init send nothing.
		if(deptList == null || deptList.size() < 1)
		{
			initRequestDeptData();
		}
	}

	@Override
	public View getView()
	{
		return view;
	}
	
	/**
	 * Called in both modes; in phone mode the body is simply set visible again.
	 */
	private void onLoadingFinished(){
		loadingBar.setVisibility(View.GONE);
		body.setVisibility(View.VISIBLE);
	}
	
	private void onLoading(){
		loadingBar.setVisibility(View.VISIBLE);
		body.setVisibility(View.GONE);
	}
}
