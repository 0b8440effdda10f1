/*
 * Row adapter for a selection list, showing each CheckObject's name and checked state. It creates
 * its LayoutInflater once from the given context and holds the caller's list, not a copy.
 */
package com.selmeria.idealOA.outsidentrust.activity_oagaizao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.outsidentrust.entity_oagaizao.CheckObject;

import java.util.List;

/**
 * 外出委托选择列表（人；任务类型），每行一个名称和勾选状态
 */
public class CheckAdapter_OAgaizao extends BaseAdapter {
	private List<CheckObject> list;
	private LayoutInflater inflater;

	public CheckAdapter_OAgaizao(List<CheckObject> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_oustside_check, null);
		}
		// Both views are set on every call because a recycled convertView still shows the previous
		// row's text and check.
		CheckObject obj = list.get(position);
		((TextView) convertView.findViewById(R.id.oustsideCheck_item_tvTitle)).setText(obj.getObjName());
		((CheckBox) convertView.findViewById(R.id.oustsideCheck_item_ckeck)).setChecked(obj.isChecked());
		return convertView;
	}
}
