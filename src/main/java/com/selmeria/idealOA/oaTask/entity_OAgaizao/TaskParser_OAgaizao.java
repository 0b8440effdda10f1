/*
 * Parses JSON replies of the task service into TaskItem lists, TaskInfo details and TaskOver
 * completion steps. getTaskList and getTaskInfo read required fields with getString and
 * getJSONArray, so a missing field throws JSONException to the caller. getTaskOver reads the
 * "item" object and fills one CheckObject list per kind of choice, most of them from strings of
 * "value=name" pairs joined by SPILIT. TaskOverHelper later decides which of these lists to read.
 * Each list after the KEYLIST pass is built in its own try block, so a malformed entry is printed
 * and skips only that list's setter.
 */
package com.selmeria.idealOA.oaTask.entity_OAgaizao;

import android.text.TextUtils;
import android.util.Log;

import com.selmeria.idealOA.base.entity.Attachment;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.LabelMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 改造的待办获取解析类
 */
public class TaskParser_OAgaizao {

	/**
	 * String.split treats this as a regular expression, which works because "!_!" holds no regex
	 * metacharacters; it must match the separator TaskOverHelper joins with.
	 */
	public static final String SPILIT = "!_!";
	/**
	 * Keys that share the "value=name" string format and are scanned in turn by getTaskOver.
	 */
	public static final String[] KEYLIST = { 
		"NextNode", 					"NextPersons",
		"FlowDept", 					"FlowUnit" };

	/**
	 * 解析列表
	 * 
	 * @throws JSONException
	 */
	public static List<TaskItem> getTaskList(JSONObject jsonObject)
			throws JSONException {
		List<TaskItem> list = new ArrayList<TaskItem>();
		// A null argument gives an empty list, while a missing "items" array throws JSONException.
		if (null != jsonObject) {
			JSONArray array = jsonObject
					.getJSONArray("items");
			for (int i = 0; i < array.length(); i++) {
				JSONObject temp = array.getJSONObject(i);
				TaskItem item = new TaskItem();
				item.setKeyWord(temp.getString("keyword"));
				item.setPageType(temp.getString("pagetype"));
				item.setTaskId(temp.getString("id"));
				item.setTaskSender(temp.getString("sender"));
				item.setTaskTime(temp.getString("singInTime"));
				item.setTaskTitle(temp.getString("topic"));
				// Only the exact text "true" asks for a password; getString also turns a JSON
				// boolean true into "true".
				String string = temp.getString("needInputPassword");
				item.setNeedPwd("true".equals(string));
				list.add(item);
			}
			return list;
		}

		return list;
	}

	/**
	 * 解析详情
	 * 
	 * @throws JSONException
	 */
	public static TaskInfo getTaskInfo(JSONObject jsonObject)
			throws JSONException {
		// getJSONObject throws when "item" is absent or not an object, and the exception goes to
		// the caller.
		JSONObject detail = jsonObject
				.getJSONObject("item");
		if (null != detail) {
			TaskInfo info = new TaskInfo();
			info.setTaskOverId(detail.getString("id"));
			info.setChuanyue(detail.getString("chuanyue"));
			Log.e("id", detail.getString("id")+"");
			// 默认处理意见，填充到EditText中
			String opinion = detail
					.getString("my_opinion");
			 // getString returns a JSON null as the text "null", so that text is mapped to an
			 // empty default comment.
			 info.setDefaultComment("null".equals(opinion)?"":detail
			 .getString("my_opinion"));

			// Only the exact text "true" marks a comment as required.
			info.setNeedComment("true".equals(detail
					.getString("canYjsr")));// 是否需要填写意见

			info.setFinishTask(detail.getString("chulijieshu"));
			Log.e("chulijieshu", detail.getString("chulijieshu")+"");
			info.setInfoAtt(detail.getString("zhengwen"));// 详情
			info.setAttachmentList(Attachment
					.getAttList(detail
							.getJSONArray("attachmentList")));// 附件
			info.setCommentList(LabelMessage.getMessageList(detail
					.getJSONArray("comments")));
			info.setMkdir(detail.getString("mkid"));
			// Each form becomes a TitleMessage holding its title and the messages parsed from its
			// "formobjs" array, kept in server order.
			JSONArray arrayForm = detail.getJSONArray("forms");

			List<TitleMessage> listTitleParent = new ArrayList<TitleMessage>();
			for (int i = 0; i < arrayForm.length(); i++) {
				JSONObject tempJSO = arrayForm.getJSONObject(i);
				TitleMessage titleMsg = new TitleMessage();
				titleMsg.setTitle(tempJSO.getString("title"));
				titleMsg.setMsgList(LabelMessage.getMessageList(tempJSO
						.getJSONArray("formobjs")));
				listTitleParent.add(titleMsg);
			}
			info.setMessageList(listTitleParent);
			return info;
		}
		return null;
	}

