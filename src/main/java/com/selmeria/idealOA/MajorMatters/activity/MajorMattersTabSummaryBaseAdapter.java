/*
 * Backs a ListView of summary rows that show a count and a date, using either the phone or the pad
 * row layout. The list is kept as given, without removing null entries. getView reads items by
 * position and caches each row's TextViews in a ViewHolder stored as the view's tag.
 */
package com.selmeria.idealOA.MajorMatters.activity;

import com.selmeria.idealOA.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeria.idealOA.MajorMatters.entity.MajorMatterListItem;
import com.selmeria.idealOA.base.EmptyUtil;

import java.util.List;

public class MajorMattersTabSummaryBaseAdapter extends BaseAdapter {

	private List<MajorMatterListItem> data;
	private LayoutInflater inflater;
    private boolean isPad = false;
	
	public MajorMattersTabSummaryBaseAdapter(Context context,
			List<MajorMatterListItem> data, boolean isPad) {
		// Keeps the caller's list itself, so later changes to it show on the next redraw.
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		this.isPad = isPad;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			if(!isPad){
				convertView = inflater.inflate(
						R.layout.item_majormatters_tab_summary_lv_line, null);
			}else{
				convertView = inflater.inflate(
						R.layout.item_pad_majormatters_tab_summary_lv_line, null);
			}
			
			holder.tvNum = (TextView) convertView
					.findViewById(R.id.majormatters_tab_num);
			holder.tvDate = (TextView) convertView
					.findViewById(R.id.majormatters_tab_date);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MajorMatterListItem item = data.get(position);
		// When EmptyUtil.isEmpty reports num as empty, "0" is shown instead.
		holder.tvNum.setText(EmptyUtil.isEmpty(item.getNum(), true) ? "0" : item.getNum());
		holder.tvDate.setText(item.getDate());
		holder.item = item;

		return convertView;
	}

	private class ViewHolder {
		public TextView tvNum;
		public TextView tvDate;

		public MajorMatterListItem item;
	}

	/**
	 * Replaces the list reference without copying or filtering, and does not notify the list view.
	 */
	public void setNewData(List<MajorMatterListItem> data) {
		this.data = data;
	}
}
