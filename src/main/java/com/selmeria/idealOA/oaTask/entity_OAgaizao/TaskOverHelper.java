/*
 * Turns a parsed TaskOver into one step of the task-completion flow, then turns the user's checked
 * choices back into a request value. getOverMode picks one mode string from the over's
 * process-over flag, system message and title. getOverValue uses that mode to read the matching
 * CheckObject list, collect the checked entries and join them with "!_!". Most mode strings are
 * also the JSON keys that TaskRequest_OAgaizao.getOverRequest writes this value under. A chosen
 * next node is also stored in the private "do_NextNodeValue" SharedPreferences file, and
 * getNextNodeValue reads it back from there.
 */
package com.selmeria.idealOA.oaTask.entity_OAgaizao;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;

/**
 * Every method is static, and the helper keeps no state of its own apart from that preferences
 * file.
 */
public class TaskOverHelper {

	// 各种模式的名字
	public static final String MODE_SELECT_NODE = "NextNode"; // 节点
	public static final String MODE_SELECT_PERSONS = "NextPersons"; // 处理人
	/**
	 * getOverRequest sends MODE_SELECT_PERSON under the MODE_SELECT_PERSONS key, so both modes
	 * reach the server as the same field.
	 */
	public static final String MODE_SELECT_PERSON = "NextPerson"; // 单个处理人
	public static final String MODE_SELECT_PERSON_SINLE = "NextPersonSingle"; // 单个处理人
	public static final String MODE_SELECT_DEPATMENT = "FlowDept"; // 单部门
	public static final String MODE_SELECT_DEPATMENTS = "FlowDepts"; // 多个部门
	public static final String MODE_SELECT_UNIT = "FlowUnit"; // 发送单位
	public static final String MODE_SELECT_OUTSIDE = "AdjustType"; // 流转属性
	public static final String MODE_SELECT_CommitOver = "CommitOver"; // 确认完成流转
	public static final String MODE_FINISH = "finish"; // 处理结束
	public static final String MODE_SELECT_SpecifyDeptPerson="SpecifyDeptPerson";
	public static final String MODE_ERROE ="error"; // 数据有误

	/**
	 * Do_NextNodeValue is the preferences file name and NextNodeValue is the key inside it; save
	 * and get must use the same pair.
	 */
	public static final String Do_NextNodeValue="do_NextNodeValue";
	public static final String NextNodeValue="nextNodeValue";

	// 根据传参判断返回的模式
	public static String getOverMode(TaskOver over) {
		// 系统消息
		String sysMessage = over.getSysMessage();
		// 处理标题
		String overTitle = over.getOverTitle();
		// 是否处理结束
		boolean isProcessOver = over.isProcessOver();

		// The process-over flag wins over everything else: a finished process returns MODE_FINISH
		// whatever the title or message says.
		if (isProcessOver) {
			return MODE_FINISH;
		} else if (!TextUtils.isEmpty(sysMessage)) {
			// With a non-empty system message only these two titles lead to a choice, and any
			// other title returns MODE_ERROE.
			if ("请选择公文处理人_外出委托".equals(overTitle)) {
				return MODE_SELECT_OUTSIDE;
			} else if ("各环节数据收集完毕，确认是否完成该步流转?".equals(overTitle)) {
				return MODE_SELECT_CommitOver;
			} else if (!isProcessOver) {
				return MODE_ERROE;
			} else {
				return MODE_FINISH;
			}
		} else if ("请选择下一步流转动作".equals(overTitle)
				|| "请选择批阅方式".equals(overTitle)
				|| "请选择下一操作".equals(overTitle)
				|| "请选择公文处理人_外出委托".equals(overTitle)
				|| "请选择会签部门".equals(overTitle)) {
			// Without a system message all of these titles mean a single choice of next node, so
			// the delegation title lands here rather than on MODE_SELECT_OUTSIDE.
			return MODE_SELECT_NODE;
		} else if ("请选择公文处理人_".equals(overTitle)) {

			// A trailing underscore on the title marks the multi-select variant: "请选择公文处理人_" gives
			// MODE_SELECT_PERSONS, while the same title without it gives MODE_SELECT_PERSON below.
			return MODE_SELECT_PERSONS;
		} else if ("请选择下一步处理人".equals(overTitle) || "是否指定具体人员".equals(overTitle)) {


			return MODE_SELECT_PERSON_SINLE;

		} else if ("请选择公文处理人".equals(overTitle)) {

			return MODE_SELECT_PERSON;

		} else if ("请选择部门".equals(overTitle)) {

			return MODE_SELECT_DEPATMENT;

		} else if("请选择部门_".equals(overTitle)){
			return MODE_SELECT_DEPATMENTS;
		}else if ("请选择会签部门".equals(overTitle)){
			return MODE_SELECT_DEPATMENTS;
		}else if ("请选择发送单位".equals(overTitle)) {

			return MODE_SELECT_UNIT;

		} else if ("是否指定部门人员".equals(overTitle)) {

			return MODE_SELECT_SpecifyDeptPerson;

		} else if ("各环节数据收集完毕，确认是否完成该步流转?".equals(overTitle)) {// 确认完成流转

			return MODE_SELECT_CommitOver;

		}

		// Any title not matched above yields null.
		return null;
	}

