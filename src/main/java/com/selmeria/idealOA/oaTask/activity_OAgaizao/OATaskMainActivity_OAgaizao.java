/*
 * Hosts the task box tabs taken from TaskHelper_OAgaizao's default list. It listens for
 * ACTION_DELETETASK broadcasts, sent from the detail page, to remove a task id from the new-task
 * tabs. The receiver is registered in initTabList and unregistered in onDestroy.
 */
package com.selmeria.idealOA.oaTask.activity_OAgaizao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.selmeria.idealOA.base.baseActivity.BaseTabActivity;
import com.selmeria.idealOA.base.entity.BaseTab;
import com.selmeria.idealOA.oaTask.entity_OAgaizao.TaskHelper_OAgaizao;
import com.selmeria.idealOA.oaTask.entity_OAgaizao.TaskTab_OAgaizao;

public class OATaskMainActivity_OAgaizao extends BaseTabActivity {

	public static final String ACTION_DELETETASK = "oaTaskMain_zbDelete";
	public static final String ACTION_DELETETASK_ID = "oaTaskMain_zbDeleteID";

	@Override
	protected void initTabList() {
		hideRightBtn();
		tabList = TaskHelper_OAgaizao.getInstance().getDefaultList();
		setTitle("任务箱");

		// 获取其他地方启动该Acitvty所传递过来的值
		try {
			Bundle mBundle = getIntent().getExtras();
			// The actionTag extra is optional; any failure reading it is ignored and tag keeps its
			// current value.
			tag = mBundle.getString("actionTag");
		} catch (Exception e) {
		}
		registerReceiver(deleteReceiver, new IntentFilter(ACTION_DELETETASK));
	}

	private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String id = intent.getExtras().getString(ACTION_DELETETASK_ID);

			if (ACTION_DELETETASK.equals(action)) {
				// Only the tabs named "新在办" or "新待办" are cast to TaskTab_OAgaizao and asked to
				// remove the id; other tabs are left untouched.
				for (BaseTab baseTab : tabList) {
					if ("新在办".equals(baseTab.getTabName())
							|| "新待办".equals(baseTab.getTabName())) {
						((TaskTab_OAgaizao) baseTab).removeTask(id);
					}
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(deleteReceiver);
	}
}
