/*
 * Drives a multi-level contact browser: a fixed first-level menu of six categories, then server
 * lists parsed into ContactDataEntity rows. getRequestStr builds requestStr from a function code
 * (0 browse by id, 1 keyword search, 2 advanced search) and a category tag. getContactList posts
 * that string, and detailHandler caches each non-empty result in contactLists_all under
 * level_state before advancing the level and asking mhandler to bind an adapter. Back navigation
 * steps level_state down and restores a cached list or the menu. In choose mode, person rows
 * toggle selection and the OK bar returns the selected rows that have an email.
 */
package com.selmeria.idealOA.Contact.activity;

import com.selmeria.idealOA.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selmeria.idealOA.Contact.entity.Base5Item;
import com.selmeria.idealOA.Contact.entity.ConnectRequestKeyClass;
import com.selmeria.idealOA.Contact.entity.ContactAdvanceSearchCellListClass;
import com.selmeria.idealOA.Contact.entity.ContactAdvanceSearchData;
import com.selmeria.idealOA.Contact.entity.ContactDataEntity;
import com.selmeria.idealOA.Contact.entity.ContactDepartmentParser;
import com.selmeria.idealOA.Contact.entity.ContactDepartmentRequest;
import com.selmeria.idealOA.Contact.entity.ContactList;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

@SuppressLint({"HandlerLeak","DefaultLocale"})
public class ContactMainActivity extends BaseActivityWithTitle implements View.OnClickListener
{
	private Context context;
	private Activity act;
	private EditText et_search;
	private Button bu_search, search_clear;
	private ListView lv_contact;
	private RelativeLayout rl_OK,rl_searchTop,rl_search;
	private ContactAdapter adp_normal;
	private ContactChooseAdapter adp_choose;
	private List<ContactDataEntity> contactList_current;
	private Map<Integer, List<ContactDataEntity>> contactLists_all;
	private String requestStr;
	private int requestCode;
	private Boolean bl_search = false;//是否为搜索后数据，
	private Boolean bl_IsSearch = false;//是否正在搜索中
	private Boolean bl_AdSearch = false;//是否直接进入高级搜索

	// Stays 0 until getBundler runs; mhandler uses the normal adapter only when this equals
	// MODE_NORMAL, and the choose adapter for any other value.
	private int mode_state = 0;
	// -1 while the first-level menu is shown. Each successful fetch stores its list under the
	// current value and then increments it, so the newest cached list sits under key
	// level_state-1.
	private int level_state = -1;
	// Category tag read when a response is parsed and when hints and buttons are set; 5 hides
	// search and makes every row open the detail page.
	private int tag_state=0;
	private int fun_state=0;
	// Id of the last tapped row, sent as the browse parameter in getRequestStr; cleared at the
	// first level so browsing starts from the top.
	private String Id_current = "";
	public final static int MODE_NORMAL = 1;
	public final static int MODE_CHOOSE = 2;
	public static Display display;
	private List<Base5Item> base5ItemList;
	private String requestKey;
	public static int pub_chose = 0;

	private static HashMap<String, Integer> alphaIndexer;
	private static String[] sections;
	// what-codes for mhandler; HAN_ZIMUCHOSE and HAN_TODETAIL expect an Integer position in
	// msg.obj, and HAN_SHOWMESSAGE expects a String.
	private static final int HAN_ZIMUCHOSE=1;
	private static final int HAN_SETADAPTER=0;
	private static final int HAN_TODETAIL=2;
	private static final int HAN_ADVANCEDSEARCH=3;
	private static final int HAN_SHOWMESSAGE=4;
	private static final int REQUEST_CODE_ADSEARCH=0;


	// Replaced by getBundler or onActivityResult before an advanced search, and passed whole to
	// getAdvancedSearchRequest.
	private ContactAdvanceSearchData searchData = new ContactAdvanceSearchData();
	private ArrayList<String> mapKey;
	private Map<String, String> dataMap;

	private ArrayList<String> zimuList = new ArrayList<String>();

