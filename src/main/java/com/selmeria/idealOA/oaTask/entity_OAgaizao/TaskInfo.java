/*
 * Data holder for one task's detail: a default comment, whether a comment is required,
 * attachments, earlier comments as label rows, grouped form fields as TitleMessage lists, and
 * several string fields such as a task-over id. Fields are filled through setters after the no-arg
 * constructor, and list getters return the stored list itself, so callers share it.
 * getTestTaskinfo fills an instance with fixed sample values.
 */
package com.selmeria.idealOA.oaTask.entity_OAgaizao;

import com.selmeria.idealOA.base.entity.Attachment;
import com.selmeria.idealOA.base.entity.LabelMessage;

import java.util.ArrayList;
import java.util.List;

public class TaskInfo {
	private String infoAtt;
	private String defaultComment;
	private List<Attachment>attachmentList;
	private String finishTask;
	private List<TitleMessage>messageList;
	private List<LabelMessage> commentList;
	/**
	 * Read through isNeedComment; false until set.
	 */
	private boolean isNeedComment;
	private String taskOverId;
	private String mkdir;
	private String chuanyue;
	/**
	 * Builds fixed sample data: needComment is true, the task-over id is the literal "taskID", and
	 * it adds two attachments with size strings 30.0Kb and 5.0M, five comment rows and two form
	 * groups.
	 */
	public static TaskInfo getTestTaskinfo(){
		TaskInfo info = new TaskInfo();
		info.setDefaultComment("同意");
		info.setNeedComment(true);
		info.setTaskOverId("taskID");
		info.setFinishTask("处理结束");
		List<Attachment>attList = new ArrayList<Attachment>();
		attList.add(new Attachment("关于XXX的通知", "", "30.0Kb"));
		attList.add(new Attachment("关于XXX的通知的处理的通知", "", "5.0M"));
		info.setAttachmentList(attList);
		List<LabelMessage> labelList = new ArrayList<LabelMessage>();
		labelList.add(new LabelMessage("领导审核意见", "张三  2013-6-7 14:00 同意", false));
		labelList.add(new LabelMessage("送拟稿", "张三  2013-6-7 14:00 同意", false));
		labelList.add(new LabelMessage("领导审核意见", "张三  2013-6-7 14:00 同意", false));
		labelList.add(new LabelMessage("送秘书", "张三  2013-6-7 14:00 同意", false));
		// The last comment row packs several entries into one value string, so this label's text
		// runs much longer than the others.
		labelList.add(new LabelMessage("送会签", "张三  2013-6-7 14:00 同意  张三  2013-6-7 14:00 同意  张三  2013-6-7 14:00 同意  张三  2013-6-7 14:00 同意  张三  2013-6-7 14:00 同意", false));
		info.setCommentList(labelList);
		List<TitleMessage>titleList = new ArrayList<TitleMessage>();
		// The first group has an empty title and four label rows; the second holds the same four
		// fields under a non-empty title.
		TitleMessage tileMsg1 = new TitleMessage();
		tileMsg1.setTitle("");
		List<LabelMessage>labelList1 = new ArrayList<LabelMessage>();
		labelList1.add(new LabelMessage("合同主题1","移动门户交付",false));
		labelList1.add(new LabelMessage("合同类型1","XXXXXXX",false));
		labelList1.add(new LabelMessage("时间1","2013-10-1",false));
		labelList1.add(new LabelMessage("发布人1","战神",false));
		tileMsg1.setMsgList(labelList1);
		titleList.add(tileMsg1);
		TitleMessage tileMsg2 = new TitleMessage();
		tileMsg2.setTitle("xxxx");
		List<LabelMessage>labelList2 = new ArrayList<LabelMessage>();
		labelList2.add(new LabelMessage("合同主题","移动门户交付",false));
		labelList2.add(new LabelMessage("合同类型","XXXXXXX",false));
		labelList2.add(new LabelMessage("时间","2013-10-1",false));
		labelList2.add(new LabelMessage("发布人","战神",false));
		tileMsg2.setMsgList(labelList2);
		titleList.add(tileMsg2);
		info.setMessageList(titleList);
		return info;
	}
	/**
	 * Leaves every field null or false; getTestTaskinfo shows the setters a fully populated
	 * instance uses.
	 */
	public TaskInfo() {
	}
	public String getTaskOverId() {
		return taskOverId;
	}
	public void setTaskOverId(String taskOverId) {
		this.taskOverId = taskOverId;
	}
	public List<LabelMessage> getCommentList() {
		return commentList;
	}
	public void setCommentList(List<LabelMessage> commentList) {
		this.commentList = commentList;
	}
	public String getDefaultComment() {
		return defaultComment;
	}
	public void setDefaultComment(String defaultComment) {
		this.defaultComment = defaultComment;
	}
	public boolean isNeedComment() {
		return isNeedComment;
	}
	public void setNeedComment(boolean isNeedComment) {
		this.isNeedComment = isNeedComment;
	}
	public String getInfoAtt() {
		return infoAtt;
	}
	public void setInfoAtt(String infoAtt) {
		this.infoAtt = infoAtt;
	}
	public List<Attachment> getAttachmentList() {
		return attachmentList;
	}
	public void setAttachmentList(List<Attachment> attachmentList) {
		this.attachmentList = attachmentList;
	}
	public String getFinishTask() {
		return finishTask;
	}
	public void setFinishTask(String finishTask) {
		this.finishTask = finishTask;
	}
	public List<TitleMessage> getMessageList() {
		return messageList;
	}
	public void setMessageList(List<TitleMessage> messageList) {
		this.messageList = messageList;
	}
	public String getMkdir() {
		return mkdir;
	}
	public void setMkdir(String mkdir) {
		this.mkdir = mkdir;
	}
	public String getChuanyue() {
		return chuanyue;
	}
	public void setChuanyue(String chuanyue) {
		this.chuanyue = chuanyue;
	}	
}
