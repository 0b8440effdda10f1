/*
 * Backs a plain ListView whose rows show company, person and date, using either the phone or the
 * pad row layout. Lists pass through removeErrorData on construction and in setNewData, which
 * removes null entries. getView then reads items by position and caches each row's TextViews in a
 * ViewHolder stored as the view's tag.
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

import java.util.List;

public class MajorMattersTabAdapter extends BaseAdapter {

	private List<MajorMatterListItem> data;
	private LayoutInflater inflater;
    private boolean isPad = false;
	
	public MajorMattersTabAdapter(Context context, List<MajorMatterListItem> data, boolean isPad) {
		this.data = removeErrorData(data);
		this.inflater = LayoutInflater.from(context);
		this.isPad = isPad;
	}

	/**
	 * Removes nulls from the caller's own list rather than a copy. The i-- rechecks the same index
	 * after a removal, so [x, null, null, y] loses both nulls at index 1 in turn and becomes [x,
	 * y]. remove(item) drops the first null, which is the one at i because earlier ones are
	 * already gone.
	 */
	private List<MajorMatterListItem> removeErrorData(List<MajorMatterListItem> data){
		if (data == null) {
			return null;
		}
		for (int i = 0; i < data.size(); i++) {
			MajorMatterListItem item = data.get(i);
			if (item == null) {
				data.remove(item);
				i--;
			}
		}
		return data;
	}
	
	public List<MajorMatterListItem> getData() {
		return data;
	}

	/**
	 * The list view is not notified here.
	 */
	public void setNewData(List<MajorMatterListItem> data) {
		this.data = removeErrorData(data);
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
		ViewHolder holder = null;
		// isPad is set only at construction, so a recycled row was always inflated from the same
		// layout the current call would pick.
		if (convertView == null) {
			holder = new ViewHolder();
			if(!isPad){
				convertView = inflater.inflate(
						R.layout.item_majormatters_tab_lv_line, null);
			}else{
				convertView = inflater.inflate(
						R.layout.item_pad_majormatters_tab_lv_line, null);
			}

			holder.tvCompany = (TextView) convertView
					.findViewById(R.id.majormatters_tab_company);
			holder.tvPerson = (TextView) convertView
					.findViewById(R.id.majormatters_tab_person);
			holder.tvDate = (TextView) convertView
					.findViewById(R.id.majormatters_tab_date);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MajorMatterListItem item = data.get(position);
		holder.tvCompany.setText(item.getCompany());
		holder.tvPerson.setText(item.getPerson());
		holder.tvDate.setText(item.getDate());
		// The holder keeps the bound item, so whoever reads the row's tag can reach its record.
		holder.item = item;

		return convertView;
	}

	private class ViewHolder {
		public TextView tvCompany;
		public TextView tvPerson;
		public TextView tvDate;

		public MajorMatterListItem item;
	}
}
