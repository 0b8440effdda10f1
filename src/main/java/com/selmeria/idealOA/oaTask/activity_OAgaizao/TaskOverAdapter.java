/*
 * Row adapter for a selection list, drawing each CheckObject as a title and a checkbox; it uses
 * the CheckObject type from entity_OAgaizao and keeps the caller's list instead of copying it.
 */
package com.selmeria.idealOA.oaTask.activity_OAgaizao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selmeria.idealOA.oaTask.R;
import com.selmeria.idealOA.oaTask.entity_OAgaizao.CheckObject;

import java.util.List;

/**
 * 任务流转的选择列表适配器：每行显示名称和是否选中
 */
public class TaskOverAdapter extends BaseAdapter {

	private List<CheckObject> checkList;
	private Context context;

	public TaskOverAdapter(List<CheckObject> checkList, Context context) {
		this.checkList = checkList;
		this.context = context;
	}

	public int getCount() {
		// A null list gives zero rows, so the list view makes no getView call.
		return checkList == null ? 0 : checkList.size();
	}

	public Object getItem(int position) {
		return checkList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_check, null);
		}
		// Title and check state are set every time since convertView may carry another row's
		// values.
		CheckObject obj = checkList.get(position);
		((TextView) convertView.findViewById(R.id.oaTaskOver_item_tvTitle)).setText(obj.getObjName());
		((CheckBox) convertView.findViewById(R.id.oaTaskOver_item_cbCheck)).setChecked(obj.isChecked());
		return convertView;
	}
}
