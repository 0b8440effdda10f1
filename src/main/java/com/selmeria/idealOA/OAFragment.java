/*
 * Shows a four-column grid of OA action tiles, each with an icon, a label and an optional count
 * badge, and opens the screen for a tapped tile. setLayout builds the action list first, initView
 * finds the grid and wires the click handler, and initData (or onHiddenChanged on first show)
 * attaches the adapter. The adapter pads its count up to a multiple of four, so trailing cells are
 * blank and the click handler ignores them. refreshNum rebuilds the list from the current
 * MainIndex.mainIndex counts and installs a new adapter.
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
import com.selmeria.idealOA.entity.MainIndex;

import java.util.ArrayList;
import java.util.List;

//OA fragment
public class OAFragment extends BaseFragment {

    private GridView oaGrid;
    private List<Action> actionList;
    private OaGridAdapter oaAdapter;


    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setLayoutId(R.layout.activity_oa);

        // Built before the grid exists because both the adapter and the click handler read
        // actionList.
        getDefaultActions();
    }

    @Override
    protected void initView() {

        oaGrid = (GridView) view.findViewById(R.id.main_oaFragment_grid);
        oaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid reports a padded count, so positions past the list are blank filler
                // cells. For example, with 15 actions getCount returns 16, and a tap on position
                // 15 does nothing.
                if (position < actionList.size()) {
                    Action action = actionList.get(position);
                    // The tile's label is the key MainHelper.getOAIntent maps to an Intent, so
                    // changing a label string in getDefaultActions changes which screen opens. A
                    // null Intent produces a toast instead.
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
        // Attaches the adapter the first time the fragment is shown if initData has not already
        // done so. The null check keeps an existing adapter from being replaced on later shows.
        if (!hidden && oaAdapter == null) {
            initData();
        }
    }

    /**
     * Replaces actionList on every call. Insertion order fixes each tile's grid position. An empty
     * badge string hides the badge, and the other badges are read from MainIndex.mainIndex at the
     * time of the call.
     */
    private void getDefaultActions() {
        actionList = new ArrayList<>();

        actionList.add(new Action(R.drawable.icon_oa_mail_new, "新建邮件", ""));
        actionList.add(new Action(R.drawable.icon_oa_mail_inbox, "收件箱", MainIndex.mainIndex.getMailNum()));
        actionList.add(new Action(R.drawable.icon_oa_mail_sendbox, "已发邮件", ""));
        actionList.add(new Action(R.drawable.icon_oa_mail_draftbox, "草稿箱", MainIndex.mainIndex.getMailDraftNum()));

        actionList.add(new Action(R.drawable.icon_oa_task_dbbox, "待办任务", MainIndex.mainIndex.getNewDbTaskNum()));
        actionList.add(new Action(R.drawable.icon_oa_task_zbbox, "在办任务", MainIndex.mainIndex.getNewZbTaskNum()));
        actionList.add(new Action(R.drawable.icon_oa_task_ybbox, "已办任务", MainIndex.mainIndex.getNewYbTaskNum()));
        actionList.add(new Action(R.drawable.icon_oa_outside, "外出委托", ""));
        // The major-matters tile appears only if the user holds at least one of these five roles,
        // which shifts every later tile one position.
        if (MainIndex.mainIndex.isAssessor() || MainIndex.mainIndex.isCreator() ||
                MainIndex.mainIndex.isOfficeLeader() || MainIndex.mainIndex.isSysAdmin() ||
                MainIndex.mainIndex.isUnitLeader()) {
            actionList.add(new Action(R.drawable.icon_oa_great, "重大事项", ""));
        }
        actionList.add(new Action(R.drawable.icon_oa_meeting, "会议管理", ""));

        if (MainIndex.mainIndex.isHasItsmRole()) {
            actionList.add(new Action(R.drawable.icon_oa_itservice, "IT服务", ""));
        }
        actionList.add(new Action(R.drawable.icon_oa_contact, "通讯录", ""));
        actionList.add(new Action(R.drawable.icon_oa_msg_oa, "OA公告", ""));
        actionList.add(new Action(R.drawable.icon_oa_msg_group, "集团新闻", ""));
        actionList.add(new Action(R.drawable.icon_oa_msg_company, "公司新闻", ""));
        actionList.add(new Action(R.drawable.icon_oa_msg_img, "图片新闻", ""));
        actionList.add(new Action(R.drawable.donations, "一日捐", ""));

    }

    /**
     * Rounds num up to the next multiple of four, the grid's column count. For example, 15 gives
     * count 3 and remainder 3, so the result is 16; 16 stays 16; 0 stays 0.
     */
    private int getNum(int num) {
        int col = 4;
        int count = num / col;
        int remainder = num % col;
        return remainder == 0 ? count * col : (count + 1) * col;
    }

    /**
     * Requires initView to have run, since oaGrid must exist. A new adapter is set, rather than
     * the old one being notified, so the grid redraws from the rebuilt list.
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
            View view = LayoutInflater.from(context).inflate(R.layout.item_mainoa_actions, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.main_itemOa_actions_layout);
            TextView tv = (TextView) view.findViewById(R.id.main_itemOa_tv);
            TextView tvNum = (TextView) view.findViewById(R.id.main_itemOa_tvNum);
            ImageView img = (ImageView) view.findViewById(R.id.main_itemOa_img);
            if (position < actionList.size()) {
                Action action = actionList.get(position);
                tv.setText(action.actionName);
                img.setImageResource(action.imgId);
                // TextUtils.isEmpty treats both null and "" as empty, so either one hides the
                // badge.
                if (TextUtils.isEmpty(action.actionNum)) {
                    tvNum.setVisibility(View.GONE);
                } else {
                    tvNum.setVisibility(View.VISIBLE);
                    tvNum.setText(action.actionNum);
                }
            } else {
                // Filler cell: blank label and no badge. The image keeps whatever the item layout
                // defines.
                view.setClickable(false);
                tv.setText("");
                tvNum.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * One grid tile: icon resource, label (also the routing key used on click) and badge text.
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
