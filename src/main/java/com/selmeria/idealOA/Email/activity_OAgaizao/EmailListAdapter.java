/*
 * Supplies the rows of an email list: each EmailEntity becomes a row with sender, title,
 * attachment icon, send date and an optional checkbox. Row views are recycled through a ViewHolder
 * stored in the view's tag. Any property set for one entity therefore stays on a reused view until
 * getView sets it again. selectItem, set by the caller through setSelectItem, marks one position
 * to be drawn in blue, as entries flagged selected are.
 */
package com.selmeria.idealOA.Email.activity_OAgaizao;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeria.idealOA.Email.activity.R;
import com.selmeria.idealOA.Email.entity_OAgaizao.DateUtil;
import com.selmeria.idealOA.Email.entity_OAgaizao.EmailEntity;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.EmptyUtil;

import java.util.List;

public class EmailListAdapter extends BaseAdapter {

    private List<EmailEntity> dataList;

    private Context context;

    /**
     * -1 means no row is highlighted, since list positions start at 0.
     */
    private int selectItem = -1;

    public EmailListAdapter(Context context, List<EmailEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list rather than failing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A view is inflated and its children looked up only when the list has no view to recycle.
        // Otherwise the cached holder is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_email_list, null);

            viewHolder.cbChoose = (CheckBox) convertView
                    .findViewById(R.id.item_email_list_cbChoose);
            viewHolder.tvTitle = (TextView) convertView
                    .findViewById(R.id.item_email_list_tvTitle);
            viewHolder.tvSubTitle = (TextView) convertView
                    .findViewById(R.id.item_email_list_tvSubTitle);

            viewHolder.imgAttIcon = (ImageView) convertView
                    .findViewById(R.id.item_email_list_imgAtt);
            viewHolder.tvDate = (TextView) convertView
                    .findViewById(R.id.item_email_list_tvTime);

            // Storing the holder in the tag lets later calls skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        EmailEntity emailEntity = dataList.get(position);

        if (!EmptyUtil.isEmpty(emailEntity.getIsSelected())) {
            viewHolder.cbChoose.setChecked(emailEntity.getIsSelected());
        }

        if (emailEntity.getShowCheckBox()) {
            viewHolder.cbChoose.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cbChoose.setVisibility(View.GONE);
        }
        // A focusable or clickable child in a ListView row takes the touch, so both are turned off
        // to let row taps reach the list's item click handling.
        viewHolder.cbChoose.setFocusable(false);
        viewHolder.cbChoose.setClickable(false);
        if (emailEntity.getHasAttach()) {
            viewHolder.imgAttIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgAttIcon.setVisibility(View.GONE);
        }

        // Colour precedence: the highlighted position first, then a selected entry, both blue.
        // Next comes state 0 in black, and any other state uses the tv_time_color resource. For
        // example, with selectItem 3, row 3 is blue even when its state is 0.
        if (position == selectItem) {
            viewHolder.tvTitle.setTextColor(Color.BLUE);
            viewHolder.tvSubTitle.setTextColor(Color.BLUE);
        }
        else if (emailEntity.getIsSelected()) {
            viewHolder.tvTitle.setTextColor(Color.BLUE);
            viewHolder.tvSubTitle.setTextColor(Color.BLUE);
        }
        else if (emailEntity.getState() == 0) {
            viewHolder.tvTitle.setTextColor(Color.BLACK);
            viewHolder.tvSubTitle.setTextColor(Color.BLACK);
        } else {
            viewHolder.tvTitle.setTextColor(context.getResources().getColor(
                    R.color.tv_time_color));
            viewHolder.tvSubTitle.setTextColor(context.getResources().getColor(
                    R.color.tv_time_color));
        }

        viewHolder.tvTitle.setText(emailEntity.getSender());

        BaseHelper.setTextview(viewHolder.tvSubTitle,
                emailEntity.getTitle());

        // If the send date cannot be formatted, the row shows an empty date instead of failing the
        // whole list.
        try {
            viewHolder.tvDate.setText(DateUtil.FormatDataUtil(
                    emailEntity.getSendDate(), DateUtil.DateFormat5));
        } catch (Exception e) {
            viewHolder.tvDate.setText("");
        }

        return convertView;
    }

    /**
     * This only stores the position; the list shows the change once the adapter redraws, for
     * example after notifyDataSetChanged.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public int getSelectItem() {
        return selectItem;
    }

    /**
     * Caches the row's child views so each reused row is bound without new lookups.
     */
    private class ViewHolder {
        public CheckBox cbChoose;
        public TextView tvTitle;
        public TextView tvSubTitle;
        public ImageView imgAttIcon;
        public TextView tvDate;
    }
}
