/*
 * One page of supervisory list results plus the id needed to request the next page.
 */
package com.selmeria.idealOA.Supervisory.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SupervisoryListItems {

	/**
	 * Starts as an empty list, so reading the data before any setData call never yields null.
	 */
	private List<SupervisoryListEntity> data = new ArrayList<SupervisoryListEntity>();
	private String nextPageId;

	public List<SupervisoryListEntity> getData() {
		return data;
	}
	public void setData(List<SupervisoryListEntity> data) {
		this.data = data;
	}
	/**
	 * Computed from nextPageId, with no stored flag: a null or "" id means the last page was
	 * reached.
	 */
	public boolean isHasMore() {
		return !TextUtils.isEmpty(nextPageId);
	}
	public String getNextPageId() {
		return nextPageId;
	}
	public void setNextPageId(String nextPageId) {
		this.nextPageId = nextPageId;
	}
	
}
