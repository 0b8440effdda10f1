/*
 * Builds the request strings for the app-center actions. Each method puts its arguments into a
 * JSONObject and passes it, with the action name and the login name and session read from
 * LoginHelper, to BaseRequest.getRequest.
 */
package com.selmeria.idealOA.entity;

import android.content.Context;

import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.entity.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用中心的请求
 */
public class AppRequest {

	/**
	 * 应用列表请求
	 * 
	 * @param nextPageId
	 *          下一页的起始ID，第一页为空
	 * @param pageSize
	 *          每页条数
	 */
	public static String getAppListRequest(Context context, String nextPageId, String pageSize) throws JSONException {
		JSONObject obj = new JSONObject();
		// JSONObject.put with a null value removes the key, so a null nextPageId is left out of
		// the payload; an empty string is sent as an empty string.
		obj.put("nextPageId", nextPageId);
		// pageSize is a String here, so it goes into the JSON as a string, not a number.
		obj.put("pageSize", pageSize);
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context), "getAppList", LoginHelper.getSession(context), obj);
	}

	/**
	 * 应用详情请求
	 */
	public static String getAppDetailRequest(Context context, String appId) throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("appId", appId);
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context), "getAppDetail", LoginHelper.getSession(context), obj);
	}

	/**
	 * 应用评价列表请求
	 */
	public static String getAppAppraiseListRequest(Context context, String appId, String nextPageId) throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("appId", appId);
		// This request carries no pageSize; only appId and the paging cursor.
		obj.put("nextPageId", nextPageId);
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context), "getAppAppraiseList", LoginHelper.getSession(context), obj);
	}

	/**
	 * 发表评价请求
	 */
	public static String sendAppAppraiseRequest(Context context, String appId, String userName, String appraiseValue,
			String appraiseDescription) throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("appId", appId);
		obj.put("userName", userName);
		obj.put("appraiseValue", appraiseValue);
		obj.put("appraiseDescription", appraiseDescription);
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context), "sendAppAppraise", LoginHelper.getSession(context), obj);
	}
}
