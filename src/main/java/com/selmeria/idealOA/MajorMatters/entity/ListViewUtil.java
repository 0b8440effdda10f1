/*
 * Sizes an ExpandableListView to its full content. It measures every group row and, for expanded
 * groups, every child row, then writes the sum plus dividers into the view's layout params.
 */
package com.selmeria.idealOA.MajorMatters.entity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * @Title 列表高度工具
 * @Description 可展开列表放在滚动视图中时，按各组的展开状态计算并设置列表的全部高度
 */
public class ListViewUtil {

	/**
	 * 设置可展开列表的高度为所有组（及展开组的子项）高度之和
	 * 
	 * @param elv 可展开列表
	 * @param collapsed 各组是否收起
	 */
	public static void setExpandableListViewHeight(ExpandableListView elv,
			boolean[] collapsed) {
		ExpandableListAdapter adapter = elv.getExpandableListAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		int rows = 0;
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			// collapsed needs an entry for every group, or this index throws.
			boolean isExpanded = !collapsed[i];
			height += measureHeight(adapter.getGroupView(i, isExpanded, null, elv));
			rows++;
			if (isExpanded) {
				int count = adapter.getChildrenCount(i);
				for (int j = 0; j < count; j++) {
					height += measureHeight(adapter.getChildView(i, j, j == count - 1, null, elv));
					rows++;
				}
			}
		}
		ViewGroup.LayoutParams params = elv.getLayoutParams();
		// Dividers sit between rows only. E.g. two 50 px groups with the first expanded over three
		// 40 px children give 220 px over 5 rows; a 2 px divider adds 4*2, so the total is 228.
		// Zero rows give 0.
		params.height = height + elv.getDividerHeight() * Math.max(0, rows - 1);
		elv.setLayoutParams(params);
	}

	private static int measureHeight(View view) {
		// UNSPECIFIED in both directions lets each row report its natural height without limits.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}
}
