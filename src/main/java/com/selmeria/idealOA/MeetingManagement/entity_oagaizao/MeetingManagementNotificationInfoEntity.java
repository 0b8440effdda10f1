/*
 * Holds the details of one meeting notice as strings, each paired with a public constant that
 * holds its Chinese display label, plus an attachment list. getInfoData turns thirteen of these
 * fields into label/value rows in a fixed order. The other labelled fields and the attachments can
 * be reached only through their accessors. All fields start null and have plain getters and
 * setters.
 */
package com.selmeria.idealOA.MeetingManagement.entity_oagaizao;

import java.util.ArrayList;
import java.util.List;

public class MeetingManagementNotificationInfoEntity {
    /**
     * Each label constant sits above the field it labels. getInfoData puts the constant in slot 0
     * and the field in slot 1 of each row.
     */
    public static final String NUMBER = "编号";
    private String number;

    public static final String MJ = "密级";
    private String mj;

    public static final String HJ = "缓急";
    private String hj;

    public static final String NOTICE_DEPART = "通知单位";
    /**
     * Capitalised field reached through getNoticeDepart and setNoticeDepart.
     */
    private String NoticeDepart;

    public static final String NOTICE_MEMBER = "通知人员";
    private String noticeMember;

    public static final String MEETING_NAME = "会议名称";
    private String meetingName;

    public static final String MEETING_CONTENT = "会议内容";
    /**
     * Listed last by getInfoData, after the join number, not next to the meeting name.
     */
    private String meetingContent;

    public static final String MEETING_TIME = "会议时间";
    private String meetingTime;

    public static final String MEETING_PLACE = "会议地点";
    private String meetingPlace;

    public static final String HANDLE_DEPART = "主办部门";
    private String handleDepart;

    public static final String JOIN_MEMBER = "参加人员";
    /**
     * joinMember, relatedRequest, contact, sh and sp have label constants but are left out of
     * getInfoData, so rows built from it include none of them.
     */
    private String joinMember;

    public static final String RELATED_REQUEST = "相关要求";
    private String relatedRequest;

    public static final String CONTACT = "联系人及联系方式";
    private String contact;

    public static final String CREATE_TIME = "创建时间";
    /**
     * Stored as received text; no date parsing happens in this class.
     */
    private String createTime;

    public static final String CREATE_MEMBER = "创建人员";
    private String createMember;

    public static final String JOIN_NUMBER = "参加人数";
    private String joinNumber;

    public static final String SH = "审核(部领导)";
    private String sh;

    public static final String SP = "审批";
    private String sp;

    /**
     * Null until setAttachmentList is called; getInfoData does not include attachments.
     */
    private List<MeetingManagementNotificationAttachEntity> attachmentList;

    public List<MeetingManagementNotificationAttachEntity> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<MeetingManagementNotificationAttachEntity> attachmentList) {
        this.attachmentList = attachmentList;
    }

    /**
     * 获取列表
     *
     * @return
     */
    public List<String[]> getInfoData() {

        // Always thirteen rows in a new list on each call. A null field value stays null in slot 1
        // and the row is kept rather than skipped.
        List<String[]> list = new ArrayList<String[]>();
        String[] item;

        // For example, with only number set, the first row is {NUMBER, number} and the other
        // twelve rows carry null values.
        item = new String[]{NUMBER, number};
        list.add(item);
        item = new String[]{MJ, mj};
        list.add(item);
        item = new String[]{HJ, hj};
        list.add(item);
        // Rows 4 and 5 are the notice department and the notice member; the meeting name follows
        // as row 6 and the meeting time as row 7.
        item = new String[]{NOTICE_DEPART, NoticeDepart};
        list.add(item);
        item = new String[]{NOTICE_MEMBER, noticeMember};
        list.add(item);
        item = new String[]{MEETING_NAME, meetingName};
        list.add(item);
        item = new String[]{MEETING_TIME, meetingTime};
        list.add(item);
        item = new String[]{MEETING_PLACE, meetingPlace};
        list.add(item);
        item = new String[]{HANDLE_DEPART, handleDepart};
        list.add(item);
        // Create time and create member come after the handling department, and the join number
        // follows as row 12.
        item = new String[]{CREATE_TIME, createTime};
        list.add(item);
        item = new String[]{CREATE_MEMBER, createMember};
        list.add(item);
        item = new String[]{JOIN_NUMBER, joinNumber};
        list.add(item);
        item = new String[]{MEETING_CONTENT, meetingContent};
        list.add(item);
        return list;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMj() {
        return mj;
    }

    public void setMj(String mj) {
        this.mj = mj;
    }

    public String getHj() {
        return hj;
    }

    public void setHj(String hj) {
        this.hj = hj;
    }

    public String getNoticeDepart() {
        return NoticeDepart;
    }

    public void setNoticeDepart(String noticeDepart) {
        NoticeDepart = noticeDepart;
    }

    public String getNoticeMember() {
        return noticeMember;
    }

    public void setNoticeMember(String noticeMember) {
        this.noticeMember = noticeMember;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public String getMeetingContent() {
        return meetingContent;
    }

    public void setMeetingContent(String meetingContent) {
        this.meetingContent = meetingContent;
    }

    public String getMeetingTime() {
        return meetingTime;
    }

    public void setMeetingTime(String meetingTime) {
        this.meetingTime = meetingTime;
    }

    public String getMeetingPlace() {
        return meetingPlace;
    }

    public void setMeetingPlace(String meetingPlace) {
        this.meetingPlace = meetingPlace;
    }

    public String getHandleDepart() {
        return handleDepart;
    }

    public void setHandleDepart(String handleDepart) {
        this.handleDepart = handleDepart;
    }

    public String getJoinMember() {
        return joinMember;
    }

    public void setJoinMember(String joinMember) {
        this.joinMember = joinMember;
    }

    public String getRelatedRequest() {
        return relatedRequest;
    }

    public void setRelatedRequest(String relatedRequest) {
        this.relatedRequest = relatedRequest;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateMember() {
        return createMember;
    }

    public void setCreateMember(String createMember) {
        this.createMember = createMember;
    }

    public String getJoinNumber() {
        return joinNumber;
    }

    public void setJoinNumber(String joinNumber) {
        this.joinNumber = joinNumber;
    }


    public String getSh() {
        return sh;
    }

    public void setSh(String sh) {
        this.sh = sh;
    }

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }
}
