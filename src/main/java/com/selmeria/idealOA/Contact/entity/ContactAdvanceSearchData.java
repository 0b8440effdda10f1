/*
 * Serializable holder for advanced-search conditions. dataMap maps each condition name to its
 * value, and mapKey lists those names in a fixed order that the map alone does not give.
 */
package com.selmeria.idealOA.Contact.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 高级搜索条件：通讯录类型、各输入项（名称 -> 值）及输入项名称的顺序
 */
public class ContactAdvanceSearchData implements Serializable {
	private static final long serialVersionUID = 1L;
	private int tag;// 通讯录类型
	/**
	 * Serializing this object needs the concrete map to be Serializable, because the field is
	 * typed only as Map.
	 */
	private Map<String, String> dataMap;// 过滤条件
	private ArrayList<String> mapKey;// 条件名称

	/**
	 * The no-arg form leaves tag at 0 and both collections null.
	 */
	public ContactAdvanceSearchData() {
	}

	public ContactAdvanceSearchData(int tag, Map<String, String> dataMap, ArrayList<String> mapKey) {
		this.tag = tag;
		this.dataMap = dataMap;
		this.mapKey = mapKey;
	}

	public int getTag() {
		return tag;
	}

	public Map<String, String> getDataMap() {
		return dataMap;
	}

	public ArrayList<String> getMapKey() {
		return mapKey;
	}
}
