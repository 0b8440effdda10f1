/*
 * Holds one page of parsed major-matter list rows, plus a flag telling whether the server has rows
 * beyond those loaded so far.
 */
package com.selmeria.idealOA.MajorMatters.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 重大事项列表总数据
 */
public class MajorMatterListItems {

	// 重大事项列表
	private List<MajorMatterListItem> data = new ArrayList<MajorMatterListItem>();
	// 是否还有更多
	private boolean isHasMore = false;

	public MajorMatterListItems() {
	}

	// Getters&Setters
	public List<MajorMatterListItem> getData() {
		return data;
	}

	public void setData(List<MajorMatterListItem> data) {
		this.data = data;
	}

	public boolean isHasMore() {
		return isHasMore;
	}

	public void setHasMore(boolean isHasMore) {
		this.isHasMore = isHasMore;
	}

}
