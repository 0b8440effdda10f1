/*
 * Serializable holder for one mail. It carries list state such as selection and checkbox
 * visibility, plus the sender, title, body and attachments. Recipients are kept both as contact
 * lists and as display strings. Further groups of string fields carry official-document and
 * meeting-notice content. Each property is a plain field with a getter and a setter. Nothing keeps
 * the list and string forms of the recipients in step, so code that changes one form must update
 * the other.
 */
package com.selmeria.idealOA.Email.entity_OAgaizao;

import com.selmeria.idealOA.Contact.entity.ContactDataEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 新邮件封装实体
 * 
 */
public class EmailEntity implements Serializable {

	/**
	 * Changing this value makes data serialized with the earlier value fail to deserialize, with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 7524044940153471325L;
	/**
	 * Candidate values for action. setAction accepts any string and does not check it against
	 * these.
	 */
	public static final String ACTION_SEND = "deliver";
	public static final String ACTION_SAVE = "save";
	// 邮件类型
	private int type;
	// 邮件发送时间
	private String sendDate;
	// 传过来的值，意义还不明确
	private String Mailclick;
	// 邮件的ID，使用该ID可以进行数据请求获取整封邮件
	private String MailId;
	// 邮件的发送者
	private String sender;
	// 邮件的标题
	private String title;
	// 重要程度
	private String priority;

	// 邮件的内容
	private String content;
	// 邮件是否有附件
	private Boolean hasAttach;
	// 所有的邮件附件信息
	private List<AttachmentEntity> attchmentList;
	// 是否选中
	private Boolean isSelected;
	// 是否显示勾选框(编辑状态)
	private Boolean showCheckBox;

	// 收件人
	private List<ContactDataEntity> recPersonList;
	// 抄送人
	private List<ContactDataEntity> ccPersonList;
	// 密送人
	private List<ContactDataEntity> scPersonList;
	// 收件人字符串
	private String recPersonStr;
	// 抄送人字符串
	private String ccPersonStr;
	// 密送人字符串
	private String scPersonStr;
	// 邮件状态
	private int state;
	/**
	 * action is null until setAction is called, because neither constructor sets it.
	 */
	private String action;
	/**
	 * OperationId is likewise null until its setter runs.
	 */
	private String OperationId;

	/* 公文需要字段 */
	private String official_sender;
	/**
	 * The official-document fields are independent strings that neither constructor fills, so each
	 * stays null until its own setter is called.
	 */
	private String official_senderDept;
	private String official_recPerson;
	private String official_recPersonUnit;
	private String official_ccPerson;
	private String official_Title;
	private String official_sendTime;
	private String official_content;
	/* 会议通知内容 */
	private String meeting_classification;
	private String meeting_name;

	/**
	 * The meeting-notice fields are all plain strings, including meeting_joinNumber and
	 * meeting_Time, so no number or date format is checked here.
	 */
	private String meeting_priorities;
	private String meeting_noticeDepartment;
	private String meeting_noticeMember;
	private String meeting_Place;
	private String meeting_handleDepart;
	private String meeting_joinMember;
	private String meeting_relatedRequest;
	private String meeting_contact;
	private String meeting_joinNumber;
	private String meeting_Time;
	private String meeting_Content;
	

	/**
	 * Only isSelected gets a value here. hasAttach and showCheckBox stay null, so unboxing their
	 * getter results into boolean throws NullPointerException.
	 */
	public EmailEntity() {
		super();
		isSelected=false;
	}
	

	/**
	 * This fills the list-row fields. Recipients, priority, state, action and the document and
	 * meeting groups keep their defaults (null, or 0 for state). The attachment list is stored as
	 * passed, so later changes the caller makes to it appear here.
	 */
	public EmailEntity(int type, String mailId, String sender, String title, String content, String sendDate,
			Boolean hasAttach, List<AttachmentEntity> attchmentList,Boolean isSelected,Boolean showCheckBox) {
		super();
		this.type = type;
		MailId = mailId;
		this.sender = sender;
		this.title = title;
		this.content = content;
		this.sendDate=sendDate;
		this.hasAttach = hasAttach;
		this.attchmentList = attchmentList;
		this.isSelected=isSelected;
		this.showCheckBox=showCheckBox;
	}

	public String getRecPersonStr() {
		return recPersonStr;
	}

	public void setRecPersonStr(String recPersonStr) {
		this.recPersonStr = recPersonStr;
	}

	public String getCcPersonStr() {
		return ccPersonStr;
	}

	public void setCcPersonStr(String ccPersonStr) {
		this.ccPersonStr = ccPersonStr;
	}

	public String getScPersonStr() {
		return scPersonStr;
	}

	public void setScPersonStr(String scPersonStr) {
		this.scPersonStr = scPersonStr;
	}

	/**
	 * Returns null for an entity built with the no-argument constructor, unless the setter has run
	 * since.
	 */
	public Boolean getShowCheckBox() {
		return showCheckBox;
	}

	public void setShowCheckBox(Boolean showCheckBox) {
		this.showCheckBox = showCheckBox;
	}

	public Boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMailclick() {
		return Mailclick;
	}

	public void setMailclick(String mailclick) {
		Mailclick = mailclick;
	}

	public String getMailId() {
		return MailId;
	}

