/*
 * Adapter for a plain list of unit names that binds one string per row.
 */
package com.selmeria.idealOA.MajorMatters.activity;

import com.selmeria.idealOA.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * @Title 汇总统计的统计单位列表
 * @Description 每行显示一个单位名称，行的 tag 为 ViewHolder，点击时从中取单位名称
 */
public class MajorMattersStatisticsDeptAdpter extends BaseAdapter {

	private List<String> data;
	private LayoutInflater inflater;

	public MajorMattersStatisticsDeptAdpter(Context context, List<String> data) {
		this.data = data;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Null data is treated as an empty list.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row looks up its TextView once and stores it in the tag. A recycled row reads
		// the holder back and skips findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_majormatters_statistics_dept_lv_line, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView
					.findViewById(R.id.majormatters_statistics_search_lv_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is reset on every call, so a recycled row never shows its old name.
		holder.tv.setText(data.get(position));
		return convertView;
	}

	/**
	 * Public and static, so code outside the adapter can cast a row's tag to it and read tv.
	 */
	public static class ViewHolder {
		public TextView tv;
	}
}
