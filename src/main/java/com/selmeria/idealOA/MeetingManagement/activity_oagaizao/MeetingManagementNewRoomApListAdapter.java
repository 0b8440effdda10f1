/*
 * Overrides only getShowName. Row reuse and getItem work as in the parent, while the displayed
 * text is trimmed.
 */
package com.selmeria.idealOA.MeetingManagement.activity_oagaizao;

import android.content.Context;

/**
 * 会议时间选择列表，选项为"ID=名称"，每行显示名称
 */
public class MeetingManagementNewRoomApListAdapter extends MeetingManagementNewRoomListAdapter {

	public MeetingManagementNewRoomApListAdapter(Context context, String[] data) {
		super(context, data);
	}

	@Override
	protected String getShowName(String item) {
		// E.g. "12=Room A" shows "Room A". With no '=', indexOf gives -1, so substring(0) shows
		// the whole string.
		return item.substring(item.indexOf("=") + 1);
	}
}
