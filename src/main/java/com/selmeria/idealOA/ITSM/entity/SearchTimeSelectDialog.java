/*
 * Lets the user pick a date and time for a search filter in one dialog and reports the choice
 * through callbacks. Picker listeners copy each change into fields, and the "设定" button passes
 * those fields to onTimeSetListener. "清除" calls onClearButtonClickListener, and either button only
 * dismisses the dialog when its listener is null. updateTime preloads both the fields and the
 * pickers.
 */
package com.selmeria.idealOA.ITSM.entity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.selmeria.idealOA.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SearchTimeSelectDialog implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener {

	public static interface onTimeSetListener {
		void onTimeSet(DialogInterface dialog, int year, int month, int day,
				int hour, int minute);
	}

	public static interface onClearButtonClickListener {
		void onClear(DialogInterface dialog);
	}

	private Dialog dialog;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private onTimeSetListener timeSetListener;
	private onClearButtonClickListener clearClickListener;
	/**
	 * month is zero-based as in Calendar and DatePicker, so January is 0. hour runs 0 to 23
	 * because the picker uses the 24-hour view.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;

	public SearchTimeSelectDialog(Context context) {
		init(context);

	}

	public SearchTimeSelectDialog(Context context,
			onTimeSetListener timeSetListener,
			onClearButtonClickListener clearClickListener) {
		init(context, timeSetListener, clearClickListener);

	}

	private void init(Context context) {
		init(context, null, null);
	}

	private void init(Context context, onTimeSetListener timeSetListener,
			onClearButtonClickListener clearClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.item_itsm_tab_time_select_dialog,
				null);
		datePicker = (DatePicker) view
				.findViewById(R.id.itsm_dialog_datePicker);
		timePicker = (TimePicker) view
				.findViewById(R.id.itsm_dialog_timePicker);
		timePicker.setIs24HourView(true);
		// The date fields start at today. datePicker.init both shows that date and registers this
		// object for date changes.
		Calendar c = Calendar.getInstance(Locale.CHINA);
		c.setTime(new Date());
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		datePicker.init(year, month, day, this);
		timePicker.setOnTimeChangedListener(this);

		builder.setPositiveButton("设定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener field is read at click time, not captured here, so a listener set
				// later through the setter still takes effect.
				if (SearchTimeSelectDialog.this.timeSetListener != null) {
					SearchTimeSelectDialog.this.timeSetListener.onTimeSet(dialog,
							year, month, day, hour, minute);
				} else {
					dialog.dismiss();
				}
			}
		});
		builder.setNegativeButton("清除", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (SearchTimeSelectDialog.this.clearClickListener != null) {
					SearchTimeSelectDialog.this.clearClickListener.onClear(dialog);
				} else {
					dialog.dismiss();
				}
			}
		});
		builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(true);
		builder.setView(view);
		dialog = builder.create();
		// Assigning the listeners after the buttons are built is harmless because the click
		// handlers read these fields only when clicked.
		this.timeSetListener = timeSetListener;
		this.clearClickListener = clearClickListener;
	}

	/**
	 * Does nothing if the dialog was never created.
	 */
	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void setOnTimeSetListener(onTimeSetListener listener) {
		timeSetListener = listener;
	}

	public void setOnClearButtonClickListener(onClearButtonClickListener listener) {
		clearClickListener = listener;
	}

	/**
	 * The fields are set before the pickers, so the "设定" button reports these values even if no
	 * picker callback fires.
	 */
	public void updateTime(int year, int month, int day, int hour, int minute) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		datePicker.updateDate(year, month, day);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		hour = hourOfDay;
		this.minute = minute;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		this.year = year;
		this.month = monthOfYear;
		this.day = dayOfMonth;
	}

}
