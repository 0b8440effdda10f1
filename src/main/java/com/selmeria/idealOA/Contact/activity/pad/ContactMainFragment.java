/*
 * Shows a pad-layout contact directory whose root is five category rows: employees, other units,
 * partner units, contacts and service desk. Tapping a row records the category in tag_state and
 * opens ContactSearchListFragment through the host's OnDetailActions; the advanced-search row
 * opens ContactAdvanceSearchFragment the same way. For network data, getRequestStr fills
 * requestStr from tag_state, the function code and Id_current, and getContact_Data posts it.
 * detailHandler parses the reply, files the list by level and signals mhandler to bind it.
 * Callbacks and handler share these fields, so requestStr and tag_state must be set before the
 * post and stay unchanged until the reply arrives.
 */
package com.selmeria.idealOA.Contact.activity.pad;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selmeria.idealOA.Contact.activity.ContactAdapter;
import com.selmeria.idealOA.Contact.activity.ContactBase5AdapterForPad;
import com.selmeria.idealOA.R;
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
import com.selmeria.idealOA.base.baseActivity.BaseFragmentForpad;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Silences the lint warning raised because mhandler is an anonymous Handler subclass holding an
 * implicit reference to this fragment.
 */
@SuppressLint("HandlerLeak")
public class ContactMainFragment extends BaseFragmentForpad implements View.OnClickListener{
	
	
	
	public static Display display; 	
	
	
	
	
		private static final long serialVersionUID = -2546185941809699476L;
		
		//搜索输入框及搜索按钮
		private EditText et_search;
		private Button bu_search;
		
		//存放5个item，员工、合作单位、其他单位、联系人、服务台
		private List<Base5Item> base5ItemList;
		private ListView lv_contact;
		
		private RelativeLayout rl_back;
		private Button bu_back;
		
		private RelativeLayout rl_OK;
		private RelativeLayout rl_search;
		
		//联系人界面显示模式：true为搜索模式，显示搜索列表以及搜索结果
		//联系人界面显示模式：false为通讯录模式，显示通讯录列表
		private Boolean bl_search = false;
		/**
		 * Read only in the HAN_SETADAPTER case: true hides the search bar when a list is bound,
		 * false shows it.
		 */
		private Boolean bl_IsSearch = false;

		// 联系人层次记录变量
		private int level_state = -1;
		
		//联系人种类记录变量
		private int tag_state = 0;
		
		private Map<String,String> dataMap;
		
		
		private ArrayList<String> mapKey;
		
		//联系人功能记录变量
		private int fun_state = 0;
		
		//被点击联系人信息
		private String Id_current = "";
		
		/**
		 * Request body built by getRequestStr and posted by getContact_Data; detailHandler logs
		 * the same field on success.
		 */
		private String requestStr;
		
		/**
		 * Taken from the tapped category item in initBase5List.
		 */
		private String requestKey;
		
		// adapter
		private ContactAdapter adp_normal;
		
		//搜索数据
		private ContactAdvanceSearchData searchData;
		
		//存放每项联系人列表的List
		private List<ContactDataEntity> contactList_current;
		
		//按层级存放每个contactList
		private Map<Integer,List<ContactDataEntity>> contactLists_all;
		
		//高级搜索完成请求码
		private static final int REQUEST_CODE_ADSEARCH = 0;
		
		// handler 自定义常量
		private static final int HAN_SETADAPTER = 0;		// 自定义 设置adapters
		/**
		 * msg.obj carries an Integer list position that the handler scrolls to.
		 */
		private static final int HAN_ZIMUCHOSE = 1;			// 自定义 跳转至字母位置
		/**
		 * msg.obj carries the Integer position of the tapped row in contactList_current.
		 */
		private static final int HAN_TODETAIL = 2;			// 自定义 跳转至被选择联系人信息详情
		private static final int HAN_ADVANCEDSEARCH = 3;	// 自定义 跳转至高级搜索页面
		/**
		 * msg.obj carries the toast text as a String.
		 */
		private static final int HAN_SHOWMESSAGE = 4;		// 自定义 显示toast信息
		
		/**
		 * Holds REQUEST_CODE_ADSEARCH when HAN_ADVANCEDSEARCH starts the search screen, so its
		 * result comes back tagged with that code.
		 */
		private int requestCode;
	
		
		/**
		 * 设置联系人界面布局
		 */
		@Override
		protected void setLayout(Bundle savedInstanceState) {
			// Only the layout id is handed to the base class; initView later reads every widget
			// from contentView.
			setLayoutId(R.layout.activity_contact_main_forpad);
		}
		
