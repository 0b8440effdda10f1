/*
 * Main meeting screen. It sets the title and an add button that opens the room-application screen,
 * then builds two tabs through MeetingManagementHelper. initTabData pairs each tab name with a
 * list request key and a detail request key. onNewIntent stores the newest intent, so onResume can
 * compare it with the last one handled and, when the refresh flag is set, reload the first tab.
 */
package com.selmeria.idealOA.MeetingManagement.activity_oagaizao;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.selmeria.idealOA.MeetingManagement.activity.R;
import com.selmeria.idealOA.MeetingManagement.entity_oagaizao.MeetingBaseTab;
import com.selmeria.idealOA.MeetingManagement.entity_oagaizao.MeetingManagementHelper;
import com.selmeria.idealOA.MeetingManagement.entity_oagaizao.MeetingManagementTabEntity;
import com.selmeria.idealOA.base.entity.BaseTab;

import java.util.ArrayList;
import java.util.List;

public class MeetingManagementMainActivity_OAgaizao extends MeetingManagementBaseTabActivity {
	
	public static final String TITLE = "会议管理";

	@Override
	protected void initTabList() {
		hideRightBtn();
		setTitle(TITLE);
		// buRight is the title bar's right button from the base class. It is reused as the add
		// button after hideRightBtn.
		Button btnAdd = buRight;
		btnAdd.setBackgroundResource(R.drawable.icon_meet_add);
		btnAdd.setVisibility(View.VISIBLE);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the room-application screen by action string and passes its title as an
				// extra.
				Intent inInfo = new Intent(
						"com.selmeria.idealOA.MeetingManagement.activity_oagaizao.MeetingManagementNewRoomActivity_OAgaizao");
				inInfo.putExtra("title", "会议室申请");
				startActivity(inInfo);
			}
		});
		List<MeetingManagementTabEntity> data = null;

		// Any exception while building the list or reading TAG falls back to the helper's default
		// list. A launch without extras makes getExtras() null, which also ends in the catch. The
		// finally block additionally replaces a null or empty list.
		try {
			List<String> nameList = getTabData();
			data = initTabData(nameList);
			tabList = MeetingManagementHelper.getInstance(data).getTabList(nameList);
			tag = getIntent().getExtras().getString(TAG);

		} catch (Exception e) {
			tabList = MeetingManagementHelper.getInstance(data).getDefaultList();
		} finally {
			if (tabList == null || tabList.size() == 0) {
				tabList = MeetingManagementHelper.getInstance(data).getDefaultList();
			}
		}
	}

	private List<String> getTabData() {
		List<String> data = new ArrayList<String>();
		data.add("会议室申请");
		data.add("会议通知");
		return data;
	}

	private List<MeetingManagementTabEntity> initTabData(List<String> list) {
		List<MeetingManagementTabEntity> data = null;
		// A null or empty name list gives null rather than an empty list.
		if (list == null || list.size() < 1) {
			return null;
		} else {
			data = new ArrayList<MeetingManagementTabEntity>();
			// Output order follows the name list. Names other than the two known ones produce no
			// entry.
			for (String name : list) {
				MeetingManagementTabEntity tab = null;
				if ("会议室申请".equals(name)) {
					tab = new MeetingManagementTabEntity();
					tab.setTabName(name);
					tab.setRequestKey("MeetingRoomApplyList");
					tab.setDetailRequestKey("MeetingRoomApplyDetail");
				} else if ("会议通知".equals(name)) {
					tab = new MeetingManagementTabEntity();
					tab.setTabName(name);
					
					tab.setRequestKey("MeetingNoticeList");
					tab.setDetailRequestKey("MeetingNoticeDetail");
				}
				if (tab != null) {
					data.add(tab);
				}
			}

		}

		return data;

	}

	/**
	 * The last intent onResume acted on.
	 */
	private Intent oldIntent;
	public static final String KEY_REFRESH = "refresh";

	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		// Skips the work when there is no intent or it is the one already handled, so resuming
		// without a new intent does not refresh again.
		if (intent == null || intent.equals(oldIntent)) {
			return;
		}
		oldIntent = intent;
		boolean isNeedRefresh = intent.getBooleanExtra(KEY_REFRESH, false);
		if (isNeedRefresh) {
			// The first tab is cast to MeetingBaseTab, so the helper must supply that type at
			// index 0.
			BaseTab tab = tabList.get(0);
			((MeetingBaseTab)tab).setRefresh(true);
			tab.checkrefresh();
		}
	}

}
