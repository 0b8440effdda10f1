/*
 * Hosts the task box tabs, taking the tab list from TaskHelper's default list and an optional
 * "actionTag" extra into the inherited tag field. A receiver for ACTION_DELETETASK removes the
 * given task id from the two tabs matched by name, which are cast to TaskTab. The receiver is
 * registered in initTabList and unregistered in onDestroy.
 */
package com.selmeria.idealOA.oaTask.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selmeria.idealOA.base.baseActivity.BaseTabActivity;
import com.selmeria.idealOA.base.entity.BaseTab;
import com.selmeria.idealOA.oaTask.entity.TaskHelper;
import com.selmeria.idealOA.oaTask.entity.TaskTab;

public class OATaskMainActivity extends BaseTabActivity {

	/**
	 * 删除任务 ACTION_DELETETASK_ID：要删除的任务的ID
	 */
	public static final String ACTION_DELETETASK = "oaTaskMain_zbDelete";
	/**
	 * Senders put the id of the task to remove under this key in the broadcast's extras.
	 */
	public static final String ACTION_DELETETASK_ID = "oaTaskMain_zbDeleteID";

	/**
	 * 删除在办箱消息接收
	 */
	private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String id = intent.getExtras().getString(ACTION_DELETETASK_ID);
			// 删除在办箱该条信息
			if (ACTION_DELETETASK.equals(action)) {
				// Only the two tabs matched by name are touched, and the cast assumes those tabs
				// are TaskTab instances.
				for (BaseTab baseTab : tabList) { // 删除在办箱和待办箱中的信息
					if ("在办任务".equals(baseTab.getTabName())
							|| "待办任务".equals(baseTab.getTabName())) {
						TaskTab taskTab = (TaskTab) baseTab;
						taskTab.removeTask(id);
					}
				}
			}
		}
	};

	@Override
	protected void initTabList() {
		hideRightBtn();
		tabList = TaskHelper.getInstance().getDefaultList();
		setTitle("任务箱");

		try {
			// Missing extras throw, and the exception is caught, so tag keeps its earlier value.
			tag = getIntent().getExtras().getString("actionTag");
		} catch (Exception e) {
		}
		// Pairs with the unregisterReceiver call in onDestroy.
		registerReceiver(deleteReceiver, new IntentFilter(ACTION_DELETETASK));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(deleteReceiver);
	}

}
