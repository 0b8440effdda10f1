/*
 * Shows the to-do box as a three-row list (new to-do, to-do, contract management) built with
 * OATaskListAdapter, with counts read from MainIndex.mainIndex when the view is set up. A tap on a
 * row builds an action-string Intent for that row's position. The first two rows also put an
 * actionTag extra that tells the opened task screen which box to show.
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
 * 待办箱
 *
 */
public class OATaskDBBox extends BaseActivityWithTitle {

    private ListView listView;
    private List<OAEntity> OAList;
    private OATaskListAdapter adapter;
    private Intent intent;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {

        setContentViewId(R.layout.oatask_dbbox_list);
        setTitle("待办箱");


    }

    @Override
    protected void initView() {

        // Row order here must match the position checks in the click handler below.
        OAList = new ArrayList<>();
        OAList.add(new OAEntity("新待办", R.drawable.new_db_icom, MainIndex.mainIndex.getNew_db_num()));
        OAList.add(new OAEntity("待办", R.drawable.db_icom,  MainIndex.mainIndex.getDb_num()));
        OAList.add(new OAEntity("合同管理", R.drawable.oa_agreement_icom, ""));

        listView = (ListView) contentView.findViewById(R.id.oatask_list);
        adapter = new OATaskListAdapter(OAList, context);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 open different task screens and pass different actionTag
                // values, so the target screen can tell which list was chosen. Position 2 opens
                // the contract screen with no extra.
                if (position == 0) {
                    intent = new Intent("com.selmeria.idealOA.oaTask.activity_OAgaizao.OATaskMainActivity_OAgaizao");
                    intent.putExtra("actionTag", "新待办");
                } else if (position == 1) {
                    intent = new Intent("com.selmeria.idealOA.oaTask.activity.OATaskMainActivity");
                    intent.putExtra("actionTag", "待办任务");
                } else if (position == 2) {
                    intent = new Intent("com.selmeria.idealOA.oaAgreement.activity.OAagreementActivity");
                }

                startActivity(intent);

            }
        });

    }

}
