/*
 * Keeps the home menu's action list in SharedPreferences as a JSON array under SAVE_TAG plus the
 * login name, so each login has its own list. Built-in defaults come from getDefaultActions and
 * are kept out of storage. getAllActions returns the defaults followed by the stored entries,
 * while getAllSaveActions returns the stored entries only. saveActions takes a selection, drops
 * the defaults, removes stored entries the selection no longer holds and appends new ones. Every
 * step compares entries by name and image.
 */
package com.selmeria.idealOA.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.base.ApkHelper;
import com.selmeria.idealOA.base.LoginHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理首页自定义的样式,包括添加,删除,获取,初始化
 */
@SuppressLint({ "WorldReadableFiles", "WorldWriteableFiles" })
public class HomeActionManager {
	private final static String SHARE_NAME = "prefernce_Tag";
	private final static String SAVE_TAG = "saveTag";
	// Package whose installation decides whether the 員工自助 default is added.
	private static String packageName = "com.rl.rlOA";

	public static HomeAction createLocalAction(String actionName,
			boolean isCanDelete, int imgId) {
		HomeAction homeAction = new HomeAction();
		homeAction.setActionName(actionName);
		homeAction.setCanDelete(isCanDelete);
		// The drawable id is stored as a decimal string, and saveActions compares that string when
		// it filters out defaults.
		homeAction.setActionImg(String.valueOf(imgId));
		homeAction.setLocal(true);
		return homeAction;
	}

	public static HomeAction createAppAction(String actionName,
			String actionImg, String packageName) {
		HomeAction homeAction = new HomeAction();
		homeAction.setActionName(actionName);
		homeAction.setCanDelete(true);
		homeAction.setActionImg(actionImg);
		homeAction.setLocal(false);
		homeAction.setPackageName(packageName);
		return homeAction;
	}

	private static JSONObject getActionJson(HomeAction homeAction)
			throws JSONException {
		JSONObject actionObj = new JSONObject();
		actionObj.put("actionName", homeAction.getActionName());
		actionObj.put("isLocal", homeAction.isLocal());
		// Every stored entry is written as deletable, and getHomeactionFromJson sets it deletable
		// again on reading, whatever the action's own flag was.
		actionObj.put("isCanDelete", true);
		actionObj.put("actionImg", homeAction.getActionImg());
		actionObj.put("packageName", homeAction.getPackageName());
		return actionObj;
	}

	private static HomeAction getHomeactionFromJson(JSONObject obj)
			throws JSONException {
		HomeAction homeAction = new HomeAction();
		homeAction.setActionName(obj.getString("actionName"));
		homeAction.setLocal(obj.getBoolean("isLocal"));
		homeAction.setCanDelete(true);
		homeAction.setActionImg(obj.getString("actionImg"));
		// packageName is read only for non-local entries; if such an entry lacks the key,
		// getString throws a JSONException, which the callers catch.
		if (!homeAction.isLocal()) {
			homeAction.setPackageName(obj.getString("packageName"));
		}
		return homeAction;
	}

	private static List<HomeAction> getDefaultActions(Context context) {
		List<HomeAction> actionList = new ArrayList<HomeAction>();
		// Pad and phone get different default sets, and only the phone set can include 员工自助.
		if (LoginHelper.getIspad(context)) {
			actionList.add(createLocalAction("待办任务", false,
					R.drawable.pad_icon_oa_task_dbbox));
			actionList.add(createLocalAction("在办任务", false,
					R.drawable.pad_icon_oa_task_zbbox));
			actionList.add(createLocalAction("收件箱", false,
					R.drawable.pad_icon_oa_mail_in));
			actionList.add(createLocalAction("新建邮件", false,
					R.drawable.pad_icon_oa_mail_new));
			actionList.add(createLocalAction("通讯录", false,
					R.drawable.pad_icon_oa_contact));
			actionList.add(createLocalAction("OA公告", false,
					R.drawable.pad_icon_oa_msg_oa));
		} else {
			actionList.add(createLocalAction("收件箱", false,
					R.drawable.icon_oa_mail_inbox));
			actionList.add(createLocalAction("通讯录", false,
					R.drawable.icon_oa_contact));
			actionList.add(createLocalAction("OA公告", false,
					R.drawable.icon_oa_msg_oa));
			actionList.add(createLocalAction("图片新闻", false,
					R.drawable.icon_oa_msg_img));

			// Besides choosing the default, this records in MainHelper.isChose whether the package
			// is installed, so every call refreshes that flag.
			if (ApkHelper.isAppInstalled(packageName, context)) {
				actionList.add(createLocalAction("员工自助", false,
						R.drawable.icon_renli));
				MainHelper.isChose = true;
			} else {
				MainHelper.isChose = false;
			}
		}

		return actionList;
	}

