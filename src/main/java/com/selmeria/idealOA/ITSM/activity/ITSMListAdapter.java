/*
 * Binds a list of ITSMListItem objects to ListView rows. It inflates one row layout and caches the
 * row's five text views in a ViewHolder stored as the row's tag. The owning activity can replace
 * the list with setNewData and read it back with getData; its click listener uses getData to find
 * the tapped item.
 */
package com.selmeria.idealOA.ITSM.activity;

import com.selmeria.idealOA.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeria.idealOA.ITSM.entity.ITSMListItem;

import java.util.List;

public class ITSMListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ITSMListItem> data;
    
    public ITSMListAdapter(Context context,List<ITSMListItem> data) {
        inflater=LayoutInflater.from(context);
        this.data=data;
    }
    
    public void setNewData(List<ITSMListItem> data){
    	this.data=data;
    };

    public List<ITSMListItem> getData(){
    	return data;
    };

    @Override
    public int getCount() {
        // A null list counts as zero rows, so an adapter built before data arrives shows nothing.
        return data==null?0:data.size();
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
        ViewHolder holder=null;
         // Recycled rows reuse the holder from their tag, so the findViewById lookups run only
         // once per inflated row.
         if (convertView==null){
             holder=new ViewHolder();
             convertView = inflater.inflate(
                     R.layout.item_itsm_list_lv_line, null);
             holder.tvTitle=(TextView) convertView.findViewById(R.id.itsm_list_line_title);
             holder.tvActivity=(TextView) convertView.findViewById(R.id.itsm_list_line_activity);
             holder.tvStatus=(TextView) convertView.findViewById(R.id.itsm_list_line_status);
             holder.tvPerson=(TextView) convertView.findViewById(R.id.itsm_list_line_person);
             holder.tvCreateTime=(TextView) convertView.findViewById(R.id.itsm_list_line_time);
             convertView.setTag(holder);
         }else{
             holder=(ViewHolder) convertView.getTag();
         }
         ITSMListItem item=data.get(position);
         holder.tvTitle.setText(item.getTitle());
         holder.tvActivity.setText(item.getActivityName());
         holder.tvStatus.setText(item.getStatusDesc());
         holder.tvPerson.setText(item.getDealPerson());
         //只取创建时间中第一个空白之前的部分
         String [] timeArray=item.getCreateTime().split("\\s");
         if (timeArray!=null&&timeArray.length>0){
        	 holder.tvCreateTime.setText(timeArray[0]);
         }else{
        	 holder.tvCreateTime.setText("");
         }
         return convertView;
    }
    
    private class ViewHolder{
    	public  TextView tvTitle;// 标题
    	public TextView tvActivity;// 节点名称
    	public TextView tvStatus;// 状态
    	public TextView tvPerson;// 待办人
    	public TextView tvCreateTime;// 创建时间
    }

}
