/*
 * Groups a flat CheckObject list by department value into an expandable list: groupList holds the
 * distinct departments and childList the people of the group at the same index. The grouping runs
 * once in the constructor, so later changes to the input list are not seen, while changes to the
 * shared CheckObject instances, such as their checked state, show on the next redraw.
 */
package com.selmeria.idealOA.oaTask.activity_OAgaizao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selmeria.idealOA.oaTask.R;
import com.selmeria.idealOA.oaTask.entity_OAgaizao.CheckObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 按部门分组的处理人列表适配器：组为部门（按首次出现的顺序），子项为该部门的人员
 */
public class RefeshExpendListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private List<String> groupList = new ArrayList<String>();
	private List<List<CheckObject>> childList = new ArrayList<List<CheckObject>>();

	/**
	 * list must not be null. Example: departments A, B, A give groups [A, B] and children [[first,
	 * third], [second]].
	 */
	public RefeshExpendListAdapter(Context context, List<CheckObject> list) {
		inflater = LayoutInflater.from(context);
		for (int i = 0; i < list.size(); i++) {
			CheckObject obj = list.get(i);
			// indexOf compares with equals, so equal department strings share one group.
			int index = groupList.indexOf(obj.getDeptValue());
			if (index < 0) {
				groupList.add(obj.getDeptValue());
				childList.add(new ArrayList<CheckObject>());
				index = groupList.size() - 1;
			}
			childList.get(index).add(obj);
		}
	}

	public int getGroupCount() {
		return groupList.size();
	}

	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions, so they are not stable across data changes.
	 */
	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_deptfather, null);
		}
		((TextView) convertView.findViewById(R.id.item_groupTitle)).setText(groupList.get(groupPosition));
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_check, null);
		}
		// Title and checkbox are reset on every call because convertView may be a recycled row.
		CheckObject obj = childList.get(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(R.id.oaTaskOver_item_tvTitle)).setText(obj.getObjName());
		((CheckBox) convertView.findViewById(R.id.oaTaskOver_item_cbCheck)).setChecked(obj.isChecked());
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child clicks reach an OnChildClickListener set on the list.
		return true;
	}
}
