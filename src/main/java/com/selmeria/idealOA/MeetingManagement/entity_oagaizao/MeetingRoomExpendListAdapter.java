/*
 * Groups meeting room entries by date for an expandable list: each distinct date becomes a group,
 * and that group's children are the entries carrying that date. makeAdapterData rebuilds groupList
 * and childList from the flat list in tempItemList, which the constructor and setNewData replace
 * before calling it. The two lists stay index-aligned, so the entries for group i sit in childList
 * at index i. Rows reuse views through holder objects stored in each row's tag.
 */
package com.selmeria.idealOA.MeetingManagement.entity_oagaizao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeria.idealOA.R;

import java.util.ArrayList;
import java.util.List;

public class MeetingRoomExpendListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> groupList = new ArrayList<String>();
	private List<List<MeetingManagementRoomListItem>> childList = new ArrayList<List<MeetingManagementRoomListItem>>();
	private LayoutInflater inflater;
	/**
	 * The flat, ungrouped list; getData returns it as given, not in grouped form.
	 */
	private List<MeetingManagementRoomListItem> tempItemList;

	public MeetingRoomExpendListAdapter(Context context,
			List<MeetingManagementRoomListItem> item_list) {
		this.context = context;
		this.tempItemList = item_list;
		inflater = LayoutInflater.from(context);
		makeAdapterData(true);
	}

	public MeetingManagementRoomListItem getChild(int groupPosition,
			int childPosition) {
		// Both indices are positions in the grouped lists, not positions in tempItemList.
		return childList.get(groupPosition).get(childPosition);
	}

	public void setNewData(List<MeetingManagementRoomListItem> newItemList) {
		this.tempItemList = newItemList;
		makeAdapterData(true);
	}

	public List<MeetingManagementRoomListItem> getData() {
		return tempItemList;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, and hasStableIds returns false, so an id does not stay tied to
		// one entry.
		return childPosition;
	}

	/**
	 * 显示子项
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder = null;
		// A recycled row reuses the holder in its tag; a new row inflates the layout and looks up
		// its three text views once.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_meetingmanagement_roomlist_lv_line, null);
			viewHolder = new ChildViewHolder();
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.meetingmanagement_roomlist_title);
			viewHolder.tvPerson = (TextView) convertView
					.findViewById(R.id.meetingmanagement_roomlist_person);
			viewHolder.tvapm = (TextView) convertView
					.findViewById(R.id.meetingmanagement_roomlist_apm);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}

		viewHolder.tvName.setText(childList.get(groupPosition)
				.get(childPosition).getPlace());
		viewHolder.tvPerson.setText(childList.get(groupPosition)
				.get(childPosition).getApp());
		viewHolder.tvapm.setText(childList.get(groupPosition)
				.get(childPosition).getApm());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns zero when there are no groups; otherwise it returns the size of that group's
		// child list.
		return (groupList.size() > 0 && childList.get(groupPosition).size() > 0) ? childList
				.get(groupPosition).size() : 0;
	}

	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	public int getGroupCount() {
		return groupList.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 分组标题
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_view, null);
			viewHolder = new GroupViewHolder();
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.item_grouptask_groupTitle1);
			viewHolder.expandImage = (ImageView) convertView
					.findViewById(R.id.item_grouptask_arr1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		viewHolder.time.setText(groupList.get(groupPosition));
		// The arrow image is set on every bind, because a recycled row may still carry the image
		// for the other state.
		if (isExpanded) {// true is Expanded or false is not isExpanded
			viewHolder.expandImage
					.setImageResource(R.drawable.btn_exlistview_true);
		} else {
			viewHolder.expandImage
					.setImageResource(R.drawable.btn_exlistview_false);
		}
		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 按日期分组数据
	public void makeAdapterData(Boolean isNew) {
		// With isNew false, the existing groups and children are kept, and the loops below add to
		// them.
		if (isNew) {
			groupList.clear();
			childList.clear();
		}
		if (tempItemList != null && tempItemList.size() > 0) {
			// First pass: collects each distinct date in order of first appearance and adds an
			// empty child list for it, keeping both lists the same length.
			for (int i = 0; i < tempItemList.size(); i++) {
				MeetingManagementRoomListItem m = tempItemList.get(i);
				String dateTemp = m.getDate();
				if (!groupList.contains(dateTemp)) {
					groupList.add(tempItemList.get(i).getDate());
					childList.add(new ArrayList<MeetingManagementRoomListItem>());
				}
			}
		}

		// Second pass: for each group, appends every entry whose date equals it, in input order.
		// For example, dates A, B, A give groups [A, B] and children [[first, third], [second]].
		for (int a = 0; a < groupList.size(); a++) {
			for (int b = 0; b < tempItemList.size(); b++) {
				if (groupList.get(a).equals(tempItemList.get(b).getDate())) {
					childList.get(a).add(tempItemList.get(b));
				}
			}
		}
		// Makes the list rebind after the grouped data changes.
		notifyDataSetChanged();
	}

	/**
	 * 组view
	 */
	public class GroupViewHolder {
		public ImageView expandImage;
		public TextView time;
	}

	/**
	 * 列表子项
	 */
	public class ChildViewHolder {
		public TextView tvName;
		public TextView tvPerson;
		public TextView tvapm;
	}

}
