/*
 * Serializable result of a task hand-off step: lists of CheckObject choices for next nodes,
 * departments, persons, units and outside targets, plus jump nodes, a process-over flag and
 * message texts. Four getters, for nextNode, depatmentList, personList and unitList, mark the sole
 * entry checked when their list has exactly one element, so a single option comes back
 * preselected. outsideList, com_nodes and SpecifyDeptPerson are returned untouched. The
 * preselection happens on read and changes the shared CheckObject in place.
 */
package com.selmeria.idealOA.oaTask.entity_OAgaizao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskOver implements Serializable{
	
	private static final long serialVersionUID = -1606654766350326332L;
	/**
	 * Most lists start empty rather than null; com_nodes and SpecifyDeptPerson start null.
	 */
	private List<CheckObject>nextNode = new ArrayList<CheckObject>();
	private List<CheckObject>depatmentList =new ArrayList<CheckObject>();
	private List<CheckObject>personList =new ArrayList<CheckObject>();
	private List<CheckObject>unitList=new ArrayList<CheckObject>();
	private List<CheckObject>outsideList = new ArrayList<CheckObject>();
	private boolean isProcessOver;
	private String sysMessage;
	private String overMessage;
	private String overTitle;
	private List<CheckObject>com_nodes;
	private String com_NodesName;
	private List<CheckObject>SpecifyDeptPerson;
	private List<JumpNodeLsit>jumpNodeLsit = new ArrayList<JumpNodeLsit>();

	public String getOverTitle() {
		return overTitle;
	}
	public void setOverTitle(String overTitle) {
		this.overTitle = overTitle;
	}
	/**
	 * Calls size() on the stored list, so passing null to setNextNode makes this throw; with two
	 * or more entries nothing is changed and the caller must pick.
	 */
	public List<CheckObject> getNextNode() {
		if(nextNode.size()==1){
			nextNode.get(0).setChecked(true);
		}
		return nextNode;
	}
	/**
	 * Replaces the list by reference; the auto-check is applied later, on the next get.
	 */
	public void setNextNode(List<CheckObject> nextNode) {
		this.nextNode = nextNode;
	}
	public List<CheckObject> getDepatmentList() {
		if(depatmentList.size()==1){
			depatmentList.get(0).setChecked(true);
		}
		return depatmentList;
	}
	public void setDepatmentList(List<CheckObject> depatmentList) {
		this.depatmentList = depatmentList;
	}
	public List<CheckObject> getPersonList() {
		if(personList.size()==1){
			personList.get(0).setChecked(true);
		}
		return personList;
	}
	public void setPersonList(List<CheckObject> personList) {
		this.personList = personList;
	}
	public String getSysMessage() {
		return sysMessage;
	}
	public void setSysMessage(String sysMessage) {
		this.sysMessage = sysMessage;
	}
	public String getOverMessage() {
		return overMessage;
	}

	public void setOverMessage(String overMessage) {
		this.overMessage = overMessage;
	}

	public boolean isProcessOver() {
		return isProcessOver;
	}

	public void setProcessOver(boolean isProcessOver) {
		this.isProcessOver = isProcessOver;
	}

	public List<CheckObject> getUnitList() {
		if(unitList.size()==1){
			unitList.get(0).setChecked(true);
		}
		return unitList;
	}

	public void setUnitList(List<CheckObject> unitList) {
		this.unitList = unitList;
	}

	/**
	 * Unlike the node, department, person and unit getters, this one never auto-checks a single
	 * entry.
	 */
	public List<CheckObject> getOutsideList() {
		return outsideList;
	}

	public void setOutsideList(List<CheckObject> outsideList) {
		this.outsideList = outsideList;
	}

	public List<CheckObject> getCom_nodes() {
		return com_nodes;
	}

	public void setCom_nodes(List<CheckObject> com_nodes) {
		this.com_nodes = com_nodes;
	}

	public List<CheckObject> getSpecifyDeptPerson() {
		return SpecifyDeptPerson;
	}
	public void setSpecifyDeptPerson(List<CheckObject> specifyDeptPerson) {
		SpecifyDeptPerson = specifyDeptPerson;
	}
	public String getCom_NodesName() {
		return com_NodesName;
	}
	public void setCom_NodesName(String com_NodesName) {
		this.com_NodesName = com_NodesName;
	}
	public List<JumpNodeLsit> getJumpNodeLsit() {
		return jumpNodeLsit;
	}
	public void setJumpNodeLsit(List<JumpNodeLsit> jumpNodeLsit) {
		this.jumpNodeLsit = jumpNodeLsit;
	}
	
}