		/**
		 * 初始化控件
		 */
		@SuppressLint("UseSparseArrays")
		@Override
		protected void initView() {
			// Every lookup goes through contentView, so this depends on the layout chosen in
			// setLayout having been inflated before initView runs.
			et_search=(EditText)contentView.findViewById(R.id.contact_main_search_et);
			
			bu_search = (Button)contentView.findViewById(R.id.contact_main_search_imbu);
			bu_search.setOnClickListener(this);
			
			lv_contact=(ListView)contentView.findViewById(R.id.contact_main_list);								// 联系人列表
			
			rl_search = (RelativeLayout)contentView.findViewById(R.id.contact_main_search_top_rl);
			
			rl_OK = (RelativeLayout)contentView.findViewById(R.id.contact_main_bottom_rl);
			
			rl_back = (RelativeLayout)contentView.findViewById(R.id.contact_main_search_back_rl);
			bu_back = (Button)contentView.findViewById(R.id.contact_main_search_back_bu);
			
			// Opens the advanced search fragment with an empty bundle, under the same pad contacts
			// tag used for the contact list.
			rl_back.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					ContactAdvanceSearchFragment fragment = new ContactAdvanceSearchFragment();
					Bundle bundle = new Bundle();
					String action = context.getResources().getString(R.string.pad_tag_contacts);
			        fragment.setArguments(bundle);
			        ((OnDetailActions) context).onWillShowDetail(action, fragment);
			        Log.d("高级搜索" ,"高级搜索");
				}
				
			});
			// Forced visible here, whatever the layout's default is.
			rl_back.setVisibility(View.VISIBLE);
			
			lv_contact.setDividerHeight(0);
			
			// Keyed by level_state: each fetched list is stored under the level at which it was
			// requested.
			contactLists_all = new HashMap<Integer,List<ContactDataEntity>>();											// 记录添加过的人员列表
		}

		/**
		 * /初始化联系人“原始数据”界面：即员工等5个item选项在 入口：入口点击联系人界面
		 */
		private void initBase5List() {

			// Resets to the root: an empty Id_current means no parent is selected, and level_state
			// -1 means no list has been loaded yet.
			Id_current = "";
			level_state = -1;
			// The search bar and the OK bar are hidden while the five category rows are shown.
			rl_search.setVisibility(View.GONE);
			rl_OK.setVisibility(View.GONE);
			base5ItemList = new ArrayList<Base5Item>();
			// The third argument runs 0 to 4 in the same order as the tagState cases in
			// getRequestStr, so row "其他单位" maps to case 1 and "合作单位" to case 2.
			base5ItemList.add(new Base5Item("员工", R.drawable.img_yuangong, 0, 0));			// 添加员工
			base5ItemList.add(new Base5Item("其他单位", R.drawable.img_danwei, 1, 0));			// 添加其他单位
			base5ItemList.add(new Base5Item("合作单位", R.drawable.img_hezuo, 2, 0));			// 添加合作单位
			base5ItemList.add(new Base5Item("联系人", R.drawable.img_lianxiren, 3, 0));			// 添加联系人
			base5ItemList.add(new Base5Item("服务台", R.drawable.img_fuwutai, 4, 0));			// 添加服务台
			// 传入adapter后显示
			ContactBase5AdapterForPad adp = new ContactBase5AdapterForPad(context, base5ItemList);
			lv_contact.setAdapter(adp);
			// A tap sets the category and sets level_state to 0, then opens the list screen;
			// nothing is fetched here.
			lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// 记录联系人类别
					
					tag_state = base5ItemList.get(position).getTag();
					// 记录联系人层次
					level_state = 0;
					
					// 获得请求字符串
					
					requestKey = base5ItemList.get(position).getRequestKey();
					tag_state = base5ItemList.get(position).getTag();
					
					//这个函数执行跳转至联系人列表
					getContactList();
				
				}
			});
			
			// 新数据加载完成
			onLoadingFinished();
		}
		
		/**
		 * 跳转至对应种类的联系人列表界面
		 * 入口：点击5个Item后
		 */
		private void getContactList() {
			// Passes only tag_state in the bundle; Id_current and requestStr stay in this
			// fragment.
			ContactSearchListFragment fragment = new ContactSearchListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("tag_state",tag_state);
			String action = context.getResources().getString(R.string.pad_tag_contacts);
	        fragment.setArguments(bundle);
	        ((OnDetailActions) context).onWillShowDetail(action, fragment);
			
		}
		
		/**
		 * 获取联系人网络数据
		 */
		private void getContact_Data() {
			// 加载对话框
			showLoadingDiloag("加载中，请稍候...");
	   		   // 发送请求
				try{
					// The post is asynchronous: the result arrives later in detailHandler, which
					// reads tag_state, level_state and bl_search at that time, not at send time.
					HttpHelper.postString(context,
							"http://203.0.113.10:8900/emap/mobilemanager/app/web/process/process!dispatch.action",
							requestStr,
							detailHandler);
					}catch(Exception e){
				    	Log.d("e.getMessage()",e.getMessage());
					}
		}
		
		/**
		 * 自定义 获取请求结果
		 */
		private AsyncHttpResponseHandler detailHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				
				// Only a reply that BaseParser reports as successful is processed; other replies
				// fall through without touching the list.
				BaseParser baseParser = BaseParser.getBaseParser(content);
				boolean success = baseParser.isSuccess();
				try {
					if (success) {
						Log.d("请求", requestStr);
						Log.d("返回数据", baseParser.getJsonBody().toString());
						List<ContactDataEntity> datalist = new ArrayList<ContactDataEntity>();	// 新人员列表
						
						// The parser chooses the entity shape by tag_state, so tag_state must
						// still name the category that issued the request.
						datalist = ContactDepartmentParser.getDataList(baseParser.getJsonBody(),tag_state);
						
						// Every entry gets the current bl_search value, and search mode is cleared
						// afterwards. Example: a search reply with 3 entries marks all three as
						// search data, and the next reply is treated as a normal list.
						if (bl_search)
						{// 如果是搜索模式
							for (int i = 0; i < datalist.size(); i++) {
								datalist.get(i).setIsSearchData(bl_search);
							}
							bl_search = false;
						} else
						{// 搜索完成或没有搜索
							for (int i = 0; i < datalist.size(); i++) {
								datalist.get(i).setIsSearchData(bl_search);
							}
						}
						
						// An empty result only queues a toast; level_state and contactList_current
						// stay as they were, so the previous list remains shown.
						if (EmptyUtil.isEmpty(datalist))
						{	// 如果查询列表为空
							Message msg = new Message();
							msg.obj="未找到查询结果！";
							msg.what=HAN_SHOWMESSAGE;
							mhandler.sendMessage(msg);								// 通知显示toast
						}else
						{	//如果不为空
							contactList_current = datalist;							// 更换当前对象
							// Example: the first fetch after tapping a category runs at level 0,
							// so the list is stored under key 0 and level_state becomes 1; the
							// next drill-down is stored under key 1.
							contactLists_all.put(level_state, datalist);			// 数据记录
							level_state++;											// 联系人层次加一
							// The list is bound in the handler's HAN_SETADAPTER case, not in this
							// callback.
							mhandler.sendEmptyMessage(HAN_SETADAPTER);				// 通知更换列表后的adapter
						}
							cancelLoadingDialog();
					}
				} catch (JSONException e) {

				}
			}@Override
			public void onFailure(Throwable error, String content) {
				// TextUtils.isEmpty treats null as empty, so a failure with no message shows the
				// response content instead.
				BaseHelper.makeToast(context,
						TextUtils.isEmpty(error.getMessage()) ? content
								: error.getMessage());
				onLoadingFinished();
			}
		};
		
		/**
		 * 设置完成按钮的点击事件
		 */
		private void initMyLetterview()
		{
			// BaseHelper.checkQuickClick filters rapid repeat taps, so one burst of taps completes
			// the selection only once.
			rl_OK.setOnClickListener(new View.OnClickListener()
			{
	
				@Override
				public void onClick(View v)
				{
					if(!BaseHelper.checkQuickClick(v))
					{	// 如果不是快速重复点击
						CompleteSelection();
					}
				}
				
			});
		}
		
		/**
		 * 完成选择，将选中且有邮箱的联系人放入邮件写作界面的intent
		 */
		private void CompleteSelection(){
			// The action string names the email compose activity as the target.
			Intent intent = new Intent("com.selmeria.idealOA.Email.activity.EmailCreateNewActivity");
			
			List<ContactDataEntity> resultContactList = new ArrayList<ContactDataEntity>();
			
			for (int i = 0; i < contactList_current.size(); i++)
			{
				Log.d("COM " + contactList_current.get(i).getName(), "" + contactList_current.get(i).getIsSelect());
				
				// A contact is kept only if it is selected and its email is non-empty after
				// trimming. Example: a selected contact with email "  " is left out.
				if(contactList_current.get(i).getIsSelect() && ! EmptyUtil.isEmpty(contactList_current.get(i).getEmail().trim()))
				{
					resultContactList.add(contactList_current.get(i));
				}
			}
			
			ContactList contactlist = new ContactList(resultContactList);
			
			// The chosen contacts travel as one ContactList extra under the key "ContactList".
			intent.putExtra("ContactList", contactlist);
		}
		
		/**
		 * 设定正常显示（非搜索）状态下的adapter
		 */
		private void setNORMALAdapter()
		{
			// The search text is cleared each time a new list is bound.
			et_search.setText("");
			adp_normal = new ContactAdapter(context, contactList_current);
			lv_contact.setAdapter(adp_normal);
			lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					
					// Id_current is set before branching so that the departmentId, groupId and
					// floorname queries in getRequestStr use the tapped row as the parent.
					Id_current = contactList_current.get(position).getId();					// 记录人员编号
					
					// A person opens the detail screen through the handler; any other row builds a
					// browse request (function 0) for the row's own tag_type and then opens the
					// list screen.
					if (contactList_current.get(position).getIsPerson()) {
						// 如果点击的是人,直接显示详细信息
						Message msg = new Message();
						msg.what = HAN_TODETAIL;
						msg.obj = position;
						mhandler.sendMessage(msg);
					} else {
						// 如果点击的不是人，显示并获取下一层次人员列表
						getRequestStr(0,contactList_current.get(position).getTag_type());
						getContactList();
					}
				}
			});
		}
		
		@Override
		  public void initData() {

		    // Initial data is the root category list, so the screen always starts at level -1.
		    initBase5List();
		  }
		
		/**
		 * 拼接请求字符串RequestSTR
		 * 参数：funState 功能（查询方式），tagState 联系人种类
		 */
		private void getRequestStr(int funState,int tagState){
			
			// The outer switch is the category, the inner switch the function: 0 browses under
			// Id_current, 1 searches the trimmed et_search text, 2 uses searchData. Unmatched
			// codes leave requestStr unchanged.
			switch (tagState) {
			
			case 0:	//员工
				switch (funState) {
				case 0:	//code分类查询
					try {
						requestStr = ContactDepartmentRequest.getDataListRequest(context,"departmentId",Id_current,
								ConnectRequestKeyClass.GetRequestKey(0, 0));
					}catch (JSONException e) {
						Log.d("数据解析", "错误");
						e.printStackTrace();
					}
					break;
				case 1:	//快速搜索
					try {
						requestStr = ContactDepartmentRequest.getDataListRequest(context, "keywords",et_search.getText().toString().trim(),
																					ConnectRequestKeyClass.GetRequestKey(0, 1));
					}catch (JSONException e) {
						Log.d("数据解析", "错误");
						e.printStackTrace();
					}
					break;
				case 2:	//高级搜索
					try {
						
						requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(context, searchData, ConnectRequestKeyClass.GetRequestKey(0, 2));
					}catch (JSONException e) {
						Log.d("数据解析", "错误");
						e.printStackTrace();
					}
					break;
				}
				break;
				
			case 1:	//其他单位
				try {
					 switch (funState) {
					case 0:	//code分类查询
						requestStr = ContactDepartmentRequest.getDataListRequest(context, "departmentId",Id_current, 
																					ConnectRequestKeyClass.GetRequestKey(1, 0));
						break;
					case 1:	//快速搜索
						requestStr = ContactDepartmentRequest.getDataListRequest(context, "keywords",et_search.getText().toString().trim(), 
																					ConnectRequestKeyClass.GetRequestKey(1, 1));
						break;
					case 2:	//高级搜索	
						requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(context, searchData, 
																					ConnectRequestKeyClass.GetRequestKey(1, 2));
						break;
					 }
				}catch (JSONException e) {
					Log.d("数据解析", "错误");
					e.printStackTrace();
				}
				break;
				
				
			case 2:	//合作单位
				try {
					 switch (funState) {
					case 0:	//code分类查询
						// The partner-unit browse sends no parent id, so it builds the same
						// request whatever Id_current holds.
						requestStr = ContactDepartmentRequest.getDataListRequest(context,ConnectRequestKeyClass.GetRequestKey(2, 0));
						break;
					case 1:	//快速搜索
						requestStr = ContactDepartmentRequest.getDataListRequest(context, "keywords",et_search.getText().toString().trim(), 
																					ConnectRequestKeyClass.GetRequestKey(2, 1));
						break;
					case 2:	//高级搜索	
						requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(context, searchData, 
																						ConnectRequestKeyClass.GetRequestKey(2, 2));
						break;
					}
				}catch (JSONException e) {
					Log.d("数据解析", "错误");
					e.printStackTrace();
				}
				break;
				
				
			case 3:	//联系人
				try {
					 switch (funState) {
					 
					case 0:	//code分类查询
						// The contacts browse keys on groupId and also sends filterNoneGroup as
						// "false".
						requestStr = ContactDepartmentRequest.getDataListRequest(context, "groupId", Id_current,"filterNoneGroup", "false", 
																					ConnectRequestKeyClass.GetRequestKey(3, 0));
						break;
					 case 1:	//快速搜索
						requestStr = ContactDepartmentRequest.getDataListRequest(context, "keywords",et_search.getText().toString().trim(), 
																					ConnectRequestKeyClass.GetRequestKey(3, 1));
						break;
					 case 2:	//高级搜索	
						requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(context, searchData, 
																					ConnectRequestKeyClass.GetRequestKey(3, 2));
						break;
					 }
				}catch (JSONException e) {
					Log.d("数据解析", "错误");
					e.printStackTrace();
				}
				
				break;
				
			case 4:	//服务台
				try {
					 switch (funState) {
					 
					case 0:	//code分类查询
						// The service desk browse uses Id_current as a floorname value rather than
						// an id key.
						requestStr = ContactDepartmentRequest.getDataListRequest(context, "floorname", Id_current, 
																					ConnectRequestKeyClass.GetRequestKey(4, 0));
						break;
						
					case 1:	//快速搜索
						requestStr = ContactDepartmentRequest.getDataListRequest(context, "keywords",et_search.getText().toString().trim(), 
																					ConnectRequestKeyClass.GetRequestKey(4, 1));
						break;
						
					case 2:	//高级搜索
						requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(context, searchData, 
																					ConnectRequestKeyClass.GetRequestKey(4, 2));
						break;
						
					 }
				}catch (JSONException e) {
					Log.d("数据解析", "错误");
					e.printStackTrace();
				}
				break;
				
			}
			
		}

		@Override
		public void onClick(View view)
		{
						
		}
		
		/**
		 * Built without a Looper argument, so it binds to the thread that constructs the fragment;
		 * list binding, scrolling, navigation and toasts all pass through it.
		 */
		private Handler mhandler = new Handler() {

			public void handleMessage(Message msg) {

				switch (msg.what) {
				
				case HAN_SETADAPTER:
					rl_search.setVisibility(View.VISIBLE);
					// The bar is first made visible, then bl_IsSearch decides its final state.
					if(bl_IsSearch)
					{
						rl_search.setVisibility(View.GONE);
					}else
					{
						rl_search.setVisibility(View.VISIBLE);
					}
					// 设定adapter
					setNORMALAdapter();
					break;
					
				case HAN_ZIMUCHOSE:
					// The cast requires msg.obj to be an Integer; any other type throws
					// ClassCastException.
					int pos = (Integer)(msg.obj);
					lv_contact.setSelection(pos);
					break;
				
				case HAN_TODETAIL:
					int position = (Integer)(msg.obj);

					Intent intent = new Intent("com.selmeria.idealOA.Contact.activity.ContactDetailActivity");
					// The person extra is the entity at that position in the list current when the
					// message is handled; tag_state tells the detail screen which category it came
					// from.
					intent.putExtra("person",contactList_current.get(position));
					intent.putExtra("tag_state", tag_state);
					startActivity(intent);
					
				
					break;
					
				case HAN_ADVANCEDSEARCH:
					Intent intent_adsearch = new Intent("com.selmeria.idealOA.Contact.activity.ContactAdvanceSearchActivity2");
					// The result returns through onActivityResult with REQUEST_CODE_ADSEARCH as
					// its code.
					requestCode = REQUEST_CODE_ADSEARCH;
					startActivityForResult(intent_adsearch, requestCode);
				
					break;
					
				case HAN_SHOWMESSAGE:
					// msg.obj must be a String, as set in detailHandler's empty-result branch.
					BaseHelper.makeToast(context, (String)msg.obj);
					break;
					
				default:
					
					break;
				}
			}
		};

	}
