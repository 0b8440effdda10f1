/*
 * Hosts the major matter tab screen. initTabList reads the "actionTab" name list from the intent,
 * turns the known names into tab entities and asks MatterHelper for the matching tabs, falling
 * back to its default list when anything throws or the result is empty. One special name enables
 * the add button, which opens the create screen. onNewIntent stores each new intent so that
 * onResume can refresh the first tab once per intent carrying the refresh flag.
 */
package com.selmeria.idealOA.MajorMatters.activity;

import com.selmeria.idealOA.R;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.selmeria.idealOA.MajorMatters.entity.MajorMatterTabEntity;
import com.selmeria.idealOA.MajorMatters.entity.MajorMattersBaseTab;
import com.selmeria.idealOA.MajorMatters.entity.MatterHelper;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.baseActivity.BaseTabActivity;
import com.selmeria.idealOA.base.entity.BaseTab;

import java.util.ArrayList;
import java.util.List;

public class MajorMattersMainActivity extends BaseTabActivity {

    /**
     * Last intent handled by onResume. Intent does not override equals, so the check there
     * compares references and each intent object is acted on once.
     */
    private Intent oldIntent;

    public static final String KEY_REFRESH = "isRefresh";

    /*record if can create new matters*/
    private boolean canCreate = false;
    /*save character*/
    private String character;

    @SuppressWarnings("unchecked")
    @Override
    protected void initTabList() {
        hideRightBtn();
        setTitle("重大事项");

        // hideRightBtn hid this button above; it is shown again only when the name list allows
        // creating matters.
        Button btnAdd = buRight;
        btnAdd.setBackgroundResource(R.drawable.icon_addperson);

        List<MajorMatterTabEntity> data = null;
        try {
            List<String> nameList = (List<String>) getIntent().getSerializableExtra("actionTab");
            // Must run before the canCreate check because it is what sets that flag.
            data = initTabData(nameList);
            if (canCreate) {
                btnAdd.setVisibility(View.VISIBLE);
                btnAdd.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent inInfo = new Intent(
                                "com.selmeria.idealOA.MajorMatters.activity.MajorMattersNewBuiltActivity");
                        startActivity(inInfo);
                    }
                });
            }

            tabList = MatterHelper.getInstance(data).getTabList(nameList);
            // getExtras() returns null for an intent without extras; the resulting exception falls
            // into the catch and the default tab list is used.
            tag = getIntent().getExtras().getString("actionTag");
        } catch (Exception e) {
            tabList = MatterHelper.getInstance(data).getDefaultList();
        }finally{
            // Also covers getTabList returning null or an empty list without throwing.
            if(tabList == null || tabList.size() == 0){
                tabList = MatterHelper.getInstance(data).getDefaultList();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent newIntent = getIntent();
        if (newIntent != null && !newIntent.equals(oldIntent)) {
            oldIntent = newIntent;
            boolean isNeedRefresh = newIntent.getBooleanExtra(KEY_REFRESH, false);
            if (isNeedRefresh) {
                // Only the first tab is refreshed; its refresh flag is set first when it is a
                // MajorMattersBaseTab.
                BaseTab tab = tabList.get(0);
                if (tab instanceof MajorMattersBaseTab) ((MajorMattersBaseTab) tab).setRefresh(true);
                tab.checkrefresh();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    /**
     * Maps each known name to a tab entity holding two fixed action strings. The "new major
     * matter" name adds no tab but sets canCreate; any other non-empty name is stored in
     * character, so the last one wins. For ["处理中", "新建重大事项", "X"] this gives one tab, canCreate
     * true and character "X". Returns null for a null or empty list.
     */
    private List<MajorMatterTabEntity> initTabData(List<String> list) {
        List<MajorMatterTabEntity> data = null;
        if (list != null && list.size() >= 1) {
            data = new ArrayList<MajorMatterTabEntity>();
            for (String rawData : list) {
                MajorMatterTabEntity item = null;
                if (!EmptyUtil.isEmpty(rawData, true)
                        && rawData.equals("处理中")) {
                    item = new MajorMatterTabEntity("处理中",
                            "eventProcess2", "eventInfo");
                } else if (!EmptyUtil.isEmpty(rawData, true)
                        && rawData.equals("已办结")) {
                    item = new MajorMatterTabEntity("已办结",
                            "eventEnd2", "eventInfo");
                } else if (!EmptyUtil.isEmpty(rawData, true)
                        && rawData.equals("汇总表")) {
                    item = new MajorMatterTabEntity("汇总表",
                            "eventAll", "eventSummaryInfo");
                } else if (!EmptyUtil.isEmpty(rawData, true)
                        && rawData.equals("汇总统计")) {
                    item = new MajorMatterTabEntity("汇总统计",
                            "eventSearch", "eventSearch");
                } else if (!EmptyUtil.isEmpty(rawData, true)
                        && rawData.equals("新建重大事项")){
                    canCreate = true;
                } else if(!EmptyUtil.isEmpty(rawData, true)){
                    character = rawData;
                }

                if (item != null) {
                    data.add(item);
                }
            }
        }

        return data;
    }
}