	/*
	 * 获取所有已保存的首页下方菜单,包括默认的菜单
	 */
	public static List<HomeAction> getAllActions(Context context) {
		List<HomeAction> actionList = getDefaultActions(context);
		SharedPreferences share = context.getSharedPreferences(SHARE_NAME,
				Context.MODE_PRIVATE);
		try {
			// With nothing stored, the default "[]" yields an empty array and only the defaults
			// are returned.
			JSONArray array = new JSONArray(share.getString(
					SAVE_TAG + LoginHelper.getLoginName(context), "[]"));
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				HomeAction action = getHomeactionFromJson(obj);
				actionList.add(action);
			}
		} catch (JSONException e) {
			// A malformed entry stops the loop at that point; the entries read before it are still
			// returned and the rest are skipped.
			Log.i("HomeActionManager", "获取首页下方功能异常");
		}
		return actionList;
	}

	/*
	 * 获取已保存的首页下方菜单
	 */
	public static List<HomeAction> getAllSaveActions(Context context) {
		// Same storage read as getAllActions, but starting from an empty list instead of the
		// defaults.
		List<HomeAction> actionList = new ArrayList<HomeAction>();
		SharedPreferences share = context.getSharedPreferences(SHARE_NAME,
				Context.MODE_PRIVATE);
		try {
			JSONArray array = new JSONArray(share.getString(
					SAVE_TAG + LoginHelper.getLoginName(context), "[]"));
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				HomeAction action = getHomeactionFromJson(obj);
				actionList.add(action);
			}
		} catch (JSONException e) {
			Log.i("HomeActionManager", "获取首页下方功能异常");
		}
		return actionList;
	}

	/*
	 * 保存改变过的数据,排除默认的菜单
	 */
	public static void saveActions(Context context,
			List<HomeAction> selectedActions) throws JSONException {
		// The selection is copied, so removing defaults does not change the caller's list. For
		// example, with stored [B, C] and a selection of [收件箱 (a default), B, D], the defaults
		// step leaves [B, D], C is cancelled leaving [B], D is appended, and [B, D] is stored.
		List<HomeAction> actionList = new ArrayList<HomeAction>();
		actionList.addAll(selectedActions);

		List<HomeAction> saveList = getAllSaveActions(context);

		SharedPreferences share = context.getSharedPreferences(SHARE_NAME,
				Context.MODE_PRIVATE);

		List<HomeAction> defaultList = getDefaultActions(context);

		// 删除默认的菜单 不要保存
		for (HomeAction action : defaultList) {
			// Only the first matching entry is removed for each default, because of the break.
			for (int i = 0; i < actionList.size(); i++) {
				HomeAction temp = actionList.get(i);
				if (action.getActionName().equals(temp.getActionName())
						&& action.getActionImg().equals(temp.getActionImg())) {
					actionList.remove(i);
					break;
				}
			}
		}

		List<HomeAction> cancelList = new ArrayList<HomeAction>(); // 待删除
		// 找到要删除的,取消保存的
		for (HomeAction action : saveList) {
			boolean isCancel = true;
			for (int i = 0; i < actionList.size(); i++) {
				HomeAction temp = actionList.get(i);
				if (action.getActionName().equals(temp.getActionName())
						&& action.getActionImg().equals(temp.getActionImg())) {
					isCancel = false;
					break;
				}
			}

			if (isCancel)
				cancelList.add(action);
		}
		// cancelList holds the very objects taken from saveList, so removeAll finds each of them.
		saveList.removeAll(cancelList);

		List<HomeAction> addList = new ArrayList<HomeAction>(); // 待添加
		for (HomeAction action : actionList) {
			boolean isHave = false;
			for (int i = 0; i < saveList.size(); i++) {
				HomeAction temp = saveList.get(i);
				if (action.getActionName().equals(temp.getActionName())
						&& action.getActionImg().equals(temp.getActionImg())) {
					isHave = true;
					break;
				}
			}

			if (!isHave) {
				// Newly added entries are marked deletable before they are stored.
				action.setCanDelete(true);
				addList.add(action);
			}

		}
		// New entries go after the kept ones, so the stored order keeps earlier choices first.
		saveList.addAll(addList);

		JSONArray array = new JSONArray();
		for (HomeAction action : saveList) {
			JSONObject obj = getActionJson(action);
			array.put(obj);
		}
		// Replaces the whole stored array for this login, and commit writes it synchronously.
		share.edit()
				.putString(SAVE_TAG + LoginHelper.getLoginName(context),
						array.toString()).commit();
	}

}
