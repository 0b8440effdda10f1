/*
 * Adapts a list of home actions to rows that each show a title, an icon and a checkbox, reusing
 * row views through a ViewHolder stored in each view's tag. Icons come either from a local
 * drawable resource or through HttpHelper.setBitMap. The checkbox only mirrors each action's saved
 * state, because no listener is set on it here.
 */
package com.selmeria.idealOA;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.entity.HomeAction;

import java.util.List;

public class HomeActionAdapter extends BaseAdapter {
    private Context context;
    private List<HomeAction> actionList;

    /**
     * Holds the three child views found once per inflated row, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        public CheckBox buAdd;
        public ImageView imgView;
        public TextView tvTitle;

        private ViewHolder() {
        }
    }

    public HomeActionAdapter(Context context, List<HomeAction> actionList) {
        this.context = context;
        this.actionList = actionList;
    }

    public int getCount() {
        return this.actionList.size();
    }

    public Object getItem(int position) {
        return this.actionList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHodler;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_homeaction, null);
            viewHodler = new ViewHolder();
            viewHodler.tvTitle = (TextView) convertView.findViewById(R.id.homeaction_item_tvTitle);
            viewHodler.imgView = (ImageView) convertView.findViewById(R.id.homeaction_item_imgIcon);
            viewHodler.buAdd = (CheckBox) convertView.findViewById(R.id.homeaction_item_buAdd);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHolder) convertView.getTag();
        }
        HomeAction action = this.actionList.get(position);
        viewHodler.tvTitle.setText(action.getActionName());
        // Local actions keep a drawable resource id as a numeric string in getActionImg; a
        // non-numeric value would make Integer.parseInt throw NumberFormatException.
        if (action.isLocal()) {
            viewHodler.imgView.setImageResource(Integer.parseInt(action.getActionImg()));
        } else {
            HttpHelper.setBitMap(this.context, action.getActionImg(), viewHodler.imgView);
        }
        // Set on every bind so a recycled row does not keep the previous item's checked state.
        viewHodler.buAdd.setChecked(action.isHaveSaved());
        return convertView;
    }
}
