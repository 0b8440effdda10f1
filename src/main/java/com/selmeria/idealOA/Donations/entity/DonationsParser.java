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
        JSONArray items = responseObj.getJSONArray("items");
        List<DonationsDetail> list = new ArrayList<DonationsDetail>();


        for (int iCount = 0; iCount < items.length(); iCount++) {
            JSONObject joi = new JSONObject();
            joi = items.getJSONObject(iCount);
            DonationsDetail emailDetail = new DonationsDetail();
            emailDetail.setDonateDept(getJSONOValue(joi, "donateDept"));
            emailDetail.setDonateInfo(getJSONOValue(joi, "donateInfo"));
            emailDetail.setDonateMoney(getJSONOValue(joi, "donateMoney"));
            emailDetail.setDonateMoneyUser(getJSONOValue(joi, "donateMoneyUser"));
            emailDetail.setDonateName(getJSONOValue(joi, "donateName"));
            emailDetail.setDonateNum(getJSONOValue(joi, "donateNum"));
            emailDetail.setDonateSex(getJSONOValue(joi, "donateSex"));
            emailDetail.setIsAgree(getJSONOValue(joi, "isAgree"));
            emailDetail.setDeptDetail(getJSONOValue(joi, "donateDeptInfo"));
            list.add(emailDetail);
        }
        return list;
    }

    //获取值
    public static String getJSONOValue(JSONObject jsObj, String keyStr)
            throws JSONException {
        String restr = "";
        if (jsObj.has(keyStr)) {
            if (!EmptyUtil.isEmpty(jsObj.getString(keyStr).trim())) {
                restr = jsObj.getString(keyStr).trim();
            }
        }
        return restr;
    }
}
