/*
 * Builds and caches the tabs for the IT service work-order screen by turning a list of tab
 * entities into WorkOrderTab objects. Each getInstance call replaces the static entity list and
 * detail callback, rebuilds the static tab list through initTab, and returns the one shared
 * instance, so all callers see the latest setup. When no entities were given, getDefaultList falls
 * back to two fixed tabs for created and joined work orders. The lookup methods search only the
 * list built by the most recent getInstance or getDefaultList call.
 */
package com.selmeria.idealOA.ITSM.entity;

import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.entity.BaseTab;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.selmeria.idealOA.base.entity.TabHelper;

import java.util.ArrayList;
import java.util.List;

public class ITSMHelper implements TabHelper {

	public static final String TITLE = "IT服务";
	public static final String REQUEST_KEY_CREATE = "QueryInitSheetMobile";
	public static final String REQUEST_KEY_JOIN = "QueryDealSheetMobile";
	public static final String REQUEST_KEY_DETAIL_CREATE = "QueryDetailSheetMobile";
	public static final String REQUEST_KEY_DETAIL_JOIN = "QueryDetailSheetMobile";
	public static final String CREATE_WORK_ORDER = "发起的工单";
	public static final String JOIN_WORK_ORDER = "参与的工单";

	private static ITSMHelper helper;

	/**
	 * Static state is shared by all callers, so a later getInstance call overwrites the entities,
	 * tabs and callback for everyone holding the instance.
	 */
	private static List<ITSMTabEntity> data;
	private static List<BaseTab> list;
	private static OnDetailActions onWillShowDetail;

	private ITSMHelper() {
	}

	public static ITSMHelper getInstance(List<ITSMTabEntity> entities) {
		ITSMHelper.data = entities;
		// Clears any callback left by an earlier two-argument call, so initTab builds tabs without
		// one.
		ITSMHelper.onWillShowDetail = null;
		if (helper == null) {
			helper = new ITSMHelper();
		}
		// A new list on each call keeps tabs from an earlier entity list out of the rebuilt set.
		list = new ArrayList<BaseTab>();
		initTab();
		return helper;
	}

	public static ITSMHelper getInstance(List<ITSMTabEntity> entities,
			OnDetailActions onWillShowDetail) {
		ITSMHelper.data = entities;
		ITSMHelper.onWillShowDetail = onWillShowDetail;
		if (helper == null) {
			helper = new ITSMHelper();
		}
		list = new ArrayList<BaseTab>();
		initTab();
		return helper;
	}

	private static void initTab() {
		// Both branches skip null entities and differ only in whether the callback is passed to
		// WorkOrderTab. A null data list leaves the tab list empty.
		if (data != null && onWillShowDetail == null) {
			for (ITSMTabEntity entity : data) {
				if (entity != null) {
					BaseTab tab = new WorkOrderTab(entity.getTabName(),
							entity.getRequestKey(),
							entity.getDetailRequestKey());
					list.add(tab);
				}
			}
		} else if (data != null) {
			for (ITSMTabEntity entity : data) {
				if (entity != null) {
					BaseTab tab = new WorkOrderTab(entity.getTabName(),
							entity.getRequestKey(),
							entity.getDetailRequestKey(), onWillShowDetail);
					list.add(tab);
				}
			}
		}
	}

	@Override
	public List<BaseTab> getDefaultList() {
		// The fallback applies only to a null or empty entity list. Clearing first means repeated
		// calls still yield exactly two tabs rather than four.
		if (data == null || data.size() < 1) {
			list.clear();
			BaseTab tab = new WorkOrderTab(CREATE_WORK_ORDER,
					REQUEST_KEY_CREATE, REQUEST_KEY_DETAIL_CREATE);
			list.add(tab);
			BaseTab tab2 = new WorkOrderTab(JOIN_WORK_ORDER, REQUEST_KEY_JOIN,
					REQUEST_KEY_DETAIL_JOIN);
			list.add(tab2);
		}
		return list;
	}

	@Override
	public BaseTab getTabByName(String tabName) {
		// Returns the first tab whose non-empty name matches, or null when none does. Tabs with
		// blank names are skipped.
		for (BaseTab tab : list) {
			if (!EmptyUtil.isEmpty(tab.getTabName(), true)) {
				if (tab.getTabName().contentEquals(tabName)) {
					return tab;
				}
			}
		}
		return null;
	}

	@Override
	public List<BaseTab> getTabList(List<String> names) {
		// Results follow the order of the tab list, not the order of names. A name given twice
		// adds its tab twice.
		List<BaseTab> result = new ArrayList<BaseTab>();
		for (BaseTab baseTab : list) {
			for (String string : names) {
				if (!EmptyUtil.isEmpty(baseTab.getTabName(), true)) {
					if (baseTab.getTabName().contentEquals(string)) {
						result.add(baseTab);
					}
				}
			}

		}
		return result;
	}

	@Override
	public List<BaseTab> getDefaultList(OnDetailActions onWillShowDetail) {
		// The fallback tabs get the callback passed here, not the one stored by getInstance.
		if (data == null || data.size() < 1) {
			list.clear();
			BaseTab tab = new WorkOrderTab(CREATE_WORK_ORDER,
					REQUEST_KEY_CREATE, REQUEST_KEY_DETAIL_CREATE,
					onWillShowDetail);
			list.add(tab);
			BaseTab tab2 = new WorkOrderTab(JOIN_WORK_ORDER, REQUEST_KEY_JOIN,
					REQUEST_KEY_DETAIL_JOIN, onWillShowDetail);
			list.add(tab2);
		}
		return list;
	}

	@Override
	public BaseTab getTabByName(String tabName, OnDetailActions onWillShowDetail) {
		for (BaseTab tab : list) {
			if (!EmptyUtil.isEmpty(tab.getTabName(), true)) {
				if (tab.getTabName().contentEquals(tabName)) {
					return tab;
				}
			}
		}
		return null;
	}

}
