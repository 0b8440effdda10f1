/*
 * Turns server response bodies into app objects, reading lists from the "items" array and single
 * records from the "item" object. Login and count responses are not returned. Instead they are
 * written into the shared MainIndex.mainIndex, which the main screen reads afterwards. Required
 * keys are read with getString or getInt, so a missing key throws JSONException to the caller
 * instead of giving a default.
 */
package com.selmeria.idealOA.entity;

import android.content.Context;

import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.entity.User;
import com.selmeria.idealOA.mutiplemessage.entity_OAgaizao.MutipMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainParser {

	/**
	 * 处理首页展示的Action
	 */
	public static List<HomeAction> getHomeActions(JSONObject bodyObj)
			throws JSONException {

		List<HomeAction> actionList = new ArrayList<HomeAction>();
		// Each entry must carry appName, openUrl and appIcon; the openUrl value goes in as the
		// last constructor argument, and the boolean is always false here.
		JSONArray array = bodyObj.getJSONArray("items");

		for (int i = 0; i < array.length(); i++) {
			JSONObject actionObj = array.getJSONObject(i);
			String appName = actionObj.getString("appName");
			String packageName = actionObj.getString("openUrl");
			String appImg = actionObj.getString("appIcon");
			HomeAction homeAction = new HomeAction(appName, false, appImg,
					packageName);
			actionList.add(homeAction);
		}
		return actionList;
	}

	/**
	 * 处理首页展示的图片新闻
	 */
	
	public static List<MutipMessage> getHomeImageList(JSONObject bodyObj)
			throws JSONException {
		List<MutipMessage> imgList = new ArrayList<MutipMessage>();
		// Only id, title and fileUrl are copied, with fileUrl set as the large picture.
		JSONArray array = bodyObj.getJSONArray("items");
		JSONObject tempObj;
		MutipMessage img ;
		for (int i = 0; array != null && i < array.length(); i++) {
			if (array.get(i) != null) {
				tempObj = array.getJSONObject(i);
				img = new MutipMessage();
				img.setMessageId(tempObj.getString("id"));
				img.setMessageTitle(tempObj.getString("title"));
				img.setLargePic(tempObj.getString("fileUrl"));
				imgList.add(img);
			}
		}
		return imgList;
	}

	/**
	 * 处理首页展示的通知
	 */
	public static List<SysNotic> getSysnoticeList(JSONObject bodyObj)
			throws JSONException {
		// Each notice maps id, title, createTime and txt, and list order follows the array.
		JSONArray array = bodyObj.getJSONArray("items");
		List<SysNotic> noticeList = new ArrayList<SysNotic>();
		JSONObject temp;
		SysNotic notice;
		for (int i = 0; array != null && i < array.length(); i++) {
			temp = array.getJSONObject(i);
			notice = new SysNotic();
			notice.setNoticeId(temp.getString("id"));
			notice.setNoticeTitle(temp.getString("title"));
			notice.setNoticeTime(temp.getString("createTime"));
			notice.setNoticeTxt(temp.getString("txt"));
			noticeList.add(notice);
		}
		return noticeList;

	}

	public static User parseUserCheck(JSONObject bodyObj, Context context)
			throws JSONException {
		// Returns a new User holding only type and typeDesc; other User fields are left unset.
		JSONObject obj = bodyObj.getJSONObject("item");
		User user = new User();
		user.setType(obj.getString("type"));
		user.setTypeDesc(obj.getString("typeDesc"));
		return user;
	}

	public static void parseMainNumber(JSONObject bodyObj, Context context)
			throws JSONException {
		JSONObject obj = bodyObj.getJSONObject("item");
		// Stores the comment text of item through LoginHelper and returns nothing.
		LoginHelper.saveNewComments(context, obj.getString("comment"));
	}

	public static void getNewOAMianNumber(JSONObject bodyObj, Context context) throws JSONException{
		JSONObject obj = bodyObj.getJSONObject("item");
		
		// 办件数
		int new_db_num = obj.getInt("newDbTaskNum");
		int new_zb_num = obj.getInt("newZbTaskNum");
		int new_yb_num = obj.getInt("newYbTaskNum");
		int db_num = obj.getInt("dbTaskNum");
		int zb_num = obj.getInt("zbTaskNum");
		int yb_num = obj.getInt("ybTaskNum");
		// Zero or negative counts are stored as "", so these values are always either a positive
		// number string or empty.
		MainIndex.mainIndex.setNew_db_num((new_db_num>0)? String.valueOf(new_db_num) :"");
		MainIndex.mainIndex.setNew_yb_num((new_yb_num>0)? String.valueOf(new_yb_num) :"");
		MainIndex.mainIndex.setNew_zb_num((new_zb_num>0)? String.valueOf(new_zb_num) :"");
		MainIndex.mainIndex.setDb_num((db_num>0)? String.valueOf(db_num) :"");
		MainIndex.mainIndex.setYb_num((yb_num>0)? String.valueOf(yb_num) :"");
		MainIndex.mainIndex.setZb_num((zb_num>0)? String.valueOf(zb_num) :"");
		
		// 计算标注
		
		MainIndex.mainIndex.setNewDbTaskNum((new_db_num+db_num > 0)? String.valueOf(new_db_num+db_num) :"");
		MainIndex.mainIndex.setNewZbTaskNum((new_zb_num+zb_num > 0)? String.valueOf(new_zb_num+zb_num) :"");
		MainIndex.mainIndex.setNewYbTaskNum((new_yb_num+yb_num > 0)? String.valueOf(new_yb_num+yb_num) :"");
		
	}
	
	
	public static User getLoginUser(JSONObject bodyObj) throws JSONException {
		User user = new User();
		JSONObject obj = bodyObj.getJSONObject("item");
		user.setRealName(obj.getString("RealName"));
		user.setCommet(obj.getString("comment"));
		user.setSession(obj.getString("SessionID"));
		user.setEmail(obj.getString("emailAddress"));
		user.setShareMessage(obj.getString("shareMessage"));
		// The user id is always set to "" here.
		user.setUserId("");

		// A flag is true only when the value is exactly the string "1"; "0", "true" or any other
		// text gives false. These writes happen before the count keys are read, so an exception
		// there leaves the flags already updated.
		MainIndex.mainIndex.setAssessor("1".equals(obj.getString("isassessor")));
		MainIndex.mainIndex.setSysAdmin("1".equals(obj.getString("issysadmin")));
		MainIndex.mainIndex.setUnitLeader("1".equals(obj.getString("isunitlead")));
		MainIndex.mainIndex.setOfficeLeader("1".equals(obj.getString("isofficelead")));
		MainIndex.mainIndex.setCreator("1".equals(obj.getString("iscreator")));

		// hasItsmRole is optional. When it is absent or JSON null, the previous value on the
		// shared instance is kept.
		if (!obj.isNull("hasItsmRole")) {
			MainIndex.mainIndex.setHasItsmRole("1".equals(obj.getString("hasItsmRole")));
		}

		// Counts are stored raw; MainIndex getters turn null, non-numeric or non-positive text
		// into "".
		MainIndex.mainIndex.setDbTaskNum(obj.getString("dbTaskNum"));
		MainIndex.mainIndex.setZbTaskNum(obj.getString("zbTaskNum"));
		MainIndex.mainIndex.setYbTaskNum(obj.getString("ybTaskNum"));
		MainIndex.mainIndex.setMailNum(obj.getString("mailNum"));
		MainIndex.mainIndex.setMailDraftNum(obj.getString("mailNumDraft"));

		return user;
	}

}
