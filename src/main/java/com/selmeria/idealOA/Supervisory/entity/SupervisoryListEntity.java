/*
 * Carries one entry of the supervision list as plain strings: id, title, agent and track names, a
 * message count, and creation and modification dates. Every field has a setter, but modifyDate and
 * trackName have no getter, so they are only ever written.
 */
package com.selmeria.idealOA.Supervisory.entity;

/**
 * 督办列表中的一项
 */
public class SupervisoryListEntity {

	private String agentName;
	private String createDate;
	private String id;
	/**
	 * Kept as text, not a number, so any reader that needs a count must parse it and handle empty
	 * or non-numeric values itself.
	 */
	private String messageNum;
	private String modifyDate;
	private String title;
	private String trackName;

	public String getAgentName() {
		return agentName;
	}
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMessageNum() {
		return messageNum;
	}
	public void setMessageNum(String messageNum) {
		this.messageNum = messageNum;
	}
	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTrackName(String trackName) {
		this.trackName = trackName;
	}
}
