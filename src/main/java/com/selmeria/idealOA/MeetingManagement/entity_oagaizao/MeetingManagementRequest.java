/*
 * Builds the request strings the meeting module sends. Each static method checks its inputs and
 * puts the call's arguments into a JSONObject. It then hands that object, the request key, and the
 * login name and session from LoginHelper to BaseRequest.getRequest. If a required input is null
 * or empty, it builds nothing and returns null, so callers must check for null before sending.
 * List builders send a page cursor; detail and delete builders send an identifier. The form
 * builders send a "__Click" action plus field values taken from a
 * MeetingManagementNewRoomInfoEntity.
 */
package com.selmeria.idealOA.MeetingManagement.entity_oagaizao;

import android.content.Context;

import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.entity.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 对各类请求进行封装
 * 
 * 
 */
public class MeetingManagementRequest {

	// 每页数量
	public final static String PageSize = "20";

	/**
	 * startPageId is the nextPageId parsed from the previous page, sent as "cur"; a null value is
	 * sent as an empty cursor.
	 */
	public static String getRoomListRequest(
			Context context, String requestKey, String startPageId) throws JSONException {
		String request = null;
		if (context != null && !EmptyUtil.isEmpty(requestKey, true)) {
			JSONObject postArgsObject = new JSONObject();
			postArgsObject.put("cur", startPageId == null ? "" : startPageId);
			request = BaseRequest.getRequest(context,
					LoginHelper.getLoginName(context), requestKey,
					LoginHelper.getSession(context), postArgsObject);
		}
		return request;
	}
	/**
	 * Same shape as getRoomListRequest; only the caller's request key distinguishes the two.
	 */
	public static String getNotificationListRequest(
			Context context, String requestKey, String startPageId) throws JSONException {
		String request = null;
		if (context != null && !EmptyUtil.isEmpty(requestKey, true)) {
			JSONObject postArgsObject = new JSONObject();
			postArgsObject.put("cur", startPageId == null ? "" : startPageId);
			request = BaseRequest.getRequest(context,
					LoginHelper.getLoginName(context), requestKey,
					LoginHelper.getSession(context), postArgsObject);
		}
		return request;
	}
	
	/**
	 * 拼出获取会议详情请求数据
	 * @param context
	 * @param requestKey
	 * @param id
	 * @return
	 * @throws JSONException
	 */
	public static String getRoomInfoRequest(Context context, String requestKey, String id) throws JSONException {
		String request = null;
		// Both key and id must be non-empty. The id goes under lowercase "id", whereas notice
		// detail uses "Id" and edit uses "ID", so each key must keep its exact case.
		if (context != null && !EmptyUtil.isEmpty(requestKey, true) && !EmptyUtil.isEmpty(id, true)) {
			JSONObject postArgsObject = new JSONObject();
			postArgsObject.put("id", id);
			request = BaseRequest.getRequest(context,
					LoginHelper.getLoginName(context), requestKey, LoginHelper.getSession(context), postArgsObject);
		}
		return request;
	}
	
	/**
	 * 拼出获取会议通知详情请求数据
	 * @param context
	 * @param requestKey
	 * @param id
	 * @return
	 * @throws JSONException
	 */
	public static String getNotificationInfoRequest(Context context, String requestKey, String id) throws JSONException {
		String request = null;
		if (context != null && !EmptyUtil.isEmpty(requestKey, true) && !EmptyUtil.isEmpty(id, true)) {
			JSONObject postArgsObject = new JSONObject();
			postArgsObject.put("Id", id);
			request = BaseRequest.getRequest(context,
					LoginHelper.getLoginName(context), requestKey, LoginHelper.getSession(context), postArgsObject);
		}
		return request;
	}
	
	/**
	 * 删除会议
	 * @param context
	 * @param requestKey
	 * @param clickValue
	 * @return
	 * @throws JSONException
	 */
	public static String getRoomInfoDelRequest(Context context, String requestKey, String clickValue) throws JSONException {
		String request = null;
		if (context != null && !EmptyUtil.isEmpty(requestKey, true) && !EmptyUtil.isEmpty(clickValue, true)) {
			JSONObject postArgsObject = new JSONObject();
			// clickValue is sent as the "delete" argument; an empty value means nothing is built
			// and null is returned.
			postArgsObject.put("delete", clickValue);
			request = BaseRequest.getRequest(context,
					LoginHelper.getLoginName(context), requestKey,
					LoginHelper.getSession(context), postArgsObject);
		}
		return request;
	}
	
	/**
	 * 申请新会议初始化页面获取等级，部门，会议室等
	 * @param context
	 * @param requestKey
	 * @param startDate
	 * @param time
	 * @return
	 * @throws JSONException
	 */
    public static String getNewRoomInitRequest(Context context, String requestKey, String startDate, String time) throws JSONException {
        String request = null;
        if (context != null && !EmptyUtil.isEmpty(requestKey, true)) {
            String ap = time == null ? "" : time;
            JSONObject postArgsObject = new JSONObject();
            // Without a start date the arguments object is sent empty. With one, "__Click" is set
            // to "$Refresh" and StartDate and AP are added, with a null time sent as "".
            if (!EmptyUtil.isEmpty(startDate, true)) {
            	postArgsObject.put("__Click", "$Refresh");
                postArgsObject.put("StartDate", startDate);
                postArgsObject.put("AP", ap);
            }
            request = BaseRequest.getRequest(context,
                    LoginHelper.getLoginName(context), requestKey,
                    LoginHelper.getSession(context), postArgsObject);
        }
        return request;
    }
    
