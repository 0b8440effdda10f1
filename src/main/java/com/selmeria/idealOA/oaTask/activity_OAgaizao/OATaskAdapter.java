/*
 * Binds a list of task items to rows that show title, keyword, time and sender. Rows reuse
 * recycled views through a view holder, and the row layout depends on whether the device is a pad.
 */
package com.selmeria.idealOA.oaTask.activity_OAgaizao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.oaTask.R;
import com.selmeria.idealOA.oaTask.entity_OAgaizao.TaskItem;

import java.util.List;

/**
 * 任务列表的数据适配器
 * 
 */
public class OATaskAdapter extends BaseAdapter {

    /** 数据源 */
    private List<TaskItem> itemList;
    /** 上下文 */
    private Context context;

    public OATaskAdapter(Context context, List<TaskItem> itemList) {
        super();
        this.context = context;
        this.itemList = itemList;
    }

    public int getCount() {
        // A null list counts as empty. getItem and getView index the list directly, so they rely
        // on being called only for positions below this count.
        return itemList == null ? 0 : itemList.size();
    }

    public Object getItem(int position) {
        return itemList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is passed in; its tag holds the holder with
        // the four cached text views.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // pad端与手机端使用不同的布局
            if(LoginHelper.getIspad(context)){
            	// Inflating with a null parent means the row root's layout params from XML are not
            	// applied.
            	convertView = LayoutInflater.from(context).inflate(R.layout.pad_item_child, null);
            }else{
            	convertView = LayoutInflater.from(context).inflate(R.layout.item_child, null);
            }
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.oaTask_itemChild_tvTitle);
            viewHolder.tvSunTitle = (TextView) convertView.findViewById(R.id.oaTask_itemChild_tvSubTitle);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.oaTask_itemChild_tvTime);
            viewHolder.tvPerson = (TextView) convertView.findViewById(R.id.oaTask_itemChild_tvPerson);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every row is rebound from its current item, so a recycled row never keeps the previous
        // item's text.
        TaskItem item = itemList.get(position);
        viewHolder.tvTitle.setText(item.getTaskTitle());
        viewHolder.tvSunTitle.setText(item.getKeyWord());
        viewHolder.tvTime.setText(item.getTaskTime());
        viewHolder.tvPerson.setText(item.getTaskSender());
        return convertView;
    }

    private class ViewHolder {
        public TextView tvTitle;
        public TextView tvSunTitle;
        public TextView tvTime;
        public TextView tvPerson;
    }

}
