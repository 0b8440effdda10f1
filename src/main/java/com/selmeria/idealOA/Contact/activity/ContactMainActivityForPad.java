/*
 * Drives a pad contact directory. It starts from five fixed top-level categories, drills into
 * nested lists fetched over HTTP, and runs keyword or advanced searches. Depending on the mode, it
 * opens a person's details or lets the user pick people and return them to the caller. Each step
 * follows one order: set Id_current and tag_state, build requestStr with getRequestStr, then call
 * getContactList to post it. detailHandler parses the reply, files the list in contactLists_all
 * under level_state, and posts HAN_SETADAPTER so mhandler can rebuild the list. Back navigation
 * walks level_state down through the stored lists until it returns to the categories or finishes.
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
import com.selmeria.idealOA.base.baseActivity.BaseFragmentForpad;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/** 通讯录主界面
 * pad 版  
 */

@SuppressLint({ "HandlerLeak", "DefaultLocale", "UseSparseArrays" })
public class ContactMainActivityForPad extends BaseActivityWithTitle implements OnClickListener  {
	
	
	private Context context;
	private Activity act;
	// Static, assigned from the window manager's default display each time onBaseCreate runs, so
	// the latest created instance's value is the one held.
	public static Display display=null; //手机屏幕对象
	
	
	
	private EditText et_search;
	private Button bu_search; 
	private ListView lv_contact;
	
	
	
	private ContactChooseAdapter adp_choose;
	private ContactAdapter adp_normal;
 

	
	private static final int REQUEST_CODE_ADSEARCH = 0; //请求高级查询 时的requestCode
	private static final int HAN_SETADAPTER = 0; //设置Adapter
	private static final int HAN_ZIMUCHOSE = 1; //字母选择
	private static final int HAN_TODETAIL = 2;
	private static final int HAN_ADVANCEDSEARCH= 3;
	private static final int HAN_SHOWMESSAGE = 4;

	// requestStr is rebuilt by getRequestStr and read only when getContact_Data sends it, so it
	// must be set before each fetch. requestKey is taken from the tapped category item.
	private String requestStr,requestKey; // 请求参数
	private BaseFragmentForpad requestFragment ;//调用通知录的Fragment
	private int requestCode ; //打开界面的 requestCoad
	
	public static final int MODE_NORMAL = 1;
	public static final int MODE_CHOOSE = 2;
	
	public static int pub_chose = 0; //公共Chose 参数
	// Holds MODE_NORMAL or MODE_CHOOSE from getBundler. In mode handling, any other value makes
	// HAN_SETADAPTER skip adapter setup.
	private int mode_state = 0; //模式 参数
	private List<Base5Item> base5ItemList;
	
	// -1 means the category list is showing. After each non-empty reply the list is stored under
	// the current value, which is then incremented. A drill from categories stores at key 0 and
	// leaves the value at 1; a second drill stores at key 1 and leaves it at 2.
	private int level_state = -1; //层级记录
	// Category tag from 0 to 4, matching the fixed items built in initBase5List. It chooses the
	// request keys in getRequestStr and the search hint.
	private int tag_state = 0; //当前通讯录类型
	private int fun_state = 0; //记录查询类型
	// Id of the last tapped entry. The browse requests for tags 0, 1, 3 and 4 send it, so it must
	// be assigned before getRequestStr runs.
	private String Id_current = ""; //当前的 ID
	
	private RelativeLayout rl_OK,rl_search,rl_main_search;
	
	
	
	private ArrayList<String> zimuList = new ArrayList<String>();
	private static String[] sections;
	private static HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	
	
	// One-shot flag: the reply handler copies it into every returned entity's search marker and
	// then clears it.
	private Boolean bl_search = false;
	
	// Stays true after a search until backKeyDown clears it. While true, HAN_SETADAPTER hides the
	// search bars and the right title button.
	private Boolean bl_IsSearch = false;//判断是否是 搜索返回的数据
	
	private List<ContactDataEntity> contactList_current; //当前 所显示的 联系人List
	// Keyed by level_state at the moment a reply arrived. backKeyDown reads key level_state-1 to
	// restore the previous screen.
	private Map<Integer, List<ContactDataEntity>> contactLists_all; //所有界面里 存在的联系人List
	private ArrayList<String> mapKey;
	private Map<String, String> dataMap;
	private ContactAdvanceSearchData searchData;
	
