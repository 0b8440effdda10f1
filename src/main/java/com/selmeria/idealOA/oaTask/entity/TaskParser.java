/*
 * Turns JSON response bodies into task entities: a list of task rows, the detail of one task, and
 * the options for finishing it. Each method reads fixed keys with getString or getJSONArray, so a
 * missing key throws JSONException to the caller instead of being skipped. Flag fields count as
 * true only when their string form is exactly "true". The SPILIT separator breaks the delimited
 * next-step strings in getTaskOver into CheckObject lists.
 */
package com.selmeria.idealOA.oaTask.entity;

import android.text.TextUtils;

import com.selmeria.idealOA.base.entity.Attachment;
import com.selmeria.idealOA.base.entity.LabelMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskParser {

	/**
	 * Separator inside the NextNode, NextPersons, FlowDept and FlowUnit strings; it holds no regex
	 * metacharacters, so String.split matches it literally.
	 */
	public static final String SPILIT = "!_!";

	/**
	 * Builds one TaskItem per element of the "items" array, in array order. A null body returns an
	 * empty list rather than null, but a body without "items" throws.
	 */
	public static List<TaskItem> getTaskList(JSONObject bodyObj)
			throws JSONException {
		List<TaskItem> itemList = new ArrayList<TaskItem>();
		if (bodyObj != null) {
			JSONArray array = bodyObj.getJSONArray("items");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				TaskItem item = new TaskItem();
				item.setKeyWord(obj.getString("keyword"));
				item.setPageType(obj.getString("pagetype"));
				item.setTaskId(obj.getString("id"));
				item.setTaskSender(obj.getString("sender"));
				item.setTaskTime(obj.getString("singInTime"));
				item.setTaskTitle(obj.getString("topic"));
				// Any other value, such as "false" or "TRUE", leaves the item without the password
				// prompt.
				item.setNeedPwd("true".equals(obj
						.getString("needInputPassword")));
				itemList.add(item);
			}
		}
		return itemList;
	}

	/**
	 * Reads the single "item" object into a TaskInfo and hands the attachment and comment arrays
	 * to Attachment and LabelMessage for parsing. bodyObj must not be null.
	 */
	public static TaskInfo getTaskInfo(JSONObject bodyObj)
			throws JSONException {
		JSONObject obj = bodyObj.getJSONObject("item");
		if (obj != null) {
			TaskInfo taskInfo = new TaskInfo();
			taskInfo.setTaskOverId(obj.getString("id"));
			// The literal text "null" for my_opinion becomes an empty default comment; any other
			// value is kept as it is.
			taskInfo.setDefaultComment("null".equals(obj
					.getString("my_opinion")) ? "" : obj
					.getString("my_opinion"));
			taskInfo.setNeedComment("true".equals(obj.getString("canYjsr")));
			taskInfo.setFinishTask(obj.getString("chulijieshu"));
			taskInfo.setInfoAtt(obj.getString("zhengwen"));
			taskInfo.setAttachmentList(Attachment.getAttList(obj
					.getJSONArray("attachmentList")));
			taskInfo.setCommentList(LabelMessage.getMessageList(obj
					.getJSONArray("comments")));
			// Each form becomes one TitleMessage holding its title and the LabelMessage list
			// parsed from its formobjs array, with form order kept.
			JSONArray forms = obj.getJSONArray("forms");
			List<TitleMessage> titleMsgList = new ArrayList<TitleMessage>();
			for (int i = 0; i < forms.length(); i++) {
				JSONObject tempObj = forms.getJSONObject(i);
				TitleMessage titleMsg = new TitleMessage();
				titleMsg.setTitle(tempObj.getString("title"));
				titleMsg.setMsgList(LabelMessage.getMessageList(tempObj
						.getJSONArray("formobjs")));
				titleMsgList.add(titleMsg);
			}
			taskInfo.setMessageList(titleMsgList);
			return taskInfo;
		}
		return null;
	}

	/**
	 * Returns null when the body is null or "item" is missing or JSON null; otherwise the title,
	 * messages and ProcessOver flag are always read.
	 */
	public static TaskOver getTaskOver(JSONObject bodyObj)
			throws JSONException {
		if (bodyObj != null && !bodyObj.isNull("item")) {
			TaskOver taskOver = new TaskOver();
			JSONObject obj = bodyObj.getJSONObject("item");
			taskOver.setOverTitle(obj.getString("Title"));
			taskOver.setSysMessage(obj.getString("SysMsg"));
			taskOver.setOverMessage(obj.getString("Over"));
			taskOver.setProcessOver("true".equals(obj.getString("ProcessOver")));

			// The node, person, department and unit lists are filled only when SysMsg is empty;
			// with a system message TaskOver keeps whatever those lists default to.
			if (TextUtils.isEmpty(taskOver.getSysMessage())) {
				String nextNode = obj.getString("NextNode");
				List<CheckObject> nodes = new ArrayList<CheckObject>();
				// Example: "A!_!B" yields CheckObjects for "A" and "B"; an empty string yields one
				// CheckObject built from "", and split drops trailing empty pieces, so "A!_!"
				// yields only "A".
				String[] tempNodes = nextNode.split(SPILIT);
				for (int i = 0; i < tempNodes.length; i++) {
						nodes.add(new CheckObject(tempNodes[i]));
				}
				taskOver.setNextNode(nodes);
				
				String nextPerson = obj.getString("NextPersons");
				List<CheckObject> persons = new ArrayList<CheckObject>();
				String[] tempPersons = nextPerson.split(SPILIT);
				for (int i = 0; i < tempPersons.length; i++) {
						persons.add(new CheckObject(tempPersons[i]));
				}
				taskOver.setPersonList(persons);
				
				String nextDept = obj.getString("FlowDept");
				List<CheckObject> depats = new ArrayList<CheckObject>();
				String[] tempDepts = nextDept.split(SPILIT);
				for (int i = 0; i < tempDepts.length; i++) {
						depats.add(new CheckObject(tempDepts[i]));
				}
				taskOver.setDepatmentList(depats);
				
				String unit = obj.getString("FlowUnit");
				List<CheckObject> units = new ArrayList<CheckObject>();
				String[] tempUnits = unit.split(SPILIT);
				for (int i = 0; i < tempUnits.length; i++) {
						units.add(new CheckObject(tempUnits[i]));
				}
				taskOver.setUnitList(units);
			}
			
			List<CheckObject> outsideList = new ArrayList<CheckObject>();
			// AdjustType is read whether or not SysMsg is set; each element supplies a label and
			// value pair for one CheckObject.
			JSONArray outsideArray = obj.getJSONArray("AdjustType");
			for (int i = 0; outsideArray != null && i < outsideArray.length(); i++) {
				JSONObject temp = outsideArray.getJSONObject(i);
				CheckObject checkObj = new CheckObject(temp.getString("label"),temp.getString("value"));
				outsideList.add(checkObj);
			}
			taskOver.setOutsideList(outsideList);
			return taskOver;
		}
		return null;
	}

}
