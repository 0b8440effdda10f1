/*
 * Decides how a flow step is completed and extracts the choice made. getOverMode classifies a
 * TaskOver into one of the mode constants using its system message, processed-over flag and exact
 * prompt title. getOverValue calls getOverMode, reads the list that matches the mode, and returns
 * one of three things: a single checked name, a comma-joined list of checked names, or, in outside
 * mode, the checked entry's value string.
 */
package com.selmeria.idealOA.oaTask.entity;

import android.text.TextUtils;

import java.util.List;

/**
 * 描述：流程服务的辅助类
 * @ClassName TaskOverHelper 
 */
public class TaskOverHelper {
	
	/**
	 * These are the values getOverMode returns. getOverValue compares against them with equals, so
	 * each must stay distinct from the others.
	 */
	public static final String MODE_ERROE = "error";
	public static final String MODE_FINISH = "finish";
	public static final String MODE_SELECT_NODE = "NextNode";
	public static final String MODE_SELECT_PERSON = "NextPerson";
	public static final String MODE_SELECT_PERSONS = "NextPersons";
	public static final String MODE_SELECT_DEPATMENT = "FlowDept";
	public static final String MODE_SELECT_DEPATMENTS = "FlowDepts";
	public static final String MODE_SELECT_PERSON_SINLE = "NextPersonSingle";
	public static final String MODE_SELECT_UNIT = "FlowUnit";
	public static final String MODE_SELECT_OUTSIDE = "AdjustType";
	
	public static  String getOverMode(TaskOver taskOver)
	{
		String sysMessage = taskOver.getSysMessage();
		String overTitle = taskOver.getOverTitle();
		boolean isProcessOver = taskOver.isProcessOver();
		// A non-empty system message overrides the normal title rules. One title maps to outside
		// mode; otherwise the result is finish when isProcessOver is true and error when it is
		// false.
		if (!TextUtils.isEmpty(sysMessage)) {
			// The same title, when the system message is empty, falls to the second branch and
			// maps to the node mode instead.
			if ("请选择公文处理人_外出委托".equals(overTitle)) {
				return MODE_SELECT_OUTSIDE;
			}else
			if (isProcessOver) {
				return MODE_FINISH;
			}else
			{
				return MODE_ERROE;
			}
		}else {
			// With no system message, only the title decides, and the first matching check
			// returns, so order settles any title listed twice. Matching is exact. For example,
			// the person prompt with a trailing underscore gives the single-person mode, while
			// without the underscore it gives the multi-person mode; the department prompt works
			// the same way in reverse.
			if ("请选择下一步流转动作".equals(overTitle)) {
				return MODE_SELECT_NODE;
			}
			if ("请选择批阅方式".equals(overTitle)) {
				return MODE_SELECT_NODE;
			}
			if ("请选择下一操作".equals(overTitle)) {
				return MODE_SELECT_NODE;
			}
			if ("请选择公文处理人_外出委托".equals(overTitle)) {
				return MODE_SELECT_NODE;
			}
			if ("请选择会签部门".equals(overTitle)) {
				return MODE_SELECT_NODE;
			}
			if ("请选择公文处理人_".equals(overTitle)) {
				return MODE_SELECT_PERSON;
			}
			if ("请选择下一步处理人".equals(overTitle)) {
				return MODE_SELECT_PERSON_SINLE;
			}
			if ("是否指定具体人员".equals(overTitle)) {
				return MODE_SELECT_PERSON_SINLE;
			}
			if ("请选择公文处理人".equals(overTitle)) {
				return MODE_SELECT_PERSONS;
			}
			if ("请选择部门".equals(overTitle)) {
				return MODE_SELECT_DEPATMENT;
			}
			if ("请选择部门_".equals(overTitle)) {
				return MODE_SELECT_DEPATMENTS;
			}
			if ("请选择会签部门".equals(overTitle)) {
				return MODE_SELECT_DEPATMENTS;
			}
			if ("请选择发送单位".equals(overTitle)) {
				return MODE_SELECT_UNIT;
			}
		}
		
		// Reached when the system message is empty and the title is null or unlisted. Callers must
		// handle the null result.
		return null;
	}
	
