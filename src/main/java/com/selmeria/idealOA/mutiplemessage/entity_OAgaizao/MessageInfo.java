/*
 * Detail record for one message that adds publisher, supplier, view count, creator and contact
 * phone to the fields inherited from MutipleMessageInfo. getLabelMsg turns whichever of these
 * fields are set into label rows. getTestMessage builds a filled-in sample with a title, time,
 * department, body text and two attachments.
 */
package com.selmeria.idealOA.mutiplemessage.entity_OAgaizao;

import com.selmeria.idealOA.base.entity.Attachment;
import com.selmeria.idealOA.base.entity.LabelMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageInfo extends MutipleMessageInfo {

	/**
	 * All of the extra fields are strings, viewCount included, and they stay null until set;
	 * getLabelMsg treats null as absent.
	 */
	private String supplyUser;
	private String publishUser;
	private String viewCount;
	private String creator;
	private String contactPhone;

	/**
	 * Supply user, view count and contact phone are left null, so getLabelMsg on this sample has
	 * no rows for them but does have rows for publisher and creator.
	 */
	public static MessageInfo getTestMessage() {
		MessageInfo messageInfo = new MessageInfo();
		messageInfo.setMessageTitle("据说城管打死人了");
		messageInfo.setMessageTime("2013-6-7");
		messageInfo.setMessageDepartment("城管大队");
		messageInfo.setMessageContent("  新华网北京7月17日电 中共中央总书记、国家主席、中央军委主席习近平17日来到中国科学院考察工作。他强调，科技兴则民族兴，科技强则国家强，要结合实际坚持运用我国科技事业发展经验，积极回应经济社会发展对科技发展提出的新要求，深化科技体制改革，增强科技创新活力，集中力量推进科技创新，真正把创新驱动发展战略落到实处。  上午9时许，习近平来到中国科学院西郊科教园区，首先考察了高能物理研究所。习近平走进实验区3号厅，考察我国第一个大科学装置北京正负电子对撞机。在高能物理所所长王贻芳的介绍下，他仔细察看对撞机加速器模型、储存环等，了解该所在粒子物理、先进加速器技术、先进射线技术领域的发展成就和建设世界级科研中心的计划，不时同科研人员交流。");
		List<Attachment> attachmentList = new ArrayList<Attachment>();
		attachmentList.add(new Attachment("关于城管经常打死人的通知的解决方案的常规说明.dox","", "84.03M"));
		attachmentList.add(new Attachment("关于城管经常打死人的通知.dox", "","84.03M"));
		messageInfo.setAttachmentList(attachmentList);
		messageInfo.setCreator("路人甲");
		messageInfo.setPublishUser("路人乙");
		return messageInfo;
	}

	/**
	 * 获取供稿人
	 * 
	 * @return
	 */
	public String getSupplyUser() {
		return supplyUser;
	}

	/**
	 * 供稿人
	 * 
	 * @param supplyUser
	 */
	public void setSupplyUser(String supplyUser) {
		this.supplyUser = supplyUser;
	}

	/**
	 * 发布人
	 * 
	 * @return
	 */
	public String getPublishUser() {
		return publishUser;
	}

	/**
	 * 发布人
	 * 
	 * @param publishUser
	 */
	public void setPublishUser(String publishUser) {
		this.publishUser = publishUser;
	}

	/**
	 * 查看次数
	 * 
	 * @return
	 */
	public String getViewCount() {
		return viewCount;
	}

	/**
	 * 查看次数
	 * 
	 * @param viewCount
	 */
	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	/**
	 * 创建人
	 * 
	 * @return
	 */
	public String getCreator() {
		return creator;
	}

	/**
	 * 创建人
	 * 
	 * @param creator
	 */
	public void setCreator(String creator) {
		this.creator = creator;
	}

	/**
	 * 联系电话
	 * 
	 * @return
	 */
	public String getContactPhone() {
		return contactPhone;
	}

	/**
	 * 联系电话
	 * 
	 * @param contactPhone
	 */
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	@Override
	public List<LabelMessage> getLabelMsg() {
		List<LabelMessage> labelMessages = new ArrayList<LabelMessage>();
		// Rows follow a fixed order and only null skips a field; an empty string still produces a
		// row with an empty value.
		if (messageDepartment != null) {
			labelMessages.add(new LabelMessage("发布部门", messageDepartment, false));
		}
		if (publishUser != null) {
			labelMessages.add(new LabelMessage("发  布  人", publishUser, false));
		}
		if (supplyUser != null) {
			labelMessages.add(new LabelMessage("供  稿  人", supplyUser, false));
		}
		if (viewCount != null) {
			labelMessages.add(new LabelMessage("查看次数", viewCount, false));
		}
		// The creator and contact phone rows pass true as the third argument, while the four rows
		// before them pass false.
		if (creator != null) {
			labelMessages.add(new LabelMessage("创  建  人", creator, true));
		}
		if (contactPhone != null) {
			labelMessages.add(new LabelMessage("联系电话", contactPhone, true));
		}

		return labelMessages;
	}
}
