/*
 * Builds the request strings for three agreement calls: a paged list, the details of one record,
 * and sending an approval opinion. Each static method fills a new JSONObject with its arguments
 * and passes it to BaseRequest.getRequest with the login name and session read from LoginHelper
 * for the given Context and a fixed call name ("Behalfsth", "HetongOADetail" or "HetongOAOver").
 * The methods share no state and can be called in any order. Any of them may throw the
 * JSONException that JSONObject.put can raise.
 */
package com.selmeria.idealOA.oaAgreement.entity;

import android.content.Context;

import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.entity.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementRequest {

    /**
     * @Discription:获取分页列表请求
     */
    public static String getAgreementRequest(Context context,String pageNO,String pageSize)
            throws JSONException {

        JSONObject jsonParam = new JSONObject();

        // The user name goes both into the parameters and into the getRequest login argument.
        jsonParam.put("username", LoginHelper.getLoginName(context));
        // Page number and size are passed on as strings, unchanged and unchecked, so any range
        // check is left to the caller.
        jsonParam.put("pageNO", pageNO); // 当前页
        jsonParam.put("pageSize", pageSize); // 每页纪录数

        return BaseRequest.getRequest(context, LoginHelper.getLoginName(context),
                "Behalfsth", LoginHelper.getSession(context), jsonParam);
    }

    /**
     * @Discription:获取对应ID的详情请求
     */
    public static String getAgreementInfoRequest(Context context,String id,String extend)
            throws JSONException {

        JSONObject jsonParam = new JSONObject();

        // Unlike the list request, the detail parameters carry no user name; the user is given
        // only through the getRequest arguments.
        jsonParam.put("id", id);
        jsonParam.put("extend", extend);

        return BaseRequest.getRequest(context, LoginHelper.getLoginName(context),
                "HetongOADetail", LoginHelper.getSession(context), jsonParam);
    }

    /**
     * @Discription:提交审批意见
     */
    public static String getAgreementOverRequest(Context context,String appUniCode,String createDate,String uniCode,String appName,String notion,JSONObject nextDecision,String extend)
            throws JSONException {

        JSONObject jsonParam = new JSONObject();

        jsonParam.put("appUniCode", appUniCode);
        jsonParam.put("uniCode", uniCode);
        jsonParam.put("createDate", createDate);
        // This key is "userName", while the list request uses "username"; JSON keys are
        // case-sensitive, so keep each spelling as it stands.
        jsonParam.put("userName", LoginHelper.getLoginName(context));
        jsonParam.put("appName", appName);
        jsonParam.put("notion", notion);
        // nextDecision is nested as a JSON object, not a string; if it is null, JSONObject.put
        // drops the key instead of storing null.
        jsonParam.put("nextDecision", nextDecision);
        jsonParam.put("extend", extend);

        return BaseRequest.getRequest(context, LoginHelper.getLoginName(context),
                "HetongOAOver", LoginHelper.getSession(context), jsonParam);
    }
}
