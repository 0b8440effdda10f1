/*
 * Holds one tab's display name, the request key for its list and the request key for its detail
 * view. ITSMHelper turns each of these into a WorkOrderTab.
 */
package com.selmeria.idealOA.ITSM.entity;

public class ITSMTabEntity {

	private String tabName;
	private String requestKey;
	private String detailRequestKey;

	public ITSMTabEntity() {
		super();
	}

	public ITSMTabEntity(String tabName, String requestKey,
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
