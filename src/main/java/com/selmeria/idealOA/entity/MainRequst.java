/*
 * Builds the request strings for main-screen actions. Each method fills a JSONObject payload and
 * passes it, with the context, a login name, an action name and a session, to
 * BaseRequest.getRequest, then returns that result. Apart from login, the login name and session
 * are whatever LoginHelper holds at call time.
 */
package com.selmeria.idealOA.entity;

import android.content.Context;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.entity.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MainRequst {

	/**
	 * 意见反馈请求
	 */
	public static String getFeedbackRequest(Context context, String content)
			throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("content", content);
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context),
				"feedBack", LoginHelper.getSession(context),
				obj);
	}

	/**
	 * 更新绑定的IMSI
	 */
	public static String getUpdateBindRequest(Context context,
			String Username, String Password) throws JSONException {
		JSONObject obj = new JSONObject();
		// Sends the given credentials with the device IMSI from BaseHelper, under the stored login
		// name and session.
		obj.put("Username", Username);
		obj.put("Password", Password);
		obj.put("Imsi", BaseHelper.getImsi(context));
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context),
				"updateBindImsi", LoginHelper.getSession(context),
				obj);
	}

	public static String getLoginRequest(Context context, String userName,
			String userPwd) throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("Username", userName);
		obj.put("Password", userPwd);

		obj.put("Imsi", BaseHelper.getImsi(context));

		// Uses the given user name rather than the stored one, and passes an empty string as the
		// session.
		return BaseRequest.getRequest(context, userName, "Login",
				"", obj);
	}

	/**
	 * 获取主页图片请求
	 */
	public static String getHomeImgs(Context context) throws JSONException {
		// The payload is empty, so the action name and session alone make up the request; the
		// notice and user-check requests work the same way.
		JSONObject obj = new JSONObject();
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context),
				"IndexImageNewsList",
				LoginHelper.getSession(context), obj);
	}

	/**
	 * 获取通知请求
	 */
	public static String getSysnoticeRequest(Context context)
			throws JSONException {
		JSONObject obj = new JSONObject();
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context),
				"getMsgList", LoginHelper.getSession(context),
				obj);
	}

	/**
	 * 查看用户信息
	 */
	public static String getUserCheckRequest(Context context)
			throws JSONException {

		JSONObject obj = new JSONObject();
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context),
				"usercheck", LoginHelper.getSession(context), obj);
	}

	/**
	 * 获取数字的请求
	 */
	public static String getMainIndexRequest(Context context)
			throws JSONException {
		JSONObject obj = new JSONObject();
		// Sends the stored login name and password again along with the session.
		obj.put("Username", LoginHelper.getLoginName(context));
		obj.put("Password", LoginHelper.getLoginPwd(context));
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context),
				"UserInfo", LoginHelper.getSession(context), obj);

	}
	
	/**
	 * 获取办公OA的数字的请求
	 */
	public static String getMainNumeRequest(Context context)
			throws JSONException {
		JSONObject obj = new JSONObject();
		// This payload key is "userName", unlike the capitalized "Username" used by the other
		// requests.
		obj.put("userName", LoginHelper.getLoginName(context));
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context),
				"NewUserInfo", LoginHelper.getSession(context), obj);

	}


}
