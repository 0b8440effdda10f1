/*
 * Mutable holder for one system notice: id, title, time and body text, all kept as strings exactly
 * as set, with no parsing or checks.
 */
package com.selmeria.idealOA.entity;

/**
 * 系统通知
 */
public class SysNotic {
	private String noticeId;
	private String noticeTitle;
	private String noticeTime;
	private String noticeTxt;

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public String getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}

	public String getNoticeTxt() {
		return noticeTxt;
	}

	public void setNoticeTxt(String noticeTxt) {
		this.noticeTxt = noticeTxt;
	}
}
