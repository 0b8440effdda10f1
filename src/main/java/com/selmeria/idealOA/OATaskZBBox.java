/*
 * Shows the in-progress box as a two-row list (new in-progress, in-progress) through
 * OATaskListAdapter, with counts read from MainIndex.mainIndex when the view is set up. A tap
 * builds an action-string Intent for the row's position and adds an actionTag naming the box. Row
 * 0 targets the newer task screen, row 1 the older one.
 */
package com.selmeria.idealOA;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.entity.MainIndex;
import com.selmeria.idealOA.entity.OAEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 在办箱
 *
 */
public class OATaskZBBox extends BaseActivityWithTitle {

    private ListView listView;
    private List<OAEntity> OAList;
    private OATaskListAdapter adapter;
    private List<String> list;
    private Intent intent;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {

        setContentViewId(R.layout.oatask_dbbox_list);
        setTitle("在办箱");

    }

    @Override
    protected void initView() {


        // Row order must match the position checks in the click handler.
        OAList = new ArrayList<>();
        OAList.add(new OAEntity("新在办", R.drawable.new_zb_icom, MainIndex.mainIndex.getNew_zb_num()));
        OAList.add(new OAEntity("在办", R.drawable.zb_icom, MainIndex.mainIndex.getZb_num()));

        listView = (ListView) contentView.findViewById(R.id.oatask_list);
        adapter = new OATaskListAdapter(OAList, context);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only two rows exist, so one of these branches always sets intent before
                // startActivity. The actionTag value selects which list the opened task screen
                // shows.
                if (position == 0) {
                    intent = new Intent("com.selmeria.idealOA.oaTask.activity_OAgaizao.OATaskMainActivity_OAgaizao");
                    intent.putExtra("actionTag", "新在办");
                } else if(position == 1) {
                    intent = new Intent("com.selmeria.idealOA.oaTask.activity.OATaskMainActivity");
                    intent.putExtra("actionTag", "在办任务");
                }

                startActivity(intent);

            }
        });

    }

}
