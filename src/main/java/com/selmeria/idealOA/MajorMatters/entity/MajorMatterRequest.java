/*
 * Builds the JSON request strings for the major-matter screens. Each static method returns null
 * when the context or request type is missing, and some methods also check their own arguments. It
 * fills a JSONObject body with that request's fields. It then passes the body to
 * BaseRequest.getRequest, together with the login name and session read from LoginHelper. Callers
 * must treat null as "no request to send" and handle the JSONException that building the body can
 * throw.
 */
package com.selmeria.idealOA.MajorMatters.entity;

import android.content.Context;

import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.entity.BaseRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求组装类
 * 
 */
public class MajorMatterRequest {
	/**
	 * Requires non-blank pageStart, requestType and pageCount. pageStart must also parse as an
	 * int, or the method returns null. pageCount falls back to 20 when it is not numeric, so "abc"
	 * is sent as "20".
	 */
	public static String getDataListRequest(Context context, String pageStart,
			String requestType, String pageCount) throws JSONException {
		if (context == null || EmptyUtil.isEmpty(requestType, true)
				|| EmptyUtil.isEmpty(pageStart, true)
				|| EmptyUtil.isEmpty(pageCount, true))
			return null;
		int count;
		try {
			// 校验起始页是否为数字
			Integer.parseInt(pageStart);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		}
		// Default count, kept when pageCount fails to parse.
		count = 20;
		try {
			count = Integer.parseInt(pageCount);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		JSONObject body = new JSONObject();
		// The original pageStart string is sent, not the parsed number.
		body.put("start", pageStart);
		// Concatenation turns the int back into a string, so both paging fields go out as strings.
		body.put("count", "" + count);
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context),
				requestType, LoginHelper.getSession(context), body);

	}
	
	/**
	 * Same body as getDataListRequest, but pageCount is not checked for blank. A null or empty
	 * pageCount makes parseInt throw NumberFormatException, so count stays 20.
	 */
	public static String getSummaryDataListRequest(Context context, String pageStart,
			String requestType, String pageCount) throws JSONException {
		if (context == null || EmptyUtil.isEmpty(requestType, true)
				|| EmptyUtil.isEmpty(pageStart, true))
			return null;
		int count;
		try {
			// 校验起始页是否为数字
			Integer.parseInt(pageStart);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		}
		count = 20;
		try {
			count = Integer.parseInt(pageCount);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		JSONObject body = new JSONObject();
		body.put("start", pageStart);
		body.put("count", "" + count);
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context),
				requestType, LoginHelper.getSession(context), body);

	}

	public static String getInfoDataRequest(Context context, String requestType,
			String id) throws JSONException {
		if (context == null || EmptyUtil.isEmpty(requestType, true))
			return null;
		JSONObject body = new JSONObject();
		// A null id is sent as an empty string, so the "id" key is always present.
		body.put("id", (id == null ? "" : id));
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context),
				requestType, LoginHelper.getSession(context), body);
	}

	/**
	 * When isInit is false, startTime, endTime and monthFlag must all be non-blank. When it is
	 * true, those three and __Click are replaced with empty strings, and the surrogate unit
	 * becomes "" instead of "1".
	 */
	public static String getStatisticRequest(Context context,
			String requestType, String startTime, String endTime,
			String monthFlag, String __Click, boolean isInit) throws JSONException {
		if (context == null
				|| EmptyUtil.isEmpty(requestType,
						true)) {
			return null;
		}
		if(!isInit){
			
			if (EmptyUtil.isEmpty(startTime, true)
					|| EmptyUtil.isEmpty(endTime, true)
					|| EmptyUtil.isEmpty(monthFlag, true)) {
				return null;
			}
		}else{
			__Click = "";
			monthFlag = "";
			startTime = "";
			endTime = "";
		}
		String __Surrogate_unit = "1";
		if(isInit){
			__Surrogate_unit = "";
		}
		JSONObject body = new JSONObject();
		body.put("__Click", __Click);
		body.put("StartTime", startTime);
		body.put("%%Surrogate_unit", __Surrogate_unit);
		body.put("EndTime", endTime);
		// monthFlag goes out under the key "unit".
		body.put("unit", monthFlag);
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context),
				requestType, LoginHelper.getSession(context), body);
	}

	public static String getNewInitRequest(Context context, String requestType)
			throws JSONException {
		if (context == null
				|| EmptyUtil.isEmpty(requestType,
						true))
			return null;
		// The body stays empty, so only the login name, session and request type identify this
		// request.
		JSONObject body = new JSONObject();
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context),
				requestType, LoginHelper.getSession(context), body);
	
	}

	public static String getNewSavePublishRequest(Context context,
			String requestType, String __Click, MajorMatterInfoEntity data,
			String docId) throws JSONException {
		if (context == null
				|| EmptyUtil.isEmpty(requestType,
						true))
			return null;
		// data is dereferenced without a null check, so callers must pass an entity.
		List<String[]> strs = data.getNewRequestData();
		JSONObject body = new JSONObject();
		body.put("__Click", __Click);
		body.put("docid", (docId == null ? "" : docId));
		// Only two-element pairs are copied. A pair whose key is "__Click" or "docid" overwrites
		// the value put just above.
		for (String[] s : strs) {
			if (s.length == 2) {
				body.put(s[0], s[1]);
			}
		}
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context),
				requestType, LoginHelper.getSession(context), body);
	}

	public static String getNewEditSavePublishRequest(Context context,
			String requestType, String editUrl, String __Click,
			MajorMatterInfoEntity data, String docId) throws JSONException {
		if (context == null
				|| EmptyUtil.isEmpty(requestType,
						true))
			return null;
		List<String[]> strs = data.getNewRequestData();
		JSONObject body = new JSONObject();
		// Same as the new-save request except for this extra "editUrl" field.
		body.put("editUrl", editUrl);
		body.put("__Click", __Click);
		body.put("docid", (docId == null ? "" : docId));
		for (String[] s : strs) {
			if (s.length == 2) {
				body.put(s[0], s[1]);
			}
		}
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context),
				requestType, LoginHelper.getSession(context), body);

	}

}
