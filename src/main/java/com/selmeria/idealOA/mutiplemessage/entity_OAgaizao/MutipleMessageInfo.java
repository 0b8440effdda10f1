/*
 * Base holder for a message detail screen; subclasses can read the protected department field and
 * override getLabelMsg to supply their own label rows. The two has-checks turn the picture and
 * attachment fields into flags for the view.
 */
package com.selmeria.idealOA.mutiplemessage.entity_OAgaizao;

import com.selmeria.idealOA.base.entity.Attachment;
import com.selmeria.idealOA.base.entity.LabelMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息详情：标题、时间、正文、发布部门、图片与附件，底部标签行由子类提供
 */
public class MutipleMessageInfo {

	private String messageTitle;
	private String messageTime;
	private String messageContent;
	protected String messageDepartment;
	private String messagePic;
	private List<Attachment> attachmentList;

	/**
	 * 标题
	 */
	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	/**
	 * 发布时间
	 */
	public String getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}

	/**
	 * 正文（HTML）
	 */
	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	/**
	 * 发布部门
	 */
	public void setMessageDepartment(String messageDepartment) {
		this.messageDepartment = messageDepartment;
	}

	/**
	 * 图片地址
	 */
	public String getMessagePic() {
		return messagePic;
	}

	public void setMessagePic(String messagePic) {
		this.messagePic = messagePic;
	}

	/**
	 * 是否有图片
	 */
	public boolean isHasPic() {
		// Null, empty or whitespace-only counts as no picture; e.g. "  " trims to length 0 and
		// returns false.
		return messagePic != null && messagePic.trim().length() > 0;
	}

	/**
	 * 附件
	 */
	public List<Attachment> getAttachmentList() {
		return attachmentList;
	}

	public void setAttachmentList(List<Attachment> attachmentList) {
		this.attachmentList = attachmentList;
	}

	/**
	 * 是否有附件
	 */
	public boolean isHasAttachment() {
		// A null list and an empty list both mean no attachments.
		return attachmentList != null && attachmentList.size() > 0;
	}

	/**
	 * 底部标签行
	 */
	public List<LabelMessage> getLabelMsg() {
		// Returns a new empty list on each call, so the base class shows no label rows and a
		// caller may add to the result without changing this object.
		return new ArrayList<LabelMessage>();
	}
}