	// 拼接返回的选择的值
	public static String getOverValue(Context context,TaskOver over) {
		// 获取模式
		String mode = getOverMode(over);
		// 获取值
		String values = "";
		// 各种模式列表
		List<CheckObject> nextNode = over.getNextNode();// 选择节点列表
		List<CheckObject> depatmentList = over.getDepatmentList();// 部门列表
		List<CheckObject> personList = over.getPersonList();// 人员列表
		List<CheckObject> unitList = over.getUnitList();// 发送单位
		List<CheckObject> outsideList = over.getOutsideList();// 外部列表
		List<CheckObject> speccifyDeptPerson=over.getSpecifyDeptPerson();

		// 节点都是单选
		if (mode.equals(MODE_SELECT_NODE)) {
			// Single choice: the first checked node wins and is saved to preferences straight
			// away, so getNextNodeValue returns it from then on.
			for (int i = 0; nextNode != null && i < nextNode.size(); i++) {
				CheckObject temp = nextNode.get(i);
				if (temp.isChecked()) {
					values = temp.getObjValues();
					saveNextNodeValue(context, values);
					break;
				}
			}
		}
		// 人员选择单个
		if (mode.equals(MODE_SELECT_PERSON) || mode.equals(MODE_SELECT_PERSON_SINLE)) {
			// Both person modes join every checked entry, so the single-person mode does not cut
			// the result to one. For example, checked values "3" and "5" give "3!_!5!_!", which is
			// trimmed below to "3!_!5".
			for (int i = 0; personList != null && i < personList.size(); i++) {
				CheckObject temp = personList.get(i);
				if (temp.isChecked()) {
					values = values + temp.getObjValues() + "!_!";
				}
			}
		}
		// 人员选择多个
		if (mode.equals(MODE_SELECT_PERSONS)) {
			for (int i = 0; personList != null && i < personList.size(); i++) {
				CheckObject temp = personList.get(i);
				if (temp.isChecked()) {
					values = values + temp.getObjValues() + "!_!";
				}
			}
		}
		// 部门选择 单个
		if (mode.equals(MODE_SELECT_DEPATMENT)) {
			// Single department: only the first checked entry is kept.
			for (int i = 0; depatmentList != null && i < depatmentList.size(); i++) {
				CheckObject temp = depatmentList.get(i);
				if (temp.isChecked()) {
					values = temp.getObjValues();
					break;
				}
			}
		}
		// 部门选择 多个
		if (mode.equals(MODE_SELECT_DEPATMENTS)) {
			// Multiple departments join the same way as persons do.
			for (int i = 0; depatmentList != null && i < depatmentList.size(); i++) {
				CheckObject temp = depatmentList.get(i);
				if (temp.isChecked()) {
					values = values + temp.getObjValues() + "!_!";
				}
			}
		}
		// 发送单位选择
		if (mode.equals(MODE_SELECT_UNIT)) {
			for (int i = 0; unitList != null && i < unitList.size(); i++) {
				CheckObject temp = unitList.get(i);
				if (temp.isChecked()) {
					values = temp.getObjValues();
					break;
				}
			}
		}
		// 流转属性选择
		if (mode.equals(MODE_SELECT_OUTSIDE)) {
			for (int i = 0; i < outsideList.size(); i++) {
				CheckObject temp = outsideList.get(i);
				if (temp.isChecked()) {
					values = temp.getObjValues();
					break;
				}
			}
		}
		if (mode.equals(MODE_SELECT_SpecifyDeptPerson)) {
			for (int i = 0; i < speccifyDeptPerson.size(); i++) {
				CheckObject temp = speccifyDeptPerson.get(i);
				if (temp.isChecked()) {
					values = temp.getObjValues();
					break;
				}
			}
		}
		
		// Removes the one trailing "!_!" left by the joining loops. With nothing checked in any
		// list, the result stays the empty string.
		if (values.endsWith("!_!")) {
			values = values.substring(0, values.length() - 3);
		}

		return values;
	}

	/**
	 * 保存节点值
	 * 
	 * @param context
	 * @param nextNodeValue
	 */
	public static void saveNextNodeValue(Context context, String nextNodeValue) {
		// MODE_PRIVATE limits the file to this app; commit writes synchronously on the calling
		// thread, and its success flag is ignored.
		SharedPreferences share = context.getSharedPreferences(
				Do_NextNodeValue, Context.MODE_PRIVATE);
		share.edit().putString(NextNodeValue, nextNodeValue).commit();
	}

	/**
	 * 取出节点值
	 * 
	 * @param context
	 * @return
	 */
	public static String getNextNodeValue(Context context) {
		SharedPreferences share = context.getSharedPreferences(
				Do_NextNodeValue, Context.MODE_PRIVATE);
		// Returns the empty string when no node has been saved yet.
		return share.getString(NextNodeValue, "");
	}

}
