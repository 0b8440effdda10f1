/*
 * Plain holder for an app's name, package, version and icon, which can also launch that app by its
 * package name.
 */
package com.selmeria.idealOA.base.entity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

public class AppInfo {
	private String appName;
	private String appPackegeName;
	/**
	 * The version code is stored as a String here.
	 */
	private String appVersionCode;
	private String appVersionName;
	private Drawable appIcon;

	/**
	 * @param context
	 * @return 启动应用是否成功
	 **/
	public boolean startCurrentApp(Context context) {
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity, and then false is returned without starting anything.
		Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(appPackegeName);
		if (intent == null) {
			return false;
		} else {
			context.startActivity(intent);
			return true;
		}

	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppPackegeName() {
		return appPackegeName;
	}

	public void setAppPackegeName(String appPackegeName) {
		this.appPackegeName = appPackegeName;
	}

	public String getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(String appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}
	

}
