/*
 * Holds one entry of the contact lists, either a department or a person, plus fields for
 * selection, sorting keys, address-book details and desktop directory details.
 * ContactDepartmentParser fills a different subset of fields for each parse type and records that
 * type in tag_type; fields a branch does not set stay null. Each constructor sets isSelect to
 * false, and isPerson starts as false, so a new entity is an unselected department entry until
 * changed.
 */
package com.selmeria.idealOA.Contact.entity;

import java.io.Serializable;

public class ContactDataEntity implements Serializable {
	/**
	 * Explicit serialization id; changing it makes instances serialized with the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 7524044940153471325L;
	private String id;
	private String name;
	private Boolean isPerson = false;// false部门 true人员
	/************************************************* 排序信息 ****************************************************/
	private String pinyin;
	/**
	 * Companion to pinyin; the parser sets both to "a" for every entry.
	 */
	private String pinyin_all;
	/**
	 * Starts as false, and the parser sets it false again for every entry.
	 */
	private Boolean isFirst = false;
	/**
	 * Has no initializer; each constructor sets it to false, so it becomes null only through
	 * setIsSelect(null).
	 */
	private Boolean isSelect;
	// ---------人员信息---------//
	private String company;// 公司名称
	private String department;// 部门名称
	private String attachment_name;// 头像图片地址
	private String telephone;// 办公电话
	private String phone;// 手机号
	private String c_phone;// 手机辅号
	private String email;// 邮箱
	// -----通讯录：单位通讯录（地址）--//
	private String address;// 地址
	private String zipcode;// 邮编
	/**
	 * Address-book number fields named after their JSON keys; the parser copies them from keys of
	 * the same names for departmentdetail items.
	 */
	private String zbdh;
	private String zxdh;
	private String zjdh;
	private String fax;// 传真
	private String memo;// 备注
	private String lianxiren;// 联系人名称
	private String lianxTel;// 联系人电话
	// --------解析类型--------//
	private int tag_type = 0;
	// ---------桌面信息---------//
	private String desktop_floorname;
	/**
	 * For desktopDetail items the parser fills this from the same name key as name, so both hold
	 * the same text.
	 */
	private String desktop_name;
	private String desktop_deptname;
	private String desktop_tel;
	private String desktop_contactname;
	/**
	 * Neither the constructors nor the parser set it, so it stays null until setIsSearchData runs;
	 * unboxing getIsSearchData before then throws NullPointerException.
	 */
	private Boolean isSearchData;// 判断是不是搜索出来的数据
	private String jobtitle_name;// 职务名称

	/**
	 * Minimal form for tree entries: id, display name and person flag; a null isPerson is stored
	 * as given.
	 */
	public ContactDataEntity(String id, String name, Boolean isPerson) {
		this.id = id;
		this.name = name;
		this.isPerson = isPerson;
		isSelect = false;
	}

	public ContactDataEntity() {
		isSelect = false;
	}
	

	/**
	 * Fills the person card fields; sorting, address-book and desktop fields stay null.
	 */
	public ContactDataEntity(String id, String name, Boolean isPerson,
			Boolean hasChildDepartment, String company, String department,
			String attachment_name, String telephone, String phone,
			String c_phone, String email) {
		super();
		this.id = id;
		this.name = name;
		this.isPerson = isPerson;
		this.company = company;
		this.department = department;
		this.attachment_name = attachment_name;
		this.telephone = telephone;
		this.phone = phone;
		this.c_phone = c_phone;
		this.email = email;
		isSelect = false;
	}
	

	/**
	 * Like the fuller constructor but leaves company, department and attachment_name null.
	 */
	public ContactDataEntity(String id, String name, Boolean isPerson,
			Boolean hasChildDepartment, String telephone, String phone,
			String c_phone, String email) {
		super();
		this.id = id;
		this.name = name;
		this.isPerson = isPerson;
		this.telephone = telephone;
		this.phone = phone;
		this.c_phone = c_phone;
		this.email = email;
		isSelect = false;
	}
	/**
	 * Sets only id, name, person flag, office telephone and email.
	 */
	public ContactDataEntity(String id, String name, Boolean isPerson,
			String telephone,String email) {
		super();
		this.id = id;
		this.name = name;
		this.isPerson = isPerson;
		this.telephone = telephone;
		this.email = email;
		isSelect = false;
	}

	public Boolean getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(Boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getIsPerson() {
		return isPerson;
	}

	public void setIsPerson(Boolean isPerson) {
		this.isPerson = isPerson;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getPinyin_all() {
		return pinyin_all;
	}

	public void setPinyin_all(String pinyin_all) {
		this.pinyin_all = pinyin_all;
	}

	public Boolean getIsFirst() {
		return isFirst;
	}

	public void setIsFirst(Boolean isFirst) {
		this.isFirst = isFirst;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getAttachment_name() {
		return attachment_name;
	}

	public void setAttachment_name(String attachment_name) {
		this.attachment_name = attachment_name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getC_phone() {
		return c_phone;
	}

	public void setC_phone(String c_phone) {
		this.c_phone = c_phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getTag_type() {
		return tag_type;
	}

	public void setTag_type(int tag_type) {
		this.tag_type = tag_type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getZbdh() {
		return zbdh;
	}

	public void setZbdh(String zbdh) {
		this.zbdh = zbdh;
	}

	public String getZxdh() {
		return zxdh;
	}

	public void setZxdh(String zxdh) {
		this.zxdh = zxdh;
	}

	public String getZjdh() {
		return zjdh;
	}

	public void setZjdh(String zjdh) {
		this.zjdh = zjdh;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getLianxiren() {
		return lianxiren;
	}

	public void setLianxiren(String lianxiren) {
		this.lianxiren = lianxiren;
	}

	public String getLianxTel() {
		return lianxTel;
	}

	public void setLianxTel(String lianxTel) {
		this.lianxTel = lianxTel;
	}

	public String getDesktop_floorname() {
		return desktop_floorname;
	}

	public void setDesktop_floorname(String desktop_floorname) {
		this.desktop_floorname = desktop_floorname;
	}

	public String getDesktop_name() {
		return desktop_name;
	}

	public void setDesktop_name(String desktop_name) {
		this.desktop_name = desktop_name;
	}

	public String getDesktop_deptname() {
		return desktop_deptname;
	}

	public void setDesktop_deptname(String desktop_deptname) {
		this.desktop_deptname = desktop_deptname;
	}

	public String getDesktop_tel() {
		return desktop_tel;
	}

	public void setDesktop_tel(String desktop_tel) {
		this.desktop_tel = desktop_tel;
	}

	public String getDesktop_contactname() {
		return desktop_contactname;
	}

	public void setDesktop_contactname(String desktop_contactname) {
		this.desktop_contactname = desktop_contactname;
	}

	public Boolean getIsSearchData() {
		return isSearchData;
	}

	public void setIsSearchData(Boolean isSearchData) {
		this.isSearchData = isSearchData;
	}

	public String getJobtitle_name() {
		return jobtitle_name;
	}

	public void setJobtitle_name(String jobtitle_name) {
		this.jobtitle_name = jobtitle_name;
	}

}
