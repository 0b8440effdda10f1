/*
 * Plain holder for one tab's display name and two request keys, one for its list and one for its
 * detail, set through the constructor or the setters.
 */
package com.selmeria.idealOA.MeetingManagement.entity_oagaizao;

/**
 * 会议管理中Tab
 * 
 */
public class MeetingManagementTabEntity {

    // Tab名称
    private String tabName;

    // 获取列表请求标识
    private String requestKey;

    // 获取详情请求标识
    private String detailRequestKey;

    /**
     * The no-argument form leaves all three fields null until the setters are called.
     */
    public MeetingManagementTabEntity() {
    }

    public MeetingManagementTabEntity(String tabName, String requestKey, String detailRequestKey) {
    	this.tabName = tabName;
        this.requestKey = requestKey;
        this.detailRequestKey = detailRequestKey;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public String getDetailRequestKey() {
        return detailRequestKey;
    }

    public void setDetailRequestKey(String detailRequestKey) {
        this.detailRequestKey = detailRequestKey;
    }
    
}
