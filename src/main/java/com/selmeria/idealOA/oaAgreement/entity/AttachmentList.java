/*
 * Holds one group of attachments: its uniCode, a display name, a count and the AttachmentListItem
 * entries. Count is kept as a String and is not checked against the size of itemList.
 */
package com.selmeria.idealOA.oaAgreement.entity;

import java.util.List;

public class AttachmentList {
    private String uniCode;
    private String count;
    private String displayName;

    public String getUniCode() {
        return uniCode;
    }

    public void setUniCode(String uniCode) {
        this.uniCode = uniCode;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Stays null until setItemList is called, and the getter hands back the same list, so changes
     * made through it show up here.
     */
    private List<AttachmentListItem>  itemList;

    public List<AttachmentListItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<AttachmentListItem> itemList) {
        this.itemList = itemList;
    }
}
