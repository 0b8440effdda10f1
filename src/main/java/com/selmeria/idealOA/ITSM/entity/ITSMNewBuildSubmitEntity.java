/*
 * Mutable bean that collects a new work order's values through one getter/setter pair per field.
 * It has no logic and no defaults, so any field not set stays null.
 */
package com.selmeria.idealOA.ITSM.entity;

/**
 * 新建工单提交的内容，各选择项为编码
 */
public class ITSMNewBuildSubmitEntity {

	private String name;
	private String dept;
	private String email;
	private String phone;
	/**
	 * The directory fields are named first_level, second_level and third_level here, not *_dir as
	 * in ITSMInfoEntity. Code copying between the two classes must use each class's own names.
	 */
	private String first_level;
	private String second_level;
	private String third_level;
	private String emergency;
	private String category;
	/**
	 * complain_id, order_id and key_device_id are free strings with no format check here.
	 */
	private String complain_id;
	private String order_id;
	private String key_device_id;
	/**
	 * Ends without a creation time; ITSMInfoEntity's createTime has no matching field in this
	 * class.
	 */
	private String desc;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFirst_level() {
		return first_level;
	}

	public void setFirst_level(String first_level) {
		this.first_level = first_level;
	}

	public String getSecond_level() {
		return second_level;
	}

	public void setSecond_level(String second_level) {
		this.second_level = second_level;
	}

	public String getThird_level() {
		return third_level;
	}

	public void setThird_level(String third_level) {
		this.third_level = third_level;
	}

	public String getEmergency() {
		return emergency;
	}

	public void setEmergency(String emergency) {
		this.emergency = emergency;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getComplain_id() {
		return complain_id;
	}

	public void setComplain_id(String complain_id) {
		this.complain_id = complain_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getKey_device_id() {
		return key_device_id;
	}

	public void setKey_device_id(String key_device_id) {
		this.key_device_id = key_device_id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
