/*
 * Builds a form for creating or editing a major-matter record and posts it to the server as a save
 * or a publish. initView reads the Intent, finds the widgets and wires the buttons. It then
 * inflates one labelled input row for each title/value pair in the entity, and in new mode asks
 * the server for an id plus the save and publish codes. Before each request, prepareForRequest
 * recomputes the total, copies the inputs back into the entity and hides the keyboard. One shared
 * response handler uses isInit to tell the init reply, which only stores the id and codes, from
 * save or publish replies, which show the server message and on success return to the main screen.
 */
package com.selmeria.idealOA.MajorMatters.activity;

import com.selmeria.idealOA.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import org.json.JSONException;

/**
 * 新建/编辑重大事项
 */
public class MajorMattersNewBuiltActivity extends BaseActivityWithTitle {
    
    /**
     * Intent extra keys read in initView. KEY_DATA and KEY_ID are read only when KEY_ISEDIT is
     * true.
     */
    public static final String KEY_DATA = "data";
    public static final String KEY_ISEDIT = "isEdit";
    public static final String KEY_ID = "id";
    
    /**
     * Request names passed to MajorMatterRequest. Editing sends REQUEST_KEY_EDIT for both save and
     * publish, and the save or publish code tells them apart.
     */
    public static final String REQUEST_KEY_EDIT = "eventEditSave";
    public static final String REQUEST_KEY_INIT = "eventNew";
    public static final String REQUEST_KEY_SAVE = "eventSave";
    public static final String REQUEST_KEY_PUBLISH = "eventPublish";
    
    private Button btnSave;
    private Button btnPublish;
    private LinearLayout body;
    /**
     * etList holds every inflated input in the order the rows were built, and data.setNewData
     * reads it back. etAutoAddList holds only the inputs that are summed into etAll.
     */
    private List<EditText> etList = new ArrayList<EditText>();
    private List<EditText> etAutoAddList = new ArrayList<EditText>();
    private EditText etAll;
    /**
     * Default entity for new mode. In edit mode the Intent's record replaces it before any row is
     * built.
     */
    private MajorMatterInfoEntity data = new MajorMatterInfoEntity(true);
    
    private boolean isEdit = false;

    /**
     * The server id plus the save and publish codes. In edit mode they come from the Intent and
     * the record; in new mode they come from the init response.
     */
    private String newId;
    private String save;
    private String publish;
    /**
     * Tells the shared handler whether the pending reply belongs to the init request. Each request
     * method sets it before posting.
     */
    private boolean isInit = true;
    
