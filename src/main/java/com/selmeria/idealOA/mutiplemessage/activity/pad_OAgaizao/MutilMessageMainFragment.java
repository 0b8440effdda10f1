/*
 * Builds the pad tab screen for combined information: the right-hand control is hidden and the
 * tabs come from ActionHelper's default list, which needs the hosting context to implement
 * OnDetailActions.
 */
package com.selmeria.idealOA.mutiplemessage.activity.pad_OAgaizao;

import com.selmeria.idealOA.base.baseActivity.BaseTabFragmentForpad;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.selmeria.idealOA.mutiplemessage.entity_OAgaizao.ActionHelper;

/**
 * 综合信息主界面
 * */
public class MutilMessageMainFragment extends  BaseTabFragmentForpad {

	@Override
	protected void initTabList() {
		hideRight();
		tabList = ActionHelper.getInstance().getDefaultList((OnDetailActions)context);
	}
}
