/*
 * Shows supervisory items with a title, message number, agent name and creation date per row,
 * recycling rows through a ViewHolder. The adapter works on its own list, separate from the one
 * the caller passes in.
 */
package com.selmeria.idealOA.Supervisory.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeria.idealOA.Supervisory.R;
import com.selmeria.idealOA.Supervisory.entity.SupervisoryListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 督办信息列表adapter
 */
public class InfoListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SupervisoryListEntity> list;

	public InfoListAdapter(Context context, List<SupervisoryListEntity> list) {
		inflater = LayoutInflater.from(context);
		// Goes through setNewData, so the constructor copies too. A null list throws
		// NullPointerException from the ArrayList copy.
		setNewData(list);
	}

	/**
	 * 复制一份数据，页面清空自己的列表后，到notifyDataSetChanged之前列表仍显示原数据
	 */
	public void setNewData(List<SupervisoryListEntity> list) {
		// Shallow copy: the list is new, but the entities in it are shared with the caller.
		this.list = new ArrayList<SupervisoryListEntity>(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the four row TextViews so a recycled row skips findViewById.
	 */
	public class ViewHolder {
		TextView title;
		TextView content;
		TextView principal;
		TextView time;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The layout and ids come from the Supervisory module's R, not the app's main R.
			convertView = inflater.inflate(R.layout.all_list_adapter, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			viewHolder.principal = (TextView) convertView.findViewById(R.id.principal);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SupervisoryListEntity entity = list.get(position);
		viewHolder.title.setText(entity.getTitle());
		// The content view shows getMessageNum, not a body text.
		viewHolder.content.setText(entity.getMessageNum());
		viewHolder.principal.setText(entity.getAgentName());
		viewHolder.time.setText(entity.getCreateDate());
		return convertView;
	}
}
