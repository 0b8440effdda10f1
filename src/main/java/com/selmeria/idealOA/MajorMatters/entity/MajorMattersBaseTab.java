/*
 * Abstract base for major-matter tabs that adds a refresh flag; setRefresh sets it, and MatterTab
 * reads and clears it in checkrefresh.
 */
package com.selmeria.idealOA.MajorMatters.entity;

import com.selmeria.idealOA.base.entity.BaseTab;

public abstract class MajorMattersBaseTab extends BaseTab {
	protected boolean isNeedRefresh = false;

	public MajorMattersBaseTab(String tabName, String requestType,
			String detailRequest) {
		super(tabName, requestType, detailRequest);
	}

	public void setRefresh(boolean isneedRefresh) {
		this.isNeedRefresh = isneedRefresh;
	}
	
}
