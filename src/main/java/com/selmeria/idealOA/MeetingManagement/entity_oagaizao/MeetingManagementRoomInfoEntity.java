/*
 * Holds one meeting's detail as strings, filled by MeetingManagementParser.getMeetingRoomInfo and
 * serializable through java.io.Serializable. AP and rate each keep a display label. When the
 * server sent an "id!_!label" value they also keep the id, in ap_ID and rate_ID. getRoomInfoData
 * turns a fixed subset into label/value pairs using the label constants declared below.
 */
package com.selmeria.idealOA.MeetingManagement.entity_oagaizao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会议详情信息Entity
 */
public class MeetingManagementRoomInfoEntity implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 6941007983878356161L;
    
    //发起人
    private String composeUser;
    //发起日期
    private String showDate;
    //发起时间
    private String composeTime;
    //会议内容
    private String subject;
    //主办单位
    private String unit;
    //联系人
    private String contactMan;
    //联系电话
    private String phone;
    //会议日期
    private String startDate;
    //会议时间（上下午）
    private String ap;
    //会议室
    private String keyMeetingRoom;
    //参会部门
    private String keyMeetingdepart;
    //参会人员
    private String textMeetingPerson;
    /**
     * Filled from the response's "attend" key; getRoomInfoData does not include it.
     */
    private String attend;
    //会议人数
    private String AttNum;
    //会议级别
    private String rate;
    //服务
    private String service;
    //其他要求
    private String other;
    //编辑按钮
    private String buttonEdit;
    //删除按钮
    private String buttonDelete;
    /**
     * Raw "buttonIfDianxin" value from the response, stored unchanged.
     */
    private String buttonIfDianxin;
    /**
     * Meeting identifier from the response's "id" key.
     */
    private String id;
    
    /**
     * Id half of a split "AP" value; null when AP arrived without the "!_!" separator.
     */
    private String ap_ID;
    /**
     * Id half of a split "rate" value; null when rate arrived without the separator.
     */
    private String rate_ID;
    
    /**
     * Labels that getRoomInfoData places as the first element of each pair.
     */
    public static final String SUBJECT = "会议内容";
    public static final String STARTDATE = "会议日期";
    public static final String AP = "会议时间";
    public static final String ROOM = "可用会议室";
    public static final String RATE = "会议等级";
    public static final String CONTACTMAN = "联系人";
    public static final String PHONE = "联系电话";
    public static final String ATTNUM = "会议人数";
    
    
    /**
     * 以数组形式列表呈现时的数据
     * 
     * @return
     */
    public List<String[]> getRoomInfoData() {
        // Builds eight pairs in a fixed order: subject, date, time, room, attendee count, rate,
        // contact, phone. Element 0 is the label and element 1 the value, which is null for any
        // field never set.
        List<String[]> list = new ArrayList<String[]>();
        String[] data = null;
       
        data = new String[] { SUBJECT, subject };
        list.add(data);
        data = new String[] { STARTDATE, startDate };
        list.add(data);
        // Shows the label part of AP; ap_ID and rate_ID never appear in this list.
        data = new String[] { AP, ap };
        list.add(data);
        data = new String[] { ROOM, keyMeetingRoom };
        list.add(data);
        data = new String[] { ATTNUM, AttNum };
        list.add(data);
        data = new String[] { RATE, rate };
        list.add(data);
        data = new String[] { CONTACTMAN, contactMan };
        list.add(data);
        data = new String[] { PHONE, phone };
        list.add(data);
        return list;
    }

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getComposeUser() {
		return composeUser;
	}

	public void setComposeUser(String composeUser) {
		this.composeUser = composeUser;
	}

	public String getShowDate() {
		return showDate;
	}

	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public String getComposeTime() {
		return composeTime;
	}

	public void setComposeTime(String composeTime) {
		this.composeTime = composeTime;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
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

	public String getKeyMeetingRoom() {
		return keyMeetingRoom;
	}

	public void setKeyMeetingRoom(String keyMeetingRoom) {
		this.keyMeetingRoom = keyMeetingRoom;
	}

	public String getKeyMeetingdepart() {
		return keyMeetingdepart;
	}

	public void setKeyMeetingdepart(String keyMeetingdepart) {
		this.keyMeetingdepart = keyMeetingdepart;
	}

	public String getTextMeetingPerson() {
		return textMeetingPerson;
	}

	public void setTextMeetingPerson(String textMeetingPerson) {
		this.textMeetingPerson = textMeetingPerson;
	}

	public String getAttend() {
		return attend;
	}

	public void setAttend(String attend) {
		this.attend = attend;
	}

	public String getAttNum() {
		return AttNum;
	}

	public void setAttNum(String attNum) {
		AttNum = attNum;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getButtonEdit() {
		return buttonEdit;
	}

	public void setButtonEdit(String buttonEdit) {
		this.buttonEdit = buttonEdit;
	}

	public String getButtonDelete() {
		return buttonDelete;
	}

	public void setButtonDelete(String buttonDelete) {
		this.buttonDelete = buttonDelete;
	}

	public String getButtonIfDianxin() {
		return buttonIfDianxin;
	}

	public void setButtonIfDianxin(String buttonIfDianxin) {
		this.buttonIfDianxin = buttonIfDianxin;
	}

    /**
     * Set by the parser only when the AP value contained the separator.
     */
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
