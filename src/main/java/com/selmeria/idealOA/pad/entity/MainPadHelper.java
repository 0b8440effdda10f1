/*
 * Builds the pad's top toolbar menu and maps the title of the current pad screen to the toolbar
 * entry it belongs to. The action labels serve both as captions and as keys, so each name
 * getActionName returns matches a label in the menu list. getPadMenus reads the static
 * MainIndex.mainIndex, so that instance must be non-null before it is called.
 */
package com.selmeria.idealOA.pad.entity;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.entity.MainIndex;

import java.util.ArrayList;
import java.util.List;

public class MainPadHelper {
	
	/**
	 * getActionName compares titles against literal strings equal to some of these labels, so
	 * changing a value here also means changing the matching literals there.
	 */
	public static final String ACTION_HOME = "首页";
	public static final String ACTION_TASK = "任务箱";
	public static final String ACTION_MAIL = "邮件";
	public static final String ACTION_CONTACTS = "通讯录";
	public static final String ACTION_GREAT = "重大事项";
	public static final String ACTION_MEETING = "会议管理";
	public static final String ACTION_ITSM = "IT服务";
	public static final String ACTION_APKS = "应用";
	public static final String ACTION_MORE = "更多";
	
	/**
	 * 获取PAD顶部工具条
	 */
	public static List<MainPadMenu> getPadMenus() {
		List<MainPadMenu> menuList = new ArrayList<MainPadMenu>();
		// Home is the only entry created selected, so a fresh list starts with it highlighted.
		menuList.add(new MainPadMenu(R.drawable.pad_menu_home, ACTION_HOME, true));
		menuList.add(new MainPadMenu(R.drawable.pad_menu_task, ACTION_TASK));
		menuList.add(new MainPadMenu(R.drawable.pad_menu_mail, ACTION_MAIL));
		menuList.add(new MainPadMenu(R.drawable.pad_menu_contact, ACTION_CONTACTS));
		menuList.add(new MainPadMenu(R.drawable.pad_menu_great, ACTION_GREAT));
		menuList.add(new MainPadMenu(R.drawable.pad_menu_meeting, ACTION_MEETING));
		// The IT service entry is added only when the user has that role, so the list holds eight
		// or nine entries and later positions shift by one; look entries up by action name rather
		// than by index.
		if (MainIndex.mainIndex.isHasItsmRole()) {
			menuList.add(new MainPadMenu(R.drawable.pad_menu_itsm, ACTION_ITSM));
		}
		menuList.add(new MainPadMenu(R.drawable.pad_menu_apps, ACTION_APKS));
		menuList.add(new MainPadMenu(R.drawable.pad_menu_more, ACTION_MORE));
		return menuList;
	}
	
	/**
	 * 提交当前PAD界面Activity获取指定功能与PAD菜单功能一致的名称
	 * @return 返回PAD首页菜单功能名称
	 */
	public static String getActionName(String currentActionName) {
		String targetActionName = null;
		// A null title maps to home, same as the news and notice screens below.
		if (currentActionName == null) {
			targetActionName = ACTION_HOME;
		} else if (currentActionName.equals("综合信息") || currentActionName.equals("OA公告")
				|| currentActionName.equals("集团新闻") || currentActionName.equals("公司新闻")
				|| currentActionName.equals("图片新闻")) {
			targetActionName = ACTION_HOME;
		} else if (currentActionName.equals("待办任务") || currentActionName.equals("在办任务")
				|| currentActionName.equals("已办任务")) {
			targetActionName = ACTION_TASK;
		} else if (currentActionName.equals("草稿箱") || currentActionName.equals("收件箱")
				|| currentActionName.equals("新建邮件")) {
			targetActionName = ACTION_MAIL;
		} else if (currentActionName.equals("已发邮件")) {
			targetActionName = ACTION_MAIL;
		} else if (currentActionName.equals("外出委托")) {
			targetActionName = ACTION_MORE;
		} else if (currentActionName.equals("重大事项") || currentActionName.equals("IT服务")
				|| currentActionName.equals("会议管理") || currentActionName.equals("通讯录")) {
			// These four titles equal ACTION_GREAT, ACTION_ITSM, ACTION_MEETING and
			// ACTION_CONTACTS, so the title is returned unchanged; for example "通讯录" yields
			// ACTION_CONTACTS.
			targetActionName = currentActionName;
		} else {
			// Any title not listed above falls through to the apps entry.
			targetActionName = ACTION_APKS;
		}
		return targetActionName;
	}
	
}
