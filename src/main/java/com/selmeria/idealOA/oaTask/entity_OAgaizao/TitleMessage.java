/*
 * Holds a section title and its LabelMessage rows; the setter stores the given list reference, so
 * later edits to that list show through the getter.
 */
package com.selmeria.idealOA.oaTask.entity_OAgaizao;

import com.selmeria.idealOA.base.entity.LabelMessage;

import java.util.List;

/**
 * 详情中带标题的一组表单信息（标题 + 若干 标签/值）
 */
public class TitleMessage {
	private String title;
	private List<LabelMessage> msgList;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<LabelMessage> getMsgList() {
		return msgList;
	}

	public void setMsgList(List<LabelMessage> msgList) {
		this.msgList = msgList;
	}
}