    private String editUrl;
    
    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        hideRightBtn();
        setTitle("新建重大事项");
        setContentViewId(R.layout.majormatters_new_layout);
    }
    
    @Override
    protected void initView() {
        isEdit = getIntent().getBooleanExtra(KEY_ISEDIT, false);
        if(isEdit) {
            setTitle("编辑重大事项");
            data = (MajorMatterInfoEntity) getIntent().getSerializableExtra(KEY_DATA);
            newId = getIntent().getStringExtra(KEY_ID);
            // A missing record closes the screen, and the return stops the form from being built
            // from null data.
            if(data==null) {
                finish();
                return;
            }else{
                save = data.getSave();
                publish = data.getPubliz();
                editUrl = data.getEditUrl();
                if(EmptyUtil.isEmpty(save, true)||
                   EmptyUtil.isEmpty(publish, true)||
                   EmptyUtil.isEmpty(editUrl, true)) {//接口数据没有此三段处理为错误
                    finish();
                }
            }
        }
        // The widgets must be found first, because the listeners and rows use btnSave, btnPublish
        // and body.
        readWidget();
        initListener();
        initEditRegion();
        // Only a new record needs an id and codes from the server. An edited record already
        // carries them.
        if(!isEdit) {
            requestInitData();
        }
    }
    
    private void readWidget() {
        btnSave = (Button) findViewById(R.id.majormatters_new_save_btn);
        btnPublish = (Button) findViewById(R.id.majormatters_new_publish_btn);
        body = (LinearLayout) findViewById(R.id.majormatters_new_body);
    }
    
    private void initListener() {
        //发布
        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防抖
                if (BaseHelper.checkQuickClick(v)) { return; }
                // The total, the entity fields and the keyboard are settled before the request is
                // built, so the posted data matches what is on screen.
                prepareForRequest();
                if(isEdit) {
                    // false selects the publish code inside requestEditSave. The save button below
                    // passes true instead.
                    requestEditSave(newId, false);
                }else{
                    requestNewPublish();
                }
            }
        });
        
        //保存
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防抖
                if (BaseHelper.checkQuickClick(v)) { return; }
                prepareForRequest();
                if(isEdit) {
                    requestEditSave(newId, true);
                }else{
                    requestNewSave();
                }
            }
        });
    }
    
    /**
     * Recomputes the total first so that etAll's text is current when setNewData copies etList
     * into the entity. It then hides the soft keyboard, but only if some view holds focus.
     */
    private void prepareForRequest() {
        autoCalculate(etAll, etAutoAddList);
        data.setNewData(etList, data);
        View focus = ((Activity)context).getCurrentFocus();
        if(focus!=null) {
            ((InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
        }
    }
    
    /**
     * Builds one row for each entry of data.getNewData, choosing the row type by trimmed title.
     * 事项内容 becomes a multi-line text field, the injured and dead counts become plain number
     * fields, and 事故总计 becomes the total field. Every other title becomes a number field that is
     * summed into the total.
     */
    private void initEditRegion() {
        LayoutInflater inflater = LayoutInflater.from(this);
        List<String[]> list = data.getNewData();
        for(String[] item : list) {
            // Entries that are not exactly a title/value pair produce no row and no input in
            // etList.
            if(item.length!=2) {    //错误数据
                continue;
            }
            String title = item[0].trim();
            if(title.equals("事项内容")) {    //事项内容，无需录入数字
                body.addView(getOneEditText(inflater, title, item[1], false, false, false, etList, etAutoAddList));
            }else if(title.equals("受伤人数")||title.equals("死亡人数")) {    //受伤人数和死亡人数，无需自动累加
                body.addView(getOneEditText(inflater, title, item[1], true, false, false, etList, etAutoAddList));
            }else if(title.equals("事故总计")) {    //事故总计，显示自动累加结果
                body.addView(getOneEditText(inflater, title, item[1], true, false, true, etList, etAutoAddList));
            }else{  //剩余所有数字录入类型，自动累加
                body.addView(getOneEditText(inflater, title, item[1], true, true, false, etList, etAutoAddList));
            }
        }
    }
    
    /**
     * Returns null, adding nothing, when the inflater, the title or either list is missing.
     * Otherwise the row's EditText always goes into list, and goes into autoList only when it is a
     * number field with needAutoCalulate set. isAll marks the field stored as etAll.
     */
    private View getOneEditText(LayoutInflater inflater, String title, String text, boolean isNum, boolean needAutoCalulate, boolean isAll,
            List<EditText> list, List<EditText> autoList) {
        View view = null;
        if(inflater==null||EmptyUtil.isEmpty(title, true)||list==null||autoList==null) {
            return view;
        }
        view = inflater.inflate(R.layout.item_majormatters_new_edit_line, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.majormatters_new_edit_title);
        tvTitle.setText(title);
        EditText et = (EditText) view.findViewById(R.id.majormatters_new_edit);
        // An empty or blank value leaves the field empty, so its hint shows instead.
        if(!EmptyUtil.isEmpty(text, true)) {
            et.setText(text);
        }
        if(!isNum) {
            et.setInputType(InputType.TYPE_CLASS_TEXT);
            et.setSingleLine(false);
            et.setHint("");
        }else{
            // An 8-character limit keeps each parsed value at most 99999999, which fits in an int.
            et.setFilters(new InputFilter[] { 
                    new InputFilter.LengthFilter(8) 
            });
            if(needAutoCalulate) {
                autoList.add(et);
                initEditTextListner(et);
                et.setHint("0");
            }else if(isAll){
                et.setHint("自动累加");//isEnable不好使，setKeyListener会出现光标，最后改hint，然后保存时候做判断
                // The total field is only remembered here. autoCalculate overwrites its text with
                // the sum before each request.
                etAll = et;
            }else{
                et.setHint("0");
            }
        }
        list.add(et);
        return view;
    }
    
    /**
     * When a summed field loses focus, the total is recomputed, so it follows edits without
     * waiting for save or publish.
     */
    private void initEditTextListner(EditText et) {
        if(et==null) {
            return;
        }
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //失去焦点时重新累加
                if(!hasFocus){
                    autoCalculate(etAll,etAutoAddList);
                }
            }
        });
    }
    
    /**
     * Adds up every summed input, counting empty text as 0 and skipping text that does not parse
     * as an int, then writes the sum into the total field. For example, inputs "3", "" and "4"
     * give 7. It does nothing while etAll is null, which is the case when no 事故总计 row was built.
     */
    private void autoCalculate(EditText etAll, List<EditText> autoList) {
        if(data==null||autoList==null||etAll==null) {
            return;
        }
        int total = 0;
        for(EditText et : autoList) {
            if(et!=null) {
                String s = et.getText().toString();
                if(EmptyUtil.isEmpty(s, true)) {
                    s = "0";
                }
                try{
                    total += Integer.parseInt(s);
                }catch(NumberFormatException e){
                    e.printStackTrace();
                }
            }
        }
        etAll.setText(""+total);
    }
    
    /**
     * Posts REQUEST_KEY_EDIT with editUrl, the record and the id. isSave picks the save code and
     * loading text; otherwise the publish code is used. If the request cannot be built or encoded,
     * the dialog is dismissed and nothing is sent.
     */
    private void requestEditSave(String id, boolean isSave) {
        // Cleared so the handler treats the reply as a save or publish result and shows its
        // message.
        isInit = false;
        if(isSave) {
            showLoadingDialog("保存中，请稍候...");
            try {
                String reqJson =
                        MajorMatterRequest.getNewEditSavePublishRequest(context, REQUEST_KEY_EDIT, editUrl, save, data, id);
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
        }else{
            showLoadingDialog("发布中，请稍候...");
            try {
                String reqJson =
                        MajorMatterRequest.getNewEditSavePublishRequest(context, REQUEST_KEY_EDIT, editUrl, publish, data, id);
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
    }
    
    /**
     * Publishes a new record using the newId and publish code stored from the init response.
     */
    private void requestNewPublish() {
        showLoadingDialog("");
        isInit = false;
        try {
            String reqJson = MajorMatterRequest.getNewSavePublishRequest(context, REQUEST_KEY_PUBLISH, publish, data, newId);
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
    
    /**
     * Saves a new record using the newId and save code stored from the init response.
     */
    private void requestNewSave() {
        showLoadingDialog("");
        isInit = false;
        try {
            String reqJson = MajorMatterRequest.getNewSavePublishRequest(context, REQUEST_KEY_SAVE, save, data, newId);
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
    
    /**
     * Asks the server for a new record's id and codes. Setting isInit makes the handler store them
     * silently instead of leaving the screen.
     */
    private void requestInitData() {
        showLoadingDialog("");
        isInit = true;
        try {
            String reqJson = MajorMatterRequest.getNewInitRequest(context, REQUEST_KEY_INIT);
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

    //网络部分
    private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
        // Parses the common response envelope first. isInit, set by whichever request was sent
        // last, decides how the reply is handled.
        @Override
        public void onSuccess(int statusCode, String content) {
            BaseParser baseParser = BaseParser.getBaseParser(content);
            if(isInit) {    //初始化成功时不展示信息
                if(baseParser.isSuccess()) {
                    try {
                        // The parsed array holds the id, the publish code and the save code, in
                        // that order.
                        String[] response = MajorMatterParser.getNewInitResponse(baseParser.getJsonBody());
                        newId = response[0];
                        publish = response[1];
                        save = response[2];
                    } catch(JSONException e) {
                        e.printStackTrace();
                        closeWithErrorMsg(TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
                    }
                    // The dialog is dismissed whether or not parsing succeeded. A parse error has
                    // already asked the screen to close with its message.
                    cancelLoadingDialog();
                }else{
                    // A rejected init closes the form, because no save or publish can be built
                    // without an id and codes.
                    cancelLoadingDialog();
                    BaseHelper.makeToast(context, baseParser.getMessage());
                    finish();
                }
            }else{  //展示成功/失败信息
                BaseHelper.makeToast(context, baseParser.getMessage());
                cancelLoadingDialog();
                if(baseParser.isSuccess()) {
                    // CLEAR_TOP together with SINGLE_TOP returns to an existing main screen
                    // instance, dropping this form above it, and hands isRefresh to that instance.
                    Intent intent = new Intent(MajorMattersNewBuiltActivity.this, MajorMattersMainActivity.class);
                    intent.putExtra("isRefresh", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // Shows the error's message, or the response body when the error has no message. Only
            // a failed init closes the screen, so a failed save or publish leaves the form in
            // place for another try.
            BaseHelper.makeToast(context, TextUtils.isEmpty(error.getMessage()) ? content : error.getMessage());
            cancelLoadingDialog();
            if(isInit) {
                finish();
            }
        }
    };
}
