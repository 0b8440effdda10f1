/*
 * Serializable person who can handle a next step, with user and department ids and names plus a
 * checked flag for selection; instances are held in AgreemenNextDecisionItem.handlerslist.
 */
package com.selmeria.idealOA.oaAgreement.entity;

import java.io.Serializable;

/**
 * 合同流转中下一环节的一个处理人
 */
public class HandlerItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String UserId;
	private String UserName;
	private String DeptId;
	private String DeptName;
	/**
	 * Defaults to false until setChecked is called.
	 */
	private boolean checked;

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getDeptId() {
		return DeptId;
	}

	public void setDeptId(String deptId) {
		DeptId = deptId;
	}

	public String getDeptName() {
		return DeptName;
	}

	public void setDeptName(String deptName) {
		DeptName = deptName;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
