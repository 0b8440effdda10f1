/*
 * Builds the pad task tab list from TaskHelper's default list, with the host passed as
 * OnDetailActions, and hides the right pane.
 */
package com.selmeria.idealOA.oaTask.activity.pad;

import com.selmeria.idealOA.base.baseActivity.BaseTabFragmentForpad;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.selmeria.idealOA.oaTask.entity.TaskHelper;

public class OATaskMainFragment extends BaseTabFragmentForpad {

	@Override
	protected void initTabList() {
		hideRight();
		tabList = TaskHelper.getInstance().getDefaultList((OnDetailActions) context);
	}

}
