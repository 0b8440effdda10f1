/*
 * Wraps a server response. getBaseParser decodes the body with TextHelper.decodeBase64String,
 * reads stat into code and msg into message, and keeps the whole JSON object plus an optional
 * nextPageId. An empty body or any decode or parse failure leaves code -1 with a local error
 * message, so callers test isSuccess, which is true only for code 0.
 */
package com.selmeria.idealOA.base.entity;

import android.text.TextUtils;
import android.util.Log;

import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.TextHelper;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseParser {
	public static final String TAG = "BaseParser";
	private int code;
	private String message;

	private JSONObject jsonBody;
	private String nextPageId;

	/**
	 * @description 基础解析类解析json json的格式为stat,msg,
	 */
	public static BaseParser getBaseParser(String responseBody) {
		BaseParser baseParser = new BaseParser();
		if (TextUtils.isEmpty(responseBody)) {
			baseParser.setCode(-1);
			baseParser.setMessage("服务器返回数据错误");
		} else {
			try {
				String jsonStr = TextHelper.decodeBase64String(responseBody);
				Log.e("返回数据",""+jsonStr);
				JSONObject jsonObj = new JSONObject(jsonStr);
				// A missing or non-integer stat, or a missing msg, throws JSONException, so code
				// ends as -1 even if stat was already set. E.g. {"stat":0,"msg":"ok"} gives code
				// 0, isSuccess true and nextPageId null.
				baseParser.setCode(jsonObj.getInt("stat"));
				baseParser.setMessage(jsonObj.getString("msg"));
				baseParser.setJsonBody(jsonObj);
				// isNull is true both for an absent key and for a JSON null, so nextPageId stays
				// null in either case.
				if (!jsonObj.isNull("nextPageId")) {
					baseParser.setNextPageId(jsonObj.getString("nextPageId"));
				}

			} catch (JSONException e) {
				String errorMessage = e.getMessage();
				baseParser.setCode(-1);
				baseParser.setMessage("服务器数据解析错误");
				Log.i(TAG,
						"解析json出错，错误信息为："
								+ (TextUtils.isEmpty(errorMessage) ? e
										.toString() : e.getMessage()));
			} catch (UnsupportedEncodingException e) {
				baseParser.setCode(-1);
				baseParser.setMessage("服务器返回数据解码错误");
			} catch (IllegalArgumentException e) {
				baseParser.setCode(-1);
				baseParser.setMessage("得到数据解码错误,请先确定网络连接是否正确");
			}
		}
		return baseParser;
	}
	
	/**
	 * 从jsonObject 中取出json
	 * 
	 * @param jsonObject
	 *            数据对象
	 * @param key
	 *            json解析的key
	 * @return jsonStr
	 */
	public static String getJSON_STR(JSONObject jsonObject, String key) {
		// Returns "" when the key is absent, when its value is empty by EmptyUtil, or when reading
		// fails; a null jsonObject throws inside the outer try and also yields "".
		String returnStr = "";
		try {
			if (jsonObject.has(key)) {
				try {
					if (!EmptyUtil.isEmpty(jsonObject.getString(key))) {
						returnStr = jsonObject.getString(key);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnStr;
	}

	public String getNextPageId() {
		return nextPageId;
	}

	public void setNextPageId(String nextPageId) {
		this.nextPageId = nextPageId;
	}

	public boolean isSuccess() {
		return code == 0;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public JSONObject getJsonBody() {
		return jsonBody;
	}

	public void setJsonBody(JSONObject jsonBody) {
		this.jsonBody = jsonBody;
	}
}