	// Keeps the application context, used for adapters and HTTP calls, and the activity itself for
	// request building and toasts.
	@Override
	public void onBaseCreate(Bundle savedInstanceState)
	{
	display = getWindowManager().getDefaultDisplay();
		setContentViewId(R.layout.activity_contact_main_noletter);
		context = getApplicationContext();
		act = this;
		setTitle("通讯录");
	}

	@Override
	protected void initView()
	{
		// Must run before the bl_AdSearch branch below, which depends on the extras it reads.
		getBundler();
		et_search = (EditText) contentView.findViewById(R.id.contact_main_search_et);
		bu_search=(Button) contentView.findViewById(R.id.contact_main_search_imbu);
		bu_search.setOnClickListener(this);
		search_clear=(Button) contentView.findViewById(R.id.contact_main_clear_imbu);
		search_clear.setOnClickListener(this);
		lv_contact = (ListView) contentView.findViewById(R.id.contact_main_list);
		rl_search=(RelativeLayout) contentView.findViewById(R.id.contact_main_search_top_rl);
		rl_searchTop=(RelativeLayout) contentView.findViewById(R.id.contact_main_search_back_rl);
		rl_searchTop.setVisibility(View.GONE);
		rl_OK = (RelativeLayout) contentView.findViewById(R.id.contact_main_bottom_rl);
		lv_contact.setDividerHeight(0);//去除listview中item分割线
		// Created here before any fetch, because detailHandler writes every non-empty result into
		// it.
		contactLists_all = new HashMap<Integer, List<ContactDataEntity>>();
		// On this path setBuTop is not called, so this class sets no listener on buLeft or
		// buRight.
		if(bl_AdSearch){//进入高级搜索
			rl_search.setVisibility(View.GONE);
			rl_OK.setVisibility(View.GONE);
			buRight.setVisibility(View.GONE);
			AdvanceSearch();
		}else{
			initBase5List();
			setBuTop();
		}
		//设置屏幕的宽度
		if(ContactAdvanceSearchCellListClass.PageWide==0){
		    DisplayMetrics dm = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(dm);
		    ContactAdvanceSearchCellListClass.PageWide = dm.widthPixels;
		}
	}

	//通过高级搜索页面带过来的数据，直接展开搜索
	private void AdvanceSearch(){
		// Starts from first-level state: with level_state -1, the result is cached under key -1
		// and the level becomes 0, so a single back press finishes the activity.
		if(!EmptyUtil.isEmpty(searchData)){
			Id_current = "";
			level_state = -1;
			mapKey = new ArrayList<String>();
			dataMap = new HashMap<String, String>();
			Log.e("!!!!!!!!!","!!!!!!!!!");
			mapKey = searchData.getMapKey();
			dataMap = searchData.getDataMap();
			tag_state = searchData.getTag();
			getRequestStr(2, searchData.getTag());
			// bl_search tags the next response's rows as search data and is cleared by
			// detailHandler; bl_IsSearch hides the search bar when that list is shown.
			bl_search = true;
			bl_IsSearch = true;
			getContactList();
		}
	}

	//接收从其他页面传来的值
	private void getBundler(){
		// If there are no extras, the calls below throw, and each catch falls back to MODE_NORMAL
		// or to no advanced search.
		Bundle bundle = getIntent().getExtras();
		try {
			if(!EmptyUtil.isEmpty(Integer.valueOf(bundle.getInt("mode")))){
				mode_state = bundle.getInt("mode");
			}else{
				mode_state = MODE_NORMAL;
			}
		} catch (Exception e) {
			mode_state = MODE_NORMAL;
		}
		try {
			if(!EmptyUtil.isEmpty(bundle.getString("Adsearch"))){
				// Only the exact value "Adsearch" enables direct advanced search.
				if(bundle.getString("Adsearch").equals("Adsearch")){
					bl_AdSearch = true;
					searchData = new ContactAdvanceSearchData();
					searchData = (ContactAdvanceSearchData)bundle.getSerializable("searchData");
				}
			}else{
				bl_AdSearch = false;
			}
		} catch (Exception e) {
			bl_AdSearch = false;
		}
	}

