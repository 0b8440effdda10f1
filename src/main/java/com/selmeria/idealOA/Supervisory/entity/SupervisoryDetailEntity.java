/*
 * Serializable view of one supervisory item's detail, built by SupervisoryParser.getSuperDetail
 * from the response's "item" object. The six scalar fields come straight from same-named keys. The
 * parser fills the three lists from the "agentArr", "trackArr" and "leaderArr" arrays. On a
 * freshly constructed object all fields, the lists included, are null until their setters run.
 */
package com.selmeria.idealOA.Supervisory.entity;

import java.io.Serializable;
import java.util.List;

public class SupervisoryDetailEntity implements Serializable {

	private String id;
	private String title;
	private String messageNum;
	private String agentName;
	private String trackName;
	private String workContent;

	/**
	 * These three lists are set only after the parser has read every element of the matching
	 * array, so on a parsed entity they are non-null but may be empty.
	 */
	private List<AgentArrEntity> agentList;
	private List<TrackArrEntity> trackList;
	private List<LeaderArrEntity> leaderList;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getMessageNum() {
		return messageNum;
	}
	public void setMessageNum(String messageNum) {
		this.messageNum = messageNum;
	}
	public String getAgentName() {
		return agentName;
	}
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
	public String getTrackName() {
		return trackName;
	}
	public void setTrackName(String trackName) {
		this.trackName = trackName;
	}
	public String getWorkContent() {
		return workContent;
	}
	public void setWorkContent(String workContent) {
		this.workContent = workContent;
	}
	public List<AgentArrEntity> getAgentList() {
		return agentList;
	}
	public void setAgentList(List<AgentArrEntity> agentList) {
		this.agentList = agentList;
	}
	public List<TrackArrEntity> getTrackList() {
		return trackList;
	}
	public void setTrackList(List<TrackArrEntity> trackList) {
		this.trackList = trackList;
	}
	public List<LeaderArrEntity> getLeaderList() {
		return leaderList;
	}
	public void setLeaderList(List<LeaderArrEntity> leaderList) {
		this.leaderList = leaderList;
	}
}
