/*
 * Builds the JSON request strings for the delegation screen through BaseRequest.getRequest. Each
 * one carries the login name, the session and an action name: "outsideNew" to load,
 * "outsideContentList" for task categories and subtypes, and "outsideSave" to submit.
 * getSaveOutside needs an OutsideInfo from a parsed init response, because it echoes back the
 * server's click and action values.
 */
package com.selmeria.idealOA.outsidentrust.entity_oagaizao;

import android.content.Context;

import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.entity.BaseRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所属模块：外出委托	OutsideRequest.java
 * 功		 能：外出委托请求封装
 */
public class OutsideRequest {
	
	/**
	 * 所属模块：外出委托	 OutsideRequest.java
	 * 功		 能：获取进入界面的请求
	 * @param context
	 * @return
	 * @throws JSONException
	 */
	public static String getInitRequest(Context context) throws JSONException {
		JSONObject bodyObj = new JSONObject();
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context),
				"outsideNew", LoginHelper.getSession(context), bodyObj);
	}
	
	/**
	 * 所属模块：外出委托	OutsideRequest.java
	 * 功		 能：获取任务大类
	 * @param context
	 * @return
	 */
	public static String getFirstTask(Context context) throws JSONException {
		JSONObject bodyObj = new JSONObject();
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context),
				"outsideContentList", LoginHelper.getSession(context), bodyObj);
	}
	
	/**
	 * 所属模块：外出委托	OutsideRequest.java
	 * 功		 能：获取任务小类
	 * @param context
	 * @param type
	 * @return
	 */
	public static String getSecondTask(Context context, String type) throws JSONException {
		JSONObject bodyObj = new JSONObject();
		// The body is the only difference from getFirstTask: this same action with "$Refresh" and
		// the chosen category asks for that category's subtypes.
		bodyObj.put("__Click", "$Refresh");
		bodyObj.put("TypeSelect", type);
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context),
				"outsideContentList", LoginHelper.getSession(context), bodyObj);
	}
	
	/**
	 * 所属模块：外出委托	 OutsideRequest.java
	 * 功		 能：获取保存外出委托的请求
	 * @param context
	 * @param outsideInfo
	 * @return
	 */
	public static String getSaveOutside(Context context, OutsideInfo outsideInfo) throws JSONException {
		JSONObject bodyObj = new JSONObject();
		bodyObj.put("__Click", outsideInfo.getSaveClick());
		bodyObj.put("action", outsideInfo.getSaveAction());
		bodyObj.put("c_out", "0");
		// With a record, the rows go in the body. An empty row list makes get(0) throw
		// IndexOutOfBoundsException.
		if (outsideInfo.isHasRecord()) {
			//存在记录
			List<OutSideCell> cellList = outsideInfo.getTaskCellList();
			
			//取第一条的作为默认事物委托人
			bodyObj.put("AgentManDefault", cellList.get(0).getCellPersonID());
			bodyObj.put("c_begintime", outsideInfo.getStartTime());
			bodyObj.put("c_endtime", outsideInfo.getEndTime());
			
			// Numbering starts at 1 to match the row index. With three rows, row 0 gives
			// AgentManDefault, and rows 1 and 2 give OutAppType_1/AgentMan_1 and
			// OutAppType_2/AgentMan_2.
			for (int i = 1 ; i <cellList.size() ; i++) {
				OutSideCell cell = cellList.get(i);
				bodyObj.put("OutAppType_" + i, cell.getCellTaskID());
				bodyObj.put("AgentMan_" + i, cell.getCellPersonID());
			} 
			
		} else {
			//不存在记录
			bodyObj.put("c_begintime", "");
			bodyObj.put("c_endtime", "");
		}
		
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context),
				"outsideSave", LoginHelper.getSession(context), bodyObj);
	}
}
