/*
 * Holds what one flow step offers: a system message, a processed-over flag, and a prompt title
 * that TaskOverHelper.getOverMode turns into a mode. It also holds candidate CheckObject lists for
 * next node, person, department, unit and outside choices. Entries are marked checked, and
 * getOverValue reads them back. Four of the lists start empty and their getters auto-check a lone
 * entry; the outside list starts null and its getter has no such step.
 */
package com.selmeria.idealOA.oaTask.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskOver implements Serializable {
	private static final long serialVersionUID = -1606654766350326332L;
	/**
	 * getOverMode consults this only when sysMessage is non-empty, and it then chooses between
	 * finish and error.
	 */
	private boolean isProcessOver;

	private String sysMessage;

	/**
	 * getOverMode compares this exactly against fixed prompt strings. Text that matches none of
	 * them yields a null mode.
	 */
	private String overTitle;

	/**
	 * Starts as an empty list, so the size check in its getter cannot meet null unless the setter
	 * is given null.
	 */
	private List<CheckObject> nextNode = new ArrayList<CheckObject>();

	private List<CheckObject> personList = new ArrayList<CheckObject>();

	private List<CheckObject> depatmentList = new ArrayList<CheckObject>();

	private List<CheckObject> unitList = new ArrayList<CheckObject>();

	private String overMessage;
	
	/**
	 * Has no initializer, so it stays null until setOutsideList is called. It must be set before
	 * getOverValue runs in outside mode, because that loop reads its size directly.
	 */
	private List<CheckObject> outsideList;
	
	
	
	public String getOverTitle() {
		return overTitle;
	}

	public void setOverTitle(String overTitle) {
		this.overTitle = overTitle;
	}

	/**
	 * Getter with a side effect: a list with exactly one entry gets that entry marked checked, so
	 * a sole option counts as selected. The list starts empty.
	 */
	public List<CheckObject> getNextNode() {
		if (nextNode.size()==1) {
			nextNode.get(0).setChecked(true);
		}
		return nextNode;
	}

	/**
	 * Replaces the list by reference. Passing null makes the next getNextNode() call throw at its
	 * size check.
	 */
	public void setNextNode(List<CheckObject> nextNode) {
		this.nextNode = nextNode;
	}

	/**
	 * Same single-entry auto-check as getNextNode().
	 */
	public List<CheckObject> getDepatmentList() {
		if (depatmentList.size()==1) {
			depatmentList.get(0).setChecked(true);
		}
		return depatmentList;
	}

	public void setDepatmentList(List<CheckObject> depatmentList) {
		this.depatmentList = depatmentList;
	}

	/**
	 * Same single-entry auto-check as getNextNode().
	 */
	public List<CheckObject> getPersonList() {
		if (personList.size()==1) {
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

	/**
	 * Same single-entry auto-check as getNextNode().
	 */
	public List<CheckObject> getUnitList() {
		if (unitList.size()==1) {
			unitList.get(0).setChecked(true);
		}
		return unitList;
	}

	public void setUnitList(List<CheckObject> unitList) {
		this.unitList = unitList;
	}

	public List<CheckObject> getOutsideList() {
		return outsideList;
	}

	public void setOutsideList(List<CheckObject> outsideList) {
		this.outsideList = outsideList;
	}
	
}
