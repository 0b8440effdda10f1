/*
 * Row data for one task list entry: an id, a page type, a keyword, a title, a sender, time text
 * and a flag for needing a password. getTestList builds a fixed 20-item sample list for a given
 * task name.
 */
package com.selmeria.idealOA.oaTask.entity_OAgaizao;

import java.util.ArrayList;
import java.util.List;

public class TaskItem {
	private String taskId;
	private String pageType;
	private String keyWord;
	private String taskTitle;
	private String taskSender;
	private String taskTime;//时间
	private boolean isNeedPwd;
	public TaskItem() {
	}

	public TaskItem(String taskId, String pageType, String keyWord,
			String taskTitle, String taskSender, String taskTime,boolean isNeedPwd) {
		this.taskId = taskId;
		this.pageType = pageType;
		this.keyWord = keyWord;
		this.taskTitle = taskTitle;
		this.taskSender = taskSender;
		this.taskTime = taskTime;
		this.isNeedPwd=isNeedPwd;
	}
	/**
	 * The index picks the group: i 0-4 makes group-one items, 5-9 group-two items with isNeedPwd
	 * true, and 10-19 group-three items; for example i=7 fails i<5, passes i<10 and so needs a
	 * password. Ids and page types are empty, and taskName is concatenated into the keyword and
	 * title, so a null name shows up as the text null.
	 */
	public static List<TaskItem> getTestList(String taskName){
		List<TaskItem>itemList = new ArrayList<TaskItem>();
		for(int i=0;i<20;i++){
			if(i<5){
				itemList.add(new TaskItem("","","这是"+taskName+"第一组", taskName+"-主题", "陌生人","2013-6-7",false));
			}else if(i<10){
				itemList.add(new TaskItem("","","这是"+taskName+"第二组", taskName+"-主题", "陌生人","2013-6-7",true));
			}else{
				itemList.add(new TaskItem("","","这是"+taskName+"第三组", taskName+"-主题", "陌生人","2013-6-7",false));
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
