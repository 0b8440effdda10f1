/*
 * Vertical LinearLayout that adds one child view per adapter row, building every row at once
 * instead of recycling them.
 */
package com.selmeria.idealOA.Supervisory.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 用LinearLayout逐行显示adapter的内容，可放在ScrollView中
 */
public class LinearLayoutForListView extends LinearLayout {

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * 设置adapter，原有的行先清掉
	 */
	public void setAdapter(BaseAdapter adapter) {
		// Each call rebuilds all rows from scratch, passing a null convertView. No observer is
		// registered, so adapter changes appear only after setAdapter is called again.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
