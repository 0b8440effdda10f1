/*
 * Builds the task tabs for the shared tab framework. There are three tabs, named by the string
 * constants, and each is paired with a fixed code ("1", "0" or "2") and an empty third argument.
 * getDefaultList returns all three in a fixed order, getTabByName builds a fresh tab for one name,
 * and getTabList maps a list of names through getTabByName. getInstance hands out one shared
 * instance, which it creates on first use.
 */
package com.selmeria.idealOA.oaTask.entity;

import com.selmeria.idealOA.base.entity.BaseTab;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.selmeria.idealOA.base.entity.TabHelper;

import java.util.ArrayList;
import java.util.List;

public class TaskHelper  implements TabHelper{
    
	public static final String TASK_DB = "待办任务";
	public static final String TASK_ZB = "在办任务";
	public static final String TASK_YB = "已办任务";
	
    private static TaskHelper taskHelper;
   
    public  static TaskHelper getInstance()
    {
         if (taskHelper == null)
        {
            taskHelper = new TaskHelper();
        }
           return taskHelper;
    }
    
    
    @Override
    public List<BaseTab> getDefaultList()
    {
         List<BaseTab> tabList = new ArrayList<BaseTab>();
         tabList.add(new TaskTab(TASK_DB, "1", ""));
         tabList.add(new TaskTab(TASK_ZB, "0", ""));
         tabList.add(new TaskTab(TASK_YB, "2", ""));
        return tabList;
    }

    @Override
    public BaseTab getTabByName(String tabName)
    {
        BaseTab tab = null;
       // The checks are independent and compare names exactly. A name that matches none leaves tab
       // null, so the caller gets null back.
       if (TASK_DB.equals(tabName))
        {
            tab = new TaskTab(TASK_DB, "1", "");
        }
        if (TASK_ZB.equals(tabName))
        {
             tab = new TaskTab(TASK_ZB, "0", "");
        }
        if (TASK_YB.equals(tabName))
        {
             tab = new TaskTab(TASK_YB, "2", "");
        }
        return tab;
    }

    @Override
    public List<BaseTab> getTabList(List<String> nameList)
    {
         List<BaseTab> tabList = new ArrayList<BaseTab>();
         // A null nameList gives an empty result. Otherwise there is one entry per input name, in
         // input order, and any unknown name adds a null entry rather than being skipped.
         for (int i = 0; nameList != null && i < nameList.size(); i++)
        {
             String name = nameList.get(i);
            tabList.add(getTabByName(name));
        }
        return tabList;
    }

	@Override
	public List<BaseTab> getDefaultList(OnDetailActions onWillShowDetail) {
		// Builds the same three tabs, in the same order and with the same codes, as the
		// no-argument version, and also passes the detail-action callback to each tab.
		List<BaseTab> tabList = new ArrayList<BaseTab>();
		tabList.add(new TaskTab(TASK_DB, "1", "",onWillShowDetail));
		tabList.add(new TaskTab(TASK_ZB, "0", "",onWillShowDetail));
		tabList.add(new TaskTab(TASK_YB, "2", "",onWillShowDetail));
		return tabList;
	}
	@Override
	public BaseTab getTabByName(String tabName,
			OnDetailActions onWillShowDetail) {
		return null;
	}
    
}
