/*
 * Data for one function tile on the home screen, whether built in or taken from the app center;
 * the isLocal flag tells how actionImg must be read.
 */
package com.selmeria.idealOA.entity;

/**
 * 首页下方的功能选项：本地功能的图片为drawable的id，应用中心的图片为地址
 */
public class HomeAction {
	private String actionName;
	private boolean isLocal;
	private boolean isCanDelete;
	private String actionImg;
	private String packageName;
	private boolean isHaveSaved;

	public HomeAction() {
	}

	/**
	 * Sets only the four display fields; isCanDelete and isHaveSaved stay false until their
	 * setters are called.
	 */
	public HomeAction(String actionName, boolean isLocal, String actionImg, String packageName) {
		this.actionName = actionName;
		this.isLocal = isLocal;
		this.actionImg = actionImg;
		this.packageName = packageName;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	/**
	 * The boolean getters use the is-prefix, so bean introspection sees the properties as local,
	 * canDelete and haveSaved.
	 */
	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public boolean isCanDelete() {
		return isCanDelete;
	}

	public void setCanDelete(boolean isCanDelete) {
		this.isCanDelete = isCanDelete;
	}

	public String getActionImg() {
		return actionImg;
	}

	public void setActionImg(String actionImg) {
		this.actionImg = actionImg;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public boolean isHaveSaved() {
		return isHaveSaved;
	}

	public void setHaveSaved(boolean isHaveSaved) {
		this.isHaveSaved = isHaveSaved;
	}
}
