/*
 * Builds the request strings for the supervisory screens. Each method puts its parameters into a
 * JSON object and hands it to BaseRequest.getRequest along with the stored login name and session
 * from LoginHelper. It returns the resulting string without sending it. The constants supply the
 * fixed page size and the category codes for the list's "type" parameter.
 */
package com.selmeria.idealOA.Supervisory.entity;

import android.content.Context;

import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.entity.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SupervisoryReqestClass {
	
	/**
	 * Sent as the string "10", not a number, in every paged request.
	 */
	public static final String pageSize = "10";
	
	public static final String spvType = "type";
	public static final String spvTitle = "title";

	/**
	 * Category codes placed under the "type" key by getSupervisoryList. Codes are strings and are
	 * passed through unchecked, so a value outside this set reaches the server as is.
	 */
	public static final String ALL_INFO = "1";
	public static final String NEWEST_INFO = "2";
	public static final String TIMEOUT_INFO = "3";
	public static final String LEAD_APPROVE = "5";
	public static final String MY_APPROVE = "6";

	/**
	 * pageId is passed as given; the next page's id comes from SupervisoryListItems.getNextPageId.
	 */
	public static String getSupervisoryList(Context context, String method, String type, String pageId) throws JSONException{
		
		JSONObject jsonobj = new JSONObject();
		jsonobj.put(spvType, type);
		jsonobj.put("pageId", pageId);
		jsonobj.put("pageSize", pageSize);
		
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context), method, LoginHelper.getSession(context), jsonobj);
		
	}
	
	/**
	 * Unlike getSupervisoryList, this request carries no "type" key. It filters by title and a
	 * date range, all sent as caller-formatted strings.
	 */
	public static String getSupervisorySearchList(Context context, String method, String pageId, String title, String startDate, String endDate) throws JSONException{
		
		JSONObject jsonobj = new JSONObject();
		jsonobj.put("pageId", pageId);
		jsonobj.put("pageSize", pageSize);
		jsonobj.put("title", title);
		jsonobj.put("startDate", startDate);
		jsonobj.put("endDate", endDate);
		
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context), method, LoginHelper.getSession(context), jsonobj);
		
	}
	
	public static String getSupervisoryDetail(Context context, String method, String id) throws JSONException{

		JSONObject jsonobj = new JSONObject();
		jsonobj.put("id", id);
		
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context), method, LoginHelper.getSession(context), jsonobj);
		
	}
	
	/**
	 * Sends the item id with the flag and content values; the same keys appear on each leader
	 * entry of the detail response.
	 */
	public static String getLeaderSave(Context context, String method, String id, String flag, String content) throws JSONException{

		JSONObject jsonobj = new JSONObject();
		jsonobj.put("id", id);
		jsonobj.put("flag", flag);
		jsonobj.put("content", content);
		
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context), method, LoginHelper.getSession(context), jsonobj);
		
	}
	
}
