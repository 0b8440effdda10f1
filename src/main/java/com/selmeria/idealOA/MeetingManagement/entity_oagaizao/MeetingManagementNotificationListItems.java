/*
 * Holds one page of notification list items together with the id of the next page; a next page id
 * that is not empty means more pages remain.
 */
package com.selmeria.idealOA.MeetingManagement.entity_oagaizao;

import com.selmeria.idealOA.base.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class MeetingManagementNotificationListItems {

    /**
     * Starts as an empty list, but setData stores whatever it is given, including null.
     */
    private List<MeetingManagementNotificationListItem> data = new ArrayList<>();

    public List<MeetingManagementNotificationListItem> getData() {
        return data;
    }

    public void setData(List<MeetingManagementNotificationListItem> data) {
        this.data = data;
    }

    private String nextPageId;

    public String getNextPageId() {
        return nextPageId;
    }

    public void setNextPageId(String nextPageId) {
        this.nextPageId = nextPageId;
    }

    //是否有下一页
    public boolean isHasMore() {
        return !EmptyUtil.isEmpty(nextPageId, true);
    }
}
