/*
 * Turns a server JSON response into ContactDataEntity objects for the contact screens. getDataList
 * walks the items array, and the Tag argument decides which item types are read and which keys
 * fill which fields. getJSONOValue reads each optional string field and turns missing or blank
 * values into an empty string. One entity is added per array element, in array order, whether or
 * not its type matched, and each gets the same sort and selection defaults.
 */
package com.selmeria.idealOA.Contact.entity;

import android.util.Log;

import com.selmeria.idealOA.base.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactDepartmentParser {
	public static final String TAG = "ContactDepartmenParser";

	/**
	 * @param responseObj
	 * @param Tag
	 *            解析类型
	 * @return
	 * @throws JSONException
	 */
	public static List<ContactDataEntity> getDataList(JSONObject responseObj,
			int Tag) throws JSONException {
		// Returns a list in every non-throwing case; a null response or an empty items array gives
		// an empty list. A missing items key, a non-object element, or a missing type or id read
		// through getString throws JSONException, so the whole parse fails instead of skipping
		// that item.
		List<ContactDataEntity> datalist = new ArrayList<ContactDataEntity>();
		if (responseObj != null) {
			JSONArray array = responseObj.getJSONArray("items");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObj = array.getJSONObject(i);
					ContactDataEntity entity = new ContactDataEntity();
					// Set before the switch, so the entity records its Tag even when no branch
					// matches.
					entity.setTag_type(Tag);
					// Tags 0 and 3 read department and people items, 1 also reads
					// departmentdetail, 2 reads only departmentdetail, 4 reads desktopList and
					// desktopDetail, and 5 reads every item as a person without checking type. Any
					// other type or Tag leaves only the defaults set.
					switch (Tag) {
					case 0:
						// ----------部门----------//
						if (itemObj.getString("type").equals("department")) {
							entity.setIsPerson(false);
							entity.setId(itemObj.getString("id"));
							// Departments take their display name from title, people from name.
							entity.setName(getJSONOValue(itemObj, "title"));
						}
						// ----------人员----------//
						if (itemObj.getString("type").equals("people")) {
							entity.setIsPerson(true);
							entity.setId(itemObj.getString("id"));
							entity.setName(getJSONOValue(itemObj, "name"));
							entity.setCompany(getJSONOValue(itemObj, "company"));
							entity.setJobtitle_name(getJSONOValue(itemObj, "jobtitle"));
							entity.setAttachment_name(getJSONOValue(itemObj,
									"attachment_name"));
							entity.setDepartment(getJSONOValue(itemObj,
									"department"));
							entity.setTelephone(getJSONOValue(itemObj,
									"telephone"));
							entity.setPhone(getJSONOValue(itemObj, "phone"));
							entity
									.setC_phone(getJSONOValue(itemObj, "c_phone"));
							entity.setEmail(getJSONOValue(itemObj, "email"));
						}

						break;
					case 1:
						if (itemObj.getString("type").equals("department")) {
							entity.setIsPerson(false);
							entity.setId(itemObj.getString("id"));
							entity.setName(getJSONOValue(itemObj, "title"));
						}
						if (itemObj.getString("type").equals("people")) {
							entity.setIsPerson(true);
							entity.setId(itemObj.getString("id"));
							entity.setName(getJSONOValue(itemObj, "name"));
							entity.setCompany(getJSONOValue(itemObj, "company"));
							entity.setJobtitle_name(getJSONOValue(itemObj, "jobtitle"));
							entity.setAttachment_name(getJSONOValue(itemObj,
									"attachment_name"));
							entity.setDepartment(getJSONOValue(itemObj,
									"department"));
							entity.setTelephone(getJSONOValue(itemObj,
									"telephone"));
							entity.setPhone(getJSONOValue(itemObj, "phone"));
							entity
									.setC_phone(getJSONOValue(itemObj, "c_phone"));
							entity.setEmail(getJSONOValue(itemObj, "email"));
						}
						// Marked as a person like people items, but filled from address-book keys;
						// the contact phone comes from the key lianxiTel.
						if (itemObj.getString("type").equals("departmentdetail")) {
							entity.setIsPerson(true);
							entity.setId(itemObj.getString("id"));
							entity.setName(getJSONOValue(itemObj, "name"));
							entity.setAddress(getJSONOValue(itemObj, "address"));
							entity.setZipcode(getJSONOValue(itemObj, "zipcode"));
							entity.setZbdh(getJSONOValue(itemObj, "zbdh"));
							entity.setZxdh(getJSONOValue(itemObj, "zxdh"));
							entity.setZjdh(getJSONOValue(itemObj, "zjdh"));
							entity.setFax(getJSONOValue(itemObj, "fax"));
							entity.setMemo(getJSONOValue(itemObj, "memo"));
							entity.setLianxiren(getJSONOValue(itemObj,
									"lianxiren"));
							entity.setLianxTel(getJSONOValue(itemObj,
									"lianxiTel"));
							entity.setEmail(getJSONOValue(itemObj, "email"));
						}

						break;
					case 2:
						if (itemObj.getString("type").equals("departmentdetail")) {
							entity.setIsPerson(true);
							entity.setId(itemObj.getString("id"));
							entity.setName(getJSONOValue(itemObj, "name"));
							entity.setAddress(getJSONOValue(itemObj, "address"));
							entity.setZipcode(getJSONOValue(itemObj, "zipcode"));
							entity.setZbdh(getJSONOValue(itemObj, "zbdh"));
							entity.setZxdh(getJSONOValue(itemObj, "zxdh"));
							entity.setZjdh(getJSONOValue(itemObj, "zjdh"));
							entity.setFax(getJSONOValue(itemObj, "fax"));
							entity.setMemo(getJSONOValue(itemObj, "memo"));
							entity.setLianxiren(getJSONOValue(itemObj,
									"lianxiren"));
							entity.setLianxTel(getJSONOValue(itemObj,
									"lianxiTel"));
							entity.setEmail(getJSONOValue(itemObj, "email"));
						}

						break;
					case 3:
						if (itemObj.getString("type").equals("department")) {
							entity.setIsPerson(false);
							entity.setId(itemObj.getString("id"));
							entity.setName(getJSONOValue(itemObj, "title"));
						}
						if (itemObj.getString("type").equals("people")) {
							entity.setIsPerson(true);
							entity.setId(itemObj.getString("id"));
							entity.setName(getJSONOValue(itemObj, "name"));
							entity.setCompany(getJSONOValue(itemObj, "company"));
							entity.setJobtitle_name(getJSONOValue(itemObj, "jobtitle"));
							entity.setAttachment_name(getJSONOValue(itemObj,
									"attachment_name"));
							entity.setDepartment(getJSONOValue(itemObj,
									"department"));
							entity.setTelephone(getJSONOValue(itemObj,
									"telephone"));
							entity.setPhone(getJSONOValue(itemObj, "phone"));
							entity
									.setC_phone(getJSONOValue(itemObj, "c_phone"));
							entity.setEmail(getJSONOValue(itemObj, "email"));
						}
						break;
					case 4:
						if (itemObj.getString("type").equals("desktopList")) {
							entity.setIsPerson(false);
							// Floor items have no id key, so the floor name serves as id, name and
							// floor name; two floors with the same name share one id.
							entity.setId(getJSONOValue(itemObj, "floorname"));
							entity.setName(getJSONOValue(itemObj, "floorname"));
							entity.setDesktop_floorname(getJSONOValue(itemObj,
									"floorname"));
						}
						if (itemObj.getString("type").equals("desktopDetail")) {
							entity.setIsPerson(true);
							entity.setId(getJSONOValue(itemObj, "id"));
							entity.setName(getJSONOValue(itemObj, "name"));
							entity.setDesktop_floorname(getJSONOValue(itemObj,
									"floorname"));
							entity.setDesktop_deptname(getJSONOValue(itemObj,
									"deptname"));
							entity.setDesktop_tel(getJSONOValue(itemObj, "tel"));
							entity
									.setDesktop_contactname(getJSONOValue(
											itemObj, "contactname"));
							entity
									.setDesktop_name(getJSONOValue(itemObj,
											"name"));
							entity.setJobtitle_name(getJSONOValue(itemObj, "jobtitle"));
							entity.setEmail(getJSONOValue(itemObj, "email"));
						}
						break;
					case 5:// 外部人员，以序号作为id
						entity.setEmail(getJSONOValue(itemObj, "email"));
						entity.setName(getJSONOValue(itemObj, "name"));
						// Keys differ from the other branches: telwork fills telephone, telcell
						// fills phone and org fills company.
						entity.setTelephone(getJSONOValue(itemObj, "telwork"));
						entity.setPhone(getJSONOValue(itemObj, "telcell"));
						entity.setCompany(getJSONOValue(itemObj, "org"));
						entity.setIsPerson(true);
						// Example: the third element gets id "2", so these ids are unique only
						// within one response.
						entity.setId(i+"");
						break;
					}

					// These defaults apply whatever the Tag, so pinyin and isFirst carry no
					// per-entry information after parsing.
					entity.setPinyin("a");
					entity.setPinyin_all("a");
					entity.setIsFirst(false);
					entity.setIsSelect(false);
					datalist.add(entity);
				}
			} else {
				Log.d(TAG, "json对象为空");
			}

		} else {
			Log.d(TAG, "json对象为空啊哈哈哈哈哈");
		}
		return datalist;
	}

	public static String getJSONOValue(JSONObject jsObj, String keyStr)
			throws JSONException {
		// Example: "  abc " becomes "abc"; a key that is absent, or whose trimmed value
		// EmptyUtil.isEmpty judges empty, gives "". getString converts non-string values, so a
		// number 5 yields "5".
		String restr = "";
		if (jsObj.has(keyStr)) {
			if (EmptyUtil.isEmpty(jsObj.getString(keyStr).trim())) {
				restr = "";
			} else {
				restr = jsObj.getString(keyStr).trim();
			}
		} else {
			restr = "";
		}

		return restr;
	}

}
