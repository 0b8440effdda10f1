/*
 * Mutable pair of an attachment's name and URL, both null until set.
 */
package com.selmeria.idealOA.MajorMatters.entity;

/**
 * @Title 重大事项附件
 * @Description 附件名称与地址，由详情中的 attach/title 按下标配对而成
 */
public class MajorMatterAttachEntity {
	// 附件地址
	private String attachmentUrl;
	// 附件名称
	private String attachmentName;

	/**
	 * Returned as stored; nothing here checks the URL's form.
	 */
	public String getAttachmentUrl() {
		return attachmentUrl;
	}

	public void setAttachmentUrl(String attachmentUrl) {
		this.attachmentUrl = attachmentUrl;
	}

	public String getAttachmentName() {
		return attachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}
}
