/*
 * Builds the request strings for the task screens: the paged task list, one task's detail and the
 * finish action. Each method fills a small JSON body and passes it, with the login name, an action
 * key and the session from LoginHelper, to BaseRequest.getRequest, which produces the returned
 * string; sending it is left to the caller.
 */
package com.selmeria.idealOA.oaTask.entity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selmeria.idealOA.base.DateHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.entity.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskRequest {

	/**
	 * Page length sent with every list request, as the string "20".
	 */
	private static final int pageSize = 20;

	/**
	 * pageId selects the page: TaskTab passes an empty string on refresh and the server's
	 * next-page id on load more. requestType is sent as curtype.
	 */
	public static String getDatalistRequest(Context context, String pageId,
			String requestType) throws JSONException {
		
		JSONObject bodyObj = new JSONObject();
		bodyObj.put("curtype", requestType);
		bodyObj.put("pageId", pageId);
		bodyObj.put("pageSize", String.valueOf(pageSize));
		return BaseRequest.getRequest(context,
				LoginHelper.getLoginName(context),
				"TaskBoxList",
				LoginHelper.getSession(context), bodyObj);
	}

	/**
	 * requestKey is used as the action key itself, so the action named in the request varies with
	 * the caller's argument.
	 */
	public static String getDetailRequest(Context context, String requestKey,
			String requestId) throws JSONException {
		
		JSONObject bodyObj = new JSONObject();
		bodyObj.put("id", requestId);
		return BaseRequest.getRequest(context,
				LoginHelper.getLoginName(context), requestKey,
				LoginHelper.getSession(context), bodyObj);
	}

	public static String getFirstOverRequest(Context context,
			String requestOver, String requestId, String comment)
			throws JSONException {
		
		JSONObject bodyObj = new JSONObject();
		bodyObj.put("id", requestId);
		// A null or empty comment leaves v_clyj_edit_temp out; otherwise its value is the real
		// name, the current time and the comment joined by two spaces each.
		if (!TextUtils.isEmpty(comment)) {
			bodyObj.put(
					"v_clyj_edit_temp",
					LoginHelper.getRealName(context) + "  "
							+ DateHelper.getCurrentTime() + "  " + comment);
		}
		bodyObj.put("over", requestOver);
		Log.e("bodyObj", "" + bodyObj.toString());
		return BaseRequest.getRequest(context,
				LoginHelper.getLoginName(context),
				"OffDetailOver",
				LoginHelper.getSession(context), bodyObj);
	}

	/**
	 * Same body as getFirstOverRequest plus one entry whose key is mode and whose value is value;
	 * a mode equal to "id" or "over" replaces that entry.
	 */
	public static String getOverRequest(Context context, String requestOver,
			String requestId, String comment, String mode, String value)
			throws JSONException {
		
		JSONObject bodyObj = new JSONObject();
		bodyObj.put("id", requestId);
		if (!TextUtils.isEmpty(comment)) {
			bodyObj.put(
					"v_clyj_edit_temp",
					LoginHelper.getRealName(context) + "  "
							+ DateHelper.getCurrentTime() + "  " + comment);
		}
		bodyObj.put("over", requestOver);
		bodyObj.put(mode, value);
		return BaseRequest.getRequest(context,
				LoginHelper.getLoginName(context),
				"OffDetailOver",
				LoginHelper.getSession(context), bodyObj);
	}
}
