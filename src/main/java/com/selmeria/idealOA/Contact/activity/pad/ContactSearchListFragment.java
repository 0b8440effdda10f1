/*
 * Shows a contact list that the user can drill into level by level, fetching each level from the
 * server and keeping every fetched level so the back action can restore the previous one.
 * Arguments are read first (getBundler, called from setLayoutInfo), then the views are bound
 * (initInfoView), and then initData posts the first request. getRequestStr builds requestStr from
 * a function mode and a list type, getContact_Data posts it, and detailHandler parses the reply
 * into contactList_current and hands off to mhandler on the UI thread. Item clicks either open a
 * detail fragment through the host's OnDetailActions or request the next level, and backKeyDown
 * walks the stored levels back down.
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
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.Contact.entity.ConnectRequestKeyClass;
import com.selmeria.idealOA.Contact.entity.ContactAdvanceSearchData;
import com.selmeria.idealOA.Contact.entity.ContactDataEntity;
import com.selmeria.idealOA.Contact.entity.ContactDepartmentParser;
import com.selmeria.idealOA.Contact.entity.ContactDepartmentRequest;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseFragmentInfoForPad;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/** 
 * 类描述：联系人查询列表,作为多级列表的第二级界面
 * 
 */
@SuppressLint({ "HandlerLeak", "UseSparseArrays" })
public class ContactSearchListFragment extends BaseFragmentInfoForPad implements
		View.OnClickListener {

	

	public  static Display         display;
	// 自定义声明
	private List<ContactDataEntity>  contactList_current;// 当前层级联系人列表--传递到个人联系人完善个人信息界面
	// Key k holds the list received while level_state was k, so the first list is at 0 and its
	// child list at 1. Only non-empty lists are ever stored.
	private Map<Integer, List<ContactDataEntity>> contactLists_all;// 所有层级联系人列表-用于辅助记录当前联系人列表显示结构,在点击返回时--获取其利用
	private ArrayList<String>        mapKey;
	private Map<String, String>      dataMap;// map集合
	// 控件声明
	private EditText                 et_search;//搜索输入框
	private Button                   bu_back,bu_search;//返回按钮，搜索按钮---返回上一级，搜索查询
	private ContactAdapter           adp_normal;//列表转配器
	private ListView                 lv_contact;//联系人列表
	private RelativeLayout          rl_search, rl_back, rl_OK;// 查询布局--顶部；返回布局--底部；成功布局，可点击成功
	// 变量声明
	private Boolean bl_search = true,//用于标志即将显示的联系人列表是查询查出来的，第一级界面，还是查询查出来的，多级界面的其他级
					bl_IsSearch = false;//用于标志当前联系人列表显示的是否为查询状态下的列表-如果是，则不显示联系人列表顶部的查询布局
	// Set to -1 by initInfoView and to 0 by initData. After each non-empty reply it equals the
	// number of levels stored, so after the first list it is 1.
	private int level_state = -1,
		    tag_state = 0,//当前列表的标记，根据它显示不同的界面
					fun_state = 0,
					requestCode;
	// requestStr must be rebuilt by getRequestStr before every getContact_Data call, because the
	// POST always sends whatever value it currently holds.
	private String requestStr,requestKey;// 请求信息,请求关键字
	// Starts empty, so the first ordinary request sends an empty id. An item click replaces it
	// with the clicked item's id before the child request is built.
	private String Id_current = "";//父级Id
	// Read from the "高级搜索" argument. When it is non-empty, initData sends an advanced query built
	// from searchData instead of an ordinary list request.
	private String  advansearch = "";// 高级搜索标记
	private static final int REQUEST_CODE_ADSEARCH = 0;//高级搜索请求码
	private static final long serialVersionUID = -1409484951235624619L;
	private static final int HAN_SETADAPTER = 0, HAN_ZIMUCHOSE = 1,
			HAN_TODETAIL = 2, HAN_ADVANCEDSEARCH = 3, HAN_SHOWMESSAGE = 4;// 消息标记
	private ContactAdvanceSearchData searchData;// 高级搜索条件数据
	// 网络返回处理
	private AsyncHttpResponseHandler detailHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			boolean success = baseParser.isSuccess();
			try {
				if (success) {
					Log.d("请求", requestStr);
					Log.d("返回数据", baseParser.getJsonBody().toString());
					List<ContactDataEntity> datalist = new ArrayList<ContactDataEntity>();
					datalist = ContactDepartmentParser.getDataList(
							baseParser.getJsonBody(), tag_state);// 数据解析成联系人列表对象
					// Only the first reply after a keyword search is marked as search data,
					// because the flag is reset here. Lists reached by drilling down from those
					// results are marked false.
					if (bl_search) {// 如果是查询查出来的-设置标识
						for (int i = 0; i < datalist.size(); i++) {
							datalist.get(i).setIsSearchData(bl_search);
						}
						bl_search = false;
					} else {
						for (int i = 0; i < datalist.size(); i++) {
							datalist.get(i).setIsSearchData(bl_search);
						}
					}
					// An empty reply shows a toast and stores nothing, so level_state and the list
					// on screen stay unchanged.
					if (EmptyUtil.isEmpty(datalist)) {// 如果返回数据为空,发送提示数据为空消息
						Message msg = new Message();
						msg.obj = "未找到查询结果！";
						msg.what = HAN_SHOWMESSAGE;
						mhandler.sendMessage(msg);
					} else {
						// 被点击层级记录
						contactList_current = datalist;
						// Stores the list under the current level and then advances the level. For
						// example, with level_state at 1, the list goes to key 1 and level_state
						// becomes 2.
						contactLists_all.put(level_state, datalist);
						level_state++;
						mhandler.sendEmptyMessage(HAN_SETADAPTER);
					}
					// The loading dialog is cancelled only when the server reports success.
					cancelLoadingDialog();
				} else {
					// A reply flagged unsuccessful only shows the server's message, and the
					// current level is left as it was.
					BaseHelper.makeToast(context, baseParser.getMessage());
				}
			} catch (JSONException e) {
				BaseHelper.makeToast(context,
						e.getMessage() == null ? e.toString() : e.getMessage());
			}
			

		}

		@Override
		public void onFailure(Throwable error, String content) {
			BaseHelper.makeToast(
					context,
					!TextUtils.isEmpty(error.getMessage()) ? error.getMessage()
							: content);
			onLoadingFinished();
		}
	};
	// Runs list redraws, scrolling, navigation and toasts on the UI thread, driven by message
	// codes sent from the HTTP callback and from item clicks.
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HAN_SETADAPTER:				
				// 查询部分布局的显示、隐藏
				// 查询布局
				rl_search.setVisibility(View.VISIBLE);
				// Search results hide the top search bar. Ordinary lists show it, with a hint
				// chosen by the current list type.
				if (bl_IsSearch) {// 如果是查询查出来的，隐藏相关布局
					rl_search.setVisibility(View.GONE);
				} else {
					rl_search.setVisibility(View.VISIBLE);
					try {// 查询的关键字修改
						// The hint names the fields that a keyword search matches for each list
						// type 0 to 4. Any other value falls back to a generic hint.
						switch (tag_state) {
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
				// 设置联系人列表Adapter
				setNORMALAdapter();
				break;
			// msg.obj carries the list index to scroll to.
			case HAN_ZIMUCHOSE:
				int pos = (Integer) msg.obj;
				lv_contact.setSelection(pos);
				break;
			// msg.obj is the clicked index into contactList_current. The detail fragment receives
			// that entry and the current tag_state, and the host activity, which must implement
			// OnDetailActions, shows it under the mail tag.
			case HAN_TODETAIL:
				int position = (Integer) msg.obj;
				ContactDetailFragment f = new ContactDetailFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("person", contactList_current.get(position));
				bundle.putInt("tag_state", tag_state);
				f.setArguments(bundle);		
				String action = context.getResources().getString(R.string.pad_tag_mail);
				((OnDetailActions) context).onWillShowSecondDetail(action, f);
				break;
			// Opens the advanced search screen through an intent action string, for a result under
			// REQUEST_CODE_ADSEARCH.
			case HAN_ADVANCEDSEARCH:
				Intent intent_adsearch = new Intent(
						"com.selmeria.idealOA.Contact.activity.ContactAdvanceSearchActivity2");
				requestCode = REQUEST_CODE_ADSEARCH;
				startActivityForResult(intent_adsearch, requestCode);
				break;
			case HAN_SHOWMESSAGE:
				BaseHelper.makeToast(context, (String) msg.obj);
				break;
			default:
				break;
			}

		}

	};

	// getBundler runs first, so advansearch, searchData, bl_IsSearch and tag_state are set before
	// initData uses them.
	@Override
	protected void setLayoutInfo(Bundle savedInstanceState) {
		getBundler();
		setMode("二级界面");
		setLayoutInfoId(R.layout.activity_contact_main_forpad);
	}

	

	@Override
	protected void initInfoView() {
		// 实例化控件
		et_search = (EditText) contentView
				.findViewById(R.id.contact_main_search_et);
		bu_search = (Button) contentView
				.findViewById(R.id.contact_main_search_imbu);
		bu_search.setOnClickListener(this);
		lv_contact = (ListView) contentView.findViewById(R.id.contact_main_list);// 联系人
		rl_search = (RelativeLayout) contentView.findViewById(R.id.contact_main_search_top_rl);// 顶部搜索布局
		rl_OK = (RelativeLayout) contentView
				.findViewById(R.id.contact_main_bottom_rl);// 底部布局
		rl_back = (RelativeLayout) contentView.findViewById(R.id.contact_main_search_back_rl);// 返回布局
		rl_back.setVisibility(View.GONE);
		bu_back = (Button) contentView.findViewById(R.id.contact_main_search_back_bu);
		bu_back.setOnClickListener(this);
		// The title-bar back button shares backKeyDown with the bottom back button, and
		// checkQuickClick filters out rapid repeat taps.
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (BaseHelper.checkQuickClick(v)) {
                    return;
                }
				backKeyDown();
			}
		});

		// 变量初始化
		lv_contact.setDividerHeight(0);
		// A fresh map and level -1 mean that no level is stored until the first reply arrives.
		contactLists_all = new HashMap<Integer, List<ContactDataEntity>>();// 所有层级联系人列表
		Id_current = "";
		level_state = -1;
		// 设置控件是否可用
		rl_OK.setVisibility(View.GONE);		

	}

	// 初始化数据
	@Override
	public void initData() {
		// Level 0 makes the first non-empty reply land at key 0.
		level_state = 0;
		// 点击第一层记录
		if (EmptyUtil.isEmpty(advansearch)) {// 如果为高级查询，返回数据不同
			getRequestStr(0, tag_state);
		} else {
			getRequestStr(2, searchData.getTag());
		}
		
		getContactList();// 加载联系人列表
	}

	// 返回响应
	private void backKeyDown() {
		try {				
			bl_IsSearch = false;				
			// Returns to the previous stored level. For example, at level_state 2 (keys 0 and 1
			// stored), the decrement gives 1, so key 0 is shown. Going back again gives 0, which
			// closes the detail pane.
			level_state--;
			if (level_state>0) {// 返回到某一层级时，显示该层级联系人列表
				contactList_current = contactLists_all.get(level_state-1);
				// The list type is restored from the first entry, which is safe because empty
				// lists are never stored. This keeps the search hint and later requests matching
				// the restored level.
				tag_state = contactList_current.get(0).getTag_type();
				mhandler.sendEmptyMessage(HAN_SETADAPTER);
				
			} else {// 返回层级为一级时，结束界面跳转.
				((OnDetailActions) context).onDetailClosed();
			}				
		} catch (Exception e) {
			BaseHelper.makeToast(context,e.getMessage() == null ? e.toString(): e.getMessage());
			e.printStackTrace();
		}

	}

	// bundler数据解析
	private void getBundler() {
		try {
			// A missing argument bundle throws here and is reported as a toast, leaving the
			// defaults in place.
			advansearch = getArguments().getString("高级搜索");
			searchData = (ContactAdvanceSearchData) getArguments().getSerializable("searchData");
			bl_IsSearch = getArguments().getBoolean("bl_IsSearch",false);
		} catch (Exception e) {			
			BaseHelper.makeToast(context,
					e.getMessage() == null ? e.toString() : e.getMessage());
			e.printStackTrace();
		}
		// tag_state is read in its own try block, so it is still read if the reads above throw
		// partway through.
		try {
			tag_state = getArguments().getInt("tag_state");			
		} catch (Exception e) {
			BaseHelper.makeToast(context,
					e.getMessage() == null ? e.toString() : e.getMessage());
			e.printStackTrace();
		}
		
		
	}

	// ----------------------------------获得联系人数据列表部分----------------------------------------
	// 方法名：getContactList
	// 功能：获得联系人数据列表部分--相关逻辑进行处理
	// 参数：无
	private void getContactList() {
		// 获得联系人信息
		getContact_Data();

	}

	// 方法名：getContact_Data
	// 功能：网络请求联系人信息-请求参数，和网络返回处理
	// 参数：无
	private void getContact_Data() {
		// Posts requestStr and routes the reply to detailHandler.
		try {		
			HttpHelper.postString(context,
					"http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
					requestStr, detailHandler);
		} catch (Exception e) {			
			Log.d("e.getMessage()", e.getMessage() == null ? e.toString() : e.getMessage());
			BaseHelper.makeToast(context,
					e.getMessage() == null ? e.toString() : e.getMessage());
		}
		// Called right after the asynchronous POST is started, before any reply arrives.
		onLoadingFinished();
	}

	// 方法名：setNORMALAdapter
	// 功能：设置联系人列表的adapter填充
	private void setNORMALAdapter() {
		// 初始化
		et_search.setText("");
		// 填充adapter
		adp_normal = new ContactAdapter(context, contactList_current);
		// A new adapter is built over contactList_current for every redraw, so the list always
		// shows the level that is currently selected.
		lv_contact.setAdapter(adp_normal);
		// 联系人列表点击响应
		lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// 获取联系人id
				Id_current = contactList_current.get(position).getId();
				// Person entries open their details. Any other entry requests its children in
				// ordinary mode, using that entry's own list type and its id as the parent id.
				if (contactList_current.get(position).getIsPerson()) {// 如果当前位置为个人，跳转显示其信息页面
					Message msg = new Message();
					msg.what = HAN_TODETAIL;
					msg.obj = position;
					mhandler.sendMessage(msg);
				} else {// 如果当前位置为非个人，根据其标记请求下一级列表
					getRequestStr(0, contactList_current.get(position)
							.getTag_type());
					// 加载联系人列表
					getContactList();
				}

			}

		});
	}

	// 方法名：getRequestStr
	// 功能：根据不同的参数获取不同的请求字符串--------------------分三种情况，普通查询，全局查询，高级查询
	// 参数：fun_state,request_stype
	// 设计思路：
	// 根据request_stype区分当前列表的标记，根据fun_state来区分当前功能：0普通查询，1全局查询，2高级查询
	private void getRequestStr(int fun_state, int request_stype) {
		// request_stype selects the list type (0 to 4) and fun_state selects the mode: 0 ordinary,
		// 1 keyword, 2 advanced. The request key comes from ConnectRequestKeyClass for that pair.
		// If either value is out of range, requestStr keeps its previous value.
		switch (request_stype) {
		case 0:// 部门
			try {
				switch (fun_state) {
				case 0:// 普通查询
					requestStr = ContactDepartmentRequest.getDataListRequest(context,
							"departmentId", Id_current,
							ConnectRequestKeyClass.GetRequestKey(0, 0));
					break;
				case 1:// 全局查询

					// Keyword mode sends the trimmed search text under "keywords" for every list
					// type.
					requestStr = ContactDepartmentRequest.getDataListRequest(context,
							"keywords", et_search.getText().toString().trim(),
							ConnectRequestKeyClass.GetRequestKey(0, 1));
					break;
				case 2:// 高级查询
					requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(context, searchData, ConnectRequestKeyClass.GetRequestKey(0, 2));
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				Log.d("数据解析", "错误");
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				switch (fun_state) {
				case 0:// 普通查询
					requestStr = ContactDepartmentRequest.getDataListRequest(context,
							"departmentId", Id_current,
							ConnectRequestKeyClass.GetRequestKey(1, 0));
					break;
				case 1:// 全局查询
					requestStr = ContactDepartmentRequest.getDataListRequest(context,
							"keywords", et_search.getText().toString().trim(),
							ConnectRequestKeyClass
									.GetRequestKey(
											1,
											1));
					break;
				case 2:// 高级查询
					requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(context, searchData, ConnectRequestKeyClass.GetRequestKey(1, 2));
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				Log.d("数据解析", "错误");
				e.printStackTrace();
			}
			break;
		case 2:// 群组
			try {
				switch (fun_state) {
				case 0:// 普通查询
					// The ordinary group list is sent with no parent parameter, unlike the other
					// types.
					requestStr = ContactDepartmentRequest.getDataListRequest(context,
							ConnectRequestKeyClass.GetRequestKey(2, 0));
					break;
				case 1:// 全局查询
					requestStr = ContactDepartmentRequest.getDataListRequest(context,
							"keywords", et_search.getText().toString().trim(),
							ConnectRequestKeyClass
									.GetRequestKey(
											2,
											1));
					break;
				case 2:// 高级查询
					requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(context, searchData, ConnectRequestKeyClass.GetRequestKey(2, 2));
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				Log.d("数据解析", "错误");
				e.printStackTrace();
			}
			break;
		case 3:// 分组信息
			try {
				switch (fun_state) {
				case 0:// 普通查询
					// Ordinary mode for list type 3 sends the parent id as "groupId" and adds
					// "filterNoneGroup" set to "false".
					requestStr = ContactDepartmentRequest.getDataListRequest(context,
							"groupId", Id_current, "filterNoneGroup", "false",
							ConnectRequestKeyClass
									.GetRequestKey(
											3,
											0));
					break;
				case 1:// 全局查询
					requestStr = ContactDepartmentRequest.getDataListRequest(context,
							"keywords", et_search.getText().toString().trim(),
							ConnectRequestKeyClass
									.GetRequestKey(
											3,
											1));
					break;
				case 2:// 高级查询
					requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(context, searchData, ConnectRequestKeyClass.GetRequestKey(3, 2));
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				Log.d("数据解析", "错误");
				e.printStackTrace();
			}
			break;
		case 4:// 楼层
			try {
				switch (fun_state) {
				case 0:// 普通查询
					// Ordinary mode for list type 4 sends the parent id as "floorname".
					requestStr = ContactDepartmentRequest.getDataListRequest(context,
							"floorname", Id_current,
							ConnectRequestKeyClass.GetRequestKey(4, 0));

					break;
				case 1:// 全局查询
					requestStr = ContactDepartmentRequest.getDataListRequest(context,
							"keywords", et_search.getText().toString().trim(),
							ConnectRequestKeyClass
									.GetRequestKey(
											4,
											1));
					break;
				case 2:// 高级查询
					requestStr = ContactDepartmentRequest.getAdvancedSearchRequest(context, searchData, ConnectRequestKeyClass.GetRequestKey(4, 2));
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				Log.d("数据解析", "错误");
				e.printStackTrace();
			}
			break;
		default:
			break;
		}		
	}

	@Override
	public void onClick(View v) {
		if (BaseHelper.checkQuickClick(v)) {
            return;
        }
		// A blank keyword only shows a prompt. Otherwise a keyword request for the current list
		// type is built and sent.
		if (v.getId() == R.id.contact_main_search_imbu) {//查询控件响应
			if (EmptyUtil.isEmpty(et_search.getText().toString().trim())
					|| EmptyUtil.isEmpty(Integer.valueOf(tag_state))) {
					BaseHelper.makeToast(context, "请输入关键词");
			} else {				
				getRequestStr(1, tag_state);
				// bl_search marks only the next reply as search data, while bl_IsSearch keeps the
				// search bar hidden until backKeyDown clears it.
				bl_search = true;
				bl_IsSearch = true;
				getContactList();
			}
		} else if (v.getId() == R.id.contact_main_search_back_bu) {//返回控件响应
			backKeyDown();
		}
		
	}

}
