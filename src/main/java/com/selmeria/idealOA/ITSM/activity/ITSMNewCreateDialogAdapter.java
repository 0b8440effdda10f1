/*
 * Lists choice items in a dialog with one name per row, reusing recycled rows. The backing list
 * can be replaced later through setNewData.
 */
package com.selmeria.idealOA.ITSM.activity;

import com.selmeria.idealOA.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeria.idealOA.ITSM.entity.ITSMNewBuildChoiceBean;

import java.util.List;

/**
 * 新建工单选择框的adapter，每行显示一个选择项的名称
 */
public class ITSMNewCreateDialogAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ITSMNewBuildChoiceBean> data;

    public ITSMNewCreateDialogAdapter(Context context, List<ITSMNewBuildChoiceBean> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Only replaces the reference; the list view shows the new data after notifyDataSetChanged is
     * called.
     */
    public void setNewData(List<ITSMNewBuildChoiceBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // Null data counts as an empty list, so the list view asks for no rows and getItem and
        // getView are not reached.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates a row only when no recycled one is given. The text is set on every call, so
            // a reused row never keeps its previous name.
            convertView = inflater.inflate(R.layout.item_itsm_new_build_dialog_lv_line, null);
        }
        ((TextView) convertView.findViewById(R.id.itsm_new_build_dialog_lv_tv)).setText(data.get(position).getName());
        return convertView;
    }

}
