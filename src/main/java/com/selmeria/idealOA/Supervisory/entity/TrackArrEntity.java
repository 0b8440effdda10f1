/*
 * Serializable holder for one entry of the detail response's "trackArr" array, filled field by
 * field by SupervisoryParser.getSuperDetail. Every field is a raw string taken with optString, so
 * absent keys read as empty strings. Progress and evaluation are not interpreted or validated
 * here.
 */
package com.selmeria.idealOA.Supervisory.entity;

import java.io.Serializable;

public class TrackArrEntity implements Serializable {

	private String createDate;
	private String evaluation;
	private String loginName;
	private String progress;
	private String realName;
	private String trackId;
	
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getEvaluation() {
		return evaluation;
	}
	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getProgress() {
		return progress;
	}
	public void setProgress(String progress) {
		this.progress = progress;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getTrackId() {
		return trackId;
	}
	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}
}
