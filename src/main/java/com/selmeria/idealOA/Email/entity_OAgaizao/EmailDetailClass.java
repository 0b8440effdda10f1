/*
 * Result holder filled through setters: a status code, a message and the parsed EmailEntity.
 */
package com.selmeria.idealOA.Email.entity_OAgaizao;

/**
 * EmailDetailedParser 的结果：一封邮件的详情
 */
public class EmailDetailClass {
	private int code;
	private String msg;
	/**
	 * Stays null until setEmailEntity is called.
	 */
	private EmailEntity emailEntity;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public EmailEntity getEmailEntity() {
		return emailEntity;
	}

	public void setEmailEntity(EmailEntity emailEntity) {
		this.emailEntity = emailEntity;
	}
}
