/*
 * Builds a pad advanced-search screen for contacts, with four search categories shown as cells in
 * a pager: staff, partner units, contacts and service desk. initData builds a group-list request
 * and posts it. Every response path of detailHandler rebuilds the cells, and the contacts cell
 * gets a group picker only when the group list parsed. The first build, while the static PageWide
 * is 0, starts a timer that polls the root layout each second until its width is nonzero, stores
 * that width and rebuilds the cells. The OK button or imgBack reads the visible page's field
 * values, and mhandler opens a ContactSearchListFragment in the host's second detail pane.
 */
package com.selmeria.idealOA.Contact.activity.pad;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.Contact.entity.ConnectRequestKeyClass;
import com.selmeria.idealOA.Contact.entity.ContactAdvanceSearchCell2;
import com.selmeria.idealOA.Contact.entity.ContactAdvanceSearchCellListClass;
import com.selmeria.idealOA.Contact.entity.ContactAdvanceSearchData;
import com.selmeria.idealOA.Contact.entity.ContactAdvanceSearchItem;
import com.selmeria.idealOA.Contact.entity.ContactDataEntity;
import com.selmeria.idealOA.Contact.entity.ContactDepartmentParser;
import com.selmeria.idealOA.Contact.entity.ContactDepartmentRequest;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseFragmentInfoForPad;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class ContactAdvanceSearchFragment extends BaseFragmentInfoForPad
		implements View.OnClickListener {

	private static final long serialVersionUID = -8246269935540712822L;
	/**
	 * Root layout whose measured width is polled by myHandler and stored as the pager width.
	 */
	private RelativeLayout lin_all;
	/** 单元格集合 */
	private List<ContactAdvanceSearchCell2> cellList = new ArrayList<ContactAdvanceSearchCell2>();
	/** 单元格渲染器 */
	private ContactAdvanceSearchCellListClass cellListClass;
	/** 单元格渲染布局 */
	private LinearLayout lin_cellList, lin_OK;
	/** 单元格集合下标值 */
	private int tag_cell = 0;
	/**
	 * Built on each accepted search and handed to ContactSearchListFragment as a serializable
	 * argument.
	 */
	ContactAdvanceSearchData searchData;
	/**
	 * requestKey is embedded in requestStr and is also used as the log tag after posting.
	 */
	private String requestKey,requestStr;						//请求列表key，请求列表
	private List<ContactDataEntity> contactList_contact;			//联系人列表
	/**
	 * Created by getFragmentWide; cancelled once a width is found, or in onDestroyView.
	 */
	Timer timer;
	/**联系人分组列表请求是已否成功*/
	private Boolean dataSucc = false;
	
	
	
	@Override
	protected void setLayoutInfo(Bundle savedInstanceState) {
		// PageWide is static and shared by all instances, so resetting it here makes the first
		// initCellList of this view measure the width again.
		ContactAdvanceSearchCellListClass.PageWide = 0;
		setLayoutInfoId(R.layout.activity_contact_adsearch2forpad);
	}
	
	@Override
	protected void initInfoView() {
		// Starts empty and is replaced by the current cell's map whenever a search is triggered.
		dataMap = new HashMap<String, String>();
		lin_cellList = (LinearLayout) contentView.findViewById(R.id.contact_adsearch2_lin);
		lin_all = (RelativeLayout) contentView.findViewById(R.id.contact_adsearch2_all_lin);
		lin_OK = (LinearLayout) contentView.findViewById(R.id.contact_adsearch2_OK_lin);
		lin_OK.setOnClickListener(this);
		lin_OK.setVisibility(View.VISIBLE);
		// imgBack stays hidden but still gets the search icon and the same search action as the OK
		// button.
		imgBack.setVisibility(View.GONE);
		imgBack.setImageResource(R.drawable.icon_adsearch);
		imgBack.setBackgroundResource(R.drawable.icon_adsearch);
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The visible pager page picks which cell's entered values are searched.
				tag_cell = cellListClass.getBodyPagerIndex();
				dataMap = cellList.get(tag_cell).getDataMap();
				mhandler.sendEmptyMessage(HAN_ADSEARCH);
			}
		});
		this.tag_cell = 0;
	}
	
	
	private static final int HAN_ADSEARCH = 0;
	private Map<String, String> dataMap;
	
	
	
	private void GetFenZu() {
			
		
		// The key is built from the arguments (3, 0), and the same key is passed into the request
		// body.
		requestKey = ConnectRequestKeyClass.GetRequestKey(3,0);
		try {
			requestStr = ContactDepartmentRequest.getDataListRequest(context, "groupId", "",
					"filterNoneGroup", "false", requestKey);
			// The request is posted only when building the JSON body succeeded.
			getContact_Data();
		} catch (JSONException e) {
			e.printStackTrace();
			BaseHelper.makeToast(context,
					e.getMessage() == null ? e.toString() : e.getMessage());
		}
	}
	
	
	@Override
	public void initData() {
		GetFenZu();
	}
	/**
	 * 获取联系人分组数据
	 */
	private void getContact_Data() {

		try {
			Log.d("requestStr", requestStr);
			// The post is asynchronous, and its result arrives in detailHandler, which builds the
			// cells.
			HttpHelper.postString(context,
					"http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action",
					requestStr, detailHandler);
		} catch (Exception e) {
			e.printStackTrace();
			BaseHelper.makeToast(context,
					e.getMessage() == null ? e.toString() : e.getMessage());
		}
			Log.d(requestKey, requestStr);
	}
	
	
	
	private AsyncHttpResponseHandler detailHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			// Each branch ends in initCellList, so the cells appear whether or not the group list
			// loaded; dataSucc only decides whether the group field is added.
			if (baseParser.isSuccess()) {
				Log.d("返回数据", baseParser.getJsonBody().toString());
				try {
					contactList_contact = ContactDepartmentParser.getDataList(
							baseParser.getJsonBody(), 3);
					dataSucc = true;
					initCellList();
				} catch (JSONException e) {
					BaseHelper.makeToast(context, e.getMessage() == null ? e
							.toString() : e.getMessage());
					e.printStackTrace();
					dataSucc = false;
					initCellList();
				}
			} else {
				BaseHelper.makeToast(context, baseParser.getMessage());
				dataSucc = false;
				initCellList();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			BaseHelper.makeToast(context,
					!TextUtils.isEmpty(error.getMessage()) ? error
							.getMessage() : content);
			dataSucc = false;
			initCellList();
			// initCellList has already called onLoadingFinished, so on failure it runs twice.
			onLoadingFinished();
		}
	};
	
	
	private void initCellList() {
		// Clearing both the views and the list lets the rebuild after width measurement replace
		// the first set instead of adding a second one.
		lin_cellList.removeAllViews();
		cellList.clear();
		ContactAdvanceSearchCell2 celltemp0, celltemp1, celltemp2, celltemp3;
		/**	员工		*/  
		celltemp0 = new ContactAdvanceSearchCell2();
		String[] arrVeue01 = new String[4];
		arrVeue01[0] = "姓名";
		arrVeue01[1] = "单位/部门/处室";
		arrVeue01[2] = "办公电话";
		arrVeue01[3] = "手机";
		List<ContactAdvanceSearchItem> arrItem01 = new ArrayList<ContactAdvanceSearchItem>();
			arrItem01.add(new ContactAdvanceSearchItem(context,
					arrVeue01[0], 0));
			arrItem01.add(new ContactAdvanceSearchItem(context,
					arrVeue01[1], 0));
			arrItem01.add(new ContactAdvanceSearchItem(context,
					arrVeue01[2], 0));
			arrItem01.add(new ContactAdvanceSearchItem(context,
					arrVeue01[3], 0));
			// The trailing numbers 0, 2, 3 and 4 given to the four cells match the category cases
			// in ContactDetailFragment.initDetailView.
			celltemp0.initAdvanceSearchCell(context, arrItem01,"员工",true,R.drawable.img_yuangong,0);
			celltemp0.setBl_forpad(true);
			cellList.add(celltemp0);
		
			/**	合作单位		*/  
		celltemp1 = new ContactAdvanceSearchCell2();
		String[] arrVeue03 = new String[5];
		arrVeue03[0] = "单位名称";
		arrVeue03[1] = "单位地址";
		arrVeue03[2] = "单位总机";
		arrVeue03[3] = "联系人";
		arrVeue03[4] = "联系人手机";
		List<ContactAdvanceSearchItem> arrItem03 = new ArrayList<ContactAdvanceSearchItem>();
			arrItem03.add(new ContactAdvanceSearchItem(context,
					arrVeue03[0], 0));
			arrItem03.add(new ContactAdvanceSearchItem(context,
					arrVeue03[1], 0));
			arrItem03.add(new ContactAdvanceSearchItem(context,
					arrVeue03[2], 0));
			arrItem03.add(new ContactAdvanceSearchItem(context,
					arrVeue03[3], 0));
			arrItem03.add(new ContactAdvanceSearchItem(context,
					arrVeue03[4], 0));
			celltemp1.initAdvanceSearchCell(context, arrItem03,"合作单位",false,R.drawable.img_hezuo,2);	
			celltemp1.setBl_forpad(true);
			cellList.add(celltemp1);
		
			/**	联系人		*/  
		celltemp2 = new ContactAdvanceSearchCell2();
		String[] arrVeue04 = new String[3];
		arrVeue04[0] = "姓名";
		arrVeue04[1] = "邮箱";
		arrVeue04[2] = "分组";
		List<ContactAdvanceSearchItem> arrItem04 = new ArrayList<ContactAdvanceSearchItem>();
			arrItem04.add(new ContactAdvanceSearchItem(context,
					arrVeue04[0], 0));
			arrItem04.add(new ContactAdvanceSearchItem(context,
					arrVeue04[1], 0));
			// Without group data the contacts cell has only its first two fields; with it, a third
			// field of a different kind carries the parsed group list.
			if(dataSucc){
				arrItem04.add(new ContactAdvanceSearchItem(context,
						arrVeue04[2], 1,contactList_contact));
			}
			celltemp2.initAdvanceSearchCell(context, arrItem04,"联系人",false,R.drawable.img_lianxiren,3);	
			celltemp2.setBl_forpad(true);
			cellList.add(celltemp2);
		
			/**	服务台		*/  
		celltemp3 = new ContactAdvanceSearchCell2();
		String[] arrVeue05 = new String[4];
		arrVeue05[0] = "楼层";
		arrVeue05[1] = "楼宇名称";
		arrVeue05[2] = "部门";
		arrVeue05[3] = "电话";
		List<ContactAdvanceSearchItem> arrItem05 = new ArrayList<ContactAdvanceSearchItem>();
			arrItem05.add(new ContactAdvanceSearchItem(context,
					arrVeue05[0], 0));
			arrItem05.add(new ContactAdvanceSearchItem(context,
					arrVeue05[1], 0));
			arrItem05.add(new ContactAdvanceSearchItem(context,
					arrVeue05[2], 0));
			arrItem05.add(new ContactAdvanceSearchItem(context,
					arrVeue05[3], 0));
			celltemp3.initAdvanceSearchCell(context, arrItem05,"服务台",false,R.drawable.img_fuwutai,4);	
			celltemp3.setBl_forpad(true);
			cellList.add(celltemp3);

		// The pager is rebuilt from the fresh cellList, so cellListClass always refers to the
		// current set of cells.
		cellListClass = new ContactAdvanceSearchCellListClass(cellList,
				context,true);
		lin_cellList.addView(cellListClass.getView());
		onLoadingFinished();
		// After the rebuild triggered by myHandler, PageWide is nonzero, so polling starts only
		// once per view.
		if(ContactAdvanceSearchCellListClass.PageWide==0){
			getFragmentWide();
			
		}
		
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.contact_adsearch2_OK_lin){
			// The visible page index selects the cell whose data map and item list mhandler will
			// read.
			tag_cell = cellListClass.getBodyPagerIndex();
			dataMap = cellList.get(tag_cell).getDataMap();
			mhandler.sendEmptyMessage(HAN_ADSEARCH);
		}
	}
	
	
	public static List<ContactDataEntity> ContactList_Advance = null;
	
	
	/**
	 * 通用处理方法
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HAN_ADSEARCH:
				// Values of all fields are concatenated only to test for input; for example,
				// fields name and email holding "" and "a@b" give "a@b", which is not blank, so
				// the search proceeds.
				String values = "";
				ArrayList<String> arrQuery = new ArrayList<String>();
				 for (int i = 0; i < cellList.get(tag_cell).getItemList().size(); i++) {
					arrQuery.add(cellList.get(tag_cell).getItemList().get(i)
							.getName());
					values = values + dataMap.get(cellList.get(tag_cell).getItemList()
							.get(i).getName());
					Log.d("!!!"+cellList.get(tag_cell).getItemList().get(i).getName(), "!!!"+dataMap.get(cellList.get(tag_cell).getItemList()
							.get(i).getName()));
				}
				 if (values.trim().length() > 0) {
					ContactSearchListFragment contactSearchListFragment = new ContactSearchListFragment();	
					Bundle bundle = new Bundle();
					bundle.putString("高级搜索", "高级搜索");
					// Carries the cell's tag, the entered map and the field names in display
					// order.
					searchData = new ContactAdvanceSearchData(cellList.get(tag_cell).getCellTag(), dataMap, arrQuery);
					bundle.putSerializable("searchData",searchData);
					bundle.putBoolean("bl_IsSearch", true);
					// The pad contacts tag names the section whose second detail pane shows the
					// results.
					String action = context.getResources().getString(R.string.pad_tag_contacts);
					contactSearchListFragment.setArguments(bundle);
					((OnDetailActions)context).onWillShowSecondDetail(action, contactSearchListFragment);
				} else {
					BaseHelper.makeToast(context, "请输入搜索内容");
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	final Handler myHandler = new Handler() {
		 public void handleMessage(Message msg) {
			 switch (msg.what) {
             case 1:  
            	 // A width of 0 means the layout is not measured yet, so the tick is ignored and
            	 // the timer fires again a second later.
            	 if(lin_all.getWidth()!=0){
 					Log.d("LinearLayoutW",lin_all.getWidth() +"");
            	        	 		Log.d("LinearLayoutH",lin_all.getHeight() +"");
     	        	 				// The timer is cancelled before the rebuild so that later
     	        	 				// ticks cannot rebuild the cells again.
     	        	 				timer.cancel();
     	        	 				ContactAdvanceSearchCellListClass.PageWide = lin_all.getWidth();
     	        	 				initCellList();
            	 			}
             break;  
			 }
			 super.handleMessage(msg);
		  }
		};
	
		void getFragmentWide(){
			Log.d("开始获取", lin_cellList.getWidth()+"");
			// TimerTask runs off the main thread, so it only posts message 1 and myHandler touches
			// the views; the first tick comes after 10 ms and then one every 1000 ms.
			timer = new Timer();
			TimerTask task = new TimerTask(){
			public void run() {  
				
				Message message = new Message();  
				message.what = 1;  
				myHandler.sendMessage(message);  
			}    
			};
			timer.schedule(task, 10, 1000);  
		}

		@Override
		public void onDestroyView() {
			// Stopping the timer and dropping queued ticks keeps myHandler from rebuilding cells
			// after the view is gone.
			if (timer != null) {
				timer.cancel();
			}
			myHandler.removeMessages(1);
			super.onDestroyView();
		}
}
