/*
 * Abstract tab base for meeting tabs that passes its three strings to BaseTab and adds a refresh
 * flag, false until setRefresh changes it.
 */
package com.selmeria.idealOA.MeetingManagement.entity_oagaizao;

import com.selmeria.idealOA.base.entity.BaseTab;

public abstract  class MeetingBaseTab extends  BaseTab{
    protected boolean isNeedRefresh = false;
    public MeetingBaseTab(String tabName, String requestType, String detailRequest) {
        super(tabName, requestType, detailRequest);
    }

    public void setRefresh(boolean refresh) {
        isNeedRefresh = refresh;
    }
}
