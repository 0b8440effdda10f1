/*
 * Shows a summary fetched by one server request whose name, id and title arrive in the Intent. The
 * page has a totals block, an optional accident-detail block, and two expandable lists of reported
 * and unreported entries that a radio group switches between. onBaseCreate reads the extras, and
 * initView finds the views, wires the listeners and sends the request. The response handler builds
 * the blocks through MajorMatterInfoView and creates the list adapters. Each expand or collapse
 * then recomputes a list's height through ListViewUtil from the adapter's collapsed state.
 */
package com.selmeria.idealOA.MajorMatters.activity;

import com.selmeria.idealOA.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.selmeria.idealOA.MajorMatters.entity.ListViewUtil;
import com.selmeria.idealOA.MajorMatters.entity.MajorMatterInfoEntity;
import com.selmeria.idealOA.MajorMatters.entity.MajorMatterInfoView;
import com.selmeria.idealOA.MajorMatters.entity.MajorMatterParser;
import com.selmeria.idealOA.MajorMatters.entity.MajorMatterRequest;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class MajorMattersSummaryInfoActivity extends BaseActivityWithTitle {

    /**
     * Intent extra keys. The value under REQUEST_KEY names the server request to send.
     */
    public static final String SUMMARY_ID_KEY = "id";
    public static final String SUMMARY_TITLE_KEY = "title";
    public static final String REQUEST_KEY = "requestkey";
    
    private LinearLayout body1;
    private LinearLayout body2;
    private ExpandableListView elvUnreport;
    private ExpandableListView elvReport;
    private ExpandableListAdapter adapterReport;
    private ExpandableListAdapter adapterUnreport;
    private RadioGroup rg;

    private String summaryId;
    private String requestKey;
    private String title;
    
    /**
     * True until the first successful response, which uses it to hide both lists once.
     */
    private boolean isInit = true;
    
    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // These extras feed initView: title sets the heading, and requestKey and summaryId are
        // sent by requestData.
        summaryId = intent.getStringExtra(SUMMARY_ID_KEY);
        requestKey = intent.getStringExtra(REQUEST_KEY);
        title = intent.getStringExtra(SUMMARY_TITLE_KEY);
        setContentViewId(R.layout.majormatters_summary_info_layout);
    }

    @Override
    protected void initView() {
        hideRightBtn();// 右侧按钮
        setTitle(title);// 标题
        body1 = (LinearLayout) findViewById(R.id.majormatters_summary_info_body1);
        body2 = (LinearLayout) findViewById(R.id.majormatters_summary_info_body2);
        rg = (RadioGroup) findViewById(R.id.majormatters_summary_info_rg);
        elvReport = (ExpandableListView) findViewById(R.id.majormatters_summary_info_report_elv);
        elvUnreport = (ExpandableListView) findViewById(R.id.majormatters_summary_info_unreport_elv);
        initListener();
        requestData(requestKey, summaryId);
    }
    
    private void initListener() {
        // The detail button shows the reported list and the unreported button shows the other
        // list. Any other checked id leaves visibility unchanged.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.majormatters_summary_info_detail_btn) {
                    elvReport.setVisibility(View.VISIBLE);
                    elvUnreport.setVisibility(View.GONE);
                }else if(checkedId==R.id.majormatters_summary_info_unreport_btn) {
                    elvReport.setVisibility(View.GONE);
                    elvUnreport.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each expand or collapse resets the list's height from the adapter's isCollapsed state.
        // The casts rely on the adapter types set in initReportView and initUnreportView.
        elvUnreport.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                ListViewUtil.setExpandableListViewHeight(elvUnreport, ((MajorMattersSummaryUnreportExpandableAdapter)adapterUnreport).isCollapsed());
            }
        });
        elvUnreport.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                ListViewUtil.setExpandableListViewHeight(elvUnreport, ((MajorMattersSummaryUnreportExpandableAdapter)adapterUnreport).isCollapsed());
            }
        });
        elvReport.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                ListViewUtil.setExpandableListViewHeight(elvReport, ((MajorMattersSummaryReportExpandableAdapter)adapterReport).isCollapsed());
            }
        });
        elvReport.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                ListViewUtil.setExpandableListViewHeight(elvReport, ((MajorMattersSummaryReportExpandableAdapter)adapterReport).isCollapsed());
            }
        });
    }
    
    private void requestData(String requestName, String id) {
        // When the id or request name is empty, no request is sent and no dialog is shown, so the
        // page stays empty.
        if(EmptyUtil.isEmpty(id, true)||EmptyUtil.isEmpty(requestName, true)) {
            return;
        }
        showLoadingDialog("");
        try {
            String reqJson = MajorMatterRequest.getInfoDataRequest(context, requestName, id);
            HttpHelper.postString(context,
                    "http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
                    reqJson, handler);
        } catch(JSONException e) {
            e.printStackTrace();
            cancelLoadingDialog();
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
            cancelLoadingDialog();
        }
    }
    
    //网络请求
    private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String content) {
            BaseParser baseParser = BaseParser.getBaseParser(content);
            if(baseParser.isSuccess()) {
                try {
                    MajorMatterInfoEntity data = MajorMatterParser.getSummaryInfoList(baseParser.getJsonBody());
                    MajorMatterInfoView view = new MajorMatterInfoView(context);
                    body1.setVisibility(View.VISIBLE);
                    body1.addView(view.getSummaryInfoViewTotal(context, data));
                    //判断是否显示事故总计
                    if(EmptyUtil.isEmpty(data.getAll(), true)||data.getAll().equals("0")) {
                        body2.setVisibility(View.GONE);
                    }else{
                        body2.setVisibility(View.VISIBLE);
                        body2.addView(view.getSummaryInfoViewData(context, data));
                    }
                    /*
                     * 进入页面时默认情况为：详情和未报告详情均关闭
                     */
                    initReportView(data);
                    initUnreportView(data);
                    // Only the first load hides both lists. Each list then appears when its radio
                    // button is checked.
                    if(isInit) {
                        isInit = false;
                        elvReport.setVisibility(View.GONE);
                        elvUnreport.setVisibility(View.GONE);
                    }
                } catch(JSONException e) {
                    e.printStackTrace();
                    closeWithErrorMsg(TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
                }
            }else{
                BaseHelper.makeToast(context, baseParser.getMessage());
                finish();
            }
            // The dialog is dismissed on every path, including after finish or a parse error.
            cancelLoadingDialog();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // Any network failure shows the error's message, or the response body when the error
            // has none, and closes the screen.
            BaseHelper.makeToast(context, TextUtils.isEmpty(error.getMessage()) ? content : error.getMessage());
            cancelLoadingDialog();
            finish();
        }
    };
    
    /**
     * Builds the reported list only when the entity has a non-empty event list. It collapses every
     * group, then sizes the list from the adapter's collapsed state so the list's height starts
     * out matching that state.
     */
    private void initReportView(MajorMatterInfoEntity data) {
        if(data!=null) {
            String event = data.getEventList();
            if(!EmptyUtil.isEmpty(event,true)) {
                adapterReport = new MajorMattersSummaryReportExpandableAdapter(context, event, elvReport);
                elvReport.setAdapter(adapterReport);
                setListViewCollapsed(elvReport);
                ListViewUtil.setExpandableListViewHeight(elvReport, ((MajorMattersSummaryReportExpandableAdapter)adapterReport).isCollapsed());
                elvReport.invalidate();
            }
        }
    }
    
    /**
     * Same steps as initReportView, applied to the unreported list and the entity's unreported
     * data.
     */
    private void initUnreportView(MajorMatterInfoEntity data) {
        if(data!=null) {
            String list = data.getUnReportList();
            if(!EmptyUtil.isEmpty(list,true)) {
                adapterUnreport = new MajorMattersSummaryUnreportExpandableAdapter(context, list, elvUnreport);
                elvUnreport.setAdapter(adapterUnreport);
                setListViewCollapsed(elvUnreport);
                ListViewUtil.setExpandableListViewHeight(elvUnreport, ((MajorMattersSummaryUnreportExpandableAdapter)adapterUnreport).isCollapsed());
                elvUnreport.invalidate();
            }
        }
    }
    
    /**
     * Collapses every group of the list's adapter, so an adapter must already be set before this
     * is called.
     */
    private void setListViewCollapsed(ExpandableListView elv) {
        if(elv==null) {
            return;
        }
        for (int i = 0; i < elv.getExpandableListAdapter().getGroupCount(); i++) {
            elv.collapseGroup(i);
        }
    }
}
