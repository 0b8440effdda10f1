/*
 * Turns server JSON bodies into models. getOutsideInfo reads the first element of "items" into an
 * OutsideInfo. It splits the '|'-separated agent and task strings into CheckObject lists and turns
 * "person:task" record entries into OutSideCell rows, with the default row moved to the front. The
 * rows are built here with the caller's listeners and Context, because each cell inflates its own
 * view. getFirstTaskList and getSecondTaskList parse the comma-separated category and subtype
 * strings returned for OutsideRequest's task queries.
 */
package com.selmeria.idealOA.outsidentrust.entity_oagaizao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.selmeria.idealOA.outsidentrust.activity_oagaizao.OutsideMainActivity_OAgaizao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所属模块：外出委托	Outsideparser.java
 * 功		 能：外出委托解析类
 */
public class Outsideparser {
	
	/**
	 * 所属模块：外出委托	 Outsideparser.java
	 * 功		 能：封装外出委托信息
	 * @param bodyObj
	 * @return
	 * @throws JSONException
	 */
	public static OutsideInfo getOutsideInfo(JSONObject bodyObj, Context context,
			final View.OnClickListener onTaskClick, final View.OnClickListener onPersonClick) throws JSONException {
		OutsideInfo info = new OutsideInfo();
		
		//解析外出委托的数据
		JSONObject obj = bodyObj.getJSONArray("items").getJSONObject(0);
		info.setStartTime(obj.getString("beginTime"));
		// An empty time falls back to the current time in the activity's shared format.
		if (TextUtils.isEmpty(info.getStartTime())) {
			info.setStartTime(OutsideMainActivity_OAgaizao.format.format(Calendar.getInstance().getTime()));
		}
		info.setEndTime(obj.getString("endTime"));
		if (TextUtils.isEmpty(info.getEndTime())) {
			info.setEndTime(OutsideMainActivity_OAgaizao.format.format(Calendar.getInstance().getTime()));
		}
		info.setSaveAction(obj.getString("action"));
		info.setSaveClick(obj.getString("onclick"));
		// Only the exact string "yes" counts; "YES" or "" give false.
		info.setHasRecord(obj.getString("hasRecord").equals("yes"));
		info.setAllAgents(obj.getString("AgentMan"));
		
		
		
		// The '|' is escaped because split takes a regex. An empty AgentMan still yields one
		// CheckObject with an empty name, because "".split gives [""].
		String[] agentArray = obj.getString("AgentMan").split("\\|");
		List<CheckObject> agentList = new ArrayList<CheckObject>();
		for (int i = 0 ; agentArray != null && i < agentArray.length ; i++) {
			// The name drops the fixed substring and the value keeps it. " Li/dianxin/telecomsh "
			// gives name "Li" and value "Li/dianxin/telecomsh".
			agentList.add(new CheckObject(agentArray[i].trim().replace("/dianxin/telecomsh", ""), agentArray[i].trim()));  
		}
		info.setAgentList(agentList);
		
		String[] taskArray = obj.getString("OutAppType").split("\\|");
		List<CheckObject> taskList = new ArrayList<CheckObject>();
		for (int i = 0 ; taskArray != null && i < taskArray.length ; i++) {
			// Task options carry a name only, so their value is null.
			taskList.add(new CheckObject(taskArray[i].trim()));
		}
		info.setTaskList(taskList);
		
		List<OutSideCell> cellList = new ArrayList<OutSideCell>();
		if (info.isHasRecord()) {
			//若存在记录，解析记录信息
			JSONArray array = obj.getJSONArray("recordInfo");
			for (int i = 0 ; array != null && i < array.length() ; i++) {
				String temp = array.getString(i);
				// An entry that does not split into exactly two parts is logged and skipped. "Li:"
				// splits to one part, because trailing empty strings are dropped.
				String[] taskPersons = temp.split(":");
				if (taskPersons.length == 2) { //人员：任务
					// The label must match exactly, with no trimming. Inserting at 0 makes this
					// the row that getSaveOutside reads as default; with several such entries, the
					// last one ends up first.
					if ("缺省事务委托人".equals(taskPersons[1])) {
						OutSideCell cell = new OutSideCell(context, true, onTaskClick, onPersonClick, "", taskPersons[0].trim());
						cellList.add(0, cell);
					} else {
						OutSideCell cell = new OutSideCell(context, false, onTaskClick, onPersonClick, taskPersons[1].trim(), taskPersons[0].trim());
						cellList.add(cell);
					}
				} else {
					Log.i("getOutsideInfo", "外出委托解析出错");
				}
			}
		} 
		info.setTaskCellList(cellList);
		
		return info;
	}
	
	/**
	 * 所属模块：外出委托	Outsideparser.java
	 * 功		 能：解析任务大类的返回结果
	 * @param bodyObj
	 * @return
	 */
	public static List<CheckObject> getFirstTaskList(JSONObject bodyObj) throws JSONException {
		
		Log.e("解析任务大类请求", "解析任务大类请求");
		List<CheckObject> objList = new ArrayList<CheckObject>();
		JSONArray arr = bodyObj.getJSONArray("items");
		// Each comma-separated piece is "code=name", so "01=Travel" becomes name "Travel" and
		// value "01". A piece without '=' makes split("=")[1] throw
		// ArrayIndexOutOfBoundsException.
		String[] array = arr.getJSONObject(0).getString("type").split(",");
		for (int i = 0 ; i < array.length ; i++) {
			objList.add(new CheckObject(array[i].split("=")[1],array[i].split("=")[0]));
		}
		
		return objList;
	}
	
	/**
	 * 所属模块：外出委托	Outsideparser.java
	 * 功		 能：解析任务小类的返回结果
	 * @param bodyObj
	 * @return
	 * @throws JSONException
	 */
	public static List<CheckObject> getSecondTaskList(JSONObject bodyObj) throws JSONException {
		Log.e("解析任务小类请求", "解析任务小类请求");
		List<CheckObject> objList = new ArrayList<CheckObject>();
		String[] array = bodyObj.getJSONArray("items").getJSONObject(0).getString("model").split(",");
		for (int i = 0 ; i < array.length ; i++) {
			// Empty pieces are skipped before trimming, so a piece of spaces only still becomes an
			// option with an empty name.
			if (!TextUtils.isEmpty(array[i])) objList.add(new CheckObject(array[i].trim()));
		}
		return objList;
	}
}
