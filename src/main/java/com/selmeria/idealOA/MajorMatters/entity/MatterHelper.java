/*
 * Builds and serves the tab list for the major-matters module. getInstance stores the tab
 * configurations and an optional detail callback in static fields and keeps one shared helper. On
 * each call it rebuilds the static tab list, replacing the tabs from earlier calls. initTab picks
 * the tab type by display name: SUMMARY_STATISTICS gives a StatisticsTab, SUMMARY_SHEET gives a
 * SummaryTab, and any other name gives a MatterTab. The lookup methods all read the most recently
 * built list.
 */
package com.selmeria.idealOA.MajorMatters.entity;

import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.entity.BaseTab;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.selmeria.idealOA.base.entity.TabHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 重大事项类型列表帮助类
 * 
 */
public class MatterHelper implements TabHelper {

	/**
	 * Display names; initTab compares configuration tab names against SUMMARY_STATISTICS and
	 * SUMMARY_SHEET to pick the tab class.
	 */
	public static final String CREATE = "新建重大事项";
	public static final String PROCESSING = "处理中";
	public static final String FINISHED = "已办结";
	public static final String SUMMARY_STATISTICS = "汇总统计";
	public static final String SUMMARY_SHEET = "汇总表";

	public static final String REQUEST_KEY_PROCESSING = "eventProcess2";// 处理中
	public static final String REQUEST_KEY_FINISHED = "eventEnd2";// 已办结
	public static final String REQUEST_KEY_SUMMARY_SHEET = "eventAll";// 汇总表
	public static final String REQUEST_KEY_SUMMARY_STATISTICS = "eventSearch";// 汇总统计的详情也调用此接口
	// 详情接口
	public static final String REQUEST_KEY_DETAIL_PROCESSING = "eventInfo";// 处理中
	public static final String REQUEST_KEY_DETAIL_FINISHED = "eventInfo";// 已办结
	public static final String REQUEST_KEY_DETAIL_SUMMARY_SHEET = "eventSummaryInfo";// 汇总表
	public static final String REQUEST_KEY_DETAIL_SUMMARY_STATISTICS = "eventSearch";// 汇总统计的详情也调用此接口

	/**
	 * All state is static, so every getInstance call replaces the data, callback and tab list seen
	 * by every holder of the helper.
	 */
	private static MatterHelper helper;
	private static List<BaseTab> list;
	private static List<MajorMatterTabEntity> data;
	private static OnDetailActions onWillShowDetail;

	public static MatterHelper getInstance(List<MajorMatterTabEntity> data) {
		MatterHelper.data = data;
		// Clearing the callback makes initTab use the tab constructors that take no callback.
		MatterHelper.onWillShowDetail = null;
		if (helper == null)
			helper = new MatterHelper();
		// A fresh list is created before initTab, so tabs from a previous call are not kept
		// alongside the new ones.
		list = new ArrayList<BaseTab>();
		MatterHelper.initTab();
		return helper;
	}

	public static MatterHelper getInstance(List<MajorMatterTabEntity> data,
			OnDetailActions onWillShowDetail) {
		MatterHelper.data = data;
		MatterHelper.onWillShowDetail = onWillShowDetail;
		if (helper == null)
			helper = new MatterHelper();
		list = new ArrayList<BaseTab>();
		MatterHelper.initTab();
		return helper;
	}

	private MatterHelper() {
	}

	private static void initTab() {
		// Without a callback the tabs open details by themselves; with one, each tab receives the
		// callback. When data is null, neither branch runs and the list stays empty.
		if (data != null && onWillShowDetail == null) {
			for (MajorMatterTabEntity d : data) {
				if (d == null)
					continue;
				BaseTab b;
				if (SUMMARY_STATISTICS.equals(d.getTabName()))
					b = new StatisticsTab(d.getTabName(), d.getRequestKey(),
							d.getDetailRequestKey());
				else if (SUMMARY_SHEET
						.equals(d.getTabName()))
					b = new SummaryTab(d.getTabName(), d.getRequestKey(),
							d.getDetailRequestKey());
				else
					b = new MatterTab(d.getTabName(), d.getRequestKey(),
							d.getDetailRequestKey());
				list.add(b);
			}
		} else if (data != null) {
			for (MajorMatterTabEntity d : data) {
				if (d == null)
					continue;
				BaseTab b;
				if (SUMMARY_STATISTICS.equals(d.getTabName()))
					b = new StatisticsTab(d.getTabName(), d.getRequestKey(),
							d.getDetailRequestKey(), onWillShowDetail);
				else if (SUMMARY_SHEET
						.equals(d.getTabName()))
					b = new SummaryTab(d.getTabName(), d.getRequestKey(),
							d.getDetailRequestKey(), onWillShowDetail);
				else
					b = new MatterTab(d.getTabName(), d.getRequestKey(),
							d.getDetailRequestKey(), onWillShowDetail);
				list.add(b);
			}
		}
	}

	@Override
	public List<BaseTab> getDefaultList() {
		// With no configurations, a "finished" SummaryTab is appended as a fallback. It is added
		// to the shared list and returned.
		if (data == null || data.size() < 1) {
			BaseTab b = new SummaryTab(FINISHED, REQUEST_KEY_FINISHED,
					REQUEST_KEY_DETAIL_FINISHED);
			list.add(b);
		}
		return list;
	}

	@Override
	public BaseTab getTabByName(String tabName) {
		// Tabs with blank names are skipped. The first tab whose name matches is returned, or null
		// when none matches.
		for (BaseTab b : list) {
			if (EmptyUtil.isEmpty(b.getTabName(), true))
				continue;
			else if (b.getTabName().contentEquals(tabName))
				return b;
		}
		return null;
	}

	@Override
	public List<BaseTab> getTabList(List<String> mergedTabs) {
		// The result follows the order of the built list, not of mergedTabs. A tab is added once
		// for each matching string, so a name repeated in mergedTabs yields the tab repeated.
		List<BaseTab> newList = new ArrayList<BaseTab>();
		for (BaseTab tab : list) {
			for (String s : mergedTabs) {
				if (EmptyUtil.isEmpty(tab.getTabName(), true))
					continue;
				else if (tab.getTabName().contentEquals(s)) {
					newList.add(tab);
				}
			}
		}
		return newList;
	}

	@Override
	public List<BaseTab> getDefaultList(OnDetailActions onWillShowDetail) {
		// Same fallback as getDefaultList(), but the SummaryTab is given the supplied callback.
		if (data == null || data.size() < 1) {
			BaseTab b = new SummaryTab(FINISHED, REQUEST_KEY_FINISHED,
					REQUEST_KEY_DETAIL_FINISHED, onWillShowDetail);
			list.add(b);
		}
		return list;
	}

	@Override
	public BaseTab getTabByName(String tabName, OnDetailActions onWillShowDetail) {
		// Matches the same way as getTabByName(String).
		for (BaseTab b : list) {
			if (EmptyUtil.isEmpty(b.getTabName(), true))
				continue;
			else if (b.getTabName().contentEquals(tabName))
				return b;
		}
		return null;
	}

}
