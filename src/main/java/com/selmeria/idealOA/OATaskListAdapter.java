/*
 * Binds a list of OAEntity rows to the oatask_list_adapter layout. Each row shows its name, its
 * icon as the background, and its number wrapped in full-width parentheses. The three task-box
 * activities each build their own list and pass it in with a Context, so the adapter only reads
 * the list it was given.
 */
package com.selmeria.idealOA;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeria.idealOA.entity.OAEntity;

import java.util.List;

/**
 *  OA 列表界面
 *
 */
public class OATaskListAdapter extends BaseAdapter {

    private List<OAEntity> OAList;
    private Context context;

    public OATaskListAdapter(List<OAEntity> oAList, Context context) {
        super();
        OAList = oAList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return OAList.size();
    }

    @Override
    public Object getItem(int position) {
        return OAList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and caches the three child views only for a new row. Recycled rows take the
        // cached ViewHolder from the tag instead of repeating findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.oatask_list_adapter, null);
            viewHolder.oaName = (TextView) convertView
                    .findViewById(R.id.oa_task_name);
            viewHolder.oaImg = (ImageView) convertView
                    .findViewById(R.id.oa_task_img);
            viewHolder.oaNum = (TextView) convertView
                    .findViewById(R.id.oa_task_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.oaName.setText(OAList.get(position).getItemName());
        viewHolder.oaImg.setBackground(context.getResources().getDrawable(
                OAList.get(position).getIcom()));

        // Writes the current row's number to the log once for each entry in the list.
        for (int i = 0; i < OAList.size(); i++) {
            Log.e("abc", "num = " + OAList.get(position).getNumber());
        }
        // Both branches set the text because a recycled row may still hold an earlier row's
        // number. For example, "5" is shown as （5）, and null or "" leaves the row blank.
        if (!TextUtils.isEmpty(OAList.get(position).getNumber())) {
            viewHolder.oaNum.setText("（" + OAList.get(position).getNumber()
                    + "）");
        } else {
            viewHolder.oaNum.setText("");
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView oaName, oaNum;
        private ImageView oaImg;
    }

}
