/*
 * Builds the meeting-management tabs from a list of tab entities and looks them up by name,
 * keeping all state in static fields. Each getInstance call stores the entity list (and, in the
 * three-argument form, a detail callback and fragment), replaces the tab list and runs initTab.
 * The single instance is created only once. The lookup methods search the tab list built by the
 * latest getInstance call, so getInstance must run before them.
 */
package com.selmeria.idealOA.MeetingManagement.entity_oagaizao;

import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.baseActivity.BaseFragmentForpad;
import com.selmeria.idealOA.base.entity.BaseTab;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.selmeria.idealOA.base.entity.TabHelper;

import java.util.ArrayList;
import java.util.List;

public class MeetingManagementHelper implements TabHelper {

	/**
	 * Request keys used only by the getDefaultList fallback tabs; tabs built from entities take
	 * their keys from the entity.
	 */
	public static final String REQUEST_KEY_DETAIL_NOTIFICATION = "MeetingNoticeDetail";
	public static final String REQUEST_KEY_DETAIL_ROOM = "MeetingRoomApplyDetail";
	public static final String REQUEST_KEY_NOTIFICATION = "MeetingNoticeList";
	public static final String REQUEST_KEY_ROOM = "MeetingRoomApplyList";

	/**
	 * Display names that initTab matches exactly to pick the tab class; any other name yields no
	 * tab.
	 */
	public static final String TAB_NOTIFICATION = "会议通知";
	public static final String TAB_ROOM = "会议室申请";

	private static MeetingManagementHelper helper = null;
	/**
	 * Kept across calls: the single-argument getInstance does not clear these, so a later call
	 * still builds tabs with the callback and fragment from the last three-argument call.
	 */
	private static OnDetailActions onWillShowDetail = null;
	private static BaseFragmentForpad fragment = null;

	private static List<BaseTab> list = null;
	private static List<MeetingManagementTabEntity> data = null;

	private MeetingManagementHelper() {
	}

	public static MeetingManagementHelper getInstance(List<MeetingManagementTabEntity> _data) {

		data = _data;

		if (helper == null) {
			helper = new MeetingManagementHelper();
		}
		// A fresh list on each call, so tabs from earlier calls are dropped before initTab refills
		// it.
		list = new ArrayList<BaseTab>();
		initTab();
		return helper;
	}

	public static MeetingManagementHelper getInstance(List<MeetingManagementTabEntity> _data, OnDetailActions _onWillShowDetail, BaseFragmentForpad _fragment) {
		data = _data;
		onWillShowDetail = _onWillShowDetail;
		fragment = _fragment;

		if (helper == null) {
			helper = new MeetingManagementHelper();
		}
		list = new ArrayList<BaseTab>();
		initTab();
		return helper;
	}

	/**
	 * The two branches differ only in constructors. With no callback, tabs get the three strings
	 * alone. With one, room tabs also get the callback and fragment, and notification tabs get the
	 * callback only.
	 */
	private static void initTab() {

		// onWillShowDetail == null
		if (data != null && onWillShowDetail == null) {
			for (MeetingManagementTabEntity entiyt : data) {
				BaseTab tab = null;
				if (null == entiyt) {
					continue;
				} else {


                    // The match is exact and case-sensitive. For entities named TAB_ROOM and
                    // "Other", one room tab is added and the second entity is dropped.
                    if(TAB_ROOM.equals(entiyt.getTabName())) {//如果显示名字是会议室申请，
                        //就Tab等于会议室
                        tab = new MeetingRoomTab1(entiyt.getTabName(), entiyt.getRequestKey(), entiyt.getDetailRequestKey());
                    }else if (TAB_NOTIFICATION.equals(entiyt.getTabName())) {
                        //或者Tab等于会议通知
                        tab = new MeetingNotificationTab(entiyt.getTabName(), entiyt.getRequestKey(), entiyt.getDetailRequestKey());
                    }
				}

				if (tab != null) {
					list.add(tab);
				}
			}
		} else if (data != null) {
			for (MeetingManagementTabEntity entiyt : data) {
				BaseTab tab = null;
				if (null == entiyt) {
					continue;
				} else {
					if(TAB_ROOM.equals(entiyt.getTabName())) {
						tab = new MeetingRoomTab1(entiyt.getTabName(), entiyt.getRequestKey(), entiyt.getDetailRequestKey(), onWillShowDetail, fragment);
					}else if(TAB_NOTIFICATION.equals(entiyt.getTabName())) {
						tab = new MeetingNotificationTab(entiyt.getTabName(), entiyt.getRequestKey(), entiyt.getDetailRequestKey(), onWillShowDetail);
					}
				}

				if (tab != null) {
					list.add(tab);
				}
			}
		}
	}

	@Override
	public List<BaseTab> getDefaultList() {

		BaseTab tab = null;
		// Fallback used only when no entities were given: the room tab and then the notification
		// tab are appended to the list. Otherwise the initTab result is returned as it is.
		if (data == null || data.size() < 1) {
			tab = new MeetingRoomTab1(TAB_ROOM, REQUEST_KEY_ROOM, REQUEST_KEY_DETAIL_ROOM);
			list.add(tab);
			tab = new MeetingNotificationTab(TAB_NOTIFICATION, REQUEST_KEY_NOTIFICATION, REQUEST_KEY_DETAIL_NOTIFICATION);
			list.add(tab);
		}
		return list;
	}

	@Override
	public BaseTab getTabByName(String name) {
		for (BaseTab tab : list) {
			if (EmptyUtil.isEmpty(tab.getTabName(), true)) {
				continue;
			} else {
				// The first tab in list order whose name equals name exactly wins; tabs with empty
				// names are skipped.
				if (tab.getTabName().contentEquals(name)) {
					return tab;
				}
			}
		}
		return null;
	}

	@Override
	public List<BaseTab> getTabList(List<String> choiceList) {
		List<BaseTab> result = new ArrayList<BaseTab>();
		// A tab is added once per matching entry in choiceList, so results follow tab order rather
		// than choice order, and a repeated choice repeats the tab.
		for (BaseTab tab : list) {
			for (String choice : choiceList) {

				if (EmptyUtil.isEmpty(tab.getTabName(), true)) {
					continue;
				} else {
					if (tab.getTabName().contentEquals(choice)) {
						result.add(tab);
					}
				}
			}
		}

		return result;
	}

	@Override
	public List<BaseTab> getDefaultList(OnDetailActions onWillShowDetail) {

		BaseTab tab = null;
		// Same fallback as the no-argument form, but the tabs get the given callback, and the room
		// tab also gets the fragment stored by getInstance.
		if (data == null || data.size() < 1) {
			tab = new MeetingRoomTab1(TAB_ROOM, REQUEST_KEY_ROOM, REQUEST_KEY_DETAIL_ROOM, onWillShowDetail, fragment);
			list.add(tab);
			tab = new MeetingNotificationTab(TAB_NOTIFICATION, REQUEST_KEY_NOTIFICATION, REQUEST_KEY_DETAIL_NOTIFICATION, onWillShowDetail);
			list.add(tab);
		}

		return list;
	}

	@Override
	public BaseTab getTabByName(String name, OnDetailActions onWillShowDetail) {
		for (BaseTab tab : list) {
			if (EmptyUtil.isEmpty(tab.getTabName(), true)) {
				continue;
			} else {
				if (tab.getTabName().contentEquals(name)) {
					return tab;
				}
			}
		}
		return null;
	}
}
