/*
 * Adds nothing to its parent: the constructor only forwards, so rows show the text after the first
 * '=' exactly as in MeetingManagementNewRoomApListAdapter.
 */
package com.selmeria.idealOA.MeetingManagement.activity_oagaizao;

import android.content.Context;

/**
 * 会议等级选择列表，选项为"ID=名称"，每行显示名称
 */
public class MeetingManagementNewRoomRateListAdapter extends MeetingManagementNewRoomApListAdapter {

	public MeetingManagementNewRoomRateListAdapter(Context context, String[] data) {
		super(context, data);
	}
}
