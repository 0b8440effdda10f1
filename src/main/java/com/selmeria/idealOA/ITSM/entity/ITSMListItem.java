/*
 * Immutable work-order list row built in a single constructor call. Every field is a plain string
 * with no parsing or formatting.
 */
package com.selmeria.idealOA.ITSM.entity;

/**
 * 工单列表中的一项
 */
public class ITSMListItem {

	private String id;// 工单编号
	private String title;// 标题
	private String processName;// 流程名称
	private String activityName;// 节点名称
	private String statusDesc;// 状态
	private String createTime;// 创建时间
	private String endTime;// 结束时间
	private String dealPerson;// 待办人
	private String lastTime;// 最后处理时间

	/**
	 * Argument order matches the field order. All nine parameters are strings, so swapping two of
	 * them still compiles and goes unnoticed.
	 */
	public ITSMListItem(String id, String title, String processName,
			String activityName, String statusDesc, String createTime,
			String endTime, String dealPerson, String lastTime) {
		this.id = id;
		this.title = title;
		this.processName = processName;
		this.activityName = activityName;
		this.statusDesc = statusDesc;
		this.createTime = createTime;
		this.endTime = endTime;
		this.dealPerson = dealPerson;
		this.lastTime = lastTime;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDealPerson() {
		return dealPerson;
	}

}
