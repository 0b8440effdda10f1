/*
 * Shows a pull-to-refresh expandable list of meeting rooms, filled page by page from a server. A
 * pull-down or the first setup sends a refresh request that replaces the list; scrolling to the
 * end sends a load-more request that appends to it. Both kinds of request pass through requestData
 * and finish in one shared response handler. The handler reads the isRefresh field to choose
 * between replacing and appending, and the isLoading flag lets only one request run at a time.
 */
package com.selmeria.idealOA.MeetingManagement.entity_oagaizao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.selmeria.idealOA.MeetingManagement.activity.R;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseFragmentForpad;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.base.widget.RefreshExpendView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MeetingRoomTab1 extends MeetingBaseTab {
    
    private RefreshExpendView refrshListview;//视图对象
    private Context context;
    /**
     * Holds every page loaded so far, plus the next-page id that load-more sends back as its
     * cursor. The object itself is never replaced, only its list contents change.
     */
    private MeetingManagementRoomListItems data = new MeetingManagementRoomListItems();
    private MeetingRoomExpendListAdapter adapter;
    
    /**
     * Set to true just before each requestData call and cleared in both handler callbacks, so a
     * second pull or scroll is turned away while a request is running.
     */
    private boolean isLoading = false;
    
    private OnDetailActions onWillShowDetail;
    private BaseFragmentForpad fragment;
    /**
     * Stays true until the first successful refresh, so checkrefresh keeps starting a header
     * refresh until a first page has arrived.
     */
    private boolean isFirst = true;
    
    /**
     * Records the mode of the request currently running, because the async handler cannot see the
     * argument that was passed to requestData.
     */
    private boolean isRefresh;
    
    private List<MeetingManagementRoomListItem> roomList = new ArrayList<MeetingManagementRoomListItem>();
    
    /**
     * Runs after each posted request; it parses the response, merges the rows into the field data,
     * and then ends the refresh or load-more animation.
     */
    private AsyncHttpResponseHandler handler = new com.loopj.android.http.AsyncHttpResponseHandler() {
        
        @Override
        public void onSuccess(String content) {
            BaseParser baseParser = BaseParser.getBaseParser(content);
            if (baseParser.isSuccess()) {
                try {
                    MeetingManagementRoomListItems data =
                            MeetingManagementParser.getMeetingRoomList(baseParser.getJsonBody());
                    // A refresh replaces all rows and the cursor. On the first refresh the adapter
                    // is built here and attached to the list.
                    if (isRefresh) {
                        MeetingRoomTab1.this.data.getData().clear();
                        MeetingRoomTab1.this.data.getData().addAll(data.getData());
                        MeetingRoomTab1.this.data.setNextPageId(data.getNextPageId());
                        if (adapter == null) {
                            adapter = new MeetingRoomExpendListAdapter(context, data.getData());
                            refrshListview.setAdapter(adapter);
                        } else {
                            adapter.setNewData(MeetingRoomTab1.this.data.getData());
                            adapter.notifyDataSetChanged();
                        }
                        if (isFirst) {
                            isFirst = false;
                        }
                    } else {
                        // Load-more appends the new rows after the ones already held and moves the
                        // cursor to the id from this response.
                        MeetingRoomTab1.this.data.getData().addAll(data.getData());
                        MeetingRoomTab1.this.data.setData(MeetingRoomTab1.this.data.getData());
                        MeetingRoomTab1.this.data.setNextPageId(data.getNextPageId());
                        if (adapter != null) {
                            adapter.setNewData(MeetingRoomTab1.this.data.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    BaseHelper.makeToast(context, TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
                }
            } else {
                BaseHelper.makeToast(context, baseParser.getMessage());
            }
            // Inside this handler, data means the outer field, so the has-more flag comes from the
            // merged list and not from this one page. The animation is closed on parse failure and
            // on server error too.
            setLoadingComplete(isRefresh, data == null ? false : data.isHasMore());
            isLoading = false;
        }
        
        @Override
        public void onFailure(Throwable error, String content) {
            // Prefers the exception message and falls back to the response body text when that
            // message is empty.
            BaseHelper.makeToast(context, !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : content);
            setLoadingComplete(isRefresh, data == null ? false : data.isHasMore());
            isLoading = false;
        }
    };
    
    /**
     * The detail callback and host fragment are optional. The shorter constructor below leaves
     * both null.
     */
    public MeetingRoomTab1(String tabName, String requestType, String detailRequest, OnDetailActions onWillShowDetail,
            BaseFragmentForpad fragment) {
        super(tabName, requestType, detailRequest);
        this.onWillShowDetail = onWillShowDetail;
        this.fragment = fragment;
    }
    
    public MeetingRoomTab1(String tabName, String requestType, String detailRequest) {
        super(tabName, requestType, detailRequest);
    }
    
    /**
     * Must run before getView, initHeaderPositon or checkrefresh, since the list view they use is
     * created here.
     */
    @Override
    public void initView(Context context) {
        this.context = context;
        refrshListview = new RefreshExpendView(context);
        refrshListview.setGroupIndicator(null);
        refrshListview.setChildDivider(context.getResources().getDrawable(R.drawable.line_listview_spi));
        refrshListview.setDivider(context.getResources().getDrawable(R.drawable.line_listview_spi));
        refrshListview.setCacheColorHint(Color.argb(0, 0, 0, 0));
        refrshListview.setSelector(R.drawable.listview_item_selector);
        refrshListview.setFooterDividersEnabled(false);
        refrshListview.setOnRefreshListener(new RefreshExpendView.IOnRefreshListener() {
            
            @Override
            public void OnRefresh() {
                if (!isLoading) {
                    isLoading = true;
                    requestData(true);
                } else {
                    // While a request is running, the pull is ended at once so the header does not
                    // stay in its refreshing state.
                    refrshListview.onRefreshComplete();
                }
            }
        });
        refrshListview.setOnLoadMoreListener(new RefreshExpendView.IOnLoadMoreListener() {
            
            @Override
            public void OnLoadMore() {
                if (!isLoading) {
                    isLoading = true;
                    requestData(false);
                } else {
                    refrshListview.onLoadMoreComplete(data != null ? data.isHasMore() : false);
                }
            }
        });
        
        refrshListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                    long id) {
                MeetingManagementRoomListItem item = adapter.getChild(groupPosition, childPosition);
                // A child tap opens the room-info screen through an intent action only when no
                // detail callback was given. It passes the detail request key and the item's tag
                // as its id.
                if (onWillShowDetail == null) {
                    Intent inInfo =
                            new Intent(
                                    "com.selmeria.idealOA.MeetingManagement.activity_oagaizao.MeetingManagementRoomInfoActivity_OAgaizao");
                    inInfo.putExtra("requestkey", detailRequest);
                    inInfo.putExtra("id", item.getTag());
                    inInfo.putExtra("title", "会议室申请");
                    context.startActivity(inInfo);
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
        
        // Loads the first page as soon as the view exists. The flag is set here the same way the
        // listeners set it.
        isLoading = true;
        requestData(true);
        
    }
    
    /**
     * A refresh sends a null next id to ask for the first page. A load-more sends the stored
     * cursor. For example, if the last response held next id 2, load-more asks for page 2 and then
     * stores whatever id that reply returns.
     */
    private void requestData(boolean isRefresh) {
        String nextId = null;
        
        if (isRefresh) {
            this.isRefresh = true;
        } else {
            nextId = data.getNextPageId();
            this.isRefresh = false;
        }
        
        try {
            String request = MeetingManagementRequest.getRoomListRequest(context, requestType, nextId);
            HttpHelper.postString(context,
                    "http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
                    request, handler);
        } catch (JSONException e) {
            e.printStackTrace();
            // If building the request fails, nothing is posted, so the list animation is closed
            // here instead of in the handler.
            setLoadingComplete(isRefresh, data != null ? data.isHasMore() : false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            setLoadingComplete(isRefresh, data != null ? data.isHasMore() : false);
        }
    }
    
    /**
     * A refresh ends the header animation and also resets the footer, because the new first page
     * may or may not have more rows after it.
     */
    private void setLoadingComplete(boolean isRefresh, boolean isHasMore) {
        if (isRefresh) {
            refrshListview.onRefreshComplete();
            refrshListview.onLoadMoreComplete(isHasMore);
        } else {
            refrshListview.onLoadMoreComplete(isHasMore);
        }
    }

    @Override
    public void initHeaderPositon() {
        refrshListview.initHeaderPostiosn();        
    }

    @Override
    public void checkrefresh() {
        // isNeedRefresh comes from the base tab. It is cleared before starting the header refresh,
        // so the refresh runs once per request to reload.
        if(isFirst || isNeedRefresh){
            isNeedRefresh = false;
            refrshListview.setHeaderRefreshIng();
        }
    }

    @Override
    public View getView() {
        return refrshListview;
    }
    
}
