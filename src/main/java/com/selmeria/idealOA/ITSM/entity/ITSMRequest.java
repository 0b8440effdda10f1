/*
 * Builds JSON request strings for work-order list queries, detail lookups and new work-order
 * submission. Each method first checks its required inputs and returns null if one is missing. It
 * then puts the parameters in a JSONObject and passes that, with the login name and session from
 * LoginHelper, to BaseRequest.getRequest.
 */
package com.selmeria.idealOA.ITSM.entity;

import android.content.Context;

import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.entity.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ITSMRequest {

	public static String getQueryListRequest(Context context,
			String requestMethod, String beginTime, String endTime,
			String incidentId, String title) throws JSONException {
		if (context == null || EmptyUtil.isEmpty(requestMethod, true)) {
			return null;
		}
		JSONObject object = new JSONObject();
		// Null filters are sent as "" so all four keys are always present. For example, a null
		// beginTime gives BEGIN_TIME "".
		object.put("BEGIN_TIME", beginTime == null ? "" : beginTime);
		object.put("END_TIME", endTime == null ? "" : endTime);
		object.put("INCIDENTID", incidentId == null ? "" : incidentId);
		object.put("TITLE", title == null ? "" : title);
		return BaseRequest.getRequest(context,
				LoginHelper.getLoginName(context), requestMethod,
				LoginHelper.getSession(context), object);
	}

	public static String getInfoRequest(Context context, String requestMethod,
			String incidentId) throws JSONException {
		// incidentId is required here, unlike in the list query, where it is an optional filter.
		if (context == null || EmptyUtil.isEmpty(requestMethod, true)
				|| EmptyUtil.isEmpty(incidentId, true)) {
			return null;
		}
		JSONObject object = new JSONObject();
		object.put("INCIDENTID", incidentId);
		return BaseRequest.getRequest(context,
				LoginHelper.getLoginName(context), requestMethod,
				LoginHelper.getSession(context), object);
	}

	public static String getNewSubmitRequest(Context context,
			String requestMethod, ITSMNewBuildSubmitEntity entity)
			throws JSONException {
		if (context == null || EmptyUtil.isEmpty(requestMethod, true)
				|| entity == null) {
			return null;
		}

		JSONObject object = new JSONObject();
		// COMMIT_NAME, the DIR_LEVEL fields, REQUEST_CLASS and FUNC_OPINION get no "" default.
		// Because org.json's put with a null value removes the key, those keys are left out when
		// null. The field names match the ones getInfoData reads back.
		object.put("COMMIT_NAME", entity.getName());
		object.put("COMMIT_DEPT", entity.getDept() == null ? "" : entity
				.getDept());
		object.put("CONTACT_EMAIL",
				entity.getEmail() == null ? "" : entity.getEmail());
		object.put("CONTACT_PHONE",
				entity.getPhone() == null ? "" : entity.getPhone());
		object.put("DIR_LEVEL01", entity.getFirst_level());
		object.put("DIR_LEVEL02", entity.getSecond_level());
		object.put("DIR_LEVEL03", entity.getThird_level());
		object.put("IMPORT_LEVEL",
				entity.getEmergency() == null ? "" : entity.getEmergency());
		object.put("REQUEST_CLASS", entity.getCategory());
		object.put("REMOTE_SERIALNO",
				entity.getComplain_id() == null ? "" : entity.getComplain_id());
		object.put("ORDER_ID",
				entity.getOrder_id() == null ? "" : entity.getOrder_id());
		object.put("KEY_EQUID",
				entity.getKey_device_id() == null ? "" : entity
						.getKey_device_id());
		object.put("FUNC_OPINION", entity.getDesc());

		return BaseRequest.getRequest(context,
				LoginHelper.getLoginName(context), requestMethod,
				LoginHelper.getSession(context), object);
	}

}
