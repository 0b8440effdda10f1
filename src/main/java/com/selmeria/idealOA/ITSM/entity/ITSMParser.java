/*
 * Converts server JSON replies into ITSM models: a list of work orders from the "items" array, and
 * one work order's details from the first row of item.DATALIST. Missing string fields become ""
 * through optString. Both methods return null for null JSON.
 */
package com.selmeria.idealOA.ITSM.entity;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ITSMParser {

	private static final String TAG = "ITSMParser";

	public static List<ITSMListItem> getDataList(JSONObject json)
			throws JSONException {
		// Stays null only for null input. A reply without "items" gives an empty list, not null.
		List<ITSMListItem> data = null;
		if (json == null) {
			Log.e(TAG, "getDataList返回对象为空");
		} else {
			data = new ArrayList<ITSMListItem>();
			JSONArray jsonArray = json.optJSONArray("items");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// getJSONObject throws JSONException when an element is not an object, and
					// that exception propagates out of this method.
					JSONObject object = jsonArray.getJSONObject(i);
					if (object != null) {
						String id = object.optString("INCIDENTID", "");
						String title = object.optString("TITLE", "");
						String processname = object.optString("PROCESSNAME", "");
						String activityname = object.optString("ACTIVITYNAME", "");
						String status = object.optString("STATUSDESC", "");
						String createtime = object.optString("CREATETIME", "");
						String endtime = object.optString("ENDTIME", "");
						String dealman = object.optString("DEALPERSON", "");
						String lasttime = object.optString("LASTTIME", "");
						ITSMListItem item = new ITSMListItem(id, title,
								processname, activityname, status, createtime,
								endtime, dealman, lasttime);
						data.add(item);
					} else {
						Log.i(TAG, "取得了一个空的item");
					}
				}
			} else {
				Log.i(TAG, "未取得items字段");
			}
		}
		return data;
	}

	public static ITSMInfoEntity getInfoData(JSONObject json) throws JSONException {
		ITSMInfoEntity item = null;
		if (json == null) {
			Log.e(TAG, "getInfoData返回对象为空");
		} else {
			JSONObject object = json.optJSONObject("item");
			if (object != null) {
				// Unlike optJSONObject above, getJSONArray throws JSONException when DATALIST is
				// missing or is not an array. A missing "item" instead yields null.
				JSONArray array = object.getJSONArray("DATALIST");
				if (array != null && array.length() > 0) {
					// Only the first row is read and any others are ignored. An empty array leaves
					// the result null.
					JSONObject obj = array.getJSONObject(0);
					item = new ITSMInfoEntity();
					item.setName(obj.optString("COMMIT_NAME", ""));
					item.setKey_device_id(obj.optString("KEY_EQUID", ""));
					item.setThird_level_dir(obj.optString("DIR_LEVEL03", ""));
					item.setSecond_level_dir(obj.optString("DIR_LEVEL02", ""));
					item.setCreateTime(obj.optString("CREATETIME", ""));
					item.setPhone(obj.optString("CONTACT_PHONE", ""));
					item.setDesc(obj.optString("FUNC_OPINION", ""));
					item.setFirst_level_dir(obj.optString("DIR_LEVEL01", ""));
					item.setDept(obj.optString("COMMIT_DEPT", ""));
					item.setOrder_id(obj.optString("ORDER_ID", ""));
					item.setEmail(obj.optString("CONTACT_EMAIL", ""));
					item.setEmergency(obj.optString("IMPORT_LEVEL", ""));
					item.setCategory(obj.optString("REQUEST_CLASS", ""));
					item.setComplain_id(obj.optString("REMOTE_SERIALNO", ""));
				}
			}
		}
		return item;
	}

}
