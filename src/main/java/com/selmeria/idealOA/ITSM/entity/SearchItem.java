/*
 * Pairs a search-form row view with its input field and the label that identifies it. The
 * constants are the labels for the work-order id, title, start time and end time filters.
 */
package com.selmeria.idealOA.ITSM.entity;

import android.view.View;
import android.widget.EditText;

public class SearchItem {

	public static final String WORK_ORDER_ID = "工单编号";
	public static final String WORK_ORDER_TITLE = "工单标题";
	public static final String START_TIME = "开始时间";
	public static final String END_TIME = "结束时间";

	private View view;
	private EditText etValue;
	private String title;

	public SearchItem(View view, EditText textView, String title) {
		this.view = view;
		this.etValue = textView;
		this.title = title;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public EditText getEtValue() {
		return etValue;
	}

	public void setEtValue(EditText etValue) {
		this.etValue = etValue;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
