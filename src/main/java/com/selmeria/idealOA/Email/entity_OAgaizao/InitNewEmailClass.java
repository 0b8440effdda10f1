/*
 * Carries the result of InitNewEmailParser: a status code (the server's stat, or -1 for an empty
 * or unreadable response), the message, and the identifiers read from the response's item object.
 * Fields stay null or 0 until the parser sets them, and after a parse failure some of them may
 * still be unset.
 */
package com.selmeria.idealOA.Email.entity_OAgaizao;

public class InitNewEmailClass {
	private int code;
	private String msg;
	private String Id;
	private String Keystring;
	private String Mailclick;
	private String Mailclick2;
	private String Mailclick3;
	private String Mailclick4;
	/**
	 * Always -1 after parsing, since InitNewEmailParser does not read a type from the response.
	 */
	private int Type;
	private String MailId;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getKeystring() {
		return Keystring;
	}

	public void setKeystring(String keystring) {
		Keystring = keystring;
	}

	public String getMailclick() {
		return Mailclick;
	}

	public void setMailclick(String mailclick) {
		Mailclick = mailclick;
	}

	public String getMailclick2() {
		return Mailclick2;
	}

	public void setMailclick2(String mailclick2) {
		Mailclick2 = mailclick2;
	}

	public String getMailclick3() {
		return Mailclick3;
	}

	public void setMailclick3(String mailclick3) {
		Mailclick3 = mailclick3;
	}

	public String getMailclick4() {
		return Mailclick4;
	}

	public void setMailclick4(String mailclick4) {
		Mailclick4 = mailclick4;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getMailId() {
		return MailId;
	}

	public void setMailId(String mailId) {
		MailId = mailId;
	}

}
