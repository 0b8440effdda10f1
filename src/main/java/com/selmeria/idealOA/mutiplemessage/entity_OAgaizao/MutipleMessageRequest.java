/*
 * Builds request strings for the message screens: each method puts its parameters into a
 * JSONObject and passes it, with the login name and session from LoginHelper and the caller's
 * requestKey, to BaseRequest.getRequest.
 */
package com.selmeria.idealOA.mutiplemessage.entity_OAgaizao;

import android.content.Context;

import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.entity.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MutipleMessageRequest {

	/**
	 * Number of entries asked for per list page.
	 */
	public static final int PAGESIZE = 20;
	/**
	 * 详细页面请求
	 * @param context
	 * @param messageId
	 * @param requestKey
	 * @return
	 * @throws JSONException
	 */
	public static String getMessageDetailRequest(Context context, 
			               String messageId,
			               String requestKey) throws JSONException {

		JSONObject jsonObj = new JSONObject();
		jsonObj.put("id", messageId);
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context), requestKey, LoginHelper.getSession(context), jsonObj);
	}
	
	public static String getDataListRequest(Context context,
            String pageId,
            String requestKey) throws JSONException {
		JSONObject jsonObj = new JSONObject();
        jsonObj.put("pageId", pageId);
        // The size is sent as a string, e.g. "20", the same type as pageId.
        jsonObj.put("pageSize", String.valueOf(PAGESIZE));
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context), requestKey, LoginHelper.getSession(context), jsonObj);
	}
	
}
