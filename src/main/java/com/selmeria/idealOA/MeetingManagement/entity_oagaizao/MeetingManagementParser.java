/*
 * Converts the meeting module's server JSON into entity objects: paged lists of meetings and
 * notices, a notice's detail with attachments, a meeting's detail, and the form data for creating
 * or editing a meeting. Each method is static and keeps no state. Each returns null for a null
 * input. Fields are read with optString and an empty-string default, so absent keys become ""
 * rather than null. List methods read an "items" array and copy "nextPageId", which the list
 * holders use to tell whether another page exists. Detail and form methods read a single "item"
 * object.
 */
package com.selmeria.idealOA.MeetingManagement.entity_oagaizao;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingManagementParser{
	private static final String TAG = "MeetingManagementParser";
	
	
	/**
	 * Separator between an id and its display text inside one field; String.split treats it
	 * literally because none of its characters are regex metacharacters.
	 */
	public static final String SPLIT_STR = "!_!";

	/**
	 * 解析会议列表
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static MeetingManagementRoomListItems getMeetingRoomList(JSONObject json) throws JSONException {
		if (json == null) {
			Log.e(TAG, "getMeetingRoomList返回对象为空");
			return null;
		}
		MeetingManagementRoomListItems roomLists = new MeetingManagementRoomListItems();
		Log.e("MeetingManagementRoomListItems", " "+json);
		// A missing or non-array "items" gives null here. The method then returns an empty holder
		// whose nextPageId stays null, so isHasMore reports false.
		JSONArray roomListArray = json.optJSONArray("items");
		if (roomListArray != null) {
			for(int i =0;i<roomListArray.length();++i){
				// getJSONObject throws JSONException when an element is not an object, so one
				// malformed entry aborts the whole parse instead of being skipped.
				JSONObject item = roomListArray.getJSONObject(i);
				if(item!=null){
					String tag = item.optString("tag", "");
					String date = item.optString("date", "");
					String time = item.optString("time", "");
					String place = item.optString("place", "");
					String dept = item.optString("dept", "");
					String app = item.optString("app", "");
					MeetingManagementRoomListItem roomItem = new MeetingManagementRoomListItem(tag, date, time, place,dept, app);
					// apm is read from the same "time" key already passed to the constructor, so
					// both hold the same string.
					roomItem.setApm(item.optString("time", ""));
					roomLists.getData().add(roomItem);
				}
			}
			// This is only reached when "items" exists. An empty string here also makes isHasMore
			// false, marking the last page.
			roomLists.setNextPageId(json.optString("nextPageId", ""));
		}
		return roomLists;
	}
	/**
	 * 解析会议通知列表
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static MeetingManagementNotificationListItems getMeetingNotificatoinList(JSONObject json) throws JSONException {
		if (json == null) {
			Log.e(TAG, "getMeetingNotificatoinList返回对象为空");
			return null;
		}
		MeetingManagementNotificationListItems notification = new MeetingManagementNotificationListItems();
		// Same paging contract as getMeetingRoomList. The status is read from the "noticeStatus"
		// key.
		JSONArray notifListArray = json.optJSONArray("items");
		if (notifListArray != null) {
			for(int i =0;i<notifListArray.length();++i){
				JSONObject item = notifListArray.getJSONObject(i);
				if(item!=null){
					String tag = item.optString("tag", "");
					String title = item.optString("title", "");
					String depart = item.optString("depart", "");
					String status = item.optString("noticeStatus", "");
					MeetingManagementNotificationListItem notifItem = new MeetingManagementNotificationListItem(tag, title, depart, status);
					notification.getData().add(notifItem);
				}
			}
			notification.setNextPageId(json.optString("nextPageId", ""));
		}
		return notification;
	}
	
	/**
	 * 解析会议通知详情
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static MeetingManagementNotificationInfoEntity getMeetingNotificationInfo(JSONObject json) throws JSONException {
		if (json == null) {
			Log.e(TAG, "getMeetingNotificationInfo返回对象为空");
			return null;
		}
		MeetingManagementNotificationInfoEntity notificationInfo = null;
		// getJSONObject throws JSONException when "item" is absent or not an object, so callers
		// get an exception rather than a null return in that case.
		JSONObject item = json.getJSONObject("item");
		if (item != null) {
			notificationInfo = new MeetingManagementNotificationInfoEntity();
			notificationInfo.setNumber(item.optString("Number", ""));
			notificationInfo.setMj(item.optString("Mj", ""));
			notificationInfo.setHj(item.optString("Hj", ""));
			notificationInfo.setNoticeDepart(item.optString("NoticeDepart", ""));
			notificationInfo.setNoticeMember(item.optString("NoticeMember", ""));
			notificationInfo.setMeetingName(item.optString("MeetingName", ""));
			notificationInfo.setMeetingContent(item.optString("MeetingContent", ""));
			notificationInfo.setMeetingTime(item.optString("MeetingTime", ""));
			notificationInfo.setMeetingPlace(item.optString("MeetingPlace", ""));
			notificationInfo.setHandleDepart(item.optString("HandleDepart", ""));
			notificationInfo.setJoinMember(item.optString("JoinMember", ""));
			notificationInfo.setRelatedRequest(item.optString("RelatedRequest", ""));
			notificationInfo.setContact(item.optString("Contact", ""));
			// Keys are read exactly as spelled, "Creattime" and "CreatMember", and must match the
			// response.
			notificationInfo.setCreateTime(item.optString("Creattime", ""));
			notificationInfo.setCreateMember(item.optString("CreatMember", ""));
			notificationInfo.setJoinNumber(item.optString("JoinNumber", ""));
			notificationInfo.setSh(item.optString("Sh", ""));
			notificationInfo.setSp(item.optString("Sp", ""));
			
			// Without an "attachmentList" array the attachment list stays unset rather than empty.
			// Name and URL use optString without a default, which yields "" when a key is missing.
			JSONArray attachList = item.optJSONArray("attachmentList");
			if (attachList != null) {
				List<MeetingManagementNotificationAttachEntity> notifList = new ArrayList<MeetingManagementNotificationAttachEntity>();
				for(int i =0;i<attachList.length();++i){
					JSONObject notifItem = attachList.getJSONObject(i);
					MeetingManagementNotificationAttachEntity notifAttachItem = new MeetingManagementNotificationAttachEntity(
					        notifItem.optString("attachmentName"),
					        notifItem.optString("attachmentUrl"));
					notifList.add(notifAttachItem);
				}
				notificationInfo.setAttachmentList(notifList);
			}
		}
		return notificationInfo;
		
	}
	
	/**
	 * 解析会议详情
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static MeetingManagementRoomInfoEntity getMeetingRoomInfo(JSONObject json) throws JSONException {
		if (json == null) {
			Log.e(TAG, "getMeetingRoomInfo返回对象为空");
			return null;
		}
		MeetingManagementRoomInfoEntity roomInfo = null;
		JSONObject item = json.getJSONObject("item");
		if (item != null) {
			roomInfo = new MeetingManagementRoomInfoEntity();
			roomInfo.setId(item.optString("id", ""));
			roomInfo.setComposeUser(item.optString("ComposeUser", ""));
			roomInfo.setShowDate(item.optString("showdate", ""));
			roomInfo.setComposeTime(item.optString("ComposeTime", ""));
			roomInfo.setSubject(item.optString("Subject", ""));
			roomInfo.setUnit(item.optString("Unit", ""));
			roomInfo.setContactMan(item.optString("contactman", ""));
			roomInfo.setPhone(item.optString("Phone", ""));
			roomInfo.setStartDate(item.optString("StartDate", ""));
			//AP
			String AP_str = item.optString("AP", "");
	        if(AP_str.contains(SPLIT_STR)){
	            roomInfo.setAp(AP_str.split(SPLIT_STR)[1]);
	            //ap_ID
	            roomInfo.setAp_ID(AP_str.split(SPLIT_STR)[0]);
	        }else{
	            roomInfo.setAp(AP_str);
	        }
	        
			roomInfo.setKeyMeetingRoom(item.optString("keyMeetingRoom", ""));
			roomInfo.setKeyMeetingdepart(item.optString("keyMeetingdepart", ""));
			roomInfo.setTextMeetingPerson(item.optString("textMeetingPerson", ""));
			roomInfo.setAttend(item.optString("attend", ""));
			roomInfo.setAttNum(item.optString("AttNum", ""));
			
			//rate
			String Rate_str = item.optString("rate", "");
            if(Rate_str.contains(SPLIT_STR)){
                roomInfo.setRate(Rate_str.split(SPLIT_STR)[1]);
                //Rate_ID
                roomInfo.setRate_ID(Rate_str.split(SPLIT_STR)[0]);
            }else{
                roomInfo.setRate(Rate_str);
            }
            
			roomInfo.setService(item.optString("service", ""));
			roomInfo.setOther(item.optString("other", ""));
			//功能按钮
			roomInfo.setButtonEdit(item.optString("buttonEdit", ""));
			roomInfo.setButtonDelete(item.optString("buttonDelete", ""));
			roomInfo.setButtonIfDianxin(item.optString("buttonIfDianxin", ""));
		}
		return roomInfo;
		
	}
	
	/**
	 * 会议申请操作页面，获取会议时间，等级，部门，会议室等
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static MeetingManagementNewRoomInfoEntity getMeetingNewRoomInit(JSONObject json) throws JSONException {
		if (json == null) {
			Log.e(TAG, "getMeetingNewRoomInit返回对象为空");
			return null;
		}
		MeetingManagementNewRoomInfoEntity roomInfo = null;
		// As in the detail parsers, this throws when "item" is missing.
		JSONObject item = json.getJSONObject("item");
		if (item != null) {
			roomInfo = new MeetingManagementNewRoomInfoEntity();
			roomInfo.setId(item.optString("id", ""));
			roomInfo.setKeyString(item.optString("Keystring", ""));
			roomInfo.setComposeUser(item.optString("ComposeUser", ""));
			roomInfo.setComposeTime(item.optString("ComposeTime", ""));
			roomInfo.setShowDate(item.optString("showdate", ""));
			roomInfo.setRate(item.optString("rate", ""));
			// The form's time slot comes from the "time" key but is stored in ap.
			// getNewSavePublishRequest later sends ap back as "AP".
			roomInfo.setAp(item.optString("time", ""));
			roomInfo.setDept(item.optString("dept", ""));
			roomInfo.setRoom(item.optString("room", ""));
			roomInfo.setSaveClick(item.optString("saveClick", ""));
			roomInfo.setPublicClick(item.optString("publicClick", ""));
			roomInfo.setIfDianxin(item.optString("ifDianxin", ""));
			roomInfo.setUnitOpt(item.optString("unitOpt", ""));
		}
		return roomInfo;
	}
	
	/**
	 * 会议修改操作页面，获取会议时间，等级，部门，会议室等
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static MeetingManagementNewRoomInfoEntity getMeetingNewEditInit(JSONObject json) throws JSONException {
		if (json == null) {
			Log.e(TAG, "getMeetingNewEditInit返回对象为空");
			return null;
		}
		MeetingManagementNewRoomInfoEntity roomInfo = null;
		JSONObject item = json.getJSONObject("item");
		if (item != null) {
			roomInfo = new MeetingManagementNewRoomInfoEntity();
			// Edit init fills only the option and action fields, leaving id, compose data and
			// showdate null. Here the public-click value is read from "publishClick", while
			// getMeetingNewRoomInit reads "publicClick".
			roomInfo.setRate(item.optString("rate", ""));
			roomInfo.setAp(item.optString("time", ""));
			roomInfo.setDept(item.optString("dept", ""));
			roomInfo.setRoom(item.optString("room", ""));
			roomInfo.setAction(item.optString("action", ""));
			roomInfo.setSaveClick(item.optString("saveClick", ""));
			roomInfo.setPublicClick(item.optString("publishClick", ""));
			roomInfo.setIfDianxin(item.optString("ifDianxin", ""));
			roomInfo.setUnitOpt(item.optString("unitOpt", ""));
		}
		return roomInfo;
	}

}
