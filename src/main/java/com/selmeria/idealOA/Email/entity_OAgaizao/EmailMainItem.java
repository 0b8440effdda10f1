/*
 * Main-screen mail folder entry whose name, icon resource, count and MT value are all fixed in the
 * constructor, with no setters.
 */
package com.selmeria.idealOA.Email.entity_OAgaizao;

/**
 * 邮件主界面的一个栏目（收件箱、已发邮件、草稿箱）
 */
public class EmailMainItem {
	private String name;
	private int iconId;
	/**
	 * Count as given by the caller; nothing here updates it.
	 */
	private int num;
	private String MT;

	public EmailMainItem(String name, int iconId, int num, String MT) {
		this.name = name;
		this.iconId = iconId;
		this.num = num;
		this.MT = MT;
	}

	public String getName() {
		return name;
	}

	public int getIconId() {
		return iconId;
	}

	public int getNum() {
		return num;
	}

	public String getMT() {
		return MT;
	}
}
