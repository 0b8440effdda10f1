/*
 * Holds one leader remark on a supervision item as strings: content, creation date, a flag code,
 * leader id, login name and real name. Implements Serializable so instances can go through Java
 * serialization. Leader id and login name have setters but no getters, so nothing here reads them
 * back.
 */
package com.selmeria.idealOA.Supervisory.entity;

import java.io.Serializable;

/**
 * 督办详情中的一条领导批示
 */
public class LeaderArrEntity implements Serializable {

	private String content;
	private String createDate;
	/**
	 * Read as a code by SupervisoryDetailsOpinionAdapter, where only "0", "1" or "2" produce a
	 * label.
	 */
	private String flag;
	private String leaderId;
	private String loginName;
	private String realName;

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public void setLeaderId(String leaderId) {
		this.leaderId = leaderId;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
}
