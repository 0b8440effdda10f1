/*
 * Shows a four-column grid of supervision action tiles and opens the screen for a tapped tile
 * through MainHelper.getOAIntent. setLayout builds the action list before the view exists,
 * initView finds the grid and wires the click handler, and initData or the first onHiddenChanged
 * show attaches the adapter. The adapter pads its count up to a multiple of four, so blank cells
 * fill the last row. refreshNum rebuilds the list and sets a new adapter.
 */
package com.selmeria.idealOA;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.baseActivity.BaseFragment;
import com.selmeria.idealOA.entity.MainHelper;

import java.util.ArrayList;
import java.util.List;

public class SpvFragment extends BaseFragment {

    private GridView oaGrid;
    private List<Action> actionList;
    private OaGridAdapter oaAdapter;


    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setLayoutId(R.layout.activity_spv);

        // Built here so actionList exists before the adapter or click handler reads it.
        getDefaultActions();
    }

    @Override
    protected void initView() {

        oaGrid = (GridView) view.findViewById(R.id.main_spvFragment_grid);
        oaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Filler cells lie past the list and are ignored. With the five actions below,
                // getCount returns 8, so taps on positions 5 to 7 do nothing.
                if (position < actionList.size()) {
                    Action action = actionList.get(position);
                    // The label is the lookup key, and a null Intent means the label has no
                    // screen, which produces a toast.
                    Intent in = MainHelper.getOAIntent(action.actionName, context);
                    if (in == null) {
                        BaseHelper.makeToast(context, "功能尚未开发完成");
                    } else {
                        context.startActivity(in);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        oaAdapter = new OaGridAdapter();
        oaGrid.setAdapter(oaAdapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Attaches the adapter on the first show only if initData has not already done so, so a
        // later show never replaces an existing adapter.
        if (!hidden && oaAdapter == null) {
            initData();
        }
    }

    /**
     * All five tiles have an empty badge string, so no count badge is ever shown. Insertion order
     * sets each tile's grid position.
     */
    private void getDefaultActions() {
        actionList = new ArrayList<>();

        actionList.add(new Action(R.drawable.icon_oa_all_info, "所有信息", ""));
        actionList.add(new Action(R.drawable.icon_oa_newest_info, "最新十条", ""));
        actionList.add(new Action(R.drawable.icon_oa_timeout_info, "超时信息", ""));

        actionList.add(new Action(R.drawable.icon_oa_lead_approve, "领导批示", ""));
        actionList.add(new Action(R.drawable.icon_oa_my_approve, "我的批示", ""));
    }

    /**
     * Rounds num up to a multiple of the four columns. For example, 5 gives count 1 and remainder
     * 1, so the result is 8; 4 stays 4.
     */
    private int getNum(int num) {
        int col = 4;
        int count = num / col;
        int remainder = num % col;
        return remainder == 0 ? count * col : (count + 1) * col;
    }

    /**
     * Needs oaGrid from initView. A new adapter makes the grid redraw from the rebuilt list.
     */
    public void refreshNum() {
        getDefaultActions();
        oaAdapter = new OaGridAdapter();
        oaGrid.setAdapter(oaAdapter);
    }

    private class OaGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return getNum(actionList.size());
        }

        @Override
        public Object getItem(int position) {
            return actionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_mainspv_actions, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.main_itemOa_actions_layout);
            TextView tv = (TextView) view.findViewById(R.id.main_itemOa_tv);
            TextView tvNum = (TextView) view.findViewById(R.id.main_itemOa_tvNum);
            ImageView img = (ImageView) view.findViewById(R.id.main_itemOa_img);
            if (position < actionList.size()) {
                Action action = actionList.get(position);
                tv.setText(action.actionName);
                img.setImageResource(action.imgId);
                // Null or "" hides the badge.
                if (TextUtils.isEmpty(action.actionNum)) {
                    tvNum.setVisibility(View.GONE);
                } else {
                    tvNum.setVisibility(View.VISIBLE);
                    tvNum.setText(action.actionNum);
                }
            } else {
                // Filler cell: no label and no badge.
                view.setClickable(false);
                tv.setText("");
                tvNum.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Grid tile data: icon resource, label (also the click routing key) and badge text.
     */
    private class Action {
        public int imgId;
        public String actionName;
        public String actionNum;

        public Action(int imgId, String actionName, String actionNum) {
            super();
            this.imgId = imgId;
            this.actionName = actionName;
            this.actionNum = actionNum;
        }
    }


}
