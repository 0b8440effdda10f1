/*
 * Immutable attachment record holding a name, URL and size as strings, plus a parser that builds a
 * list from a JSON array of objects with the keys attachmentName, attachmentUrl and
 * attachmentSize.
 */
package com.selmeria.idealOA.base.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: Attachment
 * @Description: 附件（名称、地址、大小）
 */
public class Attachment {

	private String attachmentName;

	private String attachmentUrl;

	/**
	 * Kept as the text the server sent, not as a byte count.
	 */
	private String attachmentSize;

	public Attachment(String attachmentName, String attachmentUrl, String attachmentSize) {
		this.attachmentName = attachmentName;
		this.attachmentUrl = attachmentUrl;
		this.attachmentSize = attachmentSize;
	}

	/**
	 * 解析附件列表
	 */
	public static List<Attachment> getAttList(JSONArray array) throws JSONException {
		List<Attachment> list = new ArrayList<Attachment>();
		// A null array gives an empty list; an element that is not an object makes getJSONObject
		// throw JSONException.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			// optString returns "" for a missing key, so attachments parsed here never hold null
			// fields.
			list.add(new Attachment(obj.optString("attachmentName"), obj
					.optString("attachmentUrl"), obj.optString("attachmentSize")));
		}
		return list;
	}

	public String getAttachmentName() {
		return attachmentName;
	}

	public String getAttachmentUrl() {
		return attachmentUrl;
	}

	public String getAttachmentSize() {
		return attachmentSize;
	}
}
