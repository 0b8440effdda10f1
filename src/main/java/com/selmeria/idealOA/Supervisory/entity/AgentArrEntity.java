/*
 * Serializable holder for one entry of the detail response's "agentArr" array.
 * SupervisoryParser.getSuperDetail fills every field with optString, so a key missing from the
 * JSON becomes an empty string rather than null. Setters do no checks, and all values, including
 * the date, stay raw strings.
 */
package com.selmeria.idealOA.Supervisory.entity;

import java.io.Serializable;

public class AgentArrEntity implements Serializable {

	private String agentId;
	private String createDate;
	private String isLeaderShore;
	private String loginName;
	private String realName;
	private String situation;
	
	public String getAgentId() {
		return agentId;
	}
	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getIsLeaderShore() {
		return isLeaderShore;
	}
	public void setIsLeaderShore(String isLeaderShore) {
		this.isLeaderShore = isLeaderShore;
	}
	public String getLoginName() {
		return loginName;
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
	public String getSituation() {
		return situation;
	}
	public void setSituation(String situation) {
		this.situation = situation;
	}
}
