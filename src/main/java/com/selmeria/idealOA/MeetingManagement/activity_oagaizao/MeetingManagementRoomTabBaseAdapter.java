/*
 * Adapts a list of meeting-room entries for a list view, using the phone or the tablet row layout
 * depending on the flag given at construction. Rows are reused through a holder kept in each
 * view's tag. Place, person and am/pm text are copied straight from the item. When an item has no
 * date, it takes the previous item's date and keeps it.
 */
package com.selmeria.idealOA.MeetingManagement.activity_oagaizao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.MeetingManagement.entity_oagaizao.MeetingManagementRoomListItem;
import com.selmeria.idealOA.base.EmptyUtil;

import java.util.List;

public class  MeetingManagementRoomTabBaseAdapter extends BaseAdapter {
	// 填充数据的list
	private List<MeetingManagementRoomListItem> data;
	// 是否使用平板布局
	private boolean isPad = false;

	private LayoutInflater inflater;

	/**
	 * Only swaps the list reference. BaseAdapter redraws the rows only after notifyDataSetChanged
	 * is called.
	 */
	public void setNewData(List<MeetingManagementRoomListItem> data) {
		this.data = data;
	}

	public List<MeetingManagementRoomListItem> getData() {
		return data;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param data
	 * @param isPad
	 */
	public MeetingManagementRoomTabBaseAdapter(Context context,
			List<MeetingManagementRoomListItem> data,boolean isPad) {
		this.data = data;
		inflater = LayoutInflater.from(context);
		this.isPad = isPad;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return (data == null) ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is exposed here (every id is 0), so callers read entries through
		// getData.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is passed in. Its holder is stored as
		// the tag so later binds skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			if(!isPad){
				convertView = inflater.inflate(R.layout.item_meetingmanagement_roomlist_lv_line,	null);
			}else{
				convertView = inflater.inflate(R.layout.item_pad_meetingmanagement_roomlist_lv_line, null);
			}
			holder.tvName = (TextView)convertView.findViewById(R.id.meetingmanagement_roomlist_title);
			holder.tvDate = (TextView)convertView.findViewById(R.id.meetingmanagement_roomlist_date);
			holder.tvPerson = (TextView)convertView.findViewById(R.id.meetingmanagement_roomlist_person);
			holder.tvapm = (TextView)convertView.findViewById(R.id.meetingmanagement_roomlist_apm);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.tvName.setText(data.get(position).getPlace());
		// 日期为空时沿用上一条的日期
		if(EmptyUtil.isEmpty(data.get(position).getDate())){
			if(position > 0){
				try {
					data.get(position).setDate(data.get(position-1).getDate());
					holder.tvDate.setText(data.get(position-1).getDate());
				}catch (Exception e){
					e.printStackTrace();
				}
			}else{
				// The first row has nothing above it, so a blank date shows as empty text.
				holder.tvDate.setText("");
			}
		}else{
			holder.tvDate.setText(data.get(position).getDate());
		}
		holder.tvPerson.setText(data.get(position).getApp());
		holder.tvapm.setText(data.get(position).getApm());
		return convertView;
	}
	private class ViewHolder{
		public TextView tvName,tvDate,tvPerson,tvapm;
	}
}
