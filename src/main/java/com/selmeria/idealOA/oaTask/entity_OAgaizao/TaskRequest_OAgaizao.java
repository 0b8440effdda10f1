/*
 * Builds the JSON request strings for the to-do list, a task's detail and the completion steps.
 * Every method fills a JSONObject body and passes it to BaseRequest.getRequest, together with a
 * request name and the login name and session from LoginHelper. The three completion builders all
 * use "NewOffDetailOver" and differ in the fields they send. getOverRequest puts the chosen value
 * under the key named by the mode from TaskOverHelper.
 */
package com.selmeria.idealOA.oaTask.entity_OAgaizao;

import android.content.Context;
import android.text.TextUtils;

import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.entity.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskRequest_OAgaizao {
	// 每页显示20条
	private static final int pageSize = 20;

	/**
	 * 获取列表
	 * 
	 * @throws JSONException
	 */
	public static String getDatalistRequest(Context context,
			String pageIndex, String curtype) throws JSONException {
		JSONObject bodyObj = new JSONObject();
		bodyObj.put("curtype", curtype);
		bodyObj.put("pageId", pageIndex);
		// All paging fields go as strings, including the fixed page size of 20.
		bodyObj.put("pageSize", String.valueOf(pageSize));
		return BaseRequest.getRequest(context,
				LoginHelper.getLoginName(context),
				"NewTaskBoxList", LoginHelper.getSession(context),
				bodyObj);
	}

	/**
	 * 获取详情
	 * 
	 * @throws JSONException
	 */
	public static String getDetailRequest(Context context,
			String requestKey, String requestId) throws JSONException {
		JSONObject bodyObj = new JSONObject();
		bodyObj.put("id", requestId);

		// requestKey is passed through as the request name, so the caller decides which detail
		// request is made.
		return BaseRequest.getRequest(context,
				LoginHelper.getLoginName(context), requestKey,
				LoginHelper.getSession(context), bodyObj);
	}

	/**
	 * 获取查阅完毕请求包
	 * 
	 * @throws JSONException
	 */
	public static String getChaYueWanBiRequest(Context context,
			String requestId, String MkId) throws JSONException {
		// Sends the fixed over value "chayuewanbi", with the node, jump and comment fields as
		// empty strings.
		JSONObject bodyObj = new JSONObject();
		bodyObj.put("id", requestId);
		bodyObj.put("over", "chayuewanbi");
		bodyObj.put("JumpNode","");
		bodyObj.put("mkid", MkId);
		bodyObj.put("NextNode","");
		bodyObj.put("v_clyj_edit_temp","");

		return BaseRequest.getRequest(context,
				LoginHelper.getLoginName(context),
				"NewOffDetailOver", LoginHelper.getSession(context),
				bodyObj);
	}

	/**
	 * 获取第一次处理请求包
	 * 
	 * @throws JSONException
	 */
	public static String getFirstOverRequest(Context context,
			String requestOver, String requestId, String editString, String MkId, String JumpNode)
			throws JSONException {
		JSONObject bodyObj = new JSONObject();
		bodyObj.put("id", requestId);

		// A null JumpNode leaves the key out, because JSONObject.put with a null value removes the
		// mapping.
		bodyObj.put("JumpNode", JumpNode);

		
		// A null or empty comment leaves v_clyj_edit_temp out of the body instead of sending an
		// empty string.
		if (!TextUtils.isEmpty(editString)) {
			bodyObj.put("v_clyj_edit_temp", editString);
		}


		// Unlike getOverRequest, this first step sends no mode value and no NextNode.
		bodyObj.put("over", requestOver);
		bodyObj.put("mkid", MkId);
		return BaseRequest.getRequest(context,
				LoginHelper.getLoginName(context),
				"NewOffDetailOver", LoginHelper.getSession(context),
				bodyObj);
	}

	/**
	 * 获取处理 请求包
	 * 
	 * @throws JSONException
	 */
	public static String getOverRequest(Context context, String requestOver,
			String requestId, String editString, String mode, String value,String MkId, String NextNode, String JumpNode)
			throws JSONException {
		JSONObject bodyObj = new JSONObject();
		bodyObj.put("id", requestId);

		bodyObj.put("JumpNode", JumpNode);

		
		if (!TextUtils.isEmpty(editString)) {
			bodyObj.put("v_clyj_edit_temp", editString);
		}


		bodyObj.put("over", requestOver);

		// The mode string becomes the field name, so for example mode "FlowDepts" with value
		// "3!_!5" adds FlowDepts: "3!_!5"; only "NextPerson" is renamed to "NextPersons".
		if (mode.equals(TaskOverHelper.MODE_SELECT_PERSON)) { // 处理人部分请求包里是复数
			bodyObj.put(TaskOverHelper.MODE_SELECT_PERSONS, value);
		} else {
			bodyObj.put(mode, value);
		}

		bodyObj.put("mkid", MkId);

		// This is written after the mode value, so when mode is MODE_SELECT_NODE this NextNode
		// argument replaces the value put above.
		bodyObj.put("NextNode", NextNode);
		return BaseRequest.getRequest(context,
				LoginHelper.getLoginName(context),
				"NewOffDetailOver", LoginHelper.getSession(context),
				bodyObj);
	}

}
