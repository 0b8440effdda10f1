/*
 * One row for either of two lists. Which constructor built the row decides which fields are
 * filled; the rest stay null.
 */
package com.selmeria.idealOA.MajorMatters.entity;

/**
 * @Title 重大事项列表的一行
 * @Description 处理中/已办结列表与汇总表列表共用，字段均为接口返回的原始字符串
 */
public class MajorMatterListItem {
	private String id;
	// 单位名称
	private String company;
	// 上报人
	private String person;
	// 上报日期
	private String date;
	// 处理状态
	private String statu;
	// 显示的总记录数（处理中/已办结）
	private String total_child;
	// 编号（汇总表）
	private String num;
	// 部机构名称（汇总表）
	private String position;
	// 显示的总记录数（汇总表）
	private String total;

	/**
	 * 处理中/已办结列表的一行
	 */
	public MajorMatterListItem(String id, String company, String person,
			String date, String statu, String total_child) {
		// Leaves num, position and total null, so getNum and getTotal return null for these rows.
		// The overload is chosen by argument count: six for this form, five for the summary form.
		this.id = id;
		this.company = company;
		this.person = person;
		this.date = date;
		this.statu = statu;
		this.total_child = total_child;
	}

	/**
	 * 汇总表列表的一行
	 */
	public MajorMatterListItem(String id, String num, String position,
			String date, String total) {
		// Leaves company, person, statu and total_child null, so their getters return null for
		// summary rows.
		this.id = id;
		this.num = num;
		this.position = position;
		this.date = date;
		this.total = total;
	}

	public String getId() {
		return id;
	}

	public String getCompany() {
		return company;
	}

	public String getPerson() {
		return person;
	}

	public String getDate() {
		return date;
	}

	public String getTotal_child() {
		return total_child;
	}

	public String getNum() {
		return num;
	}

	public String getTotal() {
		return total;
	}
}