	/**
	 * Throws NullPointerException when getOverMode returns null. The four auto-checking getters
	 * run first for every mode, so each single-entry list is marked checked.
	 */
	public static  String getOverValue(TaskOver taskOver)
	{
		String mode = TaskOverHelper.getOverMode(taskOver);
		// Starts empty. The error and finish modes, or a mode with no checked entry, therefore
		// return an empty string.
		String values = "";
		// Every getter runs before the mode branches, so auto-checking happens even for lists the
		// current mode never reads.
		List<CheckObject> nextNode = taskOver.getNextNode();
		List<CheckObject> depatmentList = taskOver.getDepatmentList();
		List<CheckObject> personList = taskOver.getPersonList();
		List<CheckObject> unitList = taskOver.getUnitList();
		List<CheckObject> outsideList = taskOver.getOutsideList();
		// Single-choice modes keep the first checked name and stop. Multi-choice modes append
		// every checked name followed by a comma.
		if (mode.equals(TaskOverHelper.MODE_SELECT_NODE)) {
			for (int i = 0; nextNode!=null&&i < nextNode.size(); i++) {
				CheckObject obj = nextNode.get(i);
				if (obj.isChecked()) {
					values = obj.getObjName();
					break;
				}
			}
		}
		if (mode.equals(TaskOverHelper.MODE_SELECT_PERSON)||
				mode.equals(TaskOverHelper.MODE_SELECT_PERSON_SINLE)) {
			for (int i = 0; personList!=null&&i < personList.size(); i++) {
				CheckObject obj = personList.get(i);
				if (obj.isChecked()) {
					values = obj.getObjName();
					break;
				}
			}
		}
		// Example: with persons A (checked), B and C (checked), this builds "A,C,", which the
		// final trim turns into "A,C".
		if (mode.equals(TaskOverHelper.MODE_SELECT_PERSONS)) {
			for (int i = 0; personList!=null&&i < personList.size(); i++) {
				CheckObject obj = personList.get(i);
				if (obj.isChecked()) {
					values += obj.getObjName()+",";
				}
			}
		}
		if (mode.equals(TaskOverHelper.MODE_SELECT_DEPATMENT)) {
			for (int i = 0; depatmentList!=null&&i < depatmentList.size(); i++) {
				CheckObject obj = depatmentList.get(i);
				if (obj.isChecked()) {
					values = obj.getObjName();
					break;
				}
			}
		}
		if (mode.equals(TaskOverHelper.MODE_SELECT_DEPATMENTS)) {
			for (int i = 0; depatmentList!=null&&i < depatmentList.size(); i++) {
				CheckObject obj = depatmentList.get(i);
				if (obj.isChecked()) {
					values += obj.getObjName()+",";
				}
			}
		}
		if (mode.equals(TaskOverHelper.MODE_SELECT_UNIT)) {
			for (int i = 0; unitList!=null&&i < unitList.size(); i++) {
				CheckObject obj = unitList.get(i);
				if (obj.isChecked()) {
					values = obj.getObjName();
					break;
				}
			}
		}
		// Outside mode returns the checked entry's value string instead of its name. If no entry
		// is checked, the result stays empty.
		if (mode.equals(TaskOverHelper.MODE_SELECT_OUTSIDE)) {
			for (int i = 0; i < outsideList.size(); i++) {
				CheckObject obj = outsideList.get(i);
				if (obj.isChecked()) {
					values = obj.getObjValues();
					break;
				}
			}
		}
		// Removes the one trailing comma left by the multi-choice modes. A single-choice name that
		// itself ends in a comma would also lose it.
		if (values.endsWith(",")) {
			values = values.substring(0,values.length()-1);
		}
		return values;
	}
	
}
