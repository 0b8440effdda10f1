/*
 * Binds a string array to rows holding one text view each, reusing recycled rows. Subclasses
 * change the displayed text through getShowName, while getItem still returns the raw option.
 */
package com.selmeria.idealOA.MeetingManagement.activity_oagaizao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeria.idealOA.R;

/**
 * 可用会议室选择列表，每行显示一个会议室名称
 */
public class MeetingManagementNewRoomListAdapter extends BaseAdapter {
	// 选项
	private String[] data;

	private LayoutInflater inflater;

	public MeetingManagementNewRoomListAdapter(Context context, String[] data) {
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the array reference only; call notifyDataSetChanged afterwards so the list redraws.
	 */
	public void setNewData(String[] data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null array counts as empty.
		return (data == null) ? 0 : data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_meetingmanagement_new_rooms_dialog_lv_line, null);
		}
		((TextView) convertView.findViewById(R.id.meetingmanagement_new_rooms_lv_showname)).setText(getShowName(data[position]));
		return convertView;
	}

	/**
	 * 显示的文字
	 */
	protected String getShowName(String item) {
		return item;
	}
}
