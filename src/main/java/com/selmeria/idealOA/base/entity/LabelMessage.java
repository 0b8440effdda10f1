/*
 * A label and value pair for display, parsed from JSON objects with "label" and "value" keys and
 * shown as one line of text by getShowText.
 */
package com.selmeria.idealOA.base.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: LabelMessage
 * @Description: 标签-值信息行
 */
public class LabelMessage {

	private String label;

	private String values;

	/** 为true时值以“ | ”分隔显示（着色） */
	private boolean flag;

	public LabelMessage(String label, String values, boolean flag) {
		this.label = label;
		this.values = values;
		this.flag = flag;
	}

	/**
	 * 解析标签列表（label、value）
	 */
	public static List<LabelMessage> getMessageList(JSONArray array) throws JSONException {
		List<LabelMessage> list = new ArrayList<LabelMessage>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			// Entries parsed here always have flag false, so they use the colon form; missing keys
			// become "".
			list.add(new LabelMessage(obj.optString("label"), obj.optString("value"), false));
		}
		return list;
	}

	public String getLabel() {
		return label;
	}

	public String getValues() {
		return values;
	}

	/**
	 * 显示文本
	 */
	public String getShowText() {
		// With label "A" and values "B", gives "A | B" when flag is true and "A：B", with a
		// full-width colon, otherwise.
		return flag ? label + " | " + values : label + "：" + values;
	}
}
