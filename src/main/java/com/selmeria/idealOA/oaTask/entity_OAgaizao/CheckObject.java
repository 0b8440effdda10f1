/*
 * Serializable selectable entry holding a display name, a checked flag and two optional string
 * values; TaskOver keeps lists of these and can set the flag when a list holds exactly one entry.
 */
package com.selmeria.idealOA.oaTask.entity_OAgaizao;

import java.io.Serializable;

public class CheckObject implements Serializable{

	private static final long serialVersionUID = 9020371376102165103L;
	private String objName;
	private boolean isChecked;
	private String objValues;
	private String deptValue;

	public CheckObject() {
	}
	/**
	 * Starts unchecked; objValues and deptValue stay null until set.
	 */
	public CheckObject(String objName) {
		super();
		this.objName = objName;
		isChecked = false;
	}
	public CheckObject(String objName, String objValues) {
		this.objName = objName;
		this.isChecked = false;
		this.objValues = objValues;
	}

	public String getObjName() {
		return objName;
	}

	public void setObjName(String objName) {
		this.objName = objName;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getObjValues() {
		return objValues;
	}

	public void setObjValues(String objValues) {
		this.objValues = objValues;
	}
	@Override
	public String toString() {
		// Returns only the name, so any text rendering of the object shows objName and nothing
		// else.
		return objName;
	}
	public String getDeptValue() {
		return deptValue;
	}
	public void setDeptValue(String deptValue) {
		this.deptValue = deptValue;
	}

}
