/*
 * Shows a contact directory that starts from a fixed category list and drills down level by level
 * into lists fetched from a server. Picking a category or a non-person entry builds a request in
 * getRequestStr, and getContact_Data posts it. detailHandler parses the reply, files the list
 * under the current level in contactLists_all, advances level_state and asks mhandler to rebind
 * the list. The back key walks those stored levels down again. In choose mode, person rows toggle
 * a selection flag, and CompleteSelection returns the selected entries as the activity result.
 */
package com.selmeria.idealOA.Contact.activity;

import com.selmeria.idealOA.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selmeria.idealOA.Contact.entity.Base5Item;
import com.selmeria.idealOA.Contact.entity.ConnectRequestKeyClass;
import com.selmeria.idealOA.Contact.entity.ContactAdvanceSearchData;
import com.selmeria.idealOA.Contact.entity.ContactDataEntity;
import com.selmeria.idealOA.Contact.entity.ContactDepartmentParser;
import com.selmeria.idealOA.Contact.entity.ContactDepartmentRequest;
import com.selmeria.idealOA.Contact.entity.ContactList;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录主界面
 */
@SuppressLint({"HandlerLeak", "DefaultLocale"})
public class ContactMainNoLetterActivity extends BaseActivityWithTitle implements
        OnClickListener {

    // Screen display captured in onBaseCreate; it is static, so it is shared by every instance of
    // this activity.
    public static Display display;// 屏幕属性
    // Values accepted from the "mode" extra in getBundler; mhandler picks the adapter by this
    // value.
    public static final int MODE_NORMAL = 1;// 联系人界面模式-通常
    public static final int MODE_CHOOSE = 2;// 联系人界面模式-选择
    public static int pub_chose = 0;
    // What codes for mhandler; list rebinding, navigation and toasts all go through the handler
    // instead of being done inline in callbacks.
    private static final int HAN_SETADAPTER = 0;// 处理消息-设置联系人界面adapter
    private static final int HAN_ZIMUCHOSE = 1;// 处理消息-跳转到列表指定位置
    private static final int HAN_TODETAIL = 2;// 处理消息-跳转详情
    private static final int HAN_ADVANCEDSEARCH = 3;// 处理消息-跳转高级搜索
    private static final int HAN_SHOWMESSAGE = 4;// 处理消息-显示提示


    // Matched in onActivityResult to recognise the reply from the advanced search screen.
    private static final int REQUEST_CODE_ADSEARCH = 0;//请求码（高级搜索返回）


    private ListView lv_contact;// 联系人列表
    private EditText et_search;// 搜索框
    private Button bu_search;// 搜索按钮
    private RelativeLayout rl_search;// 搜索框父容器
    private RelativeLayout rl_OK;// 完成按钮父容器
    // Rebuilt on every call to initBase5List; its entries depend on mode_state.
    private List<Base5Item> base5ItemList;// Base5联系人，如员工，单位部门，联系人
    // The list now on screen; the same object is stored in contactLists_all, so selection flags
    // set on it stay with that level when the user navigates back to it.
    private List<ContactDataEntity> contactList_current; // 当前列表所有联系人
    private ContactAdvanceSearchData searchData; //高级搜索条件

    private ArrayList<String> mapKey;
    private Map<String, String> dataMap;
    private int requestCode;
    // Keyed by level index: a response received while level_state is n is stored under key n, so
    // the list shown at level n+1 lives at key n.
    private Map<Integer, List<ContactDataEntity>> contactLists_all;// 各层级的联系人列表
    private Context context;// 上下文
    private Activity act;// 当前Activity
    private static String[] sections;// 字母表
    private static HashMap<String, Integer> alphaIndexer;// 字母表位置对应表
    // Set just before a keyword or advanced search request and cleared by the next successful
    // response, so only that one result list is marked as search data.
    private Boolean bl_search = false;//是否为搜索数据
    private int mode_state = 0;// 联系人界面模式，0为无，1为通常，2为选择
    // -1 while the category list is shown; a value n of 1 or more means the on-screen list is the
    // one stored at key n-1.
    private int level_state = -1;// 当前层级
    // Category code 0 to 4 (employee, unit/department, partner, contact/group, service desk), as
    // handled in getRequestStr; it is passed to the parser for each response.
    private int tag_state = 0; // 当前状态类型，人员、部门、合作单位、联系人、群组,、服务台
    private int fun_state = 0;// 功能类型，列表、搜索、高级搜索
    private String requestKey;// 当前请求标志标志
    private String requestStr;// 请求字符串
    // Id of the entry the user last opened; the next list request uses it as its parent id, and it
    // is reset to empty at the category level.
    private String Id_current = "";// 当前ID，空为无
    private ArrayList<String> zimuList = new ArrayList<String>();

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {

        // Stored in the static field before any list is built.
        display = this.getWindowManager().getDefaultDisplay();
        setContentViewId(R.layout.activity_contact_main_noletter);
        // The application context, not the activity, is used for adapters and the HTTP call;
        // dialogs and toasts use act instead.
        context = getApplicationContext();// 获得上下文
        act = this;// 当前activity
        setTitle("通讯录");
    }

    @SuppressLint("UseSparseArrays")
    @Override
    protected void initView() {
        // Must run before initBase5List, because the category list and the adapter choice depend
        // on mode_state.
        getBundler();// 获取参数
        // 获取控件
        et_search = (EditText) this.contentView.findViewById(R.id.contact_main_search_et);
        bu_search = (Button) this.contentView.findViewById(R.id.contact_main_search_imbu);
        bu_search.setOnClickListener(this);
        lv_contact = (ListView) this.contentView.findViewById(R.id.contact_main_list);
        rl_search = (RelativeLayout) this.contentView.findViewById(R.id.contact_main_search_top_rl);
        rl_OK = (RelativeLayout) this.contentView.findViewById(R.id.contact_main_bottom_rl);
        lv_contact.setDividerHeight(0);// 设置联系人列表之间的间隔

        // Created once per view; backKeyDown reads earlier levels from it and detailHandler
        // overwrites them.
        contactLists_all = new HashMap<Integer, List<ContactDataEntity>>();
        initBase5List();// 设置base5列表
        setBuTop();// 初始化右上角按钮图标
    }

    /**
     * 获取参数
     */
    private void getBundler() {
        Bundle bundle = this.getIntent().getExtras();
        try {
            // If the intent has no extras, bundle is null and getInt throws; the catch falls back
            // to MODE_NORMAL.
            if (!EmptyUtil.isEmpty(bundle.getInt("mode"))) {
                mode_state = bundle.getInt("mode");
            } else {
                mode_state = MODE_NORMAL;
            }
        } catch (Exception e) {
            mode_state = MODE_NORMAL;
        }
    }

    /**
     * 初始化顶部标题按钮
     */
    private void setBuTop() {
        // The right title button opens advanced search through mhandler's HAN_ADVANCEDSEARCH case,
        // and its result comes back in onActivityResult.
        buRight.setBackgroundResource(R.drawable.imbu_search);
        buRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //点击高级搜索
                mhandler.sendEmptyMessage(HAN_ADVANCEDSEARCH);
            }
        });
        // The left title button shares the back key's level logic instead of finishing directly.
        buLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyDown();
            }
        });
    }

    // 初始化Base5列表
    private void initBase5List() {
        // Returns to the category level: no parent id, level -1, and the search and OK bars hidden
        // until a list is loaded.
        Id_current = "";
        level_state = -1;
        rl_search.setVisibility(View.GONE);
        rl_OK.setVisibility(View.GONE);
        base5ItemList = new ArrayList<Base5Item>();
        base5ItemList
                .add(new Base5Item("员工", R.drawable.img_yuangong, 0, 0));
        // In choose mode only the employee and contact categories are offered; the
        // unit/department, partner and service desk rows are added only in normal mode.
        if (mode_state != MODE_CHOOSE) {
            base5ItemList.add(new Base5Item("单位/部门", R.drawable.img_danwei, 1,
                    0));
            base5ItemList.add(new Base5Item("合作单位", R.drawable.img_hezuo, 2, 0));
        }
        base5ItemList.add(new Base5Item("联系人", R.drawable.img_lianxiren, 3, 0));
        if (mode_state != MODE_CHOOSE) {
            base5ItemList.add(new Base5Item("服务台", R.drawable.img_fuwutai, 4, 0));
        }
		/*通录适配器*/
        ContactBase5Adapter adp = new ContactBase5Adapter(context, base5ItemList);
        lv_contact.setAdapter(adp);
		/*为列表项设置监听*/
        lv_contact.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Level is set to 0 before the request, so the reply is stored at key 0 and
                // level_state becomes 1.
                tag_state = base5ItemList.get(position).getTag(); //获得当前列表标签，标签类型：人员、部门、合作单位、联系人、群组、服务台
                level_state = 0; //当前层级
                requestKey = base5ItemList.get(position).getRequestKey();
                // A list request (function 0) for the clicked category; Id_current is empty here
                // because initBase5List cleared it.
                getRequestStr(0, base5ItemList.get(position).getTag());
                tag_state = base5ItemList.get(position).getTag(); //获得当前列表标签，标签类型：人员、部门、合作单位、联系人、群组、服务台
                getContactList(); //获取联系人列表
            }
        });
    }

    /*获取联系人列表*/
    private void getContactList() {
        // Shows the search bar and wires the OK bar before the request, so both are ready when the
        // reply rebinds the list.
        initMyLetterview(); //显示搜索栏并设置完成按钮
        getContact_Data();  //获取联系人数据列表
    }

    /*获取联系人数据列表*/
    private void getContact_Data() {
        // The dialog is closed in detailHandler on success; failures and exceptions go through
        // closeWithErrorMsg instead.
        showLoadingDialog("加载中，请稍候...");
        String url = "http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action";
        try {
            // Sends the requestStr built by the last getRequestStr call; the reply arrives in
            // detailHandler.
            HttpHelper.postString(context, url, requestStr, detailHandler);
        } catch (Exception e) {
            Log.d("e.getMessage()", String.valueOf(e.getMessage()));
            closeWithErrorMsg(e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }

	/*联系人列表请求回调*/

    private AsyncHttpResponseHandler detailHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String content) {
            try {
                Log.d("请求", requestStr);
                Log.d("返回数据", content);
                List<ContactDataEntity> datalist = new ArrayList<ContactDataEntity>();
                JSONObject responseObj = BaseParser.getBaseParser(content).getJsonBody();
                datalist = ContactDepartmentParser.getDataList(responseObj, tag_state);

                // Both branches clear isFirst and copy the search flag to each entry; only the
                // search branch then resets bl_search so later plain loads are not marked as
                // search data.
                if (bl_search) {
                    for (int i = 0; i < datalist.size(); i++) {
                        datalist.get(i).setIsFirst(false);
                        datalist.get(i).setIsSearchData(bl_search);
                    }
                    bl_search = false;
                } else {
                    for (int i = 0; i < datalist.size(); i++) {
                        datalist.get(i).setIsFirst(false);
                        datalist.get(i).setIsSearchData(bl_search);
                    }
                }
                // Example: after opening a category (level 0) the list goes to key 0 and level
                // becomes 1; opening a department there stores key 1 and makes it 2.
                contactList_current = datalist;
                contactLists_all.put(level_state, contactList_current);
                level_state++;
                // The rebind runs through the handler, which picks the normal or choose adapter
                // and, in choose mode, the OK bar's visibility.
                mhandler.sendEmptyMessage(HAN_SETADAPTER);

                // An empty reply is still stored as a level and shown, followed by a toast saying
                // no data was received.
                if(EmptyUtil.isEmpty(contactList_current)){
                	Message msg = new Message();
                	msg.obj = "未获取数据！";
                	msg.what = HAN_SHOWMESSAGE;
                	mhandler.sendMessage(msg);
                }

                cancelLoadingDialog();
            } catch (JSONException e) {
                closeWithErrorMsg(e.getMessage() != null ? e.getMessage() : e.toString());

            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // Uses the error's message when present, otherwise the raw response content.
            closeWithErrorMsg(error.getMessage() != null ? error.getMessage() : content);
        }
    };

    // Runs on the thread that created the activity, so the HTTP callback and the click listeners
    // reach views through it.
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HAN_SETADAPTER:
                    switch (mode_state) {
                        case MODE_NORMAL:
                            setNORMALAdapter();
                            break;

                        case MODE_CHOOSE:
                            setCHOOSEAdapter();
                            break;
                        default:
                            break;
                    }
                    // The OK bar appears only if at least one entry in the current list is a
                    // person; for an empty list it stays hidden.
                    if(mode_state  == MODE_CHOOSE){
                        Boolean showOK = false;
                        for(int i = 0;i< contactList_current.size();i++){
                            if(contactList_current.get(i).getIsPerson()){
                                showOK = true;
                            }
                        }
                        if(showOK){
                            rl_OK.setVisibility(View.VISIBLE);
                        }else{
                            rl_OK.setVisibility(View.GONE);
                        }
                    }
                    break;
                case HAN_ZIMUCHOSE:
                    // msg.obj carries a row index; setSelection scrolls the list to that row.
                    int pos = (Integer) msg.obj;
                    lv_contact.setSelection(pos);
                    break;
                case HAN_TODETAIL:
                    int position = (Integer) msg.obj;
                    // Starts the detail screen by action string, passing the clicked entry and the
                    // current category code.
                    Intent intent = new Intent("com.selmeria.idealOA.Contact.activity.ContactDetailActivity");
                    intent.putExtra("person", contactList_current.get(position));
                    intent.putExtra("tag_state", tag_state);
                    startActivity(intent);
                    break;

                case HAN_ADVANCEDSEARCH:
                    Intent intent_adsearch = new Intent("com.selmeria.idealOA.Contact.activity.ContactAdvanceSearchActivity2");
                    // The request code is kept in the field as well; onActivityResult switches on
                    // the value the system passes back.
                    requestCode = REQUEST_CODE_ADSEARCH;
                    startActivityForResult(intent_adsearch, requestCode);
                    break;

                case HAN_SHOWMESSAGE:
                    BaseHelper.makeToast(act, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 显示搜索栏，设置完成按钮监听
     */
    private void initMyLetterview() {
        rl_search.setVisibility(View.VISIBLE);
        rl_OK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CompleteSelection();
            }
        });
    }


    /**
     * 点击返回键处理，多级列表返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the level logic instead of finishing the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backKeyDown();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key asks for confirmation; confirming returns the current selection just
            // like the OK bar.
            AlertDialog alertDialog = new AlertDialog.Builder(act)
                    .setTitle("是否选择这些联系人?")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CompleteSelection();
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create();
            alertDialog.show();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Back and menu are consumed here; every other key falls through to the superclass.
        return true;
    }

    // The intent is only a carrier for setResult and is never started. Only selected entries from
    // the list on screen are returned, and only those whose trimmed email is not empty.
    private void CompleteSelection() {
        Intent intent = new Intent("com.selmeria.idealOA.Email.activity.EmailCreateNewActivity");
        List<ContactDataEntity> resultContactList = new ArrayList<ContactDataEntity>();
        for (int i = 0; contactList_current != null && i < contactList_current.size(); i++) {
            if (contactList_current.get(i).getIsSelect() && !EmptyUtil.isEmpty(contactList_current.get(i).getEmail().trim())) {
                resultContactList.add(contactList_current.get(i));
            }
        }
        ContactList contactlist = new ContactList(resultContactList);
        intent.putExtra("ContactList", contactlist);
        // The caller receives the filtered entries wrapped in a ContactList under the
        // "ContactList" extra.
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    /**
     * 返回键
     */
    private void backKeyDown() {
        try {
            // Example: at level 2 back makes it 1 and shows key 0; back again makes it 0 and
            // rebuilds the categories (level -1); one more makes it -2 and the activity finishes.
            level_state--;
            if (level_state > 0) {
                contactList_current = contactLists_all.get(level_state - 1);
                if (!EmptyUtil.isEmpty(contactList_current)) {
                    // The category code is restored from the first stored entry, so the next
                    // search or drill uses the earlier level's type; an empty list keeps the old
                    // code.
                    tag_state = contactList_current.get(0).getTag_type();
                }
                mhandler.sendEmptyMessage(HAN_SETADAPTER);
            } else if (level_state <= -1) {
                finish();
            } else if (level_state == 0) {
                initBase5List();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前模式为NORMAL
     */
    private void setNORMALAdapter() {
        // Every rebind clears the keyword box, so a search term does not carry over to the next
        // list.
        et_search.setText(""); //清空搜索框内容
		/*通录适配器*/
        ContactAdapter adp = new ContactAdapter(context, contactList_current);
        lv_contact.setAdapter(adp);
		/*为列表项设置监听*/
        lv_contact.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The clicked entry's id becomes the parent id for a drill-down request.
                Id_current = contactList_current.get(position).getId(); //获得当前列表ID，作为唯一标识
                if (contactList_current.get(position).getIsPerson() == true) { //如果列表为联系人
                    Message msg = new Message();
                    msg.what = HAN_TODETAIL;
                    msg.obj = position;
                    mhandler.sendMessage(msg);
                } else {
                    // A non-person entry is opened as a list request of its own tag type, which
                    // becomes the next level.
                    getRequestStr(0, contactList_current.get(position).getTag_type());  //获取请求数据
                    getContactList();
                }
            }
        });
    }

    /**
     * 当前模式为CHOOSE
     */
    private void setCHOOSEAdapter() {
        et_search.setText(""); //清空搜索框
        ContactChooseAdapter adp = new ContactChooseAdapter(context, contactList_current);
        lv_contact.setAdapter(adp);

        /*为列表项设置监听*/
        lv_contact.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Id_current = contactList_current.get(position).getId(); //获得当前列表ID，作为唯一标识
                if (contactList_current.get(position).getIsPerson() == true) { //如果列表为联系人：选中或取消
                    // In choose mode a person row only flips its selection flag on the shared
                    // entity; the adapter is then invalidated so the rows redraw.
                    contactList_current.get(position).setIsSelect(!contactList_current.get(position).getIsSelect());
                    adp.notifyDataSetInvalidated();
                } else {
                    getRequestStr(0, contactList_current.get(position).getTag_type()); //获取请求数据
                    getContactList();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_ADSEARCH:
                // Acts only when the search screen returned OK together with a "searchData" extra;
                // other results leave the screen unchanged.
                if (resultCode == Activity.RESULT_OK && !EmptyUtil.isEmpty(data.getSerializableExtra("searchData"))) {
                    mapKey = new ArrayList<String>();
                    searchData = new ContactAdvanceSearchData();
                    dataMap = new HashMap<String, String>();
                    Bundle bundle = data.getExtras();
                    mapKey = data.getStringArrayListExtra("mapKey");
                    searchData = (ContactAdvanceSearchData) bundle.getSerializable("searchData");
                    mapKey = searchData.getMapKey();
                    dataMap = searchData.getDataMap();
                    // The category comes from the search criteria, so the reply is parsed as that
                    // type whatever list was shown before.
                    tag_state = searchData.getTag();
                    getRequestStr(2, searchData.getTag());  //获取请求数据
                    bl_search = true;
                    // From the category view the level is raised to 0, so the results are stored
                    // at key 0 and back returns to the categories.
                    if (level_state < 0) {
                        level_state = 0;
                    }
                    getContactList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contact_main_search_imbu: //搜索按钮点击事件
                // A keyword search runs only with text in the box and a category code that
                // EmptyUtil does not treat as empty.
                if (!EmptyUtil.isEmpty(et_search.getText().toString()) && !EmptyUtil.isEmpty(tag_state)) {
                    getRequestStr(1, tag_state);
                    bl_search = true;
                    getContactList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取请求字符串，功能类型：0列表、1搜索、2高级搜索
     */
    private void getRequestStr(int fun_state_0, int tag_state_0) {
        // Fills requestStr for a category code (0 to 4) and a function (0 list, 1 keyword search,
        // 2 advanced search); the request key always comes from GetRequestKey(category, function).
        try {
            // Any code outside these cases, or a JSONException, leaves requestStr as it was, so
            // the earlier request would be sent again.
            switch (tag_state_0) {
                case 0: //0：员工
                    switch (fun_state_0) {
                        case 0:
                            requestStr = ContactDepartmentRequest.getDataListRequest(act, "departmentId",
                                    Id_current, ConnectRequestKeyClass.GetRequestKey(0, 0));
                            break;
                        case 1:
                            requestStr = ContactDepartmentRequest.getDataListRequest(act,
                                    "keywords", et_search.getText().toString(),
                                    ConnectRequestKeyClass.GetRequestKey(0, 1));
                            break;
                        case 2:
                            requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(act, searchData,
                                    ConnectRequestKeyClass.GetRequestKey(0, 2));
                            break;
                    }
                    break;
                case 1: //1：单位/部门
                    switch (fun_state_0) {
                        case 0:
                            requestStr = ContactDepartmentRequest.getDataListRequest(act, "departmentId",
                                    Id_current, ConnectRequestKeyClass.GetRequestKey(1, 0));
                            break;
                        case 1:
                            requestStr = ContactDepartmentRequest.getDataListRequest(act,
                                    "keywords", et_search.getText().toString(),
                                    ConnectRequestKeyClass.GetRequestKey(1, 1));
                            break;
                        case 2:
                            requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(act, searchData,
                                    ConnectRequestKeyClass.GetRequestKey(1, 2));
                            break;
                    }
                    break;
                case 2: //2：合作单位
                    switch (fun_state_0) {
                        case 0:
                            // The partner list request carries no parent id or filter parameter,
                            // only the request key.
                            requestStr = ContactDepartmentRequest.getDataListRequest(act,
                                    ConnectRequestKeyClass.GetRequestKey(2, 0));
                            break;
                        case 1:
                            requestStr = ContactDepartmentRequest.getDataListRequest(act,
                                    "keywords", et_search.getText().toString(),
                                    ConnectRequestKeyClass.GetRequestKey(2, 1));
                            break;
                        case 2:
                            requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(act, searchData,
                                    ConnectRequestKeyClass.GetRequestKey(2, 2));
                            break;
                    }
                    break;
                case 3: //3：联系人、群组
                    switch (fun_state_0) {
                        case 0:
                            // The contact/group list filters by group id and sends filterNoneGroup
                            // as "false".
                            requestStr = ContactDepartmentRequest.getDataListRequest(act,
                                    "groupId", Id_current, "filterNoneGroup", "false",
                                    ConnectRequestKeyClass.GetRequestKey(3, 0));
                            break;
                        case 1:
                            requestStr = ContactDepartmentRequest.getDataListRequest(act,
                                    "keywords", et_search.getText().toString(),
                                    ConnectRequestKeyClass.GetRequestKey(3, 1));
                            break;
                        case 2:
                            requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(act, searchData,
                                    ConnectRequestKeyClass.GetRequestKey(3, 2));
                            break;
                    }
                    break;
                case 4: //4：服务台
                    switch (fun_state_0) {
                        case 0:
                            // The service desk list passes the current id under "floorname".
                            requestStr = ContactDepartmentRequest.getDataListRequest(act,
                                    "floorname", Id_current,
                                    ConnectRequestKeyClass.GetRequestKey(4, 0));
                            break;
                        case 1:
                            requestStr = ContactDepartmentRequest.getDataListRequest(act,
                                    "keywords", et_search.getText().toString(),
                                    ConnectRequestKeyClass.GetRequestKey(4, 1));
                            break;
                        case 2:
                            requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(act, searchData,
                                    ConnectRequestKeyClass.GetRequestKey(4, 2));
                            break;
                    }
                    break;
                default:
                    break;
            }
        } catch (
                JSONException e
                )

        {
            // The error is only logged; no message is shown to the user.
            Log.d("数据解析", "错误");
            e.printStackTrace();

        }

    }
}
