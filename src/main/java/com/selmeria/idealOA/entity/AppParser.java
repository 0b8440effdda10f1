/*
 * Copies JSON response bodies from the app-center calls into an AppDataClass, one static method
 * per response type. The two list responses first pass through getPage for the stat and paging
 * fields, then build a fresh list from the items array and store it at the end. Required keys are
 * read with getString, getInt and getJSONArray, so a missing key throws JSONException and stops
 * parsing.
 */
package com.selmeria.idealOA.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用中心返回数据的解析
 */
public class AppParser {

	/**
	 * 应用列表：与首页选择应用共用的items
	 */
	public static void getAppList(AppDataClass data, JSONObject bodyObj) throws JSONException {
		// Stat and paging are written before items is read, so if items is absent the exception
		// leaves data with the new paging fields but the old list.
		getPage(data, bodyObj);
		List<ApplicationEntity> list = new ArrayList<ApplicationEntity>();
		JSONArray array = bodyObj.getJSONArray("items");
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			ApplicationEntity entity = new ApplicationEntity();
			entity.setId(obj.getString("id"));
			entity.setAppName(obj.getString("appName"));
			entity.setAppValuation(obj.getString("appValuation"));
			entity.setDownloadCount(obj.getString("downloadCount"));
			entity.setAppSize(obj.getString("appSize"));
			entity.setAppIcon(obj.getString("appIcon"));
			entity.setOpenUrl(obj.getString("openUrl"));
			entity.setAppVersion(obj.getString("appVersion"));
			entity.setDownloadUrl(obj.getString("downloadUrl"));
			list.add(entity);
		}
		// The list is stored only after the loop finishes, so a failure on any item keeps the
		// previous applist.
		data.setApplist(list);
	}

	/**
	 * 应用详情
	 */
	public static void getAppDetail(AppDataClass data, JSONObject bodyObj) throws JSONException {
		data.setStat(bodyObj.getInt("stat"));
		JSONObject obj = bodyObj.getJSONObject("item");
		ApplicationEntity entity = new ApplicationEntity();
		entity.setAppName(obj.getString("appName"));
		entity.setAppValuation(obj.getString("appValuation"));
		// The detail fills usedepartment, updataTime, appDecription and imgList, which the list
		// parse leaves unset, and reads no id, appIcon, openUrl or downloadUrl; it also leaves
		// nextPageId and hasmore untouched.
		entity.setUsedepartment(obj.getString("usedepartment"));
		entity.setDownloadCount(obj.getString("downloadCount"));
		entity.setAppSize(obj.getString("appSize"));
		entity.setUpdataTime(obj.getString("updataTime"));
		entity.setAppVersion(obj.getString("appVersion"));
		entity.setAppDecription(obj.getString("appDecription"));
		ArrayList<String> imgList = new ArrayList<String>();
		JSONArray array = obj.getJSONArray("imgList");
		for (int i = 0; i < array.length(); i++) {
			imgList.add(array.getString(i));
		}
		entity.setImgList(imgList);
		data.setAppdetailEntity(entity);
	}

	/**
	 * 评价列表
	 */
	public static void getAppraiseList(AppDataClass data, JSONObject bodyObj) throws JSONException {
		getPage(data, bodyObj);
		List<AppraiseEntity> list = new ArrayList<AppraiseEntity>();
		JSONArray array = bodyObj.getJSONArray("items");
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			AppraiseEntity entity = new AppraiseEntity();
			entity.setUserName(obj.getString("userName"));
			entity.setAppraiseValue(obj.getString("appraiseValue"));
			entity.setAppraiseDate(obj.getString("appraiseDate"));
			entity.setAppraiseDescription(obj.getString("appraiseDescription"));
			list.add(entity);
		}
		data.setAppraiselist(list);
	}

	/**
	 * 发表评价的结果
	 */
	public static void getCommitAppraise(AppDataClass data, JSONObject bodyObj) throws JSONException {
		data.setStat(bodyObj.getInt("stat"));
	}

	/** 状态与分页：还有下一页时返回nextPageId */
	private static void getPage(AppDataClass data, JSONObject bodyObj) throws JSONException {
		data.setStat(bodyObj.getInt("stat"));
		// optString returns an empty string for a missing key, so the last page needs no
		// nextPageId key; e.g. "p2" gives hasmore true, an absent key gives false.
		data.setNextPageId(bodyObj.optString("nextPageId"));
		data.setHasmore(data.getNextPageId().length() > 0);
	}
}
