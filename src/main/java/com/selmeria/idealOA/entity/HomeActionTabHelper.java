/*
 * Builds the two tabs of the home-action picker and gathers the actions the user has picked in
 * them for saving. One lazily created helper is handed out by getInstance, so callers that use it
 * share the same local and apps tab objects and their selection state between calls.
 * getDefaultList resets only the apps tab before returning both tabs. doSaveActions later merges
 * the selections, local tab first, and passes them to HomeActionManager. getLocalActions is static
 * and separately lists the built-in office actions, choosing icons and entries by device type and
 * by the current user's roles.
 */
package com.selmeria.idealOA.entity;

import android.content.Context;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.entity.BaseTab;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.selmeria.idealOA.base.entity.TabHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HomeActionTabHelper implements TabHelper {
	private static final String HOMEACTION_APPS = "应用中心";

	private static final String HOMEACTION_OA = "移动办公";
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static HomeActionTabHelper tabHelper;
	private HomeActionLocalTab localTab = new HomeActionLocalTab(HOMEACTION_OA, null, null);
	private HomeActionAppsTab appsTab = new HomeActionAppsTab(HOMEACTION_APPS, "", "");

	public static HomeActionTabHelper getInstance() {
		if (tabHelper == null)
			tabHelper = new HomeActionTabHelper();
		return tabHelper;
	}

	@Override
	public List<BaseTab> getDefaultList() {
		List<BaseTab> tabList = new ArrayList<BaseTab>();
		// Only the apps tab is cleared here. The local tab is returned with whatever state it
		// already holds, because the same instance comes back on every call.
		appsTab.clearData();
		// The list order (local tab, then apps tab) is the order in which callers receive the
		// tabs.
		tabList.add(localTab);
		tabList.add(appsTab);
		return tabList;
	}

	public void doSaveActions(Context context) {
		List<HomeAction> actionList = new ArrayList<HomeAction>();
		// Local selections come first and apps selections after them, so the saved list keeps that
		// order.
		actionList.addAll(localTab.getSelectedActions());
		actionList.addAll(appsTab.getSelectedActions());
		// A JSONException is only printed, so the caller gets no sign that saving failed.
		try {
			HomeActionManager.saveActions(context, actionList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public BaseTab getTabByName(String tabName) {
		return null;
	}

	@Override
	public List<BaseTab> getTabList(List<String> nameList) {
		return null;
	}

	/**
	 * Each entry gets true and its icon's resource id as a decimal string. Because the method is
	 * static, it does not touch the singleton's tabs. It relies on MainIndex.mainIndex already
	 * being set, because the role checks dereference it. Counting the branches, a tablet gets 8 to
	 * 10 entries and a phone gets 11 to 13, depending on the two role checks.
	 */
	public static List<HomeAction> getLocalActions(Context context) {
		List<HomeAction> actionList = new ArrayList<HomeAction>();
		// The tablet list uses pad_ icons and adds picture news. It leaves out new mail, the
		// pending and in-progress task boxes, and donations.
		if (LoginHelper.getIspad(context)) {
			actionList.add(new HomeAction("已发邮件", true, String.valueOf(R.drawable.pad_icon_oa_mail_sendbox), null));
			actionList.add(new HomeAction("草稿箱", true, String.valueOf(R.drawable.pad_icon_oa_mail_draftbox), null));
			actionList.add(new HomeAction("已办任务", true, String.valueOf(R.drawable.pad_icon_oa_task_ybbox), null));

			actionList.add(new HomeAction("集团新闻", true, String.valueOf(R.drawable.pad_icon_oa_msg_group), null));
			actionList.add(new HomeAction("公司新闻", true, String.valueOf(R.drawable.pad_icon_oa_msg_company), null));
			actionList.add(new HomeAction("图片新闻", true, String.valueOf(R.drawable.pad_icon_oa_msg_img), null));
			// 有考核人、创建人、办公室人员、管理员、公司领导等权限
			if (MainIndex.mainIndex.isAssessor() || MainIndex.mainIndex.isCreator() || MainIndex.mainIndex.isOfficeLeader() || MainIndex.mainIndex.isSysAdmin() || MainIndex.mainIndex.isUnitLeader())
				actionList.add(new HomeAction("重大事项", true, String.valueOf(R.drawable.pad_icon_oa_greate), null));
			actionList.add(new HomeAction("会议管理", true, String.valueOf(R.drawable.pad_icon_oa_meeting), null));
			// The IT service entry depends on its own role check, separate from the role set that
			// gates major matters above.
			if (MainIndex.mainIndex.isHasItsmRole())
				actionList.add(new HomeAction("IT服务", true, String.valueOf(R.drawable.pad_icon_oa_itservice), null));
			actionList.add(new HomeAction("外出委托", true, String.valueOf(R.drawable.pad_icon_oa_outside), null));
		} else {
			actionList.add(new HomeAction("新建邮件", true, String.valueOf(R.drawable.icon_oa_mail_new), null));
			actionList.add(new HomeAction("已发邮件", true, String.valueOf(R.drawable.icon_oa_mail_sendbox), null));
			actionList.add(new HomeAction("草稿箱", true, String.valueOf(R.drawable.icon_oa_mail_draftbox), null));
			actionList.add(new HomeAction("待办任务", true, String.valueOf(R.drawable.icon_oa_task_dbbox), null));
			actionList.add(new HomeAction("在办任务", true, String.valueOf(R.drawable.icon_oa_task_zbbox), null));
			actionList.add(new HomeAction("已办任务", true, String.valueOf(R.drawable.icon_oa_task_ybbox), null));
			actionList.add(new HomeAction("外出委托", true, String.valueOf(R.drawable.icon_oa_outside), null));
			// This is the same five-role check as in the tablet branch, so both device types gate
			// major matters alike.
			if (MainIndex.mainIndex.isAssessor() || MainIndex.mainIndex.isCreator() || MainIndex.mainIndex.isOfficeLeader() || MainIndex.mainIndex.isSysAdmin() || MainIndex.mainIndex.isUnitLeader())
				actionList.add(new HomeAction("重大事项", true, String.valueOf(R.drawable.icon_oa_great), null));
			actionList.add(new HomeAction("会议管理", true, String.valueOf(R.drawable.icon_oa_meeting), null));
			if (MainIndex.mainIndex.isHasItsmRole())
				actionList.add(new HomeAction("IT服务", true, String.valueOf(R.drawable.icon_oa_itservice), null));

			// On phones the news entries and donations come last, after the task, meeting and IT
			// entries.
			actionList.add(new HomeAction("集团新闻", true, String.valueOf(R.drawable.icon_oa_msg_group), null));
			actionList.add(new HomeAction("公司新闻", true, String.valueOf(R.drawable.icon_oa_msg_company), null));

			actionList.add(new HomeAction("一日捐", true, String.valueOf(R.drawable.icon_oa_donations), null));
		}
		return actionList;
	}

	@Override
	public List<BaseTab> getDefaultList(OnDetailActions onWillShowDetail) {
		return null;
	}

	@Override
	public BaseTab getTabByName(String tabName, OnDetailActions onWillShowDetail) {
		return null;
	}

}
