/*
 * One result holder shared by all the app-center responses; each AppParser method fills only the
 * fields of its own response and leaves the others at their defaults.
 */
package com.selmeria.idealOA.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用中心请求的返回：应用列表、应用详情、评价列表与发表评价
 */
public class AppDataClass {
	/**
	 * Stays -1 until a parser copies the response's stat value in.
	 */
	private int stat = -1;
	private String nextPageId = "";
	/**
	 * Set by AppParser.getPage: true exactly when nextPageId is non-empty.
	 */
	private boolean hasmore;
	/**
	 * Starts as an empty list so callers can read it before a list response arrives; the setter
	 * replaces the whole list.
	 */
	private List<ApplicationEntity> applist = new ArrayList<ApplicationEntity>();
	private ApplicationEntity appdetailEntity;
	private List<AppraiseEntity> appraiselist = new ArrayList<AppraiseEntity>();

	public int getStat() {
		return stat;
	}

	public void setStat(int stat) {
		this.stat = stat;
	}

	public String getNextPageId() {
		return nextPageId;
	}

	public void setNextPageId(String nextPageId) {
		this.nextPageId = nextPageId;
	}

	public boolean getHasmore() {
		return hasmore;
	}

	public void setHasmore(boolean hasmore) {
		this.hasmore = hasmore;
	}

	public List<ApplicationEntity> getApplist() {
		return applist;
	}

	public void setApplist(List<ApplicationEntity> applist) {
		this.applist = applist;
	}

	public ApplicationEntity getAppdetailEntity() {
		return appdetailEntity;
	}

	public void setAppdetailEntity(ApplicationEntity appdetailEntity) {
		this.appdetailEntity = appdetailEntity;
	}

	public List<AppraiseEntity> getAppraiselist() {
		return appraiselist;
	}

	public void setAppraiselist(List<AppraiseEntity> appraiselist) {
		this.appraiselist = appraiselist;
	}
}
