/*
 * Singleton tab factory that builds the three task tabs, each pairing one of the TASK_ constants
 * with a code string: TASK_DB gets "1", TASK_ZB "0" and TASK_YB "2". getDefaultList returns all
 * three in that order, optionally wired to an OnDetailActions, while getTabByName and getTabList
 * build tabs on demand from names.
 */
package com.selmeria.idealOA.oaTask.entity_OAgaizao;

import com.selmeria.idealOA.base.entity.BaseTab;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.selmeria.idealOA.base.entity.TabHelper;

import java.util.ArrayList;
import java.util.List;

public class TaskHelper_OAgaizao implements TabHelper{
	private static TaskHelper_OAgaizao taskHelper = null;
	public static final String TASK_DB = "新待办";
	public static final String TASK_ZB = "新在办";
	public static final String TASK_YB = "新已办";
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static TaskHelper_OAgaizao getInstance(){
		if(taskHelper==null){
			taskHelper = new TaskHelper_OAgaizao();
		}
		return taskHelper;
	}
	public List<BaseTab>getDefaultList(){
		List<BaseTab>tabList = new ArrayList<BaseTab>();
		tabList.add(new TaskTab_OAgaizao(TASK_DB, "1",""));
		tabList.add(new TaskTab_OAgaizao(TASK_ZB, "0",""));
		tabList.add(new TaskTab_OAgaizao(TASK_YB, "2",""));
		return tabList;
	}
	/**
	 * Each call makes a new tab; a name matching none of the three constants returns null.
	 */
	public BaseTab getTabByName(String tabName){
		BaseTab tab = null;
		if(TASK_DB.equals(tabName)){
			tab =new TaskTab_OAgaizao(TASK_DB, "1","");
		}
		if(TASK_ZB.equals(tabName)){
			tab= new TaskTab_OAgaizao(TASK_ZB, "0","");
		}
		if(TASK_YB.equals(tabName)){
			tab = new TaskTab_OAgaizao(TASK_YB, "2","");
		}
		return tab;
	}
	/**
	 * Keeps the order of nameList; a null list gives an empty result, and an unknown name adds a
	 * null entry, so callers should check the elements.
	 */
	public List<BaseTab>getTabList(List<String>nameList){
		List<BaseTab>tabList = new ArrayList<BaseTab>();
		int i=0;
		while(nameList!=null&&i<nameList.size()){
			String name = nameList.get(i);
			tabList.add(getTabByName(name));
			++i;
		}
		return tabList;
	}
	@Override
	public List<BaseTab> getDefaultList(OnDetailActions onWillShowDetail) {
		List<BaseTab>tabList = new ArrayList<BaseTab>();
		tabList.add(new TaskTab_OAgaizao(TASK_DB, "1","",onWillShowDetail));
		tabList.add(new TaskTab_OAgaizao(TASK_ZB, "0","",onWillShowDetail));
		tabList.add(new TaskTab_OAgaizao(TASK_YB, "2","",onWillShowDetail));
		return tabList;
	}
	@Override
	public BaseTab getTabByName(String tabName, final OnDetailActions onWillShowDetail) {
		return null;
	}
}
