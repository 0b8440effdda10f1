/*
 * Immutable attachment pair. The constructor takes the name first and then the URL; both are plain
 * strings, so swapped arguments go unnoticed.
 */
package com.selmeria.idealOA.MeetingManagement.entity_oagaizao;

/**
 * 会议通知附件
 * 会议通知详情中的一个附件：名称与地址
 */
public class MeetingManagementNotificationAttachEntity {

	// 附件名称
	private String attachmentName;
	// 附件地址
	private String attachmentUrl;

	public MeetingManagementNotificationAttachEntity(String attachmentName, String attachmentUrl) {
		this.attachmentName = attachmentName;
		this.attachmentUrl = attachmentUrl;
	}

	public String getAttachmentName() {
		return attachmentName;
	}

	public String getAttachmentUrl() {
		return attachmentUrl;
	}
}
