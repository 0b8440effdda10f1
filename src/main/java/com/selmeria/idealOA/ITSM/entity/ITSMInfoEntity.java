/*
 * Holds one work order's field values, set one by one through setters. getInfoData turns them into
 * label/value pairs.
 */
package com.selmeria.idealOA.ITSM.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单详情，getInfoData按新建表单的顺序给出{标题, 值}
 */
public class ITSMInfoEntity {

	private String name;
	private String dept;
	private String email;
	private String phone;
	private String first_level_dir;
	private String second_level_dir;
	private String third_level_dir;
	private String emergency;
	private String category;
	private String complain_id;
	private String order_id;
	private String key_device_id;
	private String desc;
	/**
	 * The only time field here; ITSMNewBuildSubmitEntity has no counterpart for it.
	 */
	private String createTime;

	/**
	 * Builds a new list on each call with 14 pairs, label at index 0 and value at index 1. The
	 * order follows the lines below, and an unset field gives a null value instead of being
	 * skipped.
	 */
	public List<String[]> getInfoData() {
		List<String[]> data = new ArrayList<String[]>();
		// Labels are fixed strings. Adding a field needs a new field, a setter and a line here.
		data.add(new String[] { "请求人姓名", name });
		data.add(new String[] { "所在部门", dept });
		data.add(new String[] { "电子邮件", email });
		data.add(new String[] { "联系电话", phone });
		data.add(new String[] { "一级目录", first_level_dir });
		data.add(new String[] { "二级目录", second_level_dir });
		data.add(new String[] { "三级目录", third_level_dir });
		data.add(new String[] { "紧急程度", emergency });
		data.add(new String[] { "请求类别", category });
		data.add(new String[] { "投诉单号", complain_id });
		data.add(new String[] { "订单号", order_id });
		data.add(new String[] { "关键设备号", key_device_id });
		data.add(new String[] { "请求描述", desc });
		data.add(new String[] { "创建时间", createTime });
		return data;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setFirst_level_dir(String first_level_dir) {
		this.first_level_dir = first_level_dir;
	}

	public void setSecond_level_dir(String second_level_dir) {
		this.second_level_dir = second_level_dir;
	}

	public void setThird_level_dir(String third_level_dir) {
		this.third_level_dir = third_level_dir;
	}

	public void setEmergency(String emergency) {
		this.emergency = emergency;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setComplain_id(String complain_id) {
		this.complain_id = complain_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setKey_device_id(String key_device_id) {
		this.key_device_id = key_device_id;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
