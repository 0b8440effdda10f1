/*
 * Holds one meeting room application record under the server's field names and turns it into
 * label/value rows for display. convertData builds one from a MeetingManagementRoomInfoEntity,
 * copying selected fields and rewriting the start date format. getData then lists eight of those
 * fields under fixed Chinese labels. Every field is a plain String with a getter and setter and
 * starts out null.
 */
package com.selmeria.idealOA.MeetingManagement.entity_oagaizao;

import com.selmeria.idealOA.base.EmptyUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MeetingManagementNewRoomInfoEntity {
    /**
     * 服务器返回数据
     * ===================================
     * id
     * subject	              会议内容
     * keyString
     * composeUser
     * composeDate
     * composeTime
     * startDate	        会议开始日期
     * ap
     * ap_ID
     * rate
     * rate_ID
     * attNum	            参会人数
     * room	                会议室
     * dept
     * contactMan	        联系人
     * phone	            联系方法
     * saveClick
     * publicClick
     * ifDianxin
     * unitOpt
     * action
     * showDate
     * time
     * ===================================
     *
     */
    private String id;
    private String subject;                    //会议内容
    private String keyString;
    private String composeUser;

    /**
     * Not set by convertData, unlike composeUser and composeTime.
     */
    private String composeDate;
    private String composeTime;

    /**
     * convertData stores this in yyyy-MM-dd form when the source parses as MM/dd/yyyy, and
     * otherwise as received.
     */
    private String startDate;                    //会议开始日期
    /**
     * Shown by getData; ap_ID and rate_ID are never displayed and are not copied by convertData.
     */
    private String ap;                            //会议时间
    private String ap_ID;
    private String rate;                        //级别
    private String rate_ID;
    /**
     * Capitalised field reached through getAttNum and setAttNum; getData shows it under the 会议人数
     * label.
     */
    private String AttNum;                        //参会人数
    /**
     * convertData fills this from the source's getKeyMeetingRoom.
     */
    private String room;                        //会议室
    private String dept;
    private String contactMan;                    //联系人
    private String phone;                        //联系方法

    /**
     * saveClick through action are reached only through their accessors; neither getData nor
     * convertData touches them.
     */
    private String saveClick;
    private String publicClick;
    private String ifDianxin;
    private String unitOpt;
    private String action;
    /**
     * convertData copies showDate from the source; time is left null.
     */
    private String showDate;
    private String time;


    /**
     * 展示用数据
     * ===================================
     * 会议内容
     * 会议日期
     * 会议时间
     * 可用会议室
     * 参会人数
     * 会议等级
     * 联系人
     * 联系电话
     * ===================================
     */
    public List<String[]> getData() {
        // Always returns eight {label, value} pairs in this order: content, date, time, room,
        // attendee count, level, contact, phone. Values may be null, and each call builds a new
        // list.
        List<String[]> data = new ArrayList<>();
        String[] item;
        item = new String[]{"会议内容", subject};
        data.add(item);

        item = new String[]{"会议日期", startDate};
        data.add(item);

        item = new String[]{"会议时间", ap};
        data.add(item);

        item = new String[]{"可用会议室", room};
        data.add(item);

        item = new String[]{"会议人数", AttNum};
        data.add(item);

        item = new String[]{"会议等级", rate};
        data.add(item);

        item = new String[]{"联系人", contactMan};
        data.add(item);

        item = new String[]{"联系电话", phone};
        data.add(item);

        return data;
    }

    /**
     * 转化数据
     * @param oldInfoEntity
     * @return
     */
    public static MeetingManagementNewRoomInfoEntity convertData(MeetingManagementRoomInfoEntity oldInfoEntity) {
        // Never returns null: a null source yields a new entity with every field null. Fields not
        // copied here, such as id, keyString, dept, ap_ID and rate_ID, stay null as well.
        MeetingManagementNewRoomInfoEntity infoEntity = new MeetingManagementNewRoomInfoEntity();
        if (oldInfoEntity != null) {
            infoEntity.setSubject(oldInfoEntity.getSubject());
            String sd = oldInfoEntity.getStartDate();
            // Only dates that are not empty are parsed; empty ones pass through unchanged.
            if (!EmptyUtil.isEmpty(sd, true)) {
                try {
                    // SimpleDateFormat is lenient by default, so out-of-range parts roll over:
                    // month 13 in the source becomes January of the following year. parse also
                    // stops after the date and ignores any trailing text.
                    Date date = new SimpleDateFormat("MM/dd/yyyy", Locale.CHINA).parse(sd);
                    sd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            infoEntity.setStartDate(sd);
            infoEntity.setAp(oldInfoEntity.getAp());
            infoEntity.setRoom(oldInfoEntity.getKeyMeetingRoom());
            infoEntity.setAttNum(oldInfoEntity.getAttNum());
            infoEntity.setRate(oldInfoEntity.getRate());
            infoEntity.setContactMan(oldInfoEntity.getContactMan());
            infoEntity.setPhone(oldInfoEntity.getPhone());
            // Compose user, compose time and show date are carried over even though getData does
            // not display them.
            infoEntity.setComposeUser(oldInfoEntity.getComposeUser());
            infoEntity.setComposeTime(oldInfoEntity.getComposeTime());
            infoEntity.setShowDate(oldInfoEntity.getShowDate());
        }

        return infoEntity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeyString() {
        return keyString;
    }

    public void setKeyString(String keyString) {
        this.keyString = keyString;
    }

    public String getComposeUser() {
        return composeUser;
    }

    public void setComposeUser(String composeUser) {
        this.composeUser = composeUser;
    }

    public String getComposeDate() {
        return composeDate;
    }

    public void setComposeDate(String composeDate) {
        this.composeDate = composeDate;
    }

    public String getComposeTime() {
        return composeTime;
    }

    public void setComposeTime(String composeTime) {
        this.composeTime = composeTime;
    }


    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }




    public String getSaveClick() {
        return saveClick;
    }

    public void setSaveClick(String saveClick) {
        this.saveClick = saveClick;
    }

    public String getPublicClick() {
        return publicClick;
    }

    public void setPublicClick(String publicClick) {
        this.publicClick = publicClick;
    }

    public String getIfDianxin() {
        return ifDianxin;
    }

    public void setIfDianxin(String ifDianxin) {
        this.ifDianxin = ifDianxin;
    }

    public String getUnitOpt() {
        return unitOpt;
    }

    public void setUnitOpt(String unitOpt) {
        this.unitOpt = unitOpt;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContactMan() {
        return contactMan;
    }

    public void setContactMan(String contactMan) {
        this.contactMan = contactMan;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getAp() {
        return ap;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public String getAttNum() {
        return AttNum;
    }

    public void setAttNum(String attNum) {
        AttNum = attNum;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public String getAp_ID() {
        return ap_ID;
    }

    public void setAp_ID(String ap_ID) {
        this.ap_ID = ap_ID;
    }

    public String getRate_ID() {
        return rate_ID;
    }

    public void setRate_ID(String rate_ID) {
        this.rate_ID = rate_ID;
    }
}
