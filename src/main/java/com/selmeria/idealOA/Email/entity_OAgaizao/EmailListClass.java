/*
 * Result holder for one page of mails, filled through setters. It carries a status code, a
 * message, four page markers and the page's EmailEntity list.
 */
package com.selmeria.idealOA.Email.entity_OAgaizao;

import java.util.List;

/**
 * EmailListParser、SearchEmailListParser 的结果：一页邮件与翻页信息
 */
public class EmailListClass {
	private int code;
	private String msg;
	/**
	 * Page values are kept as strings and are not parsed or checked here.
	 */
	private String prePage;
	private String nextPage;
	private String curPage;
	private String allPage;
	/**
	 * Null until setDataList is called; the given list is stored, not copied.
	 */
	private List<EmailEntity> dataList;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPrePage(String prePage) {
		this.prePage = prePage;
	}

	public String getNextPage() {
		return nextPage;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

	public void setCurPage(String curPage) {
		this.curPage = curPage;
	}

	public void setAllPage(String allPage) {
		this.allPage = allPage;
	}

	public List<EmailEntity> getDataList() {
		return dataList;
	}

	public void setDataList(List<EmailEntity> dataList) {
		this.dataList = dataList;
	}
}