	public void setMailId(String mailId) {
		MailId = mailId;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the stored list itself, so a caller that adds or removes contacts changes this
	 * entity's recipients. recPersonStr is not updated along with it.
	 */
	public List<ContactDataEntity> getRecPersonList() {
		return recPersonList;
	}

	public void setRecPersonList(List<ContactDataEntity> recPersonList) {
		this.recPersonList = recPersonList;
	}

	public List<ContactDataEntity> getCcPersonList() {
		return ccPersonList;
	}

	public void setCcPersonList(List<ContactDataEntity> ccPersonList) {
		this.ccPersonList = ccPersonList;
	}

	public List<ContactDataEntity> getScPersonList() {
		return scPersonList;
	}

	public void setScPersonList(List<ContactDataEntity> scPersonList) {
		this.scPersonList = scPersonList;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Boolean getHasAttach() {
		return hasAttach;
	}

	public void setHasAttach(Boolean hasAttach) {
		this.hasAttach = hasAttach;
	}

	/**
	 * Serializing the entity writes the list elements too, so every AttachmentEntity and
	 * ContactDataEntity stored in these lists must be serializable, or writing throws
	 * NotSerializableException.
	 */
	public List<AttachmentEntity> getAttchmentList() {
		return attchmentList;
	}

	public void setAttchmentList(List<AttachmentEntity> attchmentList) {
		this.attchmentList = attchmentList;
	}

	/**
	 * state and type are ints and read as 0 when never set.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Each official_* getter returns null unless its matching setter has run.
	 */
	public String getOfficial_sender() {
		return official_sender;
	}

	public void setOfficial_sender(String official_sender) {
		this.official_sender = official_sender;
	}

	public String getOfficial_senderDept() {
		return official_senderDept;
	}

	public void setOfficial_senderDept(String official_senderDept) {
		this.official_senderDept = official_senderDept;
	}

	public String getOfficial_recPerson() {
		return official_recPerson;
	}

	public void setOfficial_recPerson(String official_recPerson) {
		this.official_recPerson = official_recPerson;
	}

	public String getOfficial_recPersonUnit() {
		return official_recPersonUnit;
	}

	public void setOfficial_recPersonUnit(String official_recPersonUnit) {
		this.official_recPersonUnit = official_recPersonUnit;
	}

	public String getOfficial_ccPerson() {
		return official_ccPerson;
	}

	public void setOfficial_ccPerson(String official_ccPerson) {
		this.official_ccPerson = official_ccPerson;
	}

	public String getOfficial_Title() {
		return official_Title;
	}

	public void setOfficial_Title(String official_Title) {
		this.official_Title = official_Title;
	}

	public String getOfficial_sendTime() {
		return official_sendTime;
	}

	public void setOfficial_sendTime(String official_sendTime) {
		this.official_sendTime = official_sendTime;
	}

	public String getOfficial_content() {
		return official_content;
	}

	public void setOfficial_content(String official_content) {
		this.official_content = official_content;
	}

	public String getMeeting_name() {
		return meeting_name;
	}

	public void setMeeting_name(String meeting_name) {
		this.meeting_name = meeting_name;
	}

	public String getMeeting_classification() {
		return meeting_classification;
	}

	public void setMeeting_classification(String meeting_classification) {
		this.meeting_classification = meeting_classification;
	}

	public String getMeeting_priorities() {
		return meeting_priorities;
	}

	public void setMeeting_priorities(String meeting_priorities) {
		this.meeting_priorities = meeting_priorities;
	}

	public String getMeeting_noticeDepartment() {
		return meeting_noticeDepartment;
	}

	public void setMeeting_noticeDepartment(String meeting_noticeDepartment) {
		this.meeting_noticeDepartment = meeting_noticeDepartment;
	}

	public String getMeeting_noticeMember() {
		return meeting_noticeMember;
	}

	public void setMeeting_noticeMember(String meeting_noticeMember) {
		this.meeting_noticeMember = meeting_noticeMember;
	}

	public String getMeeting_Place() {
		return meeting_Place;
	}

	public void setMeeting_Place(String meeting_Place) {
		this.meeting_Place = meeting_Place;
	}

	public String getMeeting_handleDepart() {
		return meeting_handleDepart;
	}

	public void setMeeting_handleDepart(String meeting_handleDepart) {
		this.meeting_handleDepart = meeting_handleDepart;
	}

	public String getMeeting_joinMember() {
		return meeting_joinMember;
	}

	public void setMeeting_joinMember(String meeting_joinMember) {
		this.meeting_joinMember = meeting_joinMember;
	}

	public String getMeeting_relatedRequest() {
		return meeting_relatedRequest;
	}

	public void setMeeting_relatedRequest(String meeting_relatedRequest) {
		this.meeting_relatedRequest = meeting_relatedRequest;
	}

	public String getMeeting_contact() {
		return meeting_contact;
	}

	public void setMeeting_contact(String meeting_contact) {
		this.meeting_contact = meeting_contact;
	}

	public String getMeeting_joinNumber() {
		return meeting_joinNumber;
	}

	public void setMeeting_joinNumber(String meeting_joinNumber) {
		this.meeting_joinNumber = meeting_joinNumber;
	}

	public String getMeeting_Time() {
		return meeting_Time;
	}

	public void setMeeting_Time(String meeting_Time) {
		this.meeting_Time = meeting_Time;
	}

	public String getMeeting_Content() {
		return meeting_Content;
	}

	public void setMeeting_Content(String meeting_Content) {
		this.meeting_Content = meeting_Content;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	/**
	 * Returns null unless set. Since action is a String, compare it to ACTION_SEND or ACTION_SAVE
	 * with equals, not ==.
	 */
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getOperationId() {
		return OperationId;
	}

	public void setOperationId(String operationId) {
		OperationId = operationId;
	}
	
}
