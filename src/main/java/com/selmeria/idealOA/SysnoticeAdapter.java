/*
 * Binds a list of SysNotic system notices to rows built from R.layout.item_sysnotice, putting each
 * notice's title, time and text into three TextViews. getView inflates a row only when no recycled
 * one is given, and stores a ViewHolder in the row's tag for reuse. A null list makes getCount
 * report zero, so the list view never asks for any item.
 */
package com.selmeria.idealOA;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeria.idealOA.entity.SysNotic;

import java.util.List;

/**
 * 系统通知列表适配器
 */
public class SysnoticeAdapter extends BaseAdapter {
	private List<SysNotic> noticeList;
	private Context context;

	public SysnoticeAdapter(List<SysNotic> noticeList, Context context) {
		this.noticeList = noticeList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, which keeps getItem and getView, neither of which checks
		// for null, from being called for it.
		return noticeList == null ? 0 : noticeList.size();
	}

	@Override
	public Object getItem(int position) {
		return noticeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated with a null parent, so the layout params of the item layout's root are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sysnotice, null);
			viewHolder = new ViewHolder();
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.sysnotice_item_tvTitle);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.sysnotice_item_tvTime);
			viewHolder.tvSubTitle = (TextView) convertView.findViewById(R.id.sysnotice_item_tvSubTitle);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SysNotic notice = noticeList.get(position);
		viewHolder.tvTitle.setText(notice.getNoticeTitle());
		viewHolder.tvTime.setText(notice.getNoticeTime());
		viewHolder.tvSubTitle.setText(notice.getNoticeTxt());
		return convertView;
	}

	/**
	 * Holds the three TextViews of one row and is stored in the row's tag.
	 */
	private class ViewHolder {
		public TextView tvTitle, tvTime, tvSubTitle;
	}
}