	//设置TOP按钮的事件，通用于TOP上的按钮
	private void setBuTop()
	{
		// The right title button opens the advanced-search screen through mhandler, and the result
		// comes back in onActivityResult.
		buRight.setBackgroundResource(R.drawable.imbu_search);
		buRight.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//跳转、展开高级搜索的界面
				mhandler.sendEmptyMessage(HAN_ADVANCEDSEARCH);
			}
		});
		buLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The left title button behaves exactly like the hardware back key.
				backKeyDown();
			}
		});
	}

	//第一级请求的数据
	private void initBase5List() {
		Id_current = "";
		level_state = -1;//需要先进行请求数据
		rl_search.setVisibility(View.GONE);
		rl_OK.setVisibility(View.GONE);
		base5ItemList = new ArrayList<Base5Item>();//添加数据到list里
		// The list position tapped is what the click listener reads back through getTag and passes
		// to getRequestStr.
		base5ItemList.add(new Base5Item("员工", R.drawable.img_yuangong, 0 , 0));
		base5ItemList.add(new Base5Item("部门\\单位", R.drawable.img_danwei, 1 , 0));
		base5ItemList.add(new Base5Item("合作单位", R.drawable.img_hezuo, 2 , 0));
		base5ItemList.add(new Base5Item("联系人", R.drawable.img_lianxiren, 3 , 0));
		base5ItemList.add(new Base5Item("服务台", R.drawable.img_fuwutai, 4 , 0));
		base5ItemList.add(new Base5Item("个人通讯录", R.drawable.img_person_contact, 5 , 0));
		ContactBase5Adapter adp=new ContactBase5Adapter(context, base5ItemList);
		lv_contact.setAdapter(adp);
		lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3)
			{
				tag_state=base5ItemList.get(position).getTag();
				// Level 0 makes the fetched list cache under key 0; one back press then returns to
				// this menu.
				level_state = 0;
				requestKey = base5ItemList.get(position).getRequestKey();
				getRequestStr(0,base5ItemList.get(position).getTag());
				tag_state=base5ItemList.get(position).getTag();
				getContactList();
			}
		});
	}

	// The OK listener is rebound before every fetch, then the request built beforehand by
	// getRequestStr is posted.
	private void getContactList(){
		initMyLetterview();
		getContact_Data();
	}

	// A single shared callback for every list request. It reads tag_state and bl_search when the
	// response arrives, so both must be set before getContactList is called.
	private AsyncHttpResponseHandler detailHandler = new AsyncHttpResponseHandler()
	{

		@Override
		public void onSuccess(String content)
		{
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess())
			{
				try
				{
					Log.d("返回数据", baseParser.getJsonBody().toString());
					List<ContactDataEntity> data = new ArrayList<ContactDataEntity>();
					data = ContactDepartmentParser.getDataList(
							baseParser.getJsonBody(),tag_state);
					// The flag applies to one response only and is reset after tagging its rows.
					if (bl_search){
						for(int i=0;i<data.size();i++){
							data.get(i).setIsSearchData(bl_search);
						}
						bl_search=false;
					}else{
						for(int i=0;i<data.size();i++){
							data.get(i).setIsSearchData(bl_search);
						}
					}
					// An empty result only shows a toast. level_state and the cache stay
					// unchanged, so the current list remains on screen and no cached list is ever
					// empty.
					if(EmptyUtil.isEmpty(data)){
						Message msg=new Message();
						msg.obj = "未找到查询结果！";
						msg.what=HAN_SHOWMESSAGE;
						mhandler.sendMessage(msg);
					}else{
						contactList_current=data;
						Log.e("contactList_current",contactList_current.size()+"");
						// Example: a menu tap sets level 0, and the result goes under key 0 and
						// the level becomes 1; drilling into a department then stores under key 1
						// and the level becomes 2.
						contactLists_all.put(level_state, data);
						++level_state;
						mhandler.sendEmptyMessage(HAN_SETADAPTER);
					}
					// Reached only on a parsed success; the error paths go through
					// closeWithErrorMsg instead.
					cancelLoadingDialog();
				} catch (JSONException e) {
					closeWithErrorMsg(TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
				}
			}
			else
			{
				closeWithErrorMsg(baseParser.getMessage());
			}
		}
		@Override
		public void onFailure(Throwable error, String content)
		{
			closeWithErrorMsg(error.getMessage() != null ? error.getMessage() : content);
		}
	};
	// Posts whatever requestStr holds, so getRequestStr has to be called first; exceptions thrown
	// while starting the post are reported through closeWithErrorMsg.
	private void getContact_Data(){
		showLoadingDialog("加载中，请稍候...");
		try
		{
			HttpHelper.postString(context, "http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action", requestStr, detailHandler);
		}
		catch (Exception e)
		{	
			Log.d("e.getMessage()", String.valueOf(e.getMessage()));
			closeWithErrorMsg(e.getMessage() == null ? e.toString() : e.getMessage());
		}
	}

	//请求联系人数据时用的参数
	private void getRequestStr(int fun_state_0,int tag_state_0){
		try
		{
			switch (tag_state_0)
			{
				case 0:
					switch (fun_state_0){
						case 0:
							requestStr = ContactDepartmentRequest.getDataListRequest(act,"departmentId",Id_current,ConnectRequestKeyClass.GetRequestKey(0,0));
							break;
						case 1:
							requestStr = ContactDepartmentRequest.getDataListRequest(act,"keywords",et_search.getText().toString().trim(),ConnectRequestKeyClass.GetRequestKey(0,1));
							break;
						case 2:
							requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(act,searchData,ConnectRequestKeyClass.GetRequestKey(0,2));
						break;
					}
					break;
				case 1:
					switch (fun_state_0){
						case 0:
							requestStr = ContactDepartmentRequest.getDataListRequest(act,"departmentId",Id_current,ConnectRequestKeyClass.GetRequestKey(1,0));
							break;
						case 1:
							requestStr = ContactDepartmentRequest.getDataListRequest(act,"keywords",et_search.getText().toString().trim(),ConnectRequestKeyClass.GetRequestKey(1,1));
							break;
						case 2:
							requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(act,searchData,ConnectRequestKeyClass.GetRequestKey(1,2));
							break;
					}
					break;
				case 2:
					switch (fun_state_0){
						case 0:
							requestStr = ContactDepartmentRequest.getDataListRequest(act,ConnectRequestKeyClass.GetRequestKey(2,0));
							break;
						case 1:
							requestStr = ContactDepartmentRequest.getDataListRequest(act,"keywords",et_search.getText().toString().trim(),ConnectRequestKeyClass.GetRequestKey(2,1));
							break;
						case 2:
							requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(act,searchData,ConnectRequestKeyClass.GetRequestKey(2,2));
							break;
					}
					break;
				case 3:
					switch (fun_state_0){
						case 0:
							requestStr = ContactDepartmentRequest.getDataListRequest(act,"groupId",Id_current,"filterNoneGroup","false",ConnectRequestKeyClass.GetRequestKey(3,0));
							break;
						case 1:
							requestStr = ContactDepartmentRequest.getDataListRequest(act,"keywords",et_search.getText().toString().trim(),ConnectRequestKeyClass.GetRequestKey(3,1));
							break;
						case 2:
							requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(act,searchData,ConnectRequestKeyClass.GetRequestKey(3,2));
							break;
					}
					break;
				case 4:
					switch (fun_state_0){
						case 0:
							requestStr = ContactDepartmentRequest.getDataListRequest(act,"floorname",Id_current,ConnectRequestKeyClass.GetRequestKey(4,0));
							break;
						case 1:
							requestStr = ContactDepartmentRequest.getDataListRequest(act,"keywords",et_search.getText().toString().trim(),ConnectRequestKeyClass.GetRequestKey(4,1));
							break;
						case 2:
							requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(act,searchData,ConnectRequestKeyClass.GetRequestKey(4,2));
							break;
					}
					break;
				case 5:
					switch (fun_state_0){
						case 0:
							requestStr = ContactDepartmentRequest.getPersonDataListRequest(act,"passWord",LoginHelper.getLoginPwd(act),ConnectRequestKeyClass.GetRequestKey(5,0));
							break;
					}
					break;
			}
		}catch (JSONException e)
		{
			Log.d("数据解析", "错误");
			e.printStackTrace();
		}
	}

	// 设置完成按钮的点击事件
	private void initMyLetterview()
	{
		rl_OK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// checkQuickClick screens out rapid repeated taps before the selection is
				// returned.
				if(!BaseHelper.checkQuickClick(v)) {
					CompleteSelection();
				}
			}
		});
	}
	//返回键处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here so backKeyDown controls level navigation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backKeyDown();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	//完成选择，返回选中的联系人
	private void CompleteSelection()
	{
		Intent intent = new Intent("com.selmeria.idealOA.Email.activity.EmailCreateNewActivity");
		List<ContactDataEntity> resultContactList=new ArrayList<>();
		for(int i=0;i<contactList_current.size();i++){
			Log.d("COM "+contactList_current.get(i).getName(),contactList_current.get(i).getIsSelect()+"");
			if(contactList_current.get(i).getIsSelect()){
				if(!EmptyUtil.isEmpty(contactList_current.get(i).getEmail().trim())){
					resultContactList.add(contactList_current.get(i));
				}
			}
		}

		com.selmeria.idealOA.Contact.entity.ContactList contactlist=new ContactList(resultContactList);
		intent.putExtra("ContactList",contactlist);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	//返回\退出
	private void backKeyDown() {
	    try {
			bl_IsSearch = false;
			// The decrement comes first. From level 2, it becomes 1 and key 0 is restored; from 1
			// it becomes 0 and the menu is rebuilt; from the menu's -1 it becomes -2 and the
			// activity finishes.
			--level_state;
			if(level_state>0){
				// level_state points one past the newest cached key, so the list to show is one
				// key lower.
				contactList_current = contactLists_all.get(level_state-1);
				// The tag is restored from the first row; cached lists are never empty, so index 0
				// exists.
				tag_state = contactList_current.get(0).getTag_type();
				mhandler.sendEmptyMessage(HAN_SETADAPTER);
			}else if(level_state<=-1){//当前为第一级数据，退出
				ContactMainActivity.this.finish();
			}else if(level_state==0){//当前为第二级数据，返回到第一级
				initBase5List();
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	//界面UI的更改handler
	 private Handler mhandler=new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case HAN_SETADAPTER:
					// Tag 5 and lists from a search both hide the search bar and the right title
					// button; otherwise the hint matches the category.
					if(tag_state==5){
						rl_search.setVisibility(View.GONE);
						buRight.setVisibility(View.GONE);
					}else{
						rl_search.setVisibility(View.VISIBLE);
						buRight.setVisibility(View.VISIBLE);
						if(bl_IsSearch){
							rl_search.setVisibility(View.GONE);
							buRight.setVisibility(View.GONE);
						}else {
							rl_search.setVisibility(View.VISIBLE);
							buRight.setVisibility(View.VISIBLE);
							try {
								switch (tag_state)
								{
									case 0:
										et_search.setHint("姓名  电话");
										break;
									case 1:
										et_search.setHint("姓名  电话");
										break;
									case 2:
										et_search.setHint("名称  总机");
										break;
									case 3:
										et_search.setHint("姓名  电话");
										break;
									case 4:
										et_search.setHint("楼宇  楼层  电话");
										break;
									default:
										et_search.setHint("搜索联系人");
										break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					if(mode_state == MODE_NORMAL){
						setNORMALAdapter();
					}else{
						setCHOOSEAdapter();
						// In choose mode, the OK bar appears only if at least one row on screen is
						// a person.
						Boolean showOK = false;
						for(int i=0;i<contactList_current.size();i++){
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
					int po=(int) msg.obj;
					lv_contact.setSelection(po);
					break;
				case HAN_TODETAIL:
					int position = (int)msg.obj;
					Intent intent = new Intent("com.selmeria.idealOA.Contact.activity.ContactDetailActivity");
					// Passes the tapped entity and the current tag to the detail screen.
					intent.putExtra("person", contactList_current.get(position));
					intent.putExtra("tag_state", tag_state);
					startActivity(intent);
					break;
				case HAN_ADVANCEDSEARCH:
					Intent intent_adsearch = new Intent("com.selmeria.idealOA.Contact.activity.ContactAdvanceSearchActivity2");
					// The result arrives in onActivityResult under REQUEST_CODE_ADSEARCH.
					requestCode=REQUEST_CODE_ADSEARCH;
					intent_adsearch.putExtra("mode_state", mode_state);
					startActivityForResult(intent_adsearch,requestCode);
					break;
				case HAN_SHOWMESSAGE:
					BaseHelper.makeToast(act,(String)msg.obj);
					break;
			}
		}
	};
	//设置普通模式的adapter
	private void setNORMALAdapter() {
		// Both adapters clear the search field whenever a list is bound.
		et_search.setText("");
		adp_normal = new ContactAdapter(context, contactList_current);
		lv_contact.setAdapter(adp_normal);
		lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@SuppressWarnings("unused")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3)
			{
				// For tag 5, every row opens the detail page and Id_current is not updated.
				if(tag_state==5){
					Message msg = new Message();
					msg.what= HAN_TODETAIL;
					msg.obj = position;
					mhandler.sendMessage(msg);
				}else{
					// Id_current is set before getRequestStr so the browse request uses the tapped
					// row's id.
					Id_current = contactList_current.get(position).getId();
					if(contactList_current.get(position).getIsPerson()){
						Message msg = new Message();
						msg.what= HAN_TODETAIL;
						msg.obj = position;
						mhandler.sendMessage(msg);
					}else{
						// The request is built from the row's own tag type, and the result is
						// cached one level deeper.
						getRequestStr(0,contactList_current.get(position).getTag_type());
						getContactList();
					}
				}
			}
		});
	}
	private void setCHOOSEAdapter() {
		et_search.setText("");
		adp_choose = new ContactChooseAdapter(context, contactList_current);
		lv_contact.setAdapter(adp_choose);
		lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3)
			{
				// Selection is stored on the entity objects. These are the same objects held in
				// contactLists_all, so toggles survive back and forward navigation.
				Id_current = contactList_current.get(position).getId();
				if(contactList_current.get(position).getIsPerson()){
					if(contactList_current.get(position).getIsSelect()){
						contactList_current.get(position).setIsSelect(false);
					}else{//当前加入
						contactList_current.get(position).setIsSelect(true);
					}
					// Redraws the rows so the changed selection marks are shown.
					adp_choose.notifyDataSetInvalidated();
				}else{
					getRequestStr(0,contactList_current.get(position).getTag_type());
					getContactList();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only an advanced-search result with RESULT_OK and a non-empty searchData starts a
		// search; any other result is ignored.
		switch(requestCode){
			case REQUEST_CODE_ADSEARCH:
				if(resultCode==Activity.RESULT_OK){
					if(!EmptyUtil.isEmpty(data.getSerializableExtra("searchData"))){
						mapKey = new ArrayList<String>();
						searchData = new ContactAdvanceSearchData();
						dataMap = new HashMap<String, String>();
						Bundle bundle=data.getExtras();
						mapKey = data.getStringArrayListExtra("mapKey");
						searchData = (ContactAdvanceSearchData)bundle.getSerializable("searchData");
						// The mapKey read from the intent is overwritten here by the copy inside
						// searchData.
						mapKey = searchData.getMapKey();
						dataMap = searchData.getDataMap();
						tag_state = searchData.getTag();
						// Starting from the menu (-1), this raises the level to 0, so the result
						// caches under key 0 and one back press returns to the menu.
						if(level_state<0){
							level_state = 0;
						}
						getRequestStr(2, searchData.getTag());
						bl_search = true;
						bl_IsSearch = true;
						getContactList();
					}
				}
				break;
		}
	}

	@Override
	public void onClick(View v)
	{
		if(!BaseHelper.checkQuickClick(v)) {
			if (v.getId() == R.id.contact_main_search_imbu) {
				// A search needs non-blank text, and it is sent for the current tag_state.
				if (!EmptyUtil.isEmpty(et_search.getText().toString().trim()) && !EmptyUtil.isEmpty(Integer.valueOf(tag_state))) {
					getRequestStr(1, tag_state);
					bl_search = true;
					bl_IsSearch = true;
					getContactList();
				} else {
					BaseHelper.makeToast(context, "请输入关键词");
				}
			}
			if (v.getId() == R.id.contact_main_clear_imbu) {
				// Clearing only empties the field; the list on screen is not changed.
				et_search.setText("");
			}
		}
	}
}
