/*
 * Lists meeting notifications with a title, department and status per row. It uses a phone or pad
 * row layout chosen once at construction, and recycles rows through a ViewHolder stored as each
 * view's tag.
 */
package com.selmeria.idealOA.MeetingManagement.activity_oagaizao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.MeetingManagement.entity_oagaizao.MeetingManagementNotificationListItem;

import java.util.List;

public class MeetingManagementNotificationTabBaseAdapter extends BaseAdapter {
	// 填充数据的list
	private List<MeetingManagementNotificationListItem> data;
	// 是否使用平板布局
	private boolean isPad = false;

	private LayoutInflater inflater;

	/**
	 * Only swaps the reference; notifyDataSetChanged must follow for the list to redraw.
	 */
	public void setNewData(List<MeetingManagementNotificationListItem> data) {
		this.data = data;
	}

	/**
	 * Returns the stored list itself. It is the way to reach row data, since getItem returns null
	 * for every position.
	 */
	public List<MeetingManagementNotificationListItem> getData() {
		return data;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param data
	 * @param isPad
	 */
	public MeetingManagementNotificationTabBaseAdapter(Context context,
			List<MeetingManagementNotificationListItem> data, boolean isPad) {
		this.data = data;
		inflater = LayoutInflater.from(context);
		this.isPad = isPad;
	}

	@Override
	public int getCount() {
		// Null data counts as empty.
		return (data == null) ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			if (!isPad) {
				convertView = inflater.inflate(R.layout.item_meetingmanagement_notificationlist_lv_line, null);
			} else {
				convertView = inflater.inflate(R.layout.item_pad_meetingmanagement_notificationlist_lv_line, null);
			}
			// Both layouts must contain these three ids; otherwise the holder fields are null and
			// setText below throws.
			holder.tvTitle = (TextView) convertView.findViewById(R.id.meetingmanagement_notificationlist_title);
			holder.tvDept = (TextView) convertView.findViewById(R.id.meetingmanagement_notificationlist_dept);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.meetingmanagement_notificationlist_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTitle.setText(data.get(position).getTitle());
		holder.tvDept.setText(data.get(position).getDepart());
		holder.tvStatus.setText(data.get(position).getStatus());
		return convertView;
	}

	private class ViewHolder {
		public TextView tvTitle, tvDept, tvStatus;
	}
}
