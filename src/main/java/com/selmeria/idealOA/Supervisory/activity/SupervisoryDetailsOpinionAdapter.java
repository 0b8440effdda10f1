/*
 * Supplies one row per LeaderArrEntity to a list view, showing the leader's real name, a label
 * chosen by the flag code, the creation date and the content. Rows are built from
 * R.layout.supervisory_details_opinion_adpter. Each row's ViewHolder is kept in its tag, so
 * getView only inflates and looks up views when the list has no recycled row to offer. The list
 * given to the constructor is held directly, so later changes to it show once the adapter is
 * notified.
 */
package com.selmeria.idealOA.Supervisory.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeria.idealOA.Supervisory.R;
import com.selmeria.idealOA.Supervisory.entity.LeaderArrEntity;

import java.util.List;

/**
 * 督办详情中领导批示的adapter
 */
public class SupervisoryDetailsOpinionAdapter extends BaseAdapter {
	/** 批示类型，下标即flag：0提交，1催办，2上报 */
	private static final String[] FLAGS = { "提交", "催办", "上报" };
	private LayoutInflater inflater;
	/**
	 * The list object passed to the constructor, read by getCount, getItem and getView alike.
	 */
	private List<LeaderArrEntity> leaderList;

	public SupervisoryDetailsOpinionAdapter(Context context, List<LeaderArrEntity> list) {
		inflater = LayoutInflater.from(context);
		this.leaderList = list;
	}

	@Override
	public int getCount() {
		return leaderList.size();
	}

	@Override
	public Object getItem(int position) {
		return leaderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when rows are inserted or removed.
		return position;
	}

	/**
	 * Caches the four TextViews of one row so a recycled row skips findViewById.
	 */
	public class ViewHolder {
		TextView head;
		TextView flag;
		TextView time;
		TextView content;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so the inflater does not apply the layout params of the
			// row's root.
			convertView = inflater.inflate(R.layout.supervisory_details_opinion_adpter, null);
			viewHolder.head = (TextView) convertView.findViewById(R.id.head);
			viewHolder.flag = (TextView) convertView.findViewById(R.id.flag);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		LeaderArrEntity entity = leaderList.get(position);
		viewHolder.head.setText(entity.getRealName());
		String flag = entity.getFlag();
		// Only the exact strings "0", "1" and "2" are parsed and used as an index into FLAGS, so
		// "2" gives FLAGS[2]; null, other codes or padded text such as " 1" give an empty label,
		// and parseInt never sees input it cannot handle.
		viewHolder.flag.setText("0".equals(flag) || "1".equals(flag) || "2".equals(flag) ? FLAGS[Integer.parseInt(flag)] : "");
		viewHolder.time.setText(entity.getCreateDate());
		viewHolder.content.setText(entity.getContent());
		return convertView;
	}
}