	private int Result_CODE = -1; //记录返回请求code
	
	
	
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		
		// Stored before the layout is set, so the static display is available as soon as this
		// instance is created.
		display=getWindowManager().getDefaultDisplay();
		setContentViewId(R.layout.activity_contact_main_noletter);
		context = this.getApplicationContext();
		this.act=this;
		
		// Hidden on the category screen; HAN_SETADAPTER shows it again once a real list is
		// displayed and no search result is showing.
		buRight.setVisibility(View.GONE);
		
		setTitle("通讯录");
	}


	@Override
	protected void initView() {
		// Runs before views are wired so mode_state is known before any adapter is chosen.
		getBundler();//获取Intent 传过来的数据
		
		et_search = (EditText) contentView.findViewById(R.id.contact_main_search_et);
		bu_search = (Button) contentView.findViewById(R.id.contact_main_search_imbu);
		bu_search.setOnClickListener(this);
		lv_contact = (ListView)contentView.findViewById(R.id.contact_main_list);
		rl_search = (RelativeLayout) contentView.findViewById(R.id.contact_main_search_top_rl);
		rl_OK = (RelativeLayout) contentView.findViewById(R.id.contact_main_bottom_rl);
		rl_main_search=(RelativeLayout)findViewById(R.id.contact_main_search_back_rl);
		lv_contact.setDividerHeight(1);
		
		// Created once per view init; entries are replaced in place as levels are revisited.
		contactLists_all = new HashMap<Integer, List<ContactDataEntity>>();
		
		initBase5List();	
		setBuTop();
	}
	
	
	
	/**
	 * 获取Intent 传过来的数据
	 */
	private void getBundler(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		try {
			// When the mode extra is judged empty by EmptyUtil, normal browsing is used. Any
			// exception while reading, including a missing extras bundle, also falls back to
			// MODE_NORMAL and leaves Result_CODE at -1.
			if (EmptyUtil.isEmpty(bundle.getInt("mode") )) {
				mode_state = MODE_NORMAL;
			}
			else {
				mode_state = bundle.getInt("mode");
			}
			requestFragment = (BaseFragmentForpad) bundle.getSerializable("Fragment");
			Result_CODE = bundle.getInt("Result_CODE");
		} catch (Exception e) {
			
			mode_state = MODE_NORMAL;
		}
		Log.d("Result_CODE", Result_CODE+"");
	}
	
	
	
	
	/**设置 TOP 栏目 */
	private void setBuTop(){
		buRight.setBackgroundResource(R.drawable.imbu_search);
		// The main search row and the right title button both post HAN_ADVANCEDSEARCH, so either
		// opens the same advanced-search screen.
		rl_main_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mhandler.sendEmptyMessage(HAN_ADVANCEDSEARCH);
			}
		});
		
		buRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mhandler.sendEmptyMessage(HAN_ADVANCEDSEARCH);
			}
		});
		// The title back button shares the level-based back logic with the hardware back key.
		buLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backKeyDown();
			}
		});
	}
	
	
	
	/**初始化 base5list */
	private void initBase5List(){
		// Resets navigation so the next category tap starts at level 0. Back from here takes
		// level_state to -2, which finishes the activity.
		Id_current = "";
		level_state = -1;
		rl_search.setVisibility(View.GONE);
		rl_OK.setVisibility(View.GONE);
		
		// Each item's third argument becomes its tag, 0 to 4. getRequestStr uses this tag to
		// choose which request to build.
		base5ItemList = new ArrayList<Base5Item>();
		base5ItemList.add(new Base5Item("中国电信上海公司" , R.drawable.img_yuangong ,0,0) );
		base5ItemList.add(new Base5Item("其他单位" , R.drawable.img_danwei,1,0));
		base5ItemList.add(new Base5Item("合作单位" , R.drawable.img_hezuo,2,0));
		base5ItemList.add(new Base5Item("联系人" , R.drawable.img_lianxiren,3,0));
		base5ItemList.add(new Base5Item("服务台" , R.drawable.img_fuwutai,4,0));
		
		ContactBase5Adapter adp = new ContactBase5Adapter(context, base5ItemList);
		lv_contact.setAdapter(adp);
		lv_contact.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				tag_state = base5ItemList.get(position).getTag();
				// Level 0 makes the first reply for this category be stored at key 0. Id_current
				// is still empty from initBase5List, so the top level of the category is
				// requested.
				level_state = 0;
				requestKey = base5ItemList.get(position).getRequestKey();
				getRequestStr(0, base5ItemList.get(position).getTag());
				tag_state = base5ItemList.get(position).getTag();
				getContactList();
			}
		});
	}
	
	
	/**获取联系人List 数据  */
	private void getContactList(){
		// Re-attaches the OK bar listener before every fetch, then sends the request.
		initMyLetterview();	
		getContact_Data();
	}
	
	
	private void getContact_Data() {
		
		// The dialog is cancelled after the reply is parsed. Error paths go through
		// closeWithErrorMsg instead.
		showLoadingDialog("加载中，请稍候...");
		
		try {
			
			// Posts whatever requestStr currently holds. If getRequestStr failed or hit an unknown
			// case, the previous request string is sent again.
			HttpHelper.postString(context, "http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action", requestStr,
					detailHandler);
		} catch (Exception e) {
			Log.d("e.getMessage()", "" + e.getMessage());
			// Falls back to toString when the exception has no message, so the error dialog never
			// gets a null text.
			closeWithErrorMsg(e.getMessage() == null ? e.toString() : e.getMessage());
		}
	}
	
	
