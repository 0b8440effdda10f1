/*
 * Turns a donation response into a list of DonationsDetail records. DonationsDetailParser walks
 * the "items" array and copies nine keys of each element into a new record through getJSONOValue.
 * getJSONOValue turns a missing or blank value into an empty string, so the fields it sets are
 * never null.
 */
package com.selmeria.idealOA.Donations.entity;

import android.content.Context;

import com.selmeria.idealOA.base.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DonationsParser {
    public static List<DonationsDetail> DonationsDetailParser(Context context, JSONObject responseObj)
            throws JSONException {
        // getJSONArray throws JSONException when "items" is missing or is not an array. An empty
        // array yields an empty list.
        JSONArray items = responseObj.getJSONArray("items");
        List<DonationsDetail> list = new ArrayList<DonationsDetail>();


        for (int iCount = 0; iCount < items.length(); iCount++) {
            JSONObject joi = new JSONObject();
            // A non-object element throws JSONException and aborts the whole parse, so no partial
            // list is returned.
            joi = items.getJSONObject(iCount);
            DonationsDetail donationsDetail = new DonationsDetail();
            donationsDetail.setDonateDept(getJSONOValue(joi, "donateDept"));
            donationsDetail.setDonateInfo(getJSONOValue(joi, "donateInfo"));
            donationsDetail.setDonateMoney(getJSONOValue(joi, "donateMoney"));
            donationsDetail.setDonateMoneyUser(getJSONOValue(joi, "donateMoneyUser"));
            donationsDetail.setDonateName(getJSONOValue(joi, "donateName"));
            donationsDetail.setDonateNum(getJSONOValue(joi, "donateNum"));
            donationsDetail.setDonateSex(getJSONOValue(joi, "donateSex"));
            donationsDetail.setIsAgree(getJSONOValue(joi, "isAgree"));
            // The JSON key and the setter name differ here: "donateDeptInfo" goes into deptDetail.
            donationsDetail.setDeptDetail(getJSONOValue(joi, "donateDeptInfo"));
            list.add(donationsDetail);
        }
        return list;
    }

    //获取值
    public static String getJSONOValue(JSONObject jsObj, String keyStr)
            throws JSONException {
        String restr = "";
        // The has check avoids the exception getString would throw for a missing key, so an absent
        // key yields "".
        if (jsObj.has(keyStr)) {
            // getString also converts numbers to text, so 100 becomes "100". Surrounding spaces
            // are trimmed: "  abc " gives "abc". When EmptyUtil.isEmpty reports the trimmed value
            // empty, as for "   ", the result stays "".
            if (!EmptyUtil.isEmpty(jsObj.getString(keyStr).trim())) {
                restr = jsObj.getString(keyStr).trim();
            }
        }
        return restr;
    }
}
