/*
 * Result holder for two mail counts, one for mail and one for drafts, plus a status code and
 * message, all set through setters.
 */
package com.selmeria.idealOA.Email.entity_OAgaizao;

/**
 * EmailNumParser 的结果：收件箱与草稿箱的邮件数目
 */
public class EmailNumClass {
	private int code;
	private String msg;
	/**
	 * Counts are strings, not ints, so a caller must parse them before doing arithmetic.
	 */
	private String mailNum;
	private String mailNumDraft;

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMailNum() {
		return mailNum;
	}

	public void setMailNum(String mailNum) {
		this.mailNum = mailNum;
	}

	public String getMailNumDraft() {
		return mailNumDraft;
	}

	public void setMailNumDraft(String mailNumDraft) {
		this.mailNumDraft = mailNumDraft;
	}
}
