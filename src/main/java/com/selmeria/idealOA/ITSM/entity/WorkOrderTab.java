/*
 * Builds a work-order search form for a tab and turns the filled-in fields into a list request.
 * initView inflates the tab layout, wires the search button and appends four rows (start time, end
 * time, work order number, title), each registered in searchMap under its Chinese label. The two
 * time rows cannot be typed into; tapping them opens picker dialogs, created on first use, that
 * check start against end and keep confirmed values in the start_/end_ fields. Searching either
 * starts a list activity or, when a detail callback was given, passes a list fragment to the
 * context as OnDetailActions. initView must run before getView or any listener.
 */
package com.selmeria.idealOA.ITSM.entity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.ITSM.activity.pad.ITSMListFragment;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.entity.BaseTab;
import com.selmeria.idealOA.base.entity.OnDetailActions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WorkOrderTab extends BaseTab {
	
	/**
	 * Container that initSearchView fills with the search rows, in display order.
	 */
	private LinearLayout body;
	private Button btnSearch;
	
	//申请时间选择框
	private SearchTimeSelectDialog startTimeDialog,endTimeDialog;
	//年
	private int start_year,end_year;
	//月
	private int start_month,end_month;
	//日
	private int start_day,end_day;
	//时
	private int start_hour,end_hour;
	//分
	private int start_minute,end_minute;
	//内容
	private Map<String,SearchItem> searchMap = new HashMap<String,SearchItem>();
	
	/**
	 * Set in initView and later cast to Activity (keyboard hiding) and to OnDetailActions
	 * (fragment path), so it must be both on the path used.
	 */
	private Context context;
	private LayoutInflater inflater;
	private View view;
	/**
	 * search only checks this for null to choose the fragment path; the callback actually invoked
	 * is the context.
	 */
	private OnDetailActions onWillShowDetail;
	
	/**
	 * Without a callback, search always opens the list as an activity.
	 */
	public WorkOrderTab(String tabName, String requestType,String detailRequest) { 
		super(tabName, requestType, detailRequest);
	}
	
	public WorkOrderTab(String tabName, String requestType,String detailRequest,OnDetailActions onWillShowDetail) { 
		super(tabName, requestType, detailRequest);
		this.onWillShowDetail = onWillShowDetail;
	}
	
	@Override
	public void initView(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Inflated with no parent; getView hands this root to the host.
		view = inflater.inflate(R.layout.itsm_tab_layout, null);
		init();
	}

	//初始化界面
	private void init() {
		// initWidget must set body and btnSearch first, because the listener and the rows depend
		// on them; initSearchView quietly does nothing if body is null.
		initWidget();
		initListener();
		initSearchView(inflater, body);
	}
	//初始化控件
	private void initWidget() {
		body = (LinearLayout) view.findViewById(R.id.itsm_tab_body);
		btnSearch = (Button) view.findViewById(R.id.itsm_tab_btn_search);
	}
	//初始化监听器
	private void initListener(){
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns without hiding the keyboard or searching whenever
				// BaseHelper.checkQuickClick returns true for the button.
				if (BaseHelper.checkQuickClick(v)) return;
				
				//关闭键盘
				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);   
		        // Uses the button's window token when no view has focus, so the keyboard is hidden
		        // in either case.
		        View focus = ((Activity)context).getCurrentFocus();
		        imm.hideSoftInputFromWindow((focus != null ? focus : v).getWindowToken(),
		        		InputMethodManager.HIDE_NOT_ALWAYS);
		        
		        search();
			}
		});
	}
	//初始化查询表单
	private void initSearchView(LayoutInflater inflater,ViewGroup body){
		if (inflater == null || body == null) return;
		
		//开始时间
		View view = getOneSearchItem(inflater, "开始时间",true,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// On first use initTimeDialog already seeds the picker with the current
						// time, so only later opens need the update below.
						if (startTimeDialog == null){  
							startTimeDialog = initTimeDialog(context, true);
						}else{
							// An empty start field reopens the picker at the current time,
							// otherwise at the stored start values.
							String startValue = searchMap.get("开始时间").getEtValue().getText().toString();
							if (EmptyUtil.isEmpty(startValue, true)) {
								initTimeDialogData(startTimeDialog);
							} else {
								startTimeDialog.updateTime(
										start_year,
										start_month,
										start_day,
										start_hour,
										start_minute);
							}
						}
						startTimeDialog.show();
					}
				});
		body.addView(view);
		//结束时间
		view = getOneSearchItem(inflater, "结束时间",true,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (endTimeDialog == null){  
							endTimeDialog = initTimeDialog(context, false);
						}else{
							String endValue = searchMap.get("结束时间").getEtValue().getText().toString();
							if (EmptyUtil.isEmpty(endValue, true)) {
								initTimeDialogData(endTimeDialog);
							} else {
								endTimeDialog.updateTime(
										end_year, 
										end_month,
										end_day, 
										end_hour, 
										end_minute);
							}
						}
						endTimeDialog.show();
					}
				});
		body.addView(view);
		//工单编号
		view = getOneSearchItem(inflater, "工单编号",false,null);
		body.addView(view);
		//工单标题
		view = getOneSearchItem(inflater, "工单标题",false,null);
		body.addView(view);
	}
	
	//时钟选择框
	/**
	 * 初始化时钟选择框
	 * @param context
	 * @return
	 */
	private SearchTimeSelectDialog initTimeDialog(Context context,boolean isStart) {
		if (context == null) return null;
		
		SearchTimeSelectDialog dialog;
		if (isStart){
			dialog = new SearchTimeSelectDialog(context, new SearchTimeSelectDialog.onTimeSetListener() { //对确定按钮的监听
				@Override
				public void onTimeSet(DialogInterface dialog, int year,
						int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
					// An empty end field skips the ordering check, so any start is accepted until
					// an end is set.
					String endValue = searchMap.get("结束时间").getEtValue().getText().toString();
					// GregorianCalendar takes a zero-based month, the same convention as the
					// Calendar.MONTH values stored in the start_/end_ fields.
					Date previousDate = new GregorianCalendar(year, monthOfYear, dayOfMonth, hourOfDay, minute).getTime();
					Date nextDate = new GregorianCalendar(end_year, end_month, end_day, end_hour, end_minute).getTime();
					// Only a start strictly later than the end is rejected; for example start
					// 10:30 against end 09:00 on the same day shows the toast and keeps the old
					// values, while equal times pass.
					if (!EmptyUtil.isEmpty(endValue, true) && previousDate.compareTo(nextDate) > 0){
						BaseHelper.makeToast(WorkOrderTab.this.context, "开始时间不可晚于结束时间");
					}else{
						//选择时间存贮
						start_year = year;
						start_month = monthOfYear;
						start_day = dayOfMonth;
						start_hour = hourOfDay;
						start_minute = minute;
						//显示
						searchMap.get("开始时间").getEtValue().setText(new SimpleDateFormat( "yyyy-MM-dd HH:mm", Locale.CHINA ).format(previousDate));
					}
					// Dismissed in both branches, so a rejected pick is simply discarded.
					dialog.dismiss();
				}
			}, new SearchTimeSelectDialog.onClearButtonClickListener() {//对清空按钮的监听
				@Override
				public void onClear(DialogInterface dialog) {
					// Clearing resets the stored start to now and empties the field; the empty
					// text turns off the end dialog's check and makes the next open start at the
					// current time.
					Calendar calendar = Calendar.getInstance(Locale.CHINA);
					Date date = new Date();
					calendar.setTime(date);
					
					//选择时间存贮
					start_year = calendar.get(Calendar.YEAR);
					start_month = calendar.get(Calendar.MONTH);
					start_day = calendar.get(Calendar.DAY_OF_MONTH);
					start_hour = calendar.get(Calendar.HOUR_OF_DAY);
					start_minute = calendar.get(Calendar.MINUTE);
					//显示
					searchMap.get("开始时间").getEtValue().setText("");
					dialog.dismiss();
				}
			}
			);
		} else {
			dialog = new SearchTimeSelectDialog(context, new SearchTimeSelectDialog.onTimeSetListener() { //对确定按钮的监听
				@Override
				public void onTimeSet(DialogInterface dialog, int year,
						int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
					String previousValue = searchMap.get("开始时间").getEtValue().getText().toString();
					Date previousDate = new GregorianCalendar(start_year, start_month, start_day, start_hour, start_minute).getTime();
					Date nextDate = new GregorianCalendar(year, monthOfYear, dayOfMonth, hourOfDay, minute).getTime();
					// Mirror of the start check: an end equal to the start is allowed, only an
					// earlier one is refused.
					if (!EmptyUtil.isEmpty(previousValue, true) && nextDate.compareTo(previousDate) < 0){
						BaseHelper.makeToast(WorkOrderTab.this.context, "结束时间不可早于开始时间");
					}else{
						//选择时间存贮
						end_year = year;
						end_month = monthOfYear;
						end_day = dayOfMonth;
						end_hour = hourOfDay;
						end_minute = minute;
						//显示
						searchMap.get("结束时间").getEtValue().setText(new SimpleDateFormat( "yyyy-MM-dd HH:mm", Locale.CHINA ).format(nextDate));
					}
					dialog.dismiss();
				}
			}, new SearchTimeSelectDialog.onClearButtonClickListener() {//对清空按钮的监听
				@Override
				public void onClear(DialogInterface dialog) {
					Calendar calendar = Calendar.getInstance(Locale.CHINA);
					Date date = new Date();
					calendar.setTime(date);
					
					//选择时间存贮
					end_year = calendar.get(Calendar.YEAR);
					end_month = calendar.get(Calendar.MONTH);
					end_day = calendar.get(Calendar.DAY_OF_MONTH);
					end_hour = calendar.get(Calendar.HOUR_OF_DAY);
					end_minute = calendar.get(Calendar.MINUTE);
					//显示
					searchMap.get("结束时间").getEtValue().setText("");
					dialog.dismiss();
				}
			}
			);
		}
		
		// Each new dialog opens at the current time.
		initTimeDialogData(dialog);
		
		return dialog;
	}
	/**
	 * 初始化查询条件
	 * @param inflater
	 * @param type
	 * @return
	 */
	private View getOneSearchItem(LayoutInflater inflater,String text,boolean type,View.OnClickListener clickListener){
		// Returns null for an empty label or for a picker row without a listener; initSearchView
		// passes valid arguments and adds the result directly.
		if (inflater == null || EmptyUtil.isEmpty(text, true) || (type && clickListener == null)) return null;
		
		View view = inflater.inflate(R.layout.item_itsm_tab_body_search_line, null);
		LinearLayout ly = (LinearLayout) view.findViewById(R.id.itsm_tab_body_btn_edit);
		EditText et = (EditText) view.findViewById(R.id.itsm_tab_body_et_value);
		// Picker row: TYPE_NULL stops typing, taps go to the listener, and the row itself takes
		// focus so the field does not.
		if (type){
			LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rl.setMargins(0, 0, 0, 0);
			et.setLayoutParams(rl);
			et.setInputType(InputType.TYPE_NULL);
			et.setOnClickListener(clickListener);
			ly.setBackgroundResource(R.drawable.itms_edit_bg1);
			view.setFocusable(true);
		    view.setFocusableInTouchMode(true);
		}else{
			LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			rl.setMargins(0, 0, 0, 0);
			et.setLayoutParams(rl);
			et.setFocusable(true);  
			et.setFocusableInTouchMode(true);  
			ly.setBackgroundResource(R.drawable.itms_edit_bg2);
		}
		((TextView)view.findViewById(R.id.itsm_tab_body_tv_title)).setText(text);
		// The label text is the map key; search and the dialogs look rows up by the same literals,
		// so a renamed label must change there too, and a repeated label replaces the earlier
		// entry.
		searchMap.put(text, new SearchItem(view, (EditText)view.findViewById(R.id.itsm_tab_body_et_value),text));
		return view;
	}
	//初始化时间选择框数据
	private void initTimeDialogData(SearchTimeSelectDialog dialog) {
		// Reads the current time field by field so the picker shows now.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		Date date = new Date();
		calendar.setTime(date);
		
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		
		dialog.updateTime(year, month, day,
				hour,
				minute);
	}
	
	/**
	 * Reads the four rows by label and sends them as strings; empty fields are sent as they are.
	 */
	private void search() {
		//优化 不能直接无条件进入
		//开始时间
		String startTime = searchMap.get("开始时间").getEtValue().getText().toString();
		if (!EmptyUtil.isEmpty(startTime, true)) {
			// Appends seconds to the displayed minute format, for example "09:05" becomes
			// "09:05:00".
			startTime = startTime + ":00";
		}
		//结束时间
		String endTime = searchMap.get("结束时间").getEtValue().getText().toString();
		if (!EmptyUtil.isEmpty(endTime, true)) {
			endTime = endTime + ":00";
		}
		//key
		String id = searchMap.get("工单编号").getEtValue().getText().toString();
		String title = searchMap.get("工单标题").getEtValue().getText().toString();
		
		// A search with all four fields empty only shows a toast and navigates nowhere.
		if (EmptyUtil.isEmpty(startTime, true) && EmptyUtil.isEmpty(endTime, true) && EmptyUtil.isEmpty(id, true) && EmptyUtil.isEmpty(title, true)){
			BaseHelper.makeToast(context, "请填写查询内容！");
		}else{
			if (onWillShowDetail == null) {
				// Implicit intent by action name; the list screen reads requestType, id, title,
				// startTime and endTime from these extras.
				Intent intent = new Intent("com.selmeria.idealOA.ITSM.activity.ITSMListActivity");
				intent.putExtra("requestType", requestType);
				intent.putExtra("id", id);
				intent.putExtra("title", title);
				intent.putExtra("startTime", startTime);
				intent.putExtra("endTime", endTime);
				context.startActivity(intent);
			} else {
				// Same five values under the same keys, passed as fragment arguments, with a
				// string resource as the action tag.
				ITSMListFragment listFragment = new ITSMListFragment();
				Bundle bundle = new Bundle();
				bundle.putString("requestType", requestType);
				bundle.putString("id", id);
				bundle.putString("startTime", startTime);
				bundle.putString("endTime", endTime);
				bundle.putString("title", title);
				String action = context.getResources().getString(R.string.pad_tag_itsm);
				listFragment.setArguments(bundle);
				((OnDetailActions) context).onWillShowDetail(action, listFragment);
			}
		}
	}

	/**
	 * Intentionally empty; this tab has no header position to set.
	 */
	@Override
	public void initHeaderPositon() {  
		//不需要
	}

	/**
	 * Intentionally empty; this tab has nothing to refresh.
	 */
	@Override
	public void checkrefresh() {
		//不需要
	}

	@Override
	public View getView() {
		// Null until initView has run.
		return view;
	}


}
