/*
 * One meeting-room request row. Most fields are set once in the constructor, while date can be
 * replaced later and apm is filled only through setApm.
 */
package com.selmeria.idealOA.MeetingManagement.entity_oagaizao;

/**
 * 会议室申请列表项
 * 会议室申请列表中的一条申请：会议室、日期、时间（上下午）、申请人
 */
public class MeetingManagementRoomListItem {

	// 申请ID
	private String tag;
	// 会议日期
	private String date;
	// 会议时间
	private String time;
	// 会议室
	private String place;
	// 申请部门
	private String dept;
	// 申请人
	private String app;
	// 上下午
	private String apm;

	/**
	 * apm is not a parameter, so it stays null until setApm runs.
	 */
	public MeetingManagementRoomListItem(String tag, String date, String time, String place, String dept, String app) {
		this.tag = tag;
		this.date = date;
		this.time = time;
		this.place = place;
		this.dept = dept;
		this.app = app;
	}

	public String getTag() {
		return tag;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPlace() {
		return place;
	}

	public String getApp() {
		return app;
	}

	public String getApm() {
		return apm;
	}

	public void setApm(String apm) {
		this.apm = apm;
	}
}
