/*
 * Supplies list rows for either the agent records or the track records of a supervisory detail,
 * depending on which constructor is used. One list stays null and a boolean flag says which list
 * is live; getCount, getItem and getView all branch on that flag. Rows are inflated once and then
 * reused through a ViewHolder stored in the view's tag.
 */
package com.selmeria.idealOA.Supervisory.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.Supervisory.R;
import com.selmeria.idealOA.Supervisory.entity.AgentArrEntity;
import com.selmeria.idealOA.Supervisory.entity.TrackArrEntity;

import java.util.List;

public class SupervisoryDetailsProgressAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<AgentArrEntity> agentList;
	private List<TrackArrEntity> trackList;
	/**
	 * False for agent records, true for track records. Only the three-argument constructor sets
	 * it, and the list it does not set stays null, so the flag must match the list passed in.
	 */
	private boolean type = false;
	
	public SupervisoryDetailsProgressAdapter(Context context,List<AgentArrEntity> list){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.agentList = list;
		
	}
	public SupervisoryDetailsProgressAdapter(Context context,List<TrackArrEntity> list,boolean type){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.trackList = list;
		this.type = type;
		
	}

	@Override
	public int getCount() {
		return type == true? trackList.size():agentList.size();
	}

	@Override
	public Object getItem(int position) {
		return type == true? trackList.get(position):agentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Holds the row's text views so that reused rows skip findViewById.
	 */
	public class ViewHolder {
		LinearLayout liner;
		TextView progress;
		TextView title;
		TextView time;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.supervisory_details_progress_dapter, null);
			viewHolder.progress = (TextView) convertView.findViewById(R.id.progress);
			viewHolder.title = (TextView)convertView.findViewById(R.id.title);
			viewHolder.time = (TextView)convertView.findViewById(R.id.time);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each row shows the name, then progress for track records or situation for agent records,
		// then the creation date.
		if(type == true){
			viewHolder.progress.setText(trackList.get(position).getRealName());
			viewHolder.title.setText(trackList.get(position).getProgress());
			viewHolder.time.setText(trackList.get(position).getCreateDate());
		}else{
			viewHolder.progress.setText(agentList.get(position).getRealName());
			viewHolder.title.setText(agentList.get(position).getSituation());
			viewHolder.time.setText(agentList.get(position).getCreateDate());
		}
		return convertView;
	}
    
}
