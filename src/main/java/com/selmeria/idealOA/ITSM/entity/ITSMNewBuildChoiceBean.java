/*
 * Loads grouped choice items from a JSON asset. getListData reads the whole file and picks the
 * object under the given title. Each array in that object becomes a list of name/code beans, keyed
 * by the array's key.
 */
package com.selmeria.idealOA.ITSM.entity;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新建工单的一个选择项：名称与提交用的编码。
 * 选择项随客户端放在assets/itsm_choice.json中，按表单标题分组；
 * 一级目录、紧急程度、请求类别以标题为key，二级目录以一级目录编码为key，三级目录以二级目录编码为key。
 */
public class ITSMNewBuildChoiceBean {

	private static final String TAG = "ITSMNewBuildChoiceBean";
	private static final String FILE = "itsm_choice.json";

	private String name;
	private String code;

	public ITSMNewBuildChoiceBean(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	/**
	 * 取得标题对应的各组选择项，读取失败时为空map
	 */
	public static Map<String, List<ITSMNewBuildChoiceBean>> getListData(String title, Context context) {
		Map<String, List<ITSMNewBuildChoiceBean>> map = new HashMap<String, List<ITSMNewBuildChoiceBean>>();
		try {
			// Reads the whole asset into memory in 1024-byte chunks before parsing, because
			// JSONObject needs the complete text.
			InputStream in = context.getAssets().open(FILE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			// If the title is missing, this throws before anything is put, so the caller gets an
			// empty map.
			JSONObject groups = new JSONObject(out.toString("UTF-8")).getJSONObject(title);
			Iterator<String> keys = groups.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				JSONArray array = groups.getJSONArray(key);
				List<ITSMNewBuildChoiceBean> list = new ArrayList<ITSMNewBuildChoiceBean>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					// Each element needs both a name and a code string; if either is missing, this
					// throws and parsing stops.
					list.add(new ITSMNewBuildChoiceBean(obj.getString("name"), obj.getString("code")));
				}
				map.put(key, list);
			}
		} catch (Exception e) {
			Log.e(TAG, "读取选择项失败：" + e);
		}
		return map;
	}

}
