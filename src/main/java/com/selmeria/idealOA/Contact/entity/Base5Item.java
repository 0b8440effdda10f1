/*
 * Holds one contact home entry: its display name, icon resource and a type tag. The tag also
 * selects the request key for that type's first-level list.
 */
package com.selmeria.idealOA.Contact.entity;

/**
 * 通讯录首页的一类入口（员工、部门\单位、合作单位、联系人、服务台、个人通讯录）
 */
public class Base5Item {
	private String name;// 显示名称
	private int imgId;// 图标
	private int tag;// 通讯录类型，见ConnectRequestKeyClass.TAG_*
	private int num;// 数量

	public Base5Item(String name, int imgId, int tag, int num) {
		this.name = name;
		this.imgId = imgId;
		this.tag = tag;
		this.num = num;
	}

	public String getName() {
		return name;
	}

	public int getImgId() {
		return imgId;
	}

	public int getTag() {
		return tag;
	}

	/**
	 * 该类第一级列表的请求标志
	 */
	public String getRequestKey() {
		// Delegates to ConnectRequestKeyClass, passing this entry's tag and Fun_DEPLIST as the
		// function.
		return ConnectRequestKeyClass.GetRequestKey(tag, ConnectRequestKeyClass.Fun_DEPLIST);
	}
}
