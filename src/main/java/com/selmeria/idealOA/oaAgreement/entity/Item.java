/*
 * Both fields stay strings; stat is not converted to a number, so callers compare it as text.
 */
package com.selmeria.idealOA.oaAgreement.entity;

/**
 * 提交审批后服务端返回的结果（stat、msg）
 */
public class Item {
	private String stat;
	private String msg;

	public String getStat() {
		return stat;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
