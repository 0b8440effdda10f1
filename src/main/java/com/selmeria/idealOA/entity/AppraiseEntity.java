/*
 * Plain holder for one review, filled by AppParser.getAppraiseList from four required keys of an
 * items entry; unlike ApplicationEntity it does not implement Serializable.
 */
package com.selmeria.idealOA.entity;

/**
 * 应用中心里应用的一条评价
 */
public class AppraiseEntity {
	private String userName;
	private String appraiseValue;
	private String appraiseDate;
	private String appraiseDescription;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/** 评分，数字字符串 */
	public String getAppraiseValue() {
		return appraiseValue;
	}

	public void setAppraiseValue(String appraiseValue) {
		this.appraiseValue = appraiseValue;
	}

	public String getAppraiseDate() {
		return appraiseDate;
	}

	public void setAppraiseDate(String appraiseDate) {
		this.appraiseDate = appraiseDate;
	}

	public String getAppraiseDescription() {
		return appraiseDescription;
	}

	public void setAppraiseDescription(String appraiseDescription) {
		this.appraiseDescription = appraiseDescription;
	}
}
