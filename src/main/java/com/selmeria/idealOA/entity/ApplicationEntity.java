/*
 * A serializable record of one app-center application, filled field by field by AppParser from
 * either a list item or a detail body, so which fields are set depends on which call produced it.
 * The flags isInstalled and needUpdate are not set by AppParser and stay false until other code
 * sets them.
 */
package com.selmeria.idealOA.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 应用中心里的一个应用，列表与详情共用；以"entity"传给应用详情页面
 */
public class ApplicationEntity implements Serializable {

	/**
	 * Kept fixed so a serialized copy stays readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Filled only by the list parse; an entity from getAppDetail leaves it null.
	 */
	private String id;
	private String appName;
	/** 评分，数字字符串 */
	private String appValuation;
	/**
	 * Counts, size and version are kept as the server's strings and are never parsed here.
	 */
	private String downloadCount;
	private String appSize;
	private String appIcon;
	/** 应用的包名 */
	private String openUrl;
	private String appVersion;
	private String downloadUrl;
	private String usedepartment;
	private String updataTime;
	private String appDecription;
	/** 截图地址 */
	private List<String> imgList;
	private boolean isInstalled;
	private boolean needUpdate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppValuation() {
		return appValuation;
	}

	public void setAppValuation(String appValuation) {
		this.appValuation = appValuation;
	}

	public String getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(String downloadCount) {
		this.downloadCount = downloadCount;
	}

	public String getAppSize() {
		return appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public String getOpenUrl() {
		return openUrl;
	}

	public void setOpenUrl(String openUrl) {
		this.openUrl = openUrl;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUsedepartment() {
		return usedepartment;
	}

	public void setUsedepartment(String usedepartment) {
		this.usedepartment = usedepartment;
	}

	public String getUpdataTime() {
		return updataTime;
	}

	public void setUpdataTime(String updataTime) {
		this.updataTime = updataTime;
	}

	public String getAppDecription() {
		return appDecription;
	}

	public void setAppDecription(String appDecription) {
		this.appDecription = appDecription;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public boolean getIsInstalled() {
		return isInstalled;
	}

	public void setIsInstalled(boolean isInstalled) {
		this.isInstalled = isInstalled;
	}

	public boolean getNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}
}
