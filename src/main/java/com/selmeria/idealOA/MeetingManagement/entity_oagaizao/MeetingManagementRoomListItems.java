/*
 * Holds one parsed page of meetings and the cursor for the next page. The parser appends items
 * through getData, and isHasMore checks nextPageId.
 */
package com.selmeria.idealOA.MeetingManagement.entity_oagaizao;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议列表
 */
public class MeetingManagementRoomListItems {
    /**
     * Starts as an empty list, so getData returns non-null unless setData was given null.
     */
    private List<MeetingManagementRoomListItem> data = new ArrayList<MeetingManagementRoomListItem>();

    // 下一页ID
    private String nextPageId;

    public List<MeetingManagementRoomListItem> getData() {
        return data;
    }

    public void setData(List<MeetingManagementRoomListItem> data) {
        this.data = data;
    }

    /**
     * False for both null and "", for example when the response had no items array or an empty
     * nextPageId.
     */
    public boolean isHasMore() {
        return !TextUtils.isEmpty(nextPageId);
    }

    public String getNextPageId() {
        return nextPageId;
    }

    public void setNextPageId(String nextPageId) {
        this.nextPageId = nextPageId;
    }
}