	/**
	 * 解析结束
	 * 
	 * @throws JSONException
	 */
	public static TaskOver getTaskOver(JSONObject jsonObject)
			throws JSONException {
		// 如果null，不处理
		if (null == jsonObject || jsonObject.isNull("item")) {
			// Both a null reply and an "item" that is absent or JSON null give null; ProcessOver
			// below is still required and throws if missing.
			return null;
		}
		TaskOver over = new TaskOver();
		JSONObject detail = jsonObject.getJSONObject("item");
		// 处理标题
		over.setOverTitle(BaseParser.getJSON_STR(detail, "Title"));
		// 系统消息
		over.setSysMessage(BaseParser.getJSON_STR(detail, "SysMsg"));
		over.setOverMessage(BaseParser.getJSON_STR(detail, "Over"));
		// 是否处理结束
		over.setProcessOver(
				"true".equals(detail.getString("ProcessOver")));

		// 数据的各种模式及对应的字段名
		for (int i = 0; i < KEYLIST.length; i++) {
			// A fresh list is made for each key. Each entry is split at '=' and the part after it
			// is passed to CheckObject first.
			List<CheckObject> list = new ArrayList<CheckObject>();
			if (detail.has(KEYLIST[i])) {

				over.setCom_NodesName(KEYLIST[i]);

				String string = detail.getString(KEYLIST[i]);

				// For example, "7=X!_!9=Y" splits into "7=X" and "9=Y", which then split into
				// ["7","X"] and ["9","Y"]. An entry without '=' throws here, and this loop is not
				// inside a try block.
				String[] split = string.split(SPILIT);

				for (int j = 0; j < split.length; j++) {

					String[] temp = split[j].split("=");

					list.add(new CheckObject(temp[1], temp[0]));

				}
			}
			over.setCom_nodes(list);
		}

		// JumpNode is an array of {label, value} objects rather than a joined string, and its list
		// is set only when the key exists.
		if (detail.has("JumpNode")) {
			JSONArray jumpNode = detail.getJSONArray("JumpNode");

			List<JumpNodeLsit> jumpNodeLsitList = new ArrayList<JumpNodeLsit>();

			for (int i = 0; i < jumpNode.length(); i++) {

				JSONObject node = (JSONObject) jumpNode.get(i);
				JumpNodeLsit jumpNodeLsit = new JumpNodeLsit(
						node.getString("label"),
						node.getString("value"));
				jumpNodeLsitList.add(jumpNodeLsit);

			}
			over.setJumpNodeLsit(jumpNodeLsitList);
		}

		// The field's content is never read: its presence alone adds the fixed yes and no choices
		// with values "1" and "2", and an absent key leaves an empty list.
		List<CheckObject> specifyDeptPerson = new ArrayList<CheckObject>();

		if (detail.has("SpecifyDeptPerson")) {
			specifyDeptPerson.add(new CheckObject("是", "1"));
			specifyDeptPerson.add(new CheckObject("否", "2"));
		}
		over.setSpecifyDeptPerson(specifyDeptPerson);

		// 下一节点NextNode
		try {
			List<CheckObject> nextNode = new ArrayList<CheckObject>();
			// This pass fills the list that getOverValue reads for MODE_SELECT_NODE.
			if (detail.has("NextNode")) {
				String string = detail.getString("NextNode");
				String[] split = string.split(SPILIT);

				for (int i = 0; i < split.length; i++) {
					String[] temp = split[i].split("=");
					nextNode.add(new CheckObject(temp[1], temp[0]));
				}
			}
			over.setNextNode(nextNode);

		} catch (Exception e) {

			e.printStackTrace();
		}

		// 处理人
		try {
			List<CheckObject> personList = new ArrayList<CheckObject>();
			// Unlike the other lists, setPersonList runs only when NextPersons exists, so without
			// that key the over keeps whatever person list it already had.
			if (detail.has("NextPersons")) {
					
					Object object = detail.get("NextPersons");
					// 按部门分组的处理人
					if (object instanceof JSONObject) {
					
						
						// Grouped form: each key is a department and its value holds one or more
						// pairs, and the key is stored as deptValue on every person under it.
						JSONObject	json=(JSONObject) object;
						
						Iterator<?> keys = json.keys();
						while (keys.hasNext()) {
							Object next = keys.next();
							String key=next.toString();
							String value = json.getString(key);
							
							// A department with an empty value adds nobody.
							if (!TextUtils.isEmpty(value)) {
								if (value.contains("!_!")) {
									
									String[] split = value.split(SPILIT);
									
									for (int i = 0; i < split.length; i++) {
										
										CheckObject checkObject = new CheckObject();
										checkObject.setDeptValue(key);
										// Text after '=' becomes objName and text before it
										// becomes objValues; for example, "12=Z" gives name "Z"
										// and value "12".
										checkObject.setObjName(split[i].split("=")[1]);
										checkObject.setObjValues(split[i].split("=")[0]);
										personList.add(checkObject);
									}

								} else {
									CheckObject checkObject = new CheckObject();
									String[] split = value.split("=");
									checkObject.setDeptValue(key);
									checkObject.setObjName(split[1]);
									checkObject.setObjValues(split[0]);
									personList.add(checkObject);
								}
							}
						}
						
						
					}else {
						
						// Flat form: a plain string of pairs with no department attached.
						String string = detail.getString("NextPersons");
						
						String[] split = string.split(SPILIT);
						
						for (int i = 0; i < split.length; i++) {
							String[] temp = split[i].split("=");
							personList.add(new CheckObject(temp[1], temp[0]));
						}
					}

				over.setPersonList(personList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 进行部门
		try {
			List<CheckObject> depatList = new ArrayList<CheckObject>();
			// Department choices use the same pair format and feed both the single and the
			// multiple department modes.
			if (detail.has("FlowDept")) {
				String string = detail.getString("FlowDept");
				String[] split = string.split(SPILIT);

				for (int i = 0; i < split.length; i++) {

					String[] temp = split[i].split("=");
					depatList.add(new CheckObject(temp[1], temp[0]));
				}

			}
			over.setDepatmentList(depatList);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// 发送单位
		try {
			List<CheckObject> unitList = new ArrayList<CheckObject>();
			// Send-unit choices use the same pair format.
			if (detail.has("FlowUnit")) {
				String string = detail.getString("FlowUnit");
				String[] split = string.split(SPILIT);

				for (int i = 0; i < split.length; i++) {
					String[] temp = split[i].split("=");
					unitList.add(new CheckObject(temp[1], temp[0]));
				}
			}
			over.setUnitList(unitList);
		} catch (Exception e) {

			e.printStackTrace();
		}

		// 外出委托
		try {
			List<CheckObject> outList = new ArrayList<CheckObject>();
			// AdjustType arrives as an array of {label, value} objects; a missing label or value
			// throws, the error is printed, and the outside list stays unset.
			if (detail.has("AdjustType")) {
				JSONArray jsonArray = detail
						.getJSONArray("AdjustType");
				for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
					JSONObject tempJSO = jsonArray.getJSONObject(i);
					CheckObject checkObject = new CheckObject(
							tempJSO.getString("label"),
							tempJSO.getString("value"));
					outList.add(checkObject);
				}
			}

			over.setOutsideList(outList);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any list whose try block failed stays unset on the returned over.
		return over;
	}
}
