/*
 * Immutable list row set in one constructor call. tag holds the notification's id, and the other
 * three fields are the texts the list adapter shows.
 */
package com.selmeria.idealOA.MeetingManagement.entity_oagaizao;

/**
 * 会议通知列表项
 * 会议通知列表中的一条通知：标题、通知部门、状态
 */
public class MeetingManagementNotificationListItem {

	// 通知ID
	private String tag;
	// 标题
	private String title;
	// 通知部门
	private String depart;
	// 状态
	private String status;

	/**
	 * Argument order is tag, title, depart, status, all strings.
	 */
	public MeetingManagementNotificationListItem(String tag, String title, String depart, String status) {
		this.tag = tag;
		this.title = title;
		this.depart = depart;
		this.status = status;
	}

	public String getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public String getDepart() {
		return depart;
	}

	public String getStatus() {
		return status;
	}
}
