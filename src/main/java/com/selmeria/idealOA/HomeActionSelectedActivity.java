/*
 * Shows the tab screen of selectable home actions using the default list from the shared
 * HomeActionTabHelper instance; the right confirm button saves the chosen actions through that
 * helper, then finishes.
 */
package com.selmeria.idealOA;

import android.view.View;

import com.selmeria.idealOA.base.baseActivity.BaseTabActivity;
import com.selmeria.idealOA.entity.HomeActionTabHelper;

public class HomeActionSelectedActivity extends BaseTabActivity {

    @Override
    protected void initTabList() {
        buRight.setText("确定");
        this.setTitle("请选择");
        tabList = HomeActionTabHelper.getInstance().getDefaultList();
        buRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActionTabHelper.getInstance().doSaveActions(context);
                finish();
            }
        });
    }

}
