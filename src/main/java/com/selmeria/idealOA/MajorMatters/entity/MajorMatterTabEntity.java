/*
 * Plain holder for one tab's configuration: its display name, the request type that loads its
 * list, and the request type used for an item's detail; MatterHelper.initTab turns each one into a
 * tab object.
 */
package com.selmeria.idealOA.MajorMatters.entity;

public class MajorMatterTabEntity {
	private String tabName;
	/**
	 * Passed on as the tab's requestType.
	 */
	private String requestKey;
	private String detailRequestKey;
	
	public MajorMatterTabEntity() {
	}
	
	public MajorMatterTabEntity(String tabName, String requestKey,
			String detailRequestKey) {
		super();
		this.tabName = tabName;
		this.requestKey = requestKey;
		this.detailRequestKey = detailRequestKey;
	}
	
	public String getTabName() {
		return tabName;
	}
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
	public String getRequestKey() {
		return requestKey;
	}
	public void setRequestKey(String requestKey) {
		this.requestKey = requestKey;
	}
	public String getDetailRequestKey() {
		return detailRequestKey;
	}
	public void setDetailRequestKey(String detailRequestKey) {
		this.detailRequestKey = detailRequestKey;
	}

}
