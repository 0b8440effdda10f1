/*
 * Builds an advanced contact search screen: it reads the launch mode from the intent, posts a
 * request for contact groups, and once the reply arrives builds four search panels into one paged
 * view. The contacts panel gets a group picker only when the group list parsed without error. The
 * title bar's right button takes the visible page's filled fields and hands them to mhandler,
 * which either opens the contact main screen or returns the data as this screen's result.
 * cellList, tag_cell, dataMap and cellListClass are shared by the network callback, the click
 * listener and mhandler, so searching needs initCellList to have run first.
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
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

@SuppressLint({ "HandlerLeak", "ResourceAsColor" })
public class ContactAdvanceSearchActivity2 extends BaseActivityWithTitle {
	public static List<ContactDataEntity> ContactList_Advance;

	// Message code that mhandler switches on to run a search.
	private static final int HAN_ADSEARCH = 0;
	public static final int MODE_NORMAL = 1; // 普通模式
	public static final int MODE_CHOOSE = 2; // 选择模式
	// act is used to finish the screen and build the request; context, the application context, is
	// used for HTTP and for building panel views.
	private Activity act;
	private Context context;
	private String requestStr;
	private String requestKey;
	private List<ContactDataEntity> contactList_contact;// 分组
	private ContactAdvanceSearchCellListClass cellListClass;
	private Map<String, String> dataMap;// 过滤条件 Map

	// The search button indexes this list with the pager index, so the order panels are added in
	// initCellList is their page order.
	private List<ContactAdvanceSearchCell2> cellList = new ArrayList<ContactAdvanceSearchCell2>();
	private LinearLayout lin_cellList;
	// Page chosen when search was pressed; mhandler reads it to pick the panel's item names.
	private int tag_cell = 0;
	// Set by detailHandler; initCellList adds the group picker only when true.
	private Boolean dataSucc = false;
	// Stays 0 until getBundler sets it; mhandler starts an activity for MODE_NORMAL and returns a
	// result for anything else.
	private int mode_state = 0;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.activity_contact_adsearch2);
		context = this.getApplicationContext();
		act = this;
		setTitle("高级搜索");
		getBundler();
	}

	// Any exception here, including one from a null extras bundle, falls back to MODE_NORMAL.
	private void getBundler() {
		Bundle bundle = this.getIntent().getExtras();
		try {
			if (!EmptyUtil.isEmpty(bundle.getInt("mode_state"))) {
				mode_state = bundle.getInt("mode_state");
			} else {
				mode_state = MODE_NORMAL;
			}
		} catch (Exception e) {
			mode_state = MODE_NORMAL;
		}
	}

	@Override
	protected void initView() {
		dataMap = new HashMap<String, String>();
		lin_cellList = (LinearLayout) contentView
				.findViewById(R.id.contact_adsearch2_lin);

		initData();
	}

	// Clearing views and list first keeps a rerun from doing duplicate panels; the panels
	// themselves are only added later, when detailHandler runs.
	private void initData() {
		lin_cellList.removeAllViews();
		cellList.clear();

		tag_cell = 0;

		GetFenZu();

		setBuTop();
	}

	/**
	 * 获取分组
	 */
	private void GetFenZu() {
		// The key goes into the request body and also serves as a log tag.
		requestKey = ConnectRequestKeyClass.GetRequestKey(3, 0);
		try {
			// Asks for all groups (empty groupId) without filtering empty ones; if building the
			// JSON fails, the error is only printed and no request, dialog or panels follow.
			requestStr = ContactDepartmentRequest.getDataListRequest(act,
					"groupId", "",
					"filterNoneGroup", "false", requestKey);

			// 获取分组
			getContact_Data();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取部门通讯信息
	 */
	private void getContact_Data() {

		// 获取通信录请求函数
		showLoadingDialog("加载中，请稍候...");
		try {
			Log.d("requestStr", requestStr);
			// The reply is delivered to detailHandler; a synchronous exception closes the screen
			// with its message, or with its toString when the message is null.
			HttpHelper.postString(context,
					"http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action",
					requestStr, detailHandler);
		} catch (Exception e) {
			closeWithErrorMsg(e.getMessage() == null ? e.toString() : e
					.getMessage());
		}

		Log.d(requestKey, requestStr);
	}

	// 获取部门通讯录Handler
	private AsyncHttpResponseHandler detailHandler = new AsyncHttpResponseHandler() {
		// On a successful reply the groups are parsed and the panels built before the loading
		// dialog is dismissed; on a parse error the screen is closed with the message, yet the
		// panels are still built, without the group picker. A reply marked unsuccessful closes
		// with the server message and builds nothing.
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				Log.d("返回数据", baseParser.getJsonBody().toString());
				try {
					contactList_contact = ContactDepartmentParser
							.getDataList(baseParser.getJsonBody(), 3);
					dataSucc = true;
					initCellList();
					cancelLoadingDialog();
				} catch (JSONException e) {
					closeWithErrorMsg(e.getMessage() != null ? e.getMessage()
							: e.toString());
					dataSucc = false;
					initCellList();
				}
			} else {
				closeWithErrorMsg(baseParser.getMessage());
			}
		}

		// Prefers the exception message, falling back to the response body.
		public void onFailure(Throwable error, String content) {
			closeWithErrorMsg(error.getMessage() != null ? error.getMessage()
					: content);
		}
	};

	// Styles the title bar and wires the back button to finish and the right button to search.
	private void setBuTop() {
		tvTile.setShadowLayer(0, 0, 0, R.color.text_color_withe);
		layoutTop.setBackgroundResource(R.color.title_color);
		buLeft.setImageResource(R.drawable.btn_back); // 左边按钮
		buRight.setBackgroundResource(R.drawable.imbu_search); // 右边按钮
		buRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 打包cell信息
				tag_cell = cellListClass.getBodyPagerIndex();
				// Replaces dataMap with the map of the panel on the visible page, so values typed
				// on other pages are not sent.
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
	}

	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HAN_ADSEARCH:
				Intent intent;
				ArrayList<String> mapKey = new ArrayList<String>();
				String backStr = "";
				// Collects each item name as a key and appends its value; for example values "张三"
				// and "" give "张三", which passes the check below, while all-empty fields give "".
				for (int i = 0; i < cellList.get(tag_cell).getItemList().size(); i++) {
					mapKey.add(cellList.get(tag_cell).getItemList().get(i)
							.getName());
					backStr = backStr
							+ dataMap.get(cellList.get(tag_cell).getItemList()
									.get(i).getName());
				}

				// Trimming means fields holding only spaces count as empty and show the prompt
				// toast.
				if (backStr.trim().length() > 0) {
					intent = new Intent(
							"com.selmeria.idealOA.Contact.activity.ContactMainActivity");
					searchData = new ContactAdvanceSearchData(cellList.get(
							tag_cell).getCellTag(), dataMap, mapKey);
					intent.putExtra("searchData", searchData);

					// Normal mode opens the main screen with the mode and an "Adsearch" marker;
					// choose mode hands the same intent back to the caller and closes.
					if (mode_state == MODE_NORMAL) {
						intent.putExtra("mode", mode_state);
						intent.putExtra("Adsearch", "Adsearch");
						startActivity(intent);
					} else {
						setResult(RESULT_OK, intent);
						finish();
					}
				} else {
					BaseHelper.makeToast(context, "请输入搜索内容");
				}
				break;
			}
		}
	};

	// Builds the staff, partner unit, contacts and service desk panels in that order; only the
	// staff panel is built with true as its fourth argument.
	private void initCellList() {
		ContactAdvanceSearchCell2 cell01 = new ContactAdvanceSearchCell2();
		String[] datastr01 = { "姓名", "单位/部门/处室", "办公电话", "手机" };

		List<ContactAdvanceSearchItem> itemList01 = new ArrayList<ContactAdvanceSearchItem>();
		itemList01.add(new ContactAdvanceSearchItem(context, datastr01[0], 0));
		itemList01.add(new ContactAdvanceSearchItem(context, datastr01[1], 0));
		itemList01.add(new ContactAdvanceSearchItem(context, datastr01[2], 0));
		itemList01.add(new ContactAdvanceSearchItem(context, datastr01[3], 0));

		cell01.initAdvanceSearchCell(context, itemList01, "员工", true,
				R.drawable.img_yuangong, 0);
		cellList.add(cell01);

		ContactAdvanceSearchCell2 cell03 = new ContactAdvanceSearchCell2();
		String[] datastr03 = { "单位名称", "单位地址", "单位总机", "联系人", "联系人手机" };

		List<ContactAdvanceSearchItem> itemList03 = new ArrayList<ContactAdvanceSearchItem>();
		itemList03.add(new ContactAdvanceSearchItem(context, datastr03[0], 0));
		itemList03.add(new ContactAdvanceSearchItem(context, datastr03[1], 0));
		itemList03.add(new ContactAdvanceSearchItem(context, datastr03[2], 0));
		itemList03.add(new ContactAdvanceSearchItem(context, datastr03[3], 0));
		itemList03.add(new ContactAdvanceSearchItem(context, datastr03[4], 0));

		cell03.initAdvanceSearchCell(context, itemList03, "合作单位", false,
				R.drawable.img_hezuo, 2);

		cellList.add(cell03);

		ContactAdvanceSearchCell2 cell04 = new ContactAdvanceSearchCell2();
		String[] datastr04 = { "姓名", "邮箱", "分组" };

		List<ContactAdvanceSearchItem> itemList04 = new ArrayList<ContactAdvanceSearchItem>();
		itemList04.add(new ContactAdvanceSearchItem(context, datastr04[0], 0));
		itemList04.add(new ContactAdvanceSearchItem(context, datastr04[1], 0));
		// The group item uses the constructor that also takes the parsed group list, so it is left
		// out when the fetch failed.
		if (dataSucc) {
			itemList04.add(new ContactAdvanceSearchItem(context, datastr04[2],
					1, contactList_contact));
		}

		cell04.initAdvanceSearchCell(context, itemList04, "联系人", false,
				R.drawable.img_lianxiren, 3);
		cellList.add(cell04);

		ContactAdvanceSearchCell2 cell05 = new ContactAdvanceSearchCell2();
		String[] datastr05 = { "楼层", "楼宇名称", "部门", "电话" };

		List<ContactAdvanceSearchItem> itemList05 = new ArrayList<ContactAdvanceSearchItem>();
		itemList05.add(new ContactAdvanceSearchItem(context, datastr05[0], 0));
		itemList05.add(new ContactAdvanceSearchItem(context, datastr05[1], 0));
		itemList05.add(new ContactAdvanceSearchItem(context, datastr05[2], 0));
		itemList05.add(new ContactAdvanceSearchItem(context, datastr05[3], 0));

		cell05.initAdvanceSearchCell(context, itemList05, "服务台", false,
				R.drawable.img_fuwutai, 4);
		cellList.add(cell05);

		// Wraps the panel list into the paged view whose page index the search button reads.
		cellListClass = new ContactAdvanceSearchCellListClass(cellList, context);
		lin_cellList.addView(cellListClass.getView());
	}

	Timer timer;
	final Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Ticks arriving before the layout has a width are ignored; the first with a non-zero
			// width stops the timer, stores the width as the page width and rebuilds, which
			// fetches groups again.
			if (msg.what == 1 && lin_cellList.getWidth() != 0) {
				Log.d("LinearLayoutW", lin_cellList.getWidth() + "");
				Log.d("LinearLayoutH", lin_cellList.getHeight() + "");
				timer.cancel();
				ContactAdvanceSearchCellListClass.PageWide = lin_cellList
						.getWidth();
				initData();
			}
		};
	};

	// Polls the layout width through myHandler: the timer thread only posts message 1, and the
	// width is read on the thread myHandler was created on.
	void getFragmentWide() {
		Log.d("开始获取", lin_cellList.getWidth() + "");
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				myHandler.sendMessage(message);
			}
		};
		// The first tick runs after 10 ms, then one every 1000 ms until myHandler cancels the
		// timer.
		timer.schedule(task, 10, 1000);
	}

	// Latest search data built by mhandler and put into the outgoing intent.
	ContactAdvanceSearchData searchData;
}
