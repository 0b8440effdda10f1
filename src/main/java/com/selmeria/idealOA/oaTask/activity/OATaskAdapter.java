/*
 * Binds a list of TaskItem records to the rows of a list view. Each new row is inflated from a
 * tablet or phone layout, chosen by LoginHelper.getIspad. Its four TextViews are cached in a
 * ViewHolder stored as the row's tag, so recycled rows skip the lookups. getView then fills the
 * row from the item at that position.
 */
package com.selmeria.idealOA.oaTask.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.oaTask.R;
import com.selmeria.idealOA.oaTask.entity.TaskItem;

import java.util.List;

public class OATaskAdapter extends BaseAdapter {

	/**
	 * Stored as passed in, so the owner's later changes to this list show once the view is
	 * refreshed.
	 */
	private List<TaskItem> itemList;
	private Context context;
	
	public OATaskAdapter(Context context,List<TaskItem>itemList){
		this.context=context;
		this.itemList=itemList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view draws no rows before data is supplied.
		return itemList==null?0:itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it does not follow an item when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row is inflated and searched. A recycled row brings its holder back through
		// the tag set below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Both row layouts must define the four ids looked up below, since the holder code is
			// shared.
			if (LoginHelper.getIspad(context)) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.pad_item_child, null);

			}else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_child, null);
			}
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.oaTask_itemChild_tvTitle);
			viewHolder.tvSunTitle = (TextView) convertView.findViewById(R.id.oaTask_itemChild_tvSubTitle);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.oaTask_itemChild_tvTime);
			viewHolder.tvPerson = (TextView) convertView.findViewById(R.id.oaTask_itemChild_tvPerson);
			
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every row, new or recycled, is rebound here, so no text from a previously shown item is
		// left behind.
		TaskItem item = itemList.get(position);
		viewHolder.tvTitle.setText(item.getTaskTitle());
		viewHolder.tvSunTitle.setText(item.getKeyWord());
		viewHolder.tvTime.setText(item.getTaskTime());
		viewHolder.tvPerson.setText(item.getTaskSender());
		return convertView;
	}
	
	/**
	 * ViewHolder
	 */
	private class ViewHolder {
		/**
		 * tvSunTitle shows the item's keyword.
		 */
		public TextView tvTitle, tvSunTitle, tvTime,tvPerson;
	}
}
