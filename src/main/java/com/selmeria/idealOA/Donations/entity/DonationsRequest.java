/*
 * Builds the request strings the donation screens send. Both methods wrap a JSON body through
 * BaseRequest.getRequest, adding the login name and session from LoginHelper and an action code
 * the caller supplies. The first sends an empty body; the second sends the agreement flag and the
 * assigned person.
 */
package com.selmeria.idealOA.Donations.entity;

import android.content.Context;

import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.entity.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DonationsRequest {
    //创建请求

    public static String getDonationRequest(Context context, String ACTION_CODE) throws JSONException {
        // The body is empty, so the server relies only on the action code, login name and session.
        JSONObject jsonObj = new JSONObject();


        return BaseRequest.getRequest(context,
                LoginHelper.getLoginName(context), ACTION_CODE,
                LoginHelper.getSession(context), jsonObj);
    }

    //创建请求

    public static String getDonationSubmitRequest(Context context, String isAgree, String donateMoneyUser, String ACTION_CODE) throws JSONException {
        JSONObject jsonObj = new JSONObject();
        // In org.json, putting a null value removes the key, so a null argument is left out of the
        // body rather than sent as null.
        jsonObj.put("isAgree", isAgree);
        jsonObj.put("donateMoneyUser", donateMoneyUser);

        return BaseRequest.getRequest(context,
                LoginHelper.getLoginName(context), ACTION_CODE,
                LoginHelper.getSession(context), jsonObj);
    }


}
