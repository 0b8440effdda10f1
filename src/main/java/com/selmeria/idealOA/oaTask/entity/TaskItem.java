/*
 * Describes one row of a task list: id, page type, keyword, title, sender, time as text, and
 * whether opening the row needs a password. Apart from the constructors and accessors, getTestList
 * builds twenty sample rows whose keyword and title embed the given name.
 */
package com.selmeria.idealOA.oaTask.entity;

import java.util.ArrayList;
import java.util.List;

public class TaskItem {
    
	private String taskId;
    private String pageType;
    private String keyWord;
    private String taskTitle;
    private String taskSender;
    private String taskTime;
    /**
     * Read through isNeedPwd(). In the sample list only the middle group sets it to true.
     */
    private boolean isNeedPwd;
    
    
	public TaskItem() {
		super();
	}

	public TaskItem(String taskId, String pageType, String keyWord,
			String taskTitle, String taskSender, String taskTime,boolean isNeedPwd) {
		super();
		this.taskId = taskId;
		this.pageType = pageType;
		this.keyWord = keyWord;
		this.taskTitle = taskTitle;
		this.taskSender = taskSender;
		this.taskTime = taskTime;
		this.isNeedPwd = isNeedPwd;
	}
	
	/**
	 * Builds 20 rows, with empty id and page type, a fixed sender and a fixed time. Indices 0–4,
	 * 5–9 and 10–19 form three groups that differ only in keyword text and in the password flag.
	 * For example, getTestList("A") gives 5 rows without a password, then 5 rows with one, then 10
	 * rows without, and every title is "A" followed by the same suffix.
	 */
	public static List<TaskItem> getTestList(String taskName)
	{
		List<TaskItem> itemList = new ArrayList<TaskItem>();
		for (int i = 0; i < 20; i++) {
			// The bounds 5 and 10 split the 20 iterations into groups of 5, 5 and 10.
			if (i < 5) {
				itemList.add(new TaskItem("", "", "这是"+taskName+"第一组", taskName+"-主题", "陌生人", "2013-6-7", false));
			}else if (i < 10) {
				itemList.add(new TaskItem("", "", "这是"+taskName+"第二组", taskName+"-主题", "陌生人", "2013-6-7", true));
			}else {
				itemList.add(new TaskItem("", "", "这是"+taskName+"第三组", taskName+"-主题", "陌生人", "2013-6-7", false));
			}
		}
		return itemList;
	}
	public boolean isNeedPwd() {
		return isNeedPwd;
	}


	public void setNeedPwd(boolean isNeedPwd) {
		this.isNeedPwd = isNeedPwd;
	}


	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public String getPageType() {
		return pageType;
	}
	public void setPageType(String pageType) {
		this.pageType = pageType;
	}
	public String getKeyWord() {
		return keyWord;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	public String getTaskTitle() {
		return taskTitle;
	}
	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}
	public String getTaskSender() {
		return taskSender;
	}
	public void setTaskSender(String taskSender) {
		this.taskSender = taskSender;
	}
	public String getTaskTime() {
		return taskTime;
	}
	public void setTaskTime(String taskTime) {
		this.taskTime = taskTime;
	}
    
}
