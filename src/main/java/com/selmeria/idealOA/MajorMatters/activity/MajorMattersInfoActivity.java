/*
 * Shows the details of one major matter loaded from a server. onBaseCreate reads the title,
 * request key and matter id from the launching intent, and initView binds the views and then calls
 * requestData, which posts a request built from the key and id. The response handler parses the
 * reply into the data field and fills three sections in order: a fixed list of labelled fields, an
 * attachment list made by pairing '|'-separated URLs and names, and a tracking history parsed from
 * a bracketed string. The attachment and tracking sections are made visible only when they get
 * content, and the edit area only when the server marks the matter editable.
 */
package com.selmeria.idealOA.MajorMatters.activity;

import com.selmeria.idealOA.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.MajorMatters.entity.MajorMatterAttachEntity;
import com.selmeria.idealOA.MajorMatters.entity.MajorMatterInfoEntity;
import com.selmeria.idealOA.MajorMatters.entity.MajorMatterParser;
import com.selmeria.idealOA.MajorMatters.entity.MajorMatterRequest;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MajorMattersInfoActivity extends BaseActivityWithTitle {

    /**
     * Extra keys the launching screen is expected to set; a missing extra leaves the matching
     * field below null, which then flows into the title and the request.
     */
    public static final String TITLE_KEY = "title";
    public static final String REQUEST_KEY = "requestkey";
    public static final String MATTER_ID_KEY = "id";

    private String title;
    private String requestKey;
    private String matterId;

    private LinearLayout bodyData;
    private LinearLayout bodyTrack;
    private LinearLayout bodyAttach;
    private TextView tvTrackingTitle;
    private TextView tvAttachTitle;
    private Button btnEdit;
    private LinearLayout editRegion;

    /**
     * Set only by a successful response in the handler; null until then. The edit button passes
     * whatever this holds at click time.
     */
    private MajorMatterInfoEntity data;
    private boolean isEdit = false;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        title = intent.getStringExtra(TITLE_KEY);
        requestKey = intent.getStringExtra(REQUEST_KEY);
        matterId = intent.getStringExtra(MATTER_ID_KEY);

        setContentViewId(R.layout.majormatters_info_layout);
    }

    @Override
    protected void initView() {
        hideRightBtn();
        setTitle(title);
        bodyData = (LinearLayout)findViewById(R.id.majormatters_info_bodyData);
        bodyTrack = (LinearLayout)findViewById(R.id.majormatters_info_bodyTrack);
        bodyAttach = (LinearLayout)findViewById(R.id.majormatters_info_bodyAttach);
        tvTrackingTitle = (TextView)findViewById(R.id.majormatters_info_bodyTrack_title);
        tvTrackingTitle.setText("跟踪进展情况详表");
        tvAttachTitle = (TextView)findViewById(R.id.majormatters_info_bodyAttach_title);
        tvAttachTitle.setText("附件列表");
        btnEdit = (Button)findViewById(R.id.majormatters_info_btn_edit);
        editRegion = (LinearLayout)findViewById(R.id.majormatters_info_ll_edit);

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click proceeds only when checkQuickClick returns false, the same test the
                // attachment listener uses to ignore a click.
                if(!BaseHelper.checkQuickClick(v)){
                    Intent intent = new Intent("com.selmeria.idealOA.MajorMatters.activity.MajorMattersNewBuiltActivity");
                    intent.putExtra("isEdit", true);
                    intent.putExtra("data", data);
                    intent.putExtra("id", matterId);
                    startActivity(intent);
                    // The edit screen receives the already-parsed entity and the id, and this
                    // detail screen is removed so back navigation does not return to it.
                    finish();
                }
            }
        });

        // Called last because the handler writes into the views bound above.
        requestData();
    }

    private void requestData(){
        // Closed again by the handler in both of its callbacks, or by the catch blocks below when
        // the request cannot be built.
        showLoadingDialog("");

        try {
            String requestString = MajorMatterRequest.getInfoDataRequest(context, requestKey, matterId);
            HttpHelper.postString(context,
                    "http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
                    requestString, handler);
        } catch (UnsupportedEncodingException e) {
            // A request that cannot be built only closes the dialog; the screen stays open with
            // its sections still in their initial state.
            e.printStackTrace();
            cancelLoadingDialog();
        } catch (JSONException e) {
            e.printStackTrace();
            cancelLoadingDialog();
        }
    }

    /**
     * Adds one row per label, in this fixed order, each looked up by the same label in the display
     * map. A label absent from the map still gets a row with empty text, because getOneItem turns
     * a null value into "". Only the first row is built with isFirst set.
     */
    private void addAllItems(MajorMatterInfoEntity data, ViewGroup body, LayoutInflater inflater){
        if(data == null || inflater == null || body == null) return;

        Map<String, String> dataMap = data.getDisplayData();

        addOneItem(body, getOneItem(inflater, "报告单位", dataMap.get("报告单位"), true));
        addOneItem(body, getOneItem(inflater, "报告人", dataMap.get("报告人"), false));
        addOneItem(body, getOneItem(inflater, "报告时间", dataMap.get("报告时间"), false));
        addOneItem(body, getOneItem(inflater, "总计", dataMap.get("总计"), false));
        addOneItem(body, getOneItem(inflater, "伤合计", dataMap.get("伤合计"), false));
        addOneItem(body, getOneItem(inflater, "亡合计", dataMap.get("亡合计"), false));
        addOneItem(body, getOneItem(inflater, "重大通信故障", dataMap.get("重大通信故障"), false));
        addOneItem(body, getOneItem(inflater, "火灾事故", dataMap.get("火灾事故"), false));
        addOneItem(body, getOneItem(inflater, "群体性事件", dataMap.get("群体性事件"), false));
        addOneItem(body, getOneItem(inflater, "水灾事故", dataMap.get("水灾事故"), false));
        addOneItem(body, getOneItem(inflater, "交通安全事故", dataMap.get("交通安全事故"), false));
        addOneItem(body, getOneItem(inflater, "项目安全事故", dataMap.get("项目安全事故"), false));
        addOneItem(body, getOneItem(inflater, "灾害性天气", dataMap.get("灾害性天气"), false));
        addOneItem(body, getOneItem(inflater, "盗窃案件", dataMap.get("盗窃案件"), false));
        addOneItem(body, getOneItem(inflater, "其他", dataMap.get("其他"), false));
        addOneItem(body, getOneItem(inflater, "重大事项内容", dataMap.get("重大事项内容"), false));
        addOneItem(body, getOneItem(inflater, "审批意见", dataMap.get("审批意见"), false));
    }

    private void addTrackingInfoView(LayoutInflater inflater, MajorMatterInfoEntity data,
            ViewGroup body ){
        if(data == null || body == null || inflater == null) return;

        // When EmptyUtil reports no tracking text, the section and its title are left as the
        // layout defines them and nothing is parsed.
        if(EmptyUtil.isEmpty(data.getTradeInfo(), true)) return;

        body.setVisibility(View.VISIBLE);
        tvTrackingTitle.setVisibility(View.VISIBLE);

        String value = data.getTradeInfo();
        LinearLayout listContainer = (LinearLayout)body.findViewById(
                R.id.majormatters_info_bodyTrack_content);
        addTrackingListData(inflater, value, listContainer);
    }

    /* value is a list like [name!_!time!_!content], [name!_!time!_!content] */
    private void addTrackingListData(LayoutInflater inflater, String value, ViewGroup group){
        if(value == null || group == null) return;
        // Splits on "]" then a comma with optional spaces around it then "[". For "[a!_!t1!_!c1],
        // [b!_!t2!_!c2]" this gives "[a!_!t1!_!c1" and "b!_!t2!_!c2]", whose outer brackets are
        // stripped below. A single entry stays one piece with both brackets.
        String[] items = value.trim().split("]\\s*,\\s*\\[");
        if(items != null){
            View lastView = null;
            for(String item : items){
                // Pieces of two characters or fewer, such as "[]", are skipped; the length is
                // checked before trimming.
                if(item == null || item.length() <= 2) continue;
                item = item.trim();
                if(item.charAt(0) == '['){
                    item = item.substring(1);
                }
                if(item.charAt(item.length() - 1) == ']'){
                    item = item.substring(0, item.length() - 1);
                }
                // Any piece that does not split into exactly three parts is dropped without
                // notice. Java's split discards trailing empty strings, so "a!_!t!_!" yields two
                // parts and is dropped.
                String[] track = item.split("!_!");
                if(track != null && track.length == 3){
                    lastView = getOneTrackingView(inflater, track[0], track[1], track[2]);
                    group.addView(lastView);
                }
            }

            // Hides the tracking line view on the last entry actually added; when no entry was
            // added nothing is hidden.
            if(lastView != null){
                lastView.findViewById(R.id.majormatters_info_tracking_line).setVisibility(View.GONE);
            }
        }
    }

    private View getOneTrackingView(LayoutInflater inflater, String name, String time, String content){
        View view = null;
        if(inflater != null){
            // Inflated without a parent, so the item root's layout attributes are not applied;
            // addView later gives it the container's default layout params.
            view = inflater.inflate(R.layout.item_majormatters_info_tracking, null);

            TextView tvName = (TextView)view.findViewById(R.id.majormatters_info_tracking_person);
            tvName.setText(name);

            TextView tvTime = (TextView)view.findViewById(R.id.majormatters_info_tracking_time);
            tvTime.setText(time);

            TextView tvCtnt = (TextView)view.findViewById(R.id.majormatters_info_tracking_content);
            tvCtnt.setText(content);
        }
        return view;
    }

    private void addOneItem(ViewGroup body, View child){
        if(body != null && child != null){
            body.addView(child);
        }
    }

    private View getOneItem(LayoutInflater inflater, String title, String value, boolean isFirst){
        View view = null;
        if(inflater != null){
            view = inflater.inflate(R.layout.item_majormatters_info, null);

            TextView tvTitle = (TextView)view.findViewById(R.id.majormatters_info_line_title);
            tvTitle.setText(title == null ? "" : title);

            TextView tvValue = (TextView)view.findViewById(R.id.majormatters_info_line_value);
            tvValue.setText(value == null ? "" : value);

            // Only the first row hides its line image view.
            if(isFirst){
                view.findViewById(R.id.majormatters_info_line_iv).setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Pairs URLs and names by index, so the shorter list decides the count: attach "u1|u2|u3" with
     * title "n1|n2" gives two entries. Returns null when either string is empty, which
     * initAttachList treats as nothing to show.
     */
    private List<MajorMatterAttachEntity> convertAttachData(MajorMatterInfoEntity data){
        if(data == null || EmptyUtil.isEmpty(data.getAttach(), true)
                || EmptyUtil.isEmpty(data.getTitle(), true)){
            return null;
        }

        List<MajorMatterAttachEntity> attachList = new ArrayList<MajorMatterAttachEntity>();
        String[] urls = data.getAttach().split("\\|");
        String[] names = data.getTitle().split("\\|");
        for(int i = 0; i < urls.length && i < names.length; ++i){
            MajorMatterAttachEntity attach = new MajorMatterAttachEntity();
            attach.setAttachmentUrl(urls[i]);
            attach.setAttachmentName(names[i]);
            attachList.add(attach);
        }
        return attachList;
    }

    private void initAttachList(LayoutInflater inflater, List<MajorMatterAttachEntity> dataList,
            Context context, ViewGroup body){
        if(inflater == null || dataList == null || context == null || body == null) return;

        // Cleared only after a row is actually added, so if the first attachment is skipped for an
        // empty name or URL, the next added one still hides its line image.
        boolean isFirst = true;
        for(MajorMatterAttachEntity attach : dataList){
            View view = getOneAttachItem(inflater, attach.getAttachmentName(), attach.getAttachmentUrl(), body, isFirst);
            if(view != null){
                // The entity is stored as the button's tag so the click listener reads the name
                // and URL from the clicked view.
                view.findViewById(R.id.majormatters_info_attach_btn).setTag(attach);
                body.addView(view);
                if(isFirst){
                    isFirst = false;
                }
            }
        }

        // body is the inner content container; the outer section and its title become visible only
        // when at least one row was added.
        if(body.getChildCount() > 0){
            bodyAttach.setVisibility(View.VISIBLE);
            tvAttachTitle.setVisibility(View.VISIBLE);
        }
    }

    private View getOneAttachItem(LayoutInflater inflater, String name, String url, ViewGroup body,
            boolean isFirst){
        View view = null;
        // Returns null when the name or URL is empty, and the caller then adds nothing for that
        // attachment.
        if(inflater != null && !EmptyUtil.isEmpty(name, true) && !EmptyUtil.isEmpty(url, true)){
            view = inflater.inflate(R.layout.item_majormatters_info_attach_line, null);

            if(isFirst){
                view.findViewById(R.id.majormatters_info_attach_line_iv).setVisibility(View.GONE);
            }

            TextView tvName = (TextView)view.findViewById(R.id.majormatters_info_attach_tv_text);
            tvName.setText(name);

            view.findViewById(R.id.majormatters_info_attach_btn).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(BaseHelper.checkQuickClick(v)) return;
                            Intent intent = new Intent(
                                    "com.selmeria.idealOA.base.baseActivity.ImageViewBrowserActivity");
                            // Name and URL come from the tag set by initAttachList, not from this
                            // method's arguments.
                            intent.putExtra("fileName", ((MajorMatterAttachEntity)v.getTag()).getAttachmentName());
                            intent.putExtra("fileUrl", ((MajorMatterAttachEntity)v.getTag()).getAttachmentUrl());
                            intent.putExtra("isLocalFirst", true);
                            context.startActivity(intent);
                        }
                    });
        }
        return view;
    }

    /**
     * Success callback: if the base parser reports success, the body is parsed and rendered; a
     * JSON or number format error during that closes the screen with the exception's message, or
     * its toString when the message is empty. A reply flagged as failed shows the server message
     * and finishes.
     */
    private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
        @Override
        public void onSuccess(String content) {
            BaseParser baseParser = BaseParser.getBaseParser(content);
            if(baseParser.isSuccess()){
                try{
                    data = MajorMatterParser.getInfoData(baseParser.getJsonBody());
                    // Editable only when the value is exactly "yes"; any other value, including
                    // null, keeps the edit area hidden.
                    isEdit = "yes".equals(data.getIsEdit());
                    bodyData.setVisibility(View.VISIBLE);
                    LayoutInflater inflater = LayoutInflater.from(MajorMattersInfoActivity.this);
                    addAllItems(data, bodyData, inflater);
                    initAttachList(inflater, convertAttachData(data), MajorMattersInfoActivity.this.context,
                            (LinearLayout)bodyAttach.findViewById(R.id.majormatters_info_bodyAttach_content));
                    addTrackingInfoView(inflater, data, bodyTrack);
                    if(isEdit){
                        editRegion.setVisibility(View.VISIBLE);
                    }
               }catch (JSONException e){
                    closeWithErrorMsg(TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
                } catch (NumberFormatException e) {
                    closeWithErrorMsg(TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
                }
            }else{
                BaseHelper.makeToast(MajorMattersInfoActivity.this.context, baseParser.getMessage());
                finish();
            }
            // Runs after either branch, including after finish() or closeWithErrorMsg.
            cancelLoadingDialog();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            BaseHelper.makeToast(MajorMattersInfoActivity.this.context,
                    !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : content);
            cancelLoadingDialog();
            finish();
        }
    };


}
