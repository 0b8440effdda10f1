/*
 * Carries what Outsideparser reads from the init response for one screen, and what
 * OutsideRequest.getSaveOutside needs to save it. That covers the start and end time strings, the
 * record flag, the action and click values sent back on save, the agent and task option lists, and
 * the rows built from an existing record.
 */
package com.selmeria.idealOA.outsidentrust.entity_oagaizao;

import java.util.List;

/**
 * 所属模块：外出委托	 OutsideInfo.java
 * 功		 能：封装外出委托数据 --- 两个时间   是否存在记录，请求界面的action和 onclick
 */
public class OutsideInfo {
	private String startTime;
	private String endTime;
	
	/**
	 * In getSaveOutside this decides between sending the rows and times, or blank times only.
	 */
	private boolean hasRecord;
	private String saveAction;
	private String saveClick;
	
	private List<CheckObject> agentList;
	private List<CheckObject> taskList;
	
	/**
	 * getSaveOutside takes index 0 as the default row. The parser puts the default entry there.
	 */
	private List<OutSideCell> taskCellList;
	/**
	 * The raw AgentMan string, still '|'-separated, before it is split into agentList.
	 */
	private String allAgents ;
	
	

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public boolean isHasRecord() {
		return hasRecord;
	}

	public void setHasRecord(boolean hasRecord) {
		this.hasRecord = hasRecord;
	}

	public String getSaveAction() {
		return saveAction;
	}

	public void setSaveAction(String saveAction) {
		this.saveAction = saveAction;
	}

	public String getSaveClick() {
		return saveClick;
	}

	public void setSaveClick(String saveClick) {
		this.saveClick = saveClick;
	}

	public List<CheckObject> getAgentList() {
		return agentList;
	}

	public void setAgentList(List<CheckObject> agentList) {
		this.agentList = agentList;
	}

	public List<CheckObject> getTaskList() {
		return taskList;
	}

	public void setTaskList(List<CheckObject> taskList) {
		this.taskList = taskList;
	}

	public List<OutSideCell> getTaskCellList() {
		return taskCellList;
	}

	public void setTaskCellList(List<OutSideCell> taskCellList) {
		this.taskCellList = taskCellList;
	}

	public String getAllAgents() {
		return allAgents;
	}

	public void setAllAgents(String allAgents) {
		this.allAgents = allAgents;
	}
	
	
}
