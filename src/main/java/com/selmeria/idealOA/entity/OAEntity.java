/*
 * Holds one item's name, an int icom value and a number string; the constructor sets all three,
 * and setters change them later without checks.
 */
package com.selmeria.idealOA.entity;

public class OAEntity {
	/** 每一项名称 **/
	private String itemName;
	/** 每一项图片 **/
	private int icom;
	/** 每一项数字 **/
	private String number;
	
	public OAEntity(String itemName, int icom, String number) {
		this.itemName = itemName;
		this.icom = icom;
		this.number = number;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getIcom() {
		return icom;
	}

	public void setIcom(int icom) {
		this.icom = icom;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
