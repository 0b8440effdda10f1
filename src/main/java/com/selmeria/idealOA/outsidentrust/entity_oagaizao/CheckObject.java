/*
 * Holds one selectable option: a display name, an optional underlying value and a checked flag.
 * Both argument constructors start the flag as false.
 */
package com.selmeria.idealOA.outsidentrust.entity_oagaizao;

import java.io.Serializable;

public class CheckObject implements Serializable {

	private static final long serialVersionUID = 9020371376102165103L;
	private String objName;
	private boolean isChecked;
	private String objValue;

	public CheckObject() { }

	public CheckObject(String objName) {
		this.objName = objName;
		this.isChecked = false;
	}

	/**
	 * The parser uses the second argument for the raw form: a task-category code, or an agent
	 * string before its fixed substring is removed.
	 */
	public CheckObject(String objName, String objValues) {
		this.objName = objName;
		this.objValue = objValues;
		this.isChecked = false;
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

	public String getObjValue() {
		return objValue;
	}

	public void setObjValue(String objValue) {
		this.objValue = objValue;
	}
	
	/**
	 * Gives the name only, so a list's toString joins the names.
	 */
	public String toString() {
		return this.objName;
	}
}
