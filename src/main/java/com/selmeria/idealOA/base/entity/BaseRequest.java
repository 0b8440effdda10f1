/*
 * Builds the JSON strings sent as requests. Each named builder fills a fields object for one
 * requestKey and passes it, with the login name and session from LoginHelper, to getRequest, which
 * wraps it in an envelope of client and terminal details. Because getRequest casts the context to
 * Activity, every builder needs an Activity context or fails with ClassCastException.
 */
package com.selmeria.idealOA.base.entity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.baseActivity.ImageViewBrowserActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {

	// 登陆唯一标识
	public static String getSID_COOKIES(Context context) throws JSONException {
		String requestStr = "";
		String request = "GetSid";
		JSONObject requestBody = new JSONObject();
		LoginHelper.getLoginPwd(context);
		LoginHelper.getLoginName(context);
		requestBody.put("keyWord", LoginHelper.getLoginPwd(context));
		requestBody.put("userEmail", LoginHelper.getLoginName(context));
		requestStr = getRequest(context, LoginHelper.getLoginName(context),
				request, LoginHelper.getSession(context), requestBody);

		return requestStr;
	}

	public static String getRequest(Context context, String user,
			String request, String session, JSONObject requestBody)
			throws JSONException {
		String requestStr = "";
		JSONObject jData = new JSONObject();
		// The envelope always has the same top-level keys. Only requestKey, user, session and
		// fields differ between builders, while the terminal values are read from the device on
		// each call.
		jData.put("clientKey", "cdmaoa");
		jData.put("user", user);
		jData.put("requestKey", request);
		jData.put("session", session);
		jData.put("terminalResolution",
				BaseHelper.getScreenSize((Activity) context));
		jData.put("terminalName", Build.MODEL);
		jData.put("terminalKey", BaseHelper.getImsi(context));
		jData.put("terminalCode", BaseHelper.getAppVersionName(context));
		jData.put("systemCode", Build.VERSION.RELEASE);
		jData.put("fields", requestBody);
		requestStr = jData.toString();

		return requestStr;
	}

	/**
	 * 应用升级
	 * 
	 * @throws JSONException
	 */
	public static String getUpdateRequest(Context context)
			throws JSONException {
		String requestStr = "";
		String request = "getVersionContrastByAndroid";
		JSONObject requestBody = new JSONObject();
		requestBody.put("appDifference", "common");
		// appType is "20" when LoginHelper.getIspad is true and "10" otherwise, under a fixed
		// appDifference of "common".
		requestBody.put("appType", LoginHelper.getIspad(context)?"20":"10");
		requestStr = getRequest(context, LoginHelper.getLoginName(context),
				request, LoginHelper.getSession(context), requestBody);
		return requestStr;
	}
	
	/**
	 * 附件
	 * 
	 * @param context
	 * @param fileUrl
	 * @throws JSONException
	 */
	public static String getAttFiles(Context context,
			String fileUrl, boolean loadFromDisk) throws JSONException {
		String requestStr = "";
		String request = "ShowPicFile";
		JSONObject requestBody = new JSONObject();
		requestBody.put("FileUrl", fileUrl);
		// GetImageFromLocalFirst carries loadFromDisk as a JSON boolean, not a string.
		requestBody.put("GetImageFromLocalFirst", loadFromDisk);
		// Cookie is added only when the static ImageViewBrowserActivity.STR_ISEmail is non-empty,
		// so the result depends on that shared field.
		if(!EmptyUtil.isEmpty(ImageViewBrowserActivity.STR_ISEmail)){
			requestBody.put("Cookie", LoginHelper.getCookie(context));
		}
		requestStr = getRequest(context, LoginHelper.getLoginName(context),
				request, LoginHelper.getSession(context), requestBody);
		return requestStr;
	}
	
	public static String getPictureByPost(Context context, String url) throws JSONException {
		String requestStr = "";
		JSONObject requestBody = new JSONObject();
		String request = "DownImage";
		// Unlike getAttFiles, this always sends the cookie alongside imgPath.
		requestBody.put("Cookie", LoginHelper.getCookie(context));
		requestBody.put("imgPath", url);
		requestStr = getRequest(context, LoginHelper.getLoginName(context),
				request, LoginHelper.getSession(context), requestBody);
		return requestStr;
	}
}
