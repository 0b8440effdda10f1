/*
 * Holds one donation record as plain strings: department, staff number, name, sex, description,
 * amount, the person the amount is assigned to, an agreement flag and a department detail text.
 * DonationsParser fills every field of a new instance from one JSON item, so a record built there
 * carries a trimmed string or an empty string in each field. Implementing Serializable lets it be
 * put into Intent extras or a Bundle.
 */
package com.selmeria.idealOA.Donations.entity;

import java.io.Serializable;

public class DonationsDetail implements Serializable {
    private String donateDept; //捐赠部门
    private String donateNum; //捐赠人工号
    private String donateName;//捐赠人姓名
    private String donateSex;//捐赠人性别
    private String donateInfo;//捐赠说明
    /**
     * The amount stays text here; nothing in this class parses or checks it as a number.
     */
    private String donateMoney;//捐赠金额
    private String donateMoneyUser;//捐赠金额归属人
    /**
     * Kept as a string; DonationsRequest sends the agreement value back to the server as a string
     * too.
     */
    private String isAgree;//是否同意捐赠金额归属人

    public String getDeptDetail() {
        return deptDetail;
    }

    public void setDeptDetail(String deptDetail) {
        this.deptDetail = deptDetail;
    }

    /**
     * The parser fills this from the "donateDeptInfo" key, not from a key with this field's name.
     */
    private String deptDetail;//捐款详情列表

    public String getDonateDept() {
        return donateDept;
    }

    public void setDonateDept(String donateDept) {
        this.donateDept = donateDept;
    }

    public String getDonateNum() {
        return donateNum;
    }

    public void setDonateNum(String donateNum) {
        this.donateNum = donateNum;
    }

    public String getDonateName() {
        return donateName;
    }

    public void setDonateName(String donateName) {
        this.donateName = donateName;
    }

    public String getDonateSex() {
        return donateSex;
    }

    public void setDonateSex(String donateSex) {
        this.donateSex = donateSex;
    }

    public String getDonateInfo() {
        return donateInfo;
    }

    public void setDonateInfo(String donateInfo) {
        this.donateInfo = donateInfo;
    }

    public String getDonateMoney() {
        return donateMoney;
    }

    public void setDonateMoney(String donateMoney) {
        this.donateMoney = donateMoney;
    }

    public String getIsAgree() {
        return isAgree;
    }

    public void setIsAgree(String isAgree) {
        this.isAgree = isAgree;
    }

    public String getDonateMoneyUser() {
        return donateMoneyUser;
    }

    public void setDonateMoneyUser(String donateMoneyUser) {
        this.donateMoneyUser = donateMoneyUser;
    }

}
