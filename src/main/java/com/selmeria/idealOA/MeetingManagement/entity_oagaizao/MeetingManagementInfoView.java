/*
 * Fills a container with one title/value row for each two-string entry of a room info entity,
 * using either a phone or a pad row layout.
 */
package com.selmeria.idealOA.MeetingManagement.entity_oagaizao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.base.EmptyUtil;

import java.util.List;

public class MeetingManagementInfoView {

	private LayoutInflater inflater;

	public MeetingManagementInfoView(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void initRoomInfoView(MeetingManagementRoomInfoEntity infoEntity, ViewGroup container, boolean isPad) {
		// Nothing is added if the entity, the container or the inflater is missing.
		if (infoEntity == null || container == null || inflater == null) {
			return;
		}

		List<String[]> data = infoEntity.getRoomInfoData();
		View view = null;
		boolean isFirst = true;
		for (String[] str : data) {
			if (str == null || str.length != 2) {
				continue;
			} else {
				if (isPad) {
					view = getOneRoomInfoItemForPad(str[0], str[1]);
				} else {
					view = getOneRoomInfoItem(str[0], str[1], isFirst);
				}

			}

			if (view != null) {
				container.addView(view);
			} else {
				continue;
			}
			// isFirst clears only after a row is actually added. If the first entries have empty
			// titles, the first row that is shown still gets its meetingmanagement_info_line_iv
			// view hidden in the phone layout.
			if (isFirst) {
				isFirst = false;
			}
		}
	}

	public void initRoomInfoView(MeetingManagementRoomInfoEntity infoEntity, ViewGroup container) {
		initRoomInfoView(infoEntity, container, false);
	}

	/**
	 * Returns null for a title that EmptyUtil reports as empty, so the caller skips that entry;
	 * the value is not checked.
	 */
	private View getOneRoomInfoItem(String title, String value, boolean isFirst) {

		if (EmptyUtil.isEmpty(title, true)) {
			return null;
		}
		View view = inflater.inflate(R.layout.item_meetingmanagement_info, null);
		if (isFirst) {
			view.findViewById(R.id.meetingmanagement_info_line_iv).setVisibility(View.GONE);
		}

		((TextView) view.findViewById(R.id.meetingmanagement_info_line_title)).setText(title);
		((TextView) view.findViewById(R.id.meetingmanagement_info_line_value)).setText(value);
		return view;
	}

	/**
	 * The pad row has no first-row handling; only the title is checked before inflating.
	 */
	private View getOneRoomInfoItemForPad(String title, String value) {

		if (EmptyUtil.isEmpty(title, true)) {
			return null;
		}
		View view = inflater.inflate(R.layout.item_pad_meetingmanagement_info, null);

		((TextView) view.findViewById(R.id.meetingmanagement_info_line_title)).setText(title);
		((TextView) view.findViewById(R.id.meetingmanagement_info_line_value)).setText(value);
		return view;
	}

}
