/*
 * Builds request strings for the contact directory's server calls. Each static method puts its
 * parameters into a fresh JSONObject, then passes that object, the method name and the login name
 * and session read from LoginHelper to BaseRequest.getRequest, returning whatever that produces.
 * Optional parameters whose value is null are left out of the object. No state is kept between
 * calls. The advanced search method maps labelled form values from ContactAdvanceSearchData onto a
 * fixed set of JSON keys chosen by the search tag.
 */
package com.selmeria.idealOA.Contact.entity;

import android.content.Context;
import android.util.Log;

import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.entity.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactDepartmentRequest {

	/**
	 * Each name/value pair is added only when its value is non-null; for example ("deptId", "5",
	 * "x", null, m) yields {"deptId":"5"}. If both names are equal and both values are non-null,
	 * the second put overwrites the first.
	 */
	public static String getDataListRequest(Context context, String parameter_name1, 
			String parameter1, String parameter_name2, String parameter2, String methodName)
			throws JSONException {
		JSONObject object = new JSONObject();
		if(null != parameter1){
			object.put(parameter_name1, parameter1);
		}
		if(null != parameter2){
			object.put(parameter_name2, parameter2);
		}
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context), methodName, 
				LoginHelper.getSession(context), object);
	}
	
	/**
	 * Single-parameter form with the same null rule, so a null parameter sends an empty object.
	 */
	public static String getDataListRequest(Context context, String parameter_name,
			String parameter, String methodName) throws JSONException{
		JSONObject object = new JSONObject();
		if (parameter != null) {
			object.put(parameter_name, parameter);
		}
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context), methodName, 
				LoginHelper.getSession(context), object);
	}
	
	/**
	 * Builds exactly the same request as the single-parameter getDataListRequest; only the method
	 * name differs.
	 */
	public static String getPersonDataListRequest(Context context, String parameter_name,
			String parameter, String methodName) throws JSONException{
		
		JSONObject object = new JSONObject();
		if(null != parameter){
			object.put(parameter_name, parameter);
		}
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context), methodName, 
				 LoginHelper.getSession(context), object);
	}
	
	/**
	 * Sends an empty JSON object, so the request carries only the method name, login name and
	 * session.
	 */
	public static String getDataListRequest(Context context,
			String methodName) throws JSONException {
		JSONObject object = new JSONObject();
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context), methodName, LoginHelper.getSession(context), object);
	}

	
	/**
	 * 高级搜索
	 * @param context
	 * @param searchData
	 * @param methodName
	 * @return
	 * @throws JSONException 
	 */
	public static String getAdvancedSearchRequest(Context context,
			ContactAdvanceSearchData searchData, String methodName) throws JSONException {
		// Holds the form labels used as lookup keys into getDataMap for the current tag; index i
		// supplies the value for the i-th JSON key put below, so the labels must match the ones
		// the search form stores.
		String[] datastr;
		JSONObject object = new JSONObject();
		Log.d("高级搜索getTag", searchData.getTag()+"");
		
		// The tag picks both the label set and the JSON keys. Any tag outside 0 to 4 falls to
		// default, and the request is still sent with an empty object.
		switch (searchData.getTag()) {
		case 0:
			// Only logs each key and value from getMapKey; it has no effect on the request.
			for (int i = 0; i < searchData.getMapKey().size(); i++) {
				Log.d(searchData.getMapKey().get(i)+"", searchData.getDataMap().get(searchData.getMapKey().get(i))+"");
			}
			
			datastr = new String[] { "姓名", "单位/部门/处室", "办公电话", "手机" };
			// A missing or empty value (as judged by EmptyUtil.isEmpty) is sent as "" instead of
			// being left out, so every key of the chosen tag is always present. Example: a map
			// holding only "姓名" = "Li" under tag 0 gives name "Li" and department, tele and mobile
			// all "".
			object.put("name",
					EmptyUtil.isEmpty(searchData.getDataMap().get(datastr[0]))?"":searchData.getDataMap().get(datastr[0]));
			object.put("department",
					EmptyUtil.isEmpty(searchData.getDataMap().get(datastr[1]))?"":searchData.getDataMap().get(datastr[1]));
			object.put("tele",
					EmptyUtil.isEmpty(searchData.getDataMap().get(datastr[2]))?"":searchData.getDataMap().get(datastr[2]));
			object.put("mobile",
					EmptyUtil.isEmpty(searchData.getDataMap().get(datastr[3]))?"":searchData.getDataMap().get(datastr[3]));
			break;
		case 1:
			for (int i = 0; i < searchData.getMapKey().size(); i++) {
				Log.d(searchData.getMapKey().get(i)+"", searchData.getDataMap().get(searchData.getMapKey().get(i))+"");
			}
			// Tag 1 maps its five labels in order to name, address, zj, zx and zb.
			datastr = new String[] { "单位名称","地址", "单位总机", "直线电话", "值班电话" };
			object.put("name",
					EmptyUtil.isEmpty(searchData.getDataMap().get(datastr[0]))?"":searchData.getDataMap().get(datastr[0]));
			object.put("address",
					EmptyUtil.isEmpty(searchData.getDataMap().get(datastr[1]))?"":searchData.getDataMap().get(datastr[1]));
			object.put("zj",
					EmptyUtil.isEmpty(searchData.getDataMap().get(datastr[2]))?"":searchData.getDataMap().get(datastr[2]));
			object.put("zx",
					EmptyUtil.isEmpty(searchData.getDataMap().get(datastr[3]))?"":searchData.getDataMap().get(datastr[3]));
			object.put("zb",
					EmptyUtil.isEmpty(searchData.getDataMap().get(datastr[4]))?"":searchData.getDataMap().get(datastr[4]));
			break;
		case 2:
			for (int i = 0; i < searchData.getMapKey().size(); i++) {
				Log.d(searchData.getMapKey().get(i)+"", searchData.getDataMap().get(searchData.getMapKey().get(i))+"");
			}
			// Tag 2 reuses the name, address and zj keys of tag 1, but address is read from a
			// different label ("单位地址" rather than "地址"), so the two forms are not interchangeable.
			datastr = new String[] { "单位名称", "单位地址", "单位总机", "联系人","联系人手机" };
			object.put("name",
					EmptyUtil.isEmpty(searchData.getDataMap().get(datastr[0]))?"":searchData.getDataMap().get(datastr[0]));
			object.put("address",
					EmptyUtil.isEmpty(searchData.getDataMap().get(datastr[1]))?"":searchData.getDataMap().get(datastr[1]));
			object.put("zj",
					EmptyUtil.isEmpty(searchData.getDataMap().get(datastr[2]))?"":searchData.getDataMap().get(datastr[2]));
			object.put("lxr",
					EmptyUtil.isEmpty(searchData.getDataMap().get(datastr[3]))?"":searchData.getDataMap().get(datastr[3]));
			object.put("lxrsj",
					EmptyUtil.isEmpty(searchData.getDataMap().get(datastr[4]))?"":searchData.getDataMap().get(datastr[4]));
			break;
		case 3:
			// Here datastr is set before the logging loop; the order does not matter because the
			// loop does not read it.
			datastr = new String[] { "姓名", "邮箱", "分组" };
			for (int i = 0; i < searchData.getMapKey().size(); i++) {
				Log.d(searchData.getMapKey().get(i)+"", searchData.getDataMap().get(searchData.getMapKey().get(i))+"");
			}
			object.put("name",
					EmptyUtil.isEmpty(searchData.getDataMap().get(datastr[0]))?"":searchData.getDataMap().get(datastr[0]));
			object.put("email",
					EmptyUtil.isEmpty(searchData.getDataMap().get(datastr[1]))?"":searchData.getDataMap().get(datastr[1]));
			object.put("groupId",
					EmptyUtil.isEmpty(searchData.getDataMap().get(datastr[2]))?"":searchData.getDataMap().get(datastr[2]));
			break;
		case 4:
			for (int i = 0; i < searchData.getMapKey().size(); i++) {
				Log.d(searchData.getMapKey().get(i)+"", searchData.getDataMap().get(searchData.getMapKey().get(i))+"");
			}
			// The four labels map in array order to name, floorname, deptname and tel.
			datastr = new String[] { "楼层", "楼宇名称", "部门", "电话" };
			object.put("name",
					EmptyUtil.isEmpty(searchData.getDataMap().get(datastr[0]))?"":searchData.getDataMap().get(datastr[0]));
			object.put("floorname",
					EmptyUtil.isEmpty(searchData.getDataMap().get(datastr[1]))?"":searchData.getDataMap().get(datastr[1]));
			object.put("deptname",
					EmptyUtil.isEmpty(searchData.getDataMap().get(datastr[2]))?"":searchData.getDataMap().get(datastr[2]));
			object.put("tel",
					EmptyUtil.isEmpty(searchData.getDataMap().get(datastr[3]))?"":searchData.getDataMap().get(datastr[3]));
			break;

		default:
			break;
		}
		// Every branch, including default, reaches this single send point.
		return BaseRequest.getRequest(context, LoginHelper.getLoginName(context), methodName, 
				LoginHelper.getSession(context), object);
	}
}