private AsyncHttpResponseHandler detailHandler = new AsyncHttpResponseHandler() {
		
		@Override
		public void onSuccess(String content) {
			
			// Only a parser reporting success is parsed further. Otherwise the server's own
			// message is shown through closeWithErrorMsg.
			BaseParser parser = BaseParser.getBaseParser(content);
			
			if (parser.isSuccess()) {	
				
				try {
					Log.d("请求", requestStr);
					Log.d("返回数据", parser.getJsonBody().toString());
					List<ContactDataEntity> datalist = new  ArrayList<ContactDataEntity>() ; 
					// The tag selects how the JSON body is turned into entities, so tag_state must
					// already match the request that was sent.
					datalist = ContactDepartmentParser.getDataList(parser.getJsonBody(),tag_state);		
					
					
					
					// Marks each entity with whether this reply came from a search, then clears
					// bl_search so the next drill-down reply is marked as plain data.
					if (bl_search)
					{
						for (int i = 0; i < datalist.size(); i++) {
							datalist.get(i).setIsSearchData(bl_search);
						}
						bl_search = false;
					}
					else {
						for (int i = 0; i < datalist.size(); i++) {
							datalist.get(i).setIsSearchData(bl_search);
						}
					}
					// Only non-empty results are stored and advance the level, so an empty search
					// leaves the current screen and level unchanged and just shows a toast.
					if (!EmptyUtil.isEmpty(datalist)) {
						contactList_current = datalist;
						contactLists_all.put(level_state, datalist);
						level_state ++;
						mhandler.sendEmptyMessage(HAN_SETADAPTER);
					}
					else {
						Message msg = new Message();
						msg.obj = "未找到查询结果！";
						msg.what = HAN_SHOWMESSAGE;	
						mhandler.sendMessage(msg);
						
					}
					
					// Reached on both the stored-list and the empty-result paths, so the loading
					// dialog is closed either way.
					ContactMainActivityForPad.this.cancelLoadingDialog();
					
				} catch (JSONException e) {
					
					closeWithErrorMsg(TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
				}
			}  
			else {
				
				closeWithErrorMsg(parser.getMessage());
			}
		}
		

		@Override
		public void onFailure(Throwable error, String content) {
			// Prefers the throwable's message and falls back to the response body.
			String errorMessage = error.getMessage() == null ? content : error
					.getMessage();
			closeWithErrorMsg(errorMessage);
			return;
		}
	};
	

	
	
	/**获取请求 string*/
	private void getRequestStr(int fun_state_0,int tag_state_0){
		
		// Outer switch picks the category and inner switch the function: 0 browses by id, 1
		// searches by the trimmed keyword, and 2 uses searchData from advanced search. A
		// JSONException is only logged, and an unknown tag or function leaves requestStr as it
		// was.
		switch (tag_state_0) {
		case 0://中国电信上海公司
			try {
				switch (fun_state_0) {
				case 0:
					requestStr = ContactDepartmentRequest.getDataListRequest(this.act, "departmentId", Id_current, 
							ConnectRequestKeyClass.GetRequestKey(0, 0));
					break;
				case 1:
					requestStr = ContactDepartmentRequest.getDataListRequest(this.act, "keywords", et_search.getText().toString().trim(), 
							ConnectRequestKeyClass.GetRequestKey(0, 1));
					break;
				case 2:
					requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(this.act, searchData, 
							ConnectRequestKeyClass.GetRequestKey(0, 2));
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				Log.d("数据解析","错误");
				e.printStackTrace();
			}
			break;
		case 1://其他单位
			try {
				switch (fun_state_0) {
				case 0:
					requestStr = ContactDepartmentRequest.getDataListRequest(this.act, "departmentId", Id_current, 
							ConnectRequestKeyClass.GetRequestKey(1, 0));
					break;
				case 1:
					requestStr = ContactDepartmentRequest.getDataListRequest(this.act, "keywords", et_search.getText().toString().trim(), 
							ConnectRequestKeyClass.GetRequestKey(1, 1));
					break;
				case 2:
					requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(this.act, searchData, 
							ConnectRequestKeyClass.GetRequestKey(1, 2));
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				Log.d("数据解析","错误");
				e.printStackTrace();
			}
			break;
		case 2://合作单位
			try {
				switch (fun_state_0) {
				case 0:
					// The partner category browses with only its request key and sends no id, so
					// its drill-down does not depend on Id_current.
					requestStr = ContactDepartmentRequest.getDataListRequest(this.act,ConnectRequestKeyClass.GetRequestKey(2, 0));
					break;
				case 1:
					requestStr = ContactDepartmentRequest.getDataListRequest(this.act, "keywords", et_search.getText().toString().trim(), 
							ConnectRequestKeyClass.GetRequestKey(2, 1));
					break;
				case 2:
					requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(this.act, searchData, 
							ConnectRequestKeyClass.GetRequestKey(2, 2));
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				Log.d("数据解析","错误");
				e.printStackTrace();
			}
			break;
			
		case 3://公共联系人
			try {
				switch (fun_state_0) {
				case 0:
					
					// Contact groups are browsed by groupId with an extra filterNoneGroup flag set
					// to the text false.
					requestStr = ContactDepartmentRequest.getDataListRequest(this.act,"groupId",Id_current,"filterNoneGroup","false",ConnectRequestKeyClass.GetRequestKey(3, 0));
					break;
				case 1:
					requestStr = ContactDepartmentRequest.getDataListRequest(this.act, "keywords", et_search.getText().toString().trim(), 
							ConnectRequestKeyClass.GetRequestKey(3, 1));
					break;
				case 2:
					requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(this.act, searchData, 
							ConnectRequestKeyClass.GetRequestKey(3, 2));
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				Log.d("数据解析","错误");
				e.printStackTrace();
			}
			break;
		case 4://服务台
			try {
				switch (fun_state_0) {
				case 0:
					// The service desk browses by floor name, using Id_current as that name.
					requestStr = ContactDepartmentRequest.getDataListRequest(this.act, "floorname",Id_current,ConnectRequestKeyClass.GetRequestKey(4, 0));
					break;
				case 1:
					requestStr = ContactDepartmentRequest.getDataListRequest(this.act, "keywords", et_search.getText().toString().trim(), 
							ConnectRequestKeyClass.GetRequestKey(4, 1));
					break;
				case 2:
					requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(this.act, searchData, 
							ConnectRequestKeyClass.GetRequestKey(4, 2));
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				Log.d("数据解析","错误");
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	
	

	private void initMyLetterview(){
		
		// A quick-click guard stops a double tap from finishing the activity twice.
		rl_OK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!BaseHelper.checkQuickClick(view))
					CompleteSelection();	
			}
		});
	}
	
	


	
	
	/**监听退出 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		
	    // Back is always consumed here, so the system never closes the activity directly.
	    // backKeyDown decides when to finish.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {  
	    	backKeyDown();
	    	return true;
	    }  
		return super.onKeyDown(keyCode, event);  
	}  
	
	
	
	/** 点击确定完成选择*/
	private void CompleteSelection(){
		List<ContactDataEntity> resultContactList =  new ArrayList<ContactDataEntity>();
		// Keeps only entries that are selected and have a non-blank email after trimming. Selected
		// people without an email are left out of the result.
		for (int i = 0; i < contactList_current.size(); i++) {
			Log.d("COM "+contactList_current.get(i).getName(), contactList_current.get(i).getIsSelect()+"");
			if (contactList_current.get(i).getIsSelect())
			{
				if (!EmptyUtil.isEmpty(contactList_current.get(i).getEmail().trim()))
				{
					resultContactList.add(contactList_current.get(i));
				}
			}
		}
		ContactList contactlist = new ContactList(resultContactList);
		
		Intent result = new Intent( );
		result.putExtra("ContactList", contactlist);
		
		// Returns the selection as a serializable ContactList under the ContactList key and closes
		// the screen.
		setResult(RESULT_OK, result);
		finish();		
	}
	
	
	
	/**退出键监听 */
	private void backKeyDown(){
		try {
			bl_IsSearch = false;
		// From level 2, this step gives 1 and restores the list stored at key 0. From 1 it gives 0
		// and rebuilds the category list. From the categories, where level is -1, it gives -2 and
		// finishes.
		level_state --;
		if (level_state>0) {
			contactList_current = contactLists_all.get(level_state-1) ;
			// The category is recovered from the first stored entity. Only non-empty lists are
			// ever stored, so index 0 exists.
			tag_state = contactList_current.get(0).getTag_type();
			mhandler.sendEmptyMessage(HAN_SETADAPTER);
		}
		else if (level_state <= -1) {
			finish();
		}
		else if (level_state == 0) {
			rl_main_search.setVisibility(View.VISIBLE);
			buRight.setVisibility(View.GONE);
			initBase5List();
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

	
	// A no-argument Handler binds to the looper of the thread that builds the activity. Every view
	// change in this screen is routed through its messages.
	private Handler mhandler = new Handler(){ 
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HAN_SETADAPTER:
				// Search results hide every search control, while plain browsing shows the inline
				// search bar with a hint suited to the category.
				rl_search.setVisibility(View.VISIBLE);
				if (bl_IsSearch){
					rl_search.setVisibility(View.GONE); 
					buRight.setVisibility(View.GONE);
					rl_main_search.setVisibility(View.GONE);
				}
				else {
					rl_search.setVisibility(View.VISIBLE); 
					rl_main_search.setVisibility(View.GONE);
					buRight.setVisibility(View.VISIBLE);
					try {
						switch (tag_state)
						{
						case 0://根据不同类型 设置搜索提示
							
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
				switch (mode_state) {
				
				
				case MODE_NORMAL:
					setNORMALAdapter();
					break;
				case MODE_CHOOSE:
					setCHOOSEAdapter();
					//判断是否含有Person 设置是否显示OK栏目
					Boolean showOK = false;
					// The OK bar appears only if at least one entry is a person, since only people
					// can be selected and returned.
					for (int i = 0; i < contactList_current.size(); i++) {
						if (contactList_current.get(i).getIsPerson())
						{
							showOK = true;
						}
					}
					if (showOK)
					{
						rl_OK.setVisibility(View.VISIBLE);
					}
					else {
						rl_OK.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
				
				
				break;
				
			case HAN_ZIMUCHOSE:
				// The message object must be an Integer list position; this case scrolls the list
				// to it.
				int pos = (Integer) msg.obj;
				lv_contact.setSelection(pos);
				break;
	
				
			case HAN_TODETAIL: //转到详情界面
				int position = (Integer) msg.obj;
				// Starts the detail screen by an action string, passing the tapped entity and the
				// current category tag.
				Intent intent = new Intent("com.selmeria.idealOA.Contact.activity.ContactDetailActivity");
				intent.putExtra("person", contactList_current.get(position));
				intent.putExtra("tag_state", tag_state);
				startActivity(intent);
				break;
				
			case HAN_ADVANCEDSEARCH:// 打开高级查询界面
				Intent intent_adsearch = new Intent("com.selmeria.idealOA.Contact.activity.ContactAdvanceSearchActivity2ForPad");
				requestCode = REQUEST_CODE_ADSEARCH;
		        startActivityForResult(intent_adsearch, requestCode);
				
				
				break;
			case HAN_SHOWMESSAGE:
				BaseHelper.makeToast(act, (String)msg.obj);
				break;
			
			
			}
		};

	};
	
	
	
	
	
	
	/**设置 普通模式Adapter */
	private void setNORMALAdapter(){
		// Clears the keyword box and shows contactList_current with a fresh adapter each time.
		et_search.setText("");
		adp_normal = new ContactAdapter(context,contactList_current);
		lv_contact.setAdapter(adp_normal);
		lv_contact.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Set before the branch so a drill-down request built from it targets the tapped
				// entry.
				Id_current = contactList_current.get(position).getId();
				
				if (contactList_current.get(position).getIsPerson())
				{
					
					Message msg = new Message();
					msg.what = HAN_TODETAIL;
					msg.obj = position;
					mhandler.sendMessage(msg);
				}
				else {
					
					// Drills down using the entry's own tag type, so a nested list may request
					// with a different category's keys than the one first chosen.
					getRequestStr(0, contactList_current.get(position).getTag_type());
					getContactList();
					
					
				}
			}
			
		});
	}
	

	
	
	/**设置 选择模式Adapter */
	private void setCHOOSEAdapter(){
		et_search.setText("");
		adp_choose = new ContactChooseAdapter(context,contactList_current);
		
		lv_contact.setAdapter(adp_choose);
		lv_contact.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				Id_current = contactList_current.get(position).getId();
				if (contactList_current.get(position).getIsPerson())
				{					
					// Toggles the selection flag on the shared entity, so CompleteSelection later
					// sees the change. The adapter is then invalidated to redraw the check state.
					if (contactList_current.get(position).getIsSelect())//选择模式改变选择状态
					{
						contactList_current.get(position).setIsSelect(false);
					}
					else {
						contactList_current.get(position).setIsSelect(true);
					}
					adp_choose.notifyDataSetInvalidated();
				}
				else {
					getRequestStr(0, contactList_current.get(position).getTag_type());
					getContactList();
				}
			
			}
			
		});
	}
	

	
	
	
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_ADSEARCH:
			// Proceeds only on RESULT_OK with a non-empty searchData extra. A cancelled search
			// leaves all state untouched.
			if (resultCode == Activity.RESULT_OK && !EmptyUtil.isEmpty(data.getSerializableExtra("searchData"))) 
			{
				mapKey =new ArrayList<String>();
				searchData = new ContactAdvanceSearchData();
				dataMap = new HashMap<String, String>();
				
				
				Bundle bundle = data.getExtras();
				mapKey = data.getStringArrayListExtra("mapKey");
				searchData = (ContactAdvanceSearchData) bundle.getSerializable("searchData");
				mapKey = searchData.getMapKey();
				dataMap = searchData.getDataMap();
				tag_state = searchData.getTag();
				// Raises level -1 to 0 so a search started from the categories is stored at key 0,
				// and back then returns to the categories.
				if (level_state < 0) {
					level_state = 0;
				}
				// Builds the advanced-search request from the returned data's tag. Both flags are
				// then set so the reply is marked and shown as search output.
				getRequestStr(2,searchData.getTag() );
				
				bl_search = true;
				
				bl_IsSearch = true;
				getContactList();
			}
			break;
		

		default:
			break;
		}
		
	}
	
	
	

	@Override
	public void onClick(View view) {
		if (!BaseHelper.checkQuickClick(view))
		{
			switch (view.getId()) {
			case R.id.contact_main_search_imbu://搜索 请求数据		
				// Both the trimmed keyword and tag_state must pass EmptyUtil's non-empty check;
				// otherwise the user is asked to enter a keyword.
				if (!EmptyUtil.isEmpty(et_search.getText().toString().trim())&&!EmptyUtil.isEmpty(tag_state))
				{
					getRequestStr(1, tag_state);
					bl_search = true;
					bl_IsSearch = true;
					getContactList();
					
				}
				else {
					BaseHelper.makeToast(context, "请输入关键词");
				}
				break;
			default:
				break;
			}
		}
		
	}
	
}
