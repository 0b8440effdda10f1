/*
 * Parses a bracketed record string into per-unit lists of reporters and phone numbers and shows
 * them in an ExpandableListView. Each group row shows the unit with an expand or collapse icon,
 * and its one child holds a row per reporter with the phone at the same index. convertData runs in
 * both constructors and in setNewData, and the view methods read the resulting list by position.
 * isCollapsed copies the list view's expansion state into an array that is only allocated when a
 * list view was given. setNewData does not notify the list.
 */
package com.selmeria.idealOA.MajorMatters.activity;

import com.selmeria.idealOA.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeria.idealOA.base.EmptyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MajorMattersSummaryUnreportExpandableAdapter extends
		BaseExpandableListAdapter {

	private Context context;
	private List<Item> data;
	private ExpandableListView elv;
	/**
	 * Allocated only when both parsed data and a list view exist; setNewData reallocates it only
	 * when a list view is set.
	 */
	private boolean[] isCollapsed;
	
    private boolean isPad = false;
	
	public MajorMattersSummaryUnreportExpandableAdapter(Context context,
			String data, ExpandableListView elv) {
		this.context = context;
		this.data = convertData(data);
		this.elv = elv;
		if (this.data != null && this.elv != null) {
			isCollapsed = new boolean[this.data.size()];
		}
	}
	
	public MajorMattersSummaryUnreportExpandableAdapter(Context context,
			String data, ExpandableListView elv, boolean isPad) {
		this.context = context;
		this.data = convertData(data);
		this.elv = elv;
		this.isPad = isPad;
		if (this.data != null && this.elv != null) {
			isCollapsed = new boolean[this.data.size()];
		}
	}

	/**
	 * True means collapsed. The loop covers every group and writes into the array sized when the
	 * data was last set.
	 */
	public boolean[] isCollapsed() {
		// Each state is read from elv by index, so the array must be at least getGroupCount long.
		for (int i = 0; i < getGroupCount(); i++) {
			isCollapsed[i] = !elv.isGroupExpanded(i);
		}
		return isCollapsed;
	}

	public void setNewData(String data) {
		this.data = convertData(data);
		if (this.elv != null) {
			isCollapsed = new boolean[getGroupCount()];
		}
	}

	/**
	 * A missing key gives null, while a present key always has a value, which may be empty.
	 */
	private String valueOf(Map<String, KeyValueItem> map, String key) {
		KeyValueItem keyValueItem = map.get(key);
		return keyValueItem == null ? null : keyValueItem.value;
	}

	/**
	 * "[id=1!_!company=A!_!report=a|b!_!phone=11|null],[id=2!_!company=B]" splits at the "],["
	 * boundary and loses its outer brackets. It yields Item(1, A, [a, b], [11, null]) and Item(2,
	 * B, null, null). Input that EmptyUtil flags as empty, or that is under three characters,
	 * returns null.
	 */
	private List<Item> convertData(String data) {
		List<Item> list = null;
		if (!EmptyUtil.isEmpty(data, true) && data.length() >= 3) {
			String[] items = data.trim().split("]\\s*,\\s*\\[");
			if (items != null) {
				list = new ArrayList<Item>();
				for (int i = 0; i < items.length; i++) {
					String item = items[i];
					// The length is checked before trimming; only the first and last pieces still
					// carry a bracket to strip.
					if (item == null || item.length() <= 2) {
						continue;
					}
					item = item.trim();
					if (item.charAt(0) == '[') {
						item = item.substring(1);
					}
					if (item.charAt(item.length() - 1) == ']') {
						item = item.substring(0, item.length() - 1);
					}
					String[] track = item.split("!_!");
					// Keys are trimmed but values are not, a repeated key keeps its last value,
					// and tokens without '=' are dropped.
					Map<String, KeyValueItem> trackMap = new HashMap<String, MajorMattersSummaryUnreportExpandableAdapter.KeyValueItem>();
					for (String trackItem : track) {
						if (!EmptyUtil.isEmpty(trackItem, true)) {
							KeyValueItem keyValueItem = new KeyValueItem(
									trackItem);
							if (keyValueItem.key != null) {
								trackMap.put(keyValueItem.key.trim(), keyValueItem);
							}
						}
					}
					if (track != null) {
						String id = valueOf(trackMap, "id");
						String unit = valueOf(trackMap, "company");
						String reporter = valueOf(trackMap, "report");
						String phone = valueOf(trackMap, "phone");

						// '|' is escaped because split takes a regex; with no report key the
						// group's child gets no rows.
						String[] reporters = (reporter == null) ? null
								: reporter.split("\\|");
						// A whole phone value of "null" counts as absent, so every reporter in
						// that record shows an empty phone.
						String[] phones = (phone == null || phone.trim()
								.equals("null")) ? null : phone.split("\\|");

						list.add(new Item(id, unit, reporters, phones));
					} else {
						continue;
					}
				}
			}
		}
		return list;
	}

	@Override
	public int getGroupCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child, because convertData only adds non-null Items.
		return data == null ? 0 : data.get(groupPosition) == null ? 0 : 1;
	}

	/**
	 * The group and child objects are null and every id is 0; the view methods look records up by
	 * position instead.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so the icon always
		// follows isExpanded.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_majormatters_summary_elv_parent_line, null);
		((TextView) view
				.findViewById(R.id.majormatters_summary_info_elv_parent_text))
				.setText(data.get(groupPosition).unit);
		ImageView iv = ((ImageView) view
				.findViewById(R.id.majormatters_summary_info_elv_parent_iv));
		if (isExpanded) {
			iv.setImageResource(R.drawable.icon_hidden);
		} else {
			iv.setImageResource(R.drawable.icon_show);
		}
		return view;
	}

	/**
	 * Unlike the report adapter, a row is always built here, even when the value is empty.
	 * isFirst hides majormatters_info_line_iv.
	 */
	private View getChildItemView(LayoutInflater inflater, String title,
			String value, boolean isFirst) {
		View view = null;
		if (inflater == null) {
			return view;
		}
		// This uses item_majormatters_summary_info; the reporter goes in the title and the phone
		// in the value.
		view = inflater.inflate(R.layout.item_majormatters_summary_info, null);

		TextView tvTitle = (TextView) view
				.findViewById(R.id.majormatters_info_line_title);
		tvTitle.setText(title);

		((TextView) view.findViewById(R.id.majormatters_info_line_value))
				.setText(value);

		if (isFirst) {
			view.findViewById(R.id.majormatters_info_line_iv).setVisibility(
					View.GONE);
		}
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewGroup rootView = (ViewGroup) inflater
				.inflate(
						R.layout.item_majormatters_summary_elv_report_child_line,
						null);
		ViewGroup container = (ViewGroup) rootView
				.findViewById(R.id.majormatters_summary_info_elv_child_container);
		String[] reporters = data.get(groupPosition).reporters;
		String[] phones = data.get(groupPosition).phones;
		
		// Resource id 0 removes the container's background on the pad layout.
		if (isPad)
			rootView.findViewById(R.id.majormatters_summary_info_elv_child_container).setBackgroundResource(0);
		
		// Row count follows reporters. A reporter without a matching phone shows an empty phone.
		// A per-entry phone of "null" shows as empty.
		for (int i = 0; reporters != null && i < reporters.length; i++) {
			String reporter = reporters[i];
			// With reporters [a, b] and phones [11], row 0 shows 11 and row 1 shows an empty phone
			// because index 1 is past the array. Phones beyond the reporter count are never shown.
			String phone = (phones == null || i >= phones.length) ? "" : (phones[i].trim().equals(
					"null") ? "" : phones[i]);
			View childView = getChildItemView(inflater, reporter, phone,
					(i == 0));
			container.addView(childView);
		}

		return rootView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * reporters and phones may each be null, and the two arrays need not have the same length.
	 */
	private class Item {
		public String id;
		public String unit;
		public String[] reporters;
		public String[] phones;

		public Item(String id, String unit, String[] reporter, String[] phones) {
			this.id = id;
			this.unit = unit;
			this.reporters = reporter;
			this.phones = phones;
		}
	}

	/**
	 * The input is split at its first '=', so "key=" gives an empty value. Input without '='
	 * leaves both null.
	 */
	private class KeyValueItem {
		public String key;
		public String value;

		public KeyValueItem(String data) {
			if (!EmptyUtil.isEmpty(data, true)) {
				String[] dataArray = data.split("=", 2);
				if (dataArray != null && dataArray.length == 2) {
					key = dataArray[0];
					value = dataArray[1];
				}
			}
		}
	}
}
