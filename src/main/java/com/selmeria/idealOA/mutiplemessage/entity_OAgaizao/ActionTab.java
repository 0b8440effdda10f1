/*
 * Shows one message category as a paged pull-to-refresh list and opens a message's detail when a
 * row is tapped. initView must run first: it creates the list view, binds an adapter over
 * messageList and registers the refresh, load-more and click listeners. Either pull action sets
 * isRefresh and calls requestDataList, which posts a page request. requestHandler then reads the
 * same flag to decide whether the returned page replaces or extends messageList, and loadComplete
 * refreshes the adapter and reports whether a next page id exists. nextPageId carries the paging
 * position from one response to the next request.
 */
package com.selmeria.idealOA.mutiplemessage.entity_OAgaizao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.BaseTab;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.base.widget.RefreshListView;
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.mutiplemessage.activity.pad_OAgaizao.MutilMessageInfoFrament;
import com.selmeria.idealOA.mutiplemessage.activity_OAgaizao.MutipleMessageAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ActionTab extends BaseTab {

    private RefreshListView refreshListView;
    private List<MutipMessage> messageList;
    private  MutipleMessageAdapter messagListAdapter;
    private Context context;
    /**
     * Page cursor from the last successful response; an empty or null value makes loadComplete
     * report no further page.
     */
    private String nextPageId = "";
    /**
     * Set by a listener just before each request and read by requestHandler and loadComplete when
     * the response arrives.
     */
    private boolean isRefresh;
	private OnDetailActions onWillShowDetail;

    /**
     * Without a callback, item clicks start the detail activity by intent action.
     */
    public ActionTab(String actionName, String requestKey, String detailRequestKey) {
        super(actionName,requestKey,detailRequestKey);
        messageList = new ArrayList<MutipMessage>();
    }
    public ActionTab(String actionName, String requestKey, String detailRequestKey,OnDetailActions onWillShowDetail) {
        super(actionName,requestKey,detailRequestKey);
        messageList = new ArrayList<MutipMessage>();
        this.onWillShowDetail = onWillShowDetail;
    }
    @Override
    public  void initView(Context ctx) {
        this.context = ctx;
        refreshListView = new RefreshListView(context);
        refreshListView.setSelector(R.drawable.listview_item_selector);
        refreshListView.setCacheColorHint(Color.parseColor("#FFFFFF"));
        refreshListView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        refreshListView.setFooterDividersEnabled(false);
        messagListAdapter = new MutipleMessageAdapter(context, messageList);
        refreshListView.setAdapter(messagListAdapter);
        refreshListView.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {
            @Override
            public void OnLoadMore() {
                isRefresh = false;
                requestDataList();
            }
        });
        refreshListView.setOnRefreshListener(new RefreshListView.IOnRefreshListener() {

            @Override
            public void OnRefresh() {
                isRefresh = true;
                requestDataList();
            }
        });

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int positon, long arg3) {
                // the list header occupies position 0
                int index = positon -1;
                // The bounds check ignores the header (index -1) and any row past the last
                // message; for example, position 3 opens messageList.get(2).
                if (index >=0 && index < messageList.size()) {
                    MutipMessage msgMessage = messageList.get(index);

                    if(onWillShowDetail == null){
                        // The intent carries the tab name, detail request key and message id.
                        Intent inInfo = new Intent("com.selmeria.idealOA.mutiplemessage.activity_OAgaizao.MutipleMessageInfoActivity_OAgaizao");
                        inInfo.putExtra("actionName", tabName);
                        inInfo.putExtra("requestKey", detailRequest);
                        inInfo.putExtra("requestId", msgMessage.getMessageId());
                        context.startActivity(inInfo);
                    }else{
                        // The fragment receives the request key and id as arguments and is handed
                        // to the callback with the pad home tag string; the tab name is not passed
                        // on this path.
                        MutilMessageInfoFrament  infoFragment = new MutilMessageInfoFrament();
                        Bundle bundle = new Bundle();
                        bundle.putString("requestKey", detailRequest);
                        bundle.putString("requestId", msgMessage.getMessageId());
                        String  action = context.getResources().getString(R.string.pad_tag_home);
                        infoFragment.setArguments(bundle);
                        onWillShowDetail.onWillShowDetail(action,infoFragment);
                    }
                }

            }
        });

    }
    @Override
    public void initHeaderPositon() {
        refreshListView.initHeaderPostiosn();
    }
    @Override
    public void checkrefresh() {
        // Starts a header refresh only while no messages are loaded, so this call does not reload
        // a list that already has content.
        if(messageList.size()==0){
            refreshListView.setHeaderRefreshIng();
        }
    }

    private AsyncHttpResponseHandler requestHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(String content) {
            // A response that parses but reports failure shows the server message as a toast and
            // leaves the list unchanged.
            BaseParser baseParser = BaseParser.getBaseParser(content);
            if (baseParser.isSuccess()) {
                nextPageId = baseParser.getNextPageId();
                try {
                    List<MutipMessage> tempMessageList = MutipleMessageParser.getDataList(baseParser.getJsonBody());
                    // A refresh replaces the whole list with the first page; a load-more appends
                    // the next page after the existing items.
                    if (isRefresh) {
                        messageList.clear();
                        messageList.addAll(tempMessageList);
                    } else {
                        messageList.addAll(tempMessageList);
                    }
                } catch (JSONException e) {
                    BaseHelper.makeToast(context, TextUtils.isEmpty(e
                            .getMessage())
                            ? e.toString()
                            : e.getMessage());
                }
            } else {
                BaseHelper.makeToast(context, baseParser.getMessage());
            }
            // Runs on every outcome so the view leaves its refreshing or loading state.
            loadComplete();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // Shows the error's message, or the response content when that message is empty.
            BaseHelper.makeToast(context, !TextUtils
                    .isEmpty(error
                            .getMessage())
                    ? error
                    .getMessage()
                    : content);
            loadComplete();
        }
    };

    private void requestDataList() {
        try {
            // A refresh always requests from the start with an empty page id; a load-more sends
            // the cursor from the previous response. requestType is inherited from BaseTab.
            String request = MutipleMessageRequest.getDataListRequest(context, isRefresh ? "" : nextPageId,requestType);
            HttpHelper.postString(context, "http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action", request, requestHandler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadComplete() {
        messagListAdapter.notifyDataSetChanged();
        if (isRefresh) {
            refreshListView.onRefreshComplete();
            // Both branches pass true only when nextPageId is non-empty; a refresh also ends the
            // header refresh state first.
            refreshListView.onLoadMoreComplete(!TextUtils
                    .isEmpty(nextPageId)
                    ? true
                    : false);
        } else {
            refreshListView.onLoadMoreComplete(!TextUtils
                    .isEmpty(nextPageId)
                    ? true
                    : false);
        }
    }

    @Override
    public ImageView getImgSelected() {
        // imgSelected is an inherited field.
        return imgSelected;
    }

    @Override
    public void setImgSelected(ImageView imgSelected) {
        this.imgSelected = imgSelected;
    }

    @Override
    public View getView() {
        // Null until initView has run.
        return refreshListView;
    }
    public RefreshListView getRefreshListView() {
        return refreshListView;
    }
    public void setRefreshListView(RefreshListView refreshListView) {
        this.refreshListView = refreshListView;
    }

}
