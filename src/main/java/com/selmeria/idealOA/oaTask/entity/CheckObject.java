/*
 * Holds one selectable option: a display name, which toString() returns, a checked flag and an
 * optional value string. TaskOver keeps lists of these, and TaskOverHelper reads back the checked
 * ones, taking the name in most modes and the value in outside mode.
 */
package com.selmeria.idealOA.oaTask.entity;

import java.io.Serializable;

public class CheckObject implements Serializable {
	
	private static final long serialVersionUID = 9020371376102165103L;
	
	private String objName;
	/**
	 * Both named constructors start this at false. The UI or TaskOver's single-entry getters can
	 * set it later.
	 */
	private boolean isChecked;
	private String objValues;
	
	public CheckObject() {
		super();
	}
	public CheckObject(String objName) {
		super();
		this.objName = objName;
		this.isChecked = false;
	}
	public CheckObject(String objName,String values) {
		super();
		this.objName = objName;
		this.isChecked = false;
		this.objValues = values;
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
		return getObjName();
	}
}
