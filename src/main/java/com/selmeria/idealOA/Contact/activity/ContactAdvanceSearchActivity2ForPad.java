/*
 * Shows a tablet advanced-search screen for contacts. When the window first gains focus, it
 * records the container width, asks the server for the contact group list, and then builds four
 * search cells (staff, partner units, contacts, service desk) inside a
 * ContactAdvanceSearchCellListClass view. Pressing the right title button reads the fields of the
 * cell currently shown. If any text was entered, it returns them to the caller as a
 * ContactAdvanceSearchData result. The group list adds a group field to the contacts cell only
 * when it parsed successfully.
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
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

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
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class ContactAdvanceSearchActivity2ForPad extends BaseActivityWithTitle {
	/**
	 * Message code posted to mhandler when the search button is pressed.
	 */
	private static final int HAN_ADSEARCH = 0;
    
    private LinearLayout lin_cellList;
    
    private Context context;
    private Activity act;
    
    public static List<ContactDataEntity> ContactList_Advance;//联系人组

	/**
	 * Holds one cell per search category, in display order, and tag_cell indexes into it.
	 */
	private List<ContactAdvanceSearchCell2> cellList = new ArrayList<ContactAdvanceSearchCell2>();
	private ContactAdvanceSearchCellListClass cellListClass;
	/**
	 * Set from the list view's current page on each search press, so it always names the cell
	 * being submitted.
	 */
	private int tag_cell = 0;//当前选择的tag
    
	
	/**
	 * Maps field name to entered value; on search it is replaced by the shown cell's own map.
	 */
	private Map<String, String> dataMap;//存储数据的map

	private String requestKey;// 连接共用一个
	private String requestStr;// 连接共用一个
	private List<ContactDataEntity> contactList_contact;
	/**
	 * True only after the group response parsed, and decides whether the contacts cell gets a
	 * group selector.
	 */
	private Boolean dataSucc = false;//分组数据是否获取成功

	ContactAdvanceSearchData searchData;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		// Reset so no width from an earlier instance is used; the real width is stored in
		// onWindowFocusChanged after layout has run.
		ContactAdvanceSearchCellListClass.PageWide = 0;
		
        setContentViewId(R.layout.activity_contact_adsearch2);
        context = this.getApplicationContext();
        act = this;
        setTitle("高级搜索");
	}

	@Override
	protected void initView() {
		dataMap = new HashMap<String, String>();
		lin_cellList = (LinearLayout) contentView.findViewById(R.id.contact_adsearch2_lin);
	}

	private void initData() {
		// Empties the container, the cell list and the selection so a repeated call starts from
		// nothing.
		lin_cellList.removeAllViews();
		cellList.clear();
		tag_cell = 0;
		
		GetFenZu();
		setBuTop();
	}
	
	private boolean initFlag = false;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The flag is set before hasFocus is checked, so only the first focus event counts; if
		// that event reports no focus, initData is not run from here.
		if(!initFlag){
			initFlag = true;
			if(hasFocus){
				// The container width is only known after layout, which is why it is stored in the
				// static PageWide here before any cell is built.
				ContactAdvanceSearchCellListClass.PageWide = lin_cellList.getWidth();
				initData();
			}
		}
	}

	private void GetFenZu() {
		// The same key goes into the request body and the log line in getContact_Data.
		requestKey = ConnectRequestKeyClass.GetRequestKey(3, 0);
		try {
			// If building the body throws JSONException, no request is sent and no cells are
			// built.
			requestStr = ContactDepartmentRequest.getDataListRequest(act,
					"groupId", "", "filterNoneGroup", "false", requestKey);
			getContact_Data();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 获取通讯联系人数据
	private void getContact_Data() {
		// The dialog is closed by cancelLoadingDialog on parse success, or by closeWithErrorMsg on
		// any error path.
		showLoadingDialog("加载中，请稍候...");
		try {
			Log.d("requestStr", requestStr);
			HttpHelper
					.postString(
							context,
							"http://203.0.113.10:8900/emap/mobilemanager/app/web/process/process!dispatch.action",
							requestStr, detailHandler);
		} catch (Exception e) {
			// Falls back to toString when the exception has no message, so the shown text is not
			// null.
			closeWithErrorMsg(e.getMessage() == null ? e.toString() : e
					.getMessage());
		}

		Log.d(requestKey, requestStr);
	}

	/** handler */
	private AsyncHttpResponseHandler detailHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			// Any HTTP success lands here, and the success flag in the parsed envelope decides
			// whether the body is used.
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				Log.d("返回数据", baseParser.getJsonBody().toString());
				try {
					contactList_contact = ContactDepartmentParser.getDataList(
							baseParser.getJsonBody(), 3);

					dataSucc = true;
					initCellList();
					
					cancelLoadingDialog();
				} catch (JSONException e) {
					// On a parse error the message is shown but the cells are still built, with
					// dataSucc false so the contacts cell leaves out the group field.
					closeWithErrorMsg(e.getMessage() != null ? e.getMessage() : e.toString());
					dataSucc = false;
					initCellList();
				}
			} else {
				// On a server-reported failure the cells are not built.
				closeWithErrorMsg(baseParser.getMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Prefers the throwable's message, otherwise the raw response body.
			closeWithErrorMsg(error.getMessage() != null ? error.getMessage() : content);
		}
	};

	private void setBuTop() {
		// Restyles the shared title bar for this screen only.
		tvTile.setTextColor(0xff1f4d84);
		tvTile.setShadowLayer(0, 0, 0, 0xff1f4d84);

		layoutTop.setBackgroundResource(R.drawable.advancesearch_bar_top);

		buLeft.setBackgroundResource(R.drawable.btn_adsearch_back);

		buRight.setBackgroundResource(R.drawable.btn_big_selector);
		this.setRightBtnName("搜索");
		buRight.setTextColor(0xff5e5e5e);
		buRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the page actually on screen so the search uses that cell rather than an
				// earlier selection.
				tag_cell = cellListClass.getBodyPagerIndex();
				dataMap = cellList.get(tag_cell).getDataMap();
				mhandler.sendEmptyMessage(HAN_ADSEARCH);
							
			}
		});

		buLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.finish();
			}
		});
	};

	/**
	 * Builds the cells in fixed order. The last argument (0, 2, 3, 4) matches the list index only
	 * for the first cell, so code must not treat the two as the same.
	 */
	private void initCellList() {
		ContactAdvanceSearchCell2 cell01 = new ContactAdvanceSearchCell2();
		String[] datastr = { "姓名", "单位/部门/处室", "办公电话", "手机" };
		List<ContactAdvanceSearchItem> itemList01 = new ArrayList<ContactAdvanceSearchItem>();
		itemList01.add(new ContactAdvanceSearchItem(context, datastr[0], 0));
		itemList01.add(new ContactAdvanceSearchItem(context, datastr[1], 0));
		itemList01.add(new ContactAdvanceSearchItem(context, datastr[2], 0));
		itemList01.add(new ContactAdvanceSearchItem(context, datastr[3], 0));
		cell01.initAdvanceSearchCell(context, itemList01, "员工", true,R.drawable.img_yuangong, 0);
		cellList.add(cell01);

		ContactAdvanceSearchCell2 cell03 = new ContactAdvanceSearchCell2();
		String[] datastr3 = { "单位名称", "单位地址", "单位总机", "联系人", "联系人手机" };
		List<ContactAdvanceSearchItem> itemList03 = new ArrayList<ContactAdvanceSearchItem>();
		itemList03.add(new ContactAdvanceSearchItem(context, datastr3[0], 0));
		itemList03.add(new ContactAdvanceSearchItem(context, datastr3[1], 0));
		itemList03.add(new ContactAdvanceSearchItem(context, datastr3[2], 0));
		itemList03.add(new ContactAdvanceSearchItem(context, datastr3[3], 0));
		itemList03.add(new ContactAdvanceSearchItem(context, datastr3[4], 0));
		cell03.initAdvanceSearchCell(context, itemList03, "合作单位", false,R.drawable.img_hezuo, 2);
		cellList.add(cell03);

		ContactAdvanceSearchCell2 cell04 = new ContactAdvanceSearchCell2();
		String[] datastr4 = { "姓名", "邮箱", "分组" };
		List<ContactAdvanceSearchItem> itemList04 = new ArrayList<ContactAdvanceSearchItem>();
		itemList04.add(new ContactAdvanceSearchItem(context, datastr4[0], 0));
		itemList04.add(new ContactAdvanceSearchItem(context, datastr4[1], 0));
		// The group selector is item type 1 and carries the parsed group list, so it is added only
		// when that list exists.
		if (dataSucc) {
			itemList04.add(new ContactAdvanceSearchItem(context, datastr4[2], 1, contactList_contact));
		}
		cell04.initAdvanceSearchCell(context, itemList04, "联系人", false,R.drawable.img_lianxiren, 3);
		cellList.add(cell04);

		ContactAdvanceSearchCell2 cell05 = new ContactAdvanceSearchCell2();
		String[] datastr5 = { "楼层", "楼宇名称", "部门", "电话" };
		List<ContactAdvanceSearchItem> itemList05 = new ArrayList<ContactAdvanceSearchItem>();
		itemList05.add(new ContactAdvanceSearchItem(context, datastr5[0], 0));
		itemList05.add(new ContactAdvanceSearchItem(context, datastr5[1], 0));
		itemList05.add(new ContactAdvanceSearchItem(context, datastr5[2], 0));
		itemList05.add(new ContactAdvanceSearchItem(context, datastr5[3], 0));
		cell05.initAdvanceSearchCell(context, itemList05, "服务台", false,R.drawable.img_fuwutai, 4);
		cellList.add(cell05);
		
		// Wraps all cells in one view, which is appended to the emptied container.
		cellListClass = new ContactAdvanceSearchCellListClass(cellList,context);
		lin_cellList.addView(cellListClass.getView());
		
		int pageWide = ContactAdvanceSearchCellListClass.PageWide;
	}
	
	/** Handler */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HAN_ADSEARCH:
				{
					// mapKey keeps the item names in display order, so the result carries the
					// field order along with the map.
					ArrayList<String> mapKey = new ArrayList<String>();
					String backStr = "";
					for (int i = 0; i < cellList.get(tag_cell).getItemList().size(); i++) {
						mapKey.add(cellList.get(tag_cell).getItemList().get(i).getName());
						// Example: for fields "name" and "mobile" mapped to "Li" and "", backStr
						// becomes "Li" and the search proceeds.
						backStr = backStr + dataMap.get(cellList.get(tag_cell).getItemList().get(i).getName());
					}
										
					// A blank concatenation means nothing was typed, so a toast asks for input and
					// the screen stays open.
					if (backStr.trim().length() > 0) {
						Intent intent = new Intent("com.selmeria.idealOA.Contact.activity.ContactMainActivityForPad");
						searchData = new ContactAdvanceSearchData(cellList.get(tag_cell).getCellTag(),dataMap, mapKey);
						intent.putExtra("searchData", searchData);
						intent.putExtra("isSearched", true);
						
						// The intent only carries data back to the caller through the activity
						// result, and finish returns control to it.
						setResult(RESULT_OK, intent);
						finish();
					}else {
						BaseHelper.makeToast(context, "请输入搜索内容");
					}
				}
				break;
			}
		}
	};
}
