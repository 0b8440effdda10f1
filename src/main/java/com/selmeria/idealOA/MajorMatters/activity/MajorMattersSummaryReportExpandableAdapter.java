/*
 * Parses a bracketed record string into per-unit summaries and shows them in an
 * ExpandableListView. Each group row shows the unit name with an expand or collapse icon, and its
 * one child lists the event count, the tracing count and the other text. convertData runs in both
 * constructors and in setNewData, and every view method reads the resulting list by group
 * position. isCollapsed copies the list view's expansion state into an array that was sized for
 * the current data. isPad only removes the child container's background.
 */
package com.selmeria.idealOA.MajorMatters.activity;

import com.selmeria.idealOA.R;
import android.content.Context;
import android.view.Gravity;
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

public class MajorMattersSummaryReportExpandableAdapter extends
		BaseExpandableListAdapter {

	private Context context;
	private List<Item> data;
	private ExpandableListView elv;
	/**
	 * Result buffer reused by isCollapsed; it stays null when the constructor's string parses to
	 * no list.
	 */
	private boolean[] isCollapsed;

	public MajorMattersSummaryReportExpandableAdapter(Context context,
			String data, ExpandableListView elv) {
		this.context = context;
		this.data = convertData(data);
		this.elv = elv;
		if (this.data != null) {
			isCollapsed = new boolean[this.data.size()];
		}
	}

	/**
	 * The three-argument constructor leaves this false, so the child container keeps its
	 * background.
	 */
	private boolean isPad = false;
	public MajorMattersSummaryReportExpandableAdapter(Context context,
			String data, ExpandableListView elv, boolean isPad) {
		this.context = context;
		this.data = convertData(data);
		this.elv = elv;
		this.isPad = isPad;
		if (this.data != null) {
			isCollapsed = new boolean[this.data.size()];
		}
	}

	/**
	 * True means collapsed. It walks every group and writes into the array sized when the data
	 * was last set.
	 */
	public boolean[] isCollapsed() {
		// When data is null the count is 0 and the array comes back untouched, which is null if
		// the constructor got no records.
		for (int i = 0; i < getGroupCount(); i++) {
			isCollapsed[i] = !elv.isGroupExpanded(i);
		}
		return isCollapsed;
	}

	/**
	 * This replaces the records and resizes the collapse array; it does not notify the list.
	 */
	public void setNewData(String data) {
		this.data = convertData(data);
		isCollapsed = new boolean[getGroupCount()];
	}

	/**
	 * For "[id=1!_!company=A!_!eventNum=3],[id=2!_!company=B]" the split at "],[" (spaces allowed
	 * around the comma) gives "[id=1!_!company=A!_!eventNum=3" and "id=2!_!company=B]". Each loses
	 * its outer bracket, and its "!_!"-separated pairs become Item(1, A, 3, null, null, null) and
	 * Item(2, B, null, null, null, null). Input that EmptyUtil flags as empty, or that is shorter
	 * than three characters, yields null rather than an empty list.
	 */
	private List<Item> convertData(String data) {
		List<Item> list = null;
		if (!EmptyUtil.isEmpty(data, true) && data.length() >= 3) {
			String[] items = data.trim().split("]\\s*,\\s*\\[");
			if (items != null) {
				list = new ArrayList<Item>();
				for (String item : items) {
					// The length is checked before trimming, and pieces of two characters or fewer
					// are dropped.
					if (item == null || item.length() <= 2) {
						continue;
					}
					item = item.trim();
					// The split consumes the inner brackets, so only the first piece still starts
					// with '[' and only the last still ends with ']'; each check strips a single
					// character.
					if (item.charAt(0) == '[') {
						item = item.substring(1);
					}
					if (item.charAt(item.length() - 1) == ']') {
						item = item.substring(0, item.length() - 1);
					}
					String[] track = item.split("!_!");
					// Keys are trimmed but values are not, a repeated key keeps its last value,
					// and tokens without '=' are dropped because their key is null.
					Map<String, KeyValueItem> trackMap = new HashMap<String, MajorMattersSummaryReportExpandableAdapter.KeyValueItem>();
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
						// All six keys are read from the map; a missing key gives null.
						String id = valueOf(trackMap, "id");
						String unit = valueOf(trackMap, "company");
						String event = valueOf(trackMap, "eventNum");
						String tracing = valueOf(trackMap, "tracingNum");
						String other = valueOf(trackMap, "other");
						String href = valueOf(trackMap, "href");

						list.add(new Item(id, unit, event, tracing, other, href));
					} else {
						continue;
					}
				}
			}
		}
		return list;
	}

	/**
	 * A missing key gives null, while a present key always has a value, which may be empty.
	 */
	private String valueOf(Map<String, KeyValueItem> map, String key) {
		KeyValueItem keyValueItem = map.get(key);
		return keyValueItem == null ? null : keyValueItem.value;
	}

	@Override
	public int getGroupCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child, because convertData only ever adds new, non-null
		// Items.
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
	 * Returns null for an empty value so the caller adds no row. An empty title left-aligns the
	 * value, and isFirst hides majormatters_info_line_iv on the first row.
	 */
	private View getChildItemView(LayoutInflater inflater, String title,
			String value, boolean isFirst) {
		View view = null;
		if (inflater == null || EmptyUtil.isEmpty(value, true)) {
			return view;
		}
		view = inflater.inflate(R.layout.item_majormatters_info, null);

		((TextView) view.findViewById(R.id.majormatters_info_line_title))
				.setText(title);
		((TextView) view.findViewById(R.id.majormatters_info_line_value))
				.setText(value);
		if (EmptyUtil.isEmpty(title, true)) {
			((TextView) view.findViewById(R.id.majormatters_info_line_value))
					.setGravity(Gravity.LEFT);
		}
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
		
		// Resource id 0 removes the container's background on the pad layout.
		if (isPad)
			container.setBackgroundResource(0);

		// rows with an empty value come back as null and are skipped
		View childView = getChildItemView(inflater, "重大事项数", data.get(groupPosition).event + "起",
				true);
		if (childView != null)
			container.addView(childView);
		childView = getChildItemView(inflater, "跟踪进展数", data.get(groupPosition).tracing + "起",
				false);
		if (childView != null)
			container.addView(childView);
		// The other text has no title, so its row left-aligns the value, and unlike the two count
		// rows it gets no "起" suffix.
		childView = getChildItemView(inflater, "", data.get(groupPosition).other,
				false);
		if (childView != null)
			container.addView(childView);
		return rootView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Holds one parsed record; id and href are stored but not read by this adapter's views.
	 */
	private class Item {
		public String id;
		public String unit;
		public String event;
		public String tracing;
		public String other;
		public String href;

		public Item(String id, String unit, String event, String tracing,
				String other, String href) {
			this.id = id;
			this.unit = unit;
			this.event = event;
			this.tracing = tracing;
			this.other = other;
			this.href = href;
		}
	}

	/**
	 * The text is split at its first '=', so "key=" gives an empty value and a value may hold '='.
	 * Text without '=' leaves both null.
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
