/*
 * Sets up the combined-information tab screen from the intent: the "actionTab" name list is mapped
 * to tabs through ActionHelper.getTabList, and "actionTag" is stored in tag.
 */
package com.selmeria.idealOA.mutiplemessage.activity_OAgaizao;

import com.selmeria.idealOA.base.baseActivity.BaseTabActivity;
import com.selmeria.idealOA.mutiplemessage.entity_OAgaizao.ActionHelper;

import java.util.List;

/**
 * 综合信息主界面
 * */
public class MutipleMessageMainActivity_OAgaizao extends BaseTabActivity {
	
	@Override
	protected void initTabList() {
		hideRightBtn();
		setTitle("综合信息");
		// Any exception, such as a missing extras bundle, falls back to the default tab list; the
		// finally block also falls back when the mapped list is null or empty.
		try {
			@SuppressWarnings("unchecked")
			List<String> nameList = (List<String>) getIntent().getSerializableExtra("actionTab");
			tabList = ActionHelper.getInstance().getTabList(nameList);
			tag=getIntent().getExtras().getString("actionTag");
		} catch (Exception e) {
			tabList = ActionHelper.getInstance().getDefaultList();
		}finally{
			if (tabList == null || tabList.size() == 0)
				tabList = ActionHelper.getInstance().getDefaultList();
		}
	}
}