	/**
	 * 获取会议修改信息的请求包
	 * @param context
	 * @param requestKey
	 * @param id
	 * @param editClick
	 * @return
	 * @throws JSONException
	 */
	public static String getNewEditRequest(Context context, String requestKey, String id, String editClick) throws JSONException {
		String request = null;
		// id and editClick must both be non-empty; the edit action goes in "__Click" beside "ID".
		if (context != null && !EmptyUtil.isEmpty(requestKey, true) && !EmptyUtil.isEmpty(id, true) && !EmptyUtil.isEmpty(editClick, true) ) {
			JSONObject postArgsObject = new JSONObject();
			postArgsObject.put("ID", id);
			postArgsObject.put("__Click", editClick);
			request = BaseRequest.getRequest(context,
					LoginHelper.getLoginName(context), requestKey,
					LoginHelper.getSession(context), postArgsObject);
		}
		return request;
	}
	/**
	 * 提交会议修改的请求包
	 * @param context
	 * @param requestKey
	 * @param id
	 * @param editClick
	 * @param newRoomInfoEntity
	 * @return
	 * @throws JSONException
	 */
	public static String getNewEditRequest_OAgaizao(Context context, String requestKey, String id, String editClick, MeetingManagementNewRoomInfoEntity newRoomInfoEntity) throws JSONException {
		String request = null;
		// Same guard as getNewEditRequest, plus the entity's ap sent as "AP". Each later put of
		// "__Click" replaces the key with the same value, leaving a single entry.
		if (context != null && !EmptyUtil.isEmpty(requestKey, true) && !EmptyUtil.isEmpty(id, true) && !EmptyUtil.isEmpty(editClick, true) ) {
			JSONObject postArgsObject = new JSONObject();
			postArgsObject.put("ID", id);
			postArgsObject.put("__Click", editClick);
			postArgsObject.put("AP", newRoomInfoEntity.getAp());
			postArgsObject.put("__Click", editClick);
			postArgsObject.put("__Click", editClick);
			postArgsObject.put("__Click", editClick);
			request = BaseRequest.getRequest(context,
					LoginHelper.getLoginName(context), requestKey,
					LoginHelper.getSession(context), postArgsObject);
		}
		return request;
	}
	
	
	/**
	 * 保存或发布会议
	 * @param context
	 * @param requestKey
	 * @param actionValue
	 * @param url
	 * @param newRoomInfoEntity
	 * @return
	 * @throws JSONException
	 */
	public static String getNewSavePublishRequest(Context context, String requestKey, String actionValue, String url, MeetingManagementNewRoomInfoEntity newRoomInfoEntity) throws JSONException {
		String request = null;
		// Requires a non-null entity as well as key and action; actionValue goes into "__Click".
		if (context != null && !EmptyUtil.isEmpty(requestKey, true) && !EmptyUtil.isEmpty(actionValue, true) && newRoomInfoEntity!=null) {
			JSONObject postArgsObject = new JSONObject();
			postArgsObject.put("actionUrl", url == null ? "" : url);
			postArgsObject.put("__Click", actionValue);
			// Each entity value is replaced by "" when null, so every key is present as a string.
			// Keys with no entity source (Unit, keyMeetingdepart, textMeetingPerson, textPersons,
			// service, MEMO_1, DBTitle) are always sent as "".
			postArgsObject.put("Subject", newRoomInfoEntity.getSubject() == null ? "" : newRoomInfoEntity.getSubject());
			postArgsObject.put("Unit", "");
			postArgsObject.put("contactman", newRoomInfoEntity.getContactMan() == null ? "" : newRoomInfoEntity.getContactMan());
			postArgsObject.put("Phone", newRoomInfoEntity.getPhone() == null ? "" : newRoomInfoEntity.getPhone());
			postArgsObject.put("StartDate", newRoomInfoEntity.getStartDate() == null ? "" : newRoomInfoEntity.getStartDate());
			postArgsObject.put("AP", newRoomInfoEntity.getAp() == null ? "" : newRoomInfoEntity.getAp());
			// AP and Time are separate keys: AP comes from ap, which the init parsers fill from
			// the response's "time" key, and Time comes from the entity's time field.
			postArgsObject.put("Time", newRoomInfoEntity.getTime() == null ? "" : newRoomInfoEntity.getTime());
			postArgsObject.put("keyMeetingRoom", newRoomInfoEntity.getRoom() == null ? "" : newRoomInfoEntity.getRoom());
			postArgsObject.put("keyMeetingdepart", "");
			postArgsObject.put("textMeetingPerson", "");
			postArgsObject.put("textPersons", "");
			postArgsObject.put("AttNum", newRoomInfoEntity.getAttNum() == null ? "" : newRoomInfoEntity.getAttNum());
			postArgsObject.put("rate", newRoomInfoEntity.getRate() == null ? "" : newRoomInfoEntity.getRate());
			postArgsObject.put("service", "");
			postArgsObject.put("MEMO_1", "");
			postArgsObject.put("showdate", newRoomInfoEntity.getShowDate() == null ? "" : newRoomInfoEntity.getShowDate());
			postArgsObject.put("DBTitle", "");
			postArgsObject.put("ComposeUser", newRoomInfoEntity.getComposeUser() == null ? "" : newRoomInfoEntity.getComposeUser());
			postArgsObject.put("ComposeTime", newRoomInfoEntity.getComposeTime() == null ? "" : newRoomInfoEntity.getComposeTime());
			// ComposeDate reuses showDate, so it always equals the "showdate" value sent above.
			postArgsObject.put("ComposeDate", newRoomInfoEntity.getShowDate() == null ? "" : newRoomInfoEntity.getShowDate());
			request = BaseRequest.getRequest(context,
					LoginHelper.getLoginName(context), requestKey,
					LoginHelper.getSession(context), postArgsObject);
		}
		return request;
	}
	
}
