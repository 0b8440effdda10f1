/*
 * Shows one mail folder as a list, chosen by the "MT" extra, and lets the user page through it,
 * search it, open messages, select several and delete them. Every list, search, delete and session
 * request is posted to the same dispatch URL through HttpHelper, and each has its own response
 * handler that edits the shared dataList and refreshes the shared adapter. When a reply carries
 * the auth-expired message, the handler records the action in requestTag and calls getsid;
 * mainSidHandler then stores a new SID and cookie and replays that action once. Search results
 * replace the pull-to-refresh list with a plain ListView, and the folder rows are kept in
 * saveDataList so that back can restore them. changeMode switches between normal and choose mode,
 * which rewires the three bottom buttons and turns paging on or off.
 */
package com.selmeria.idealOA.Email.activity_OAgaizao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selmeria.idealOA.Email.activity.R;
import com.selmeria.idealOA.Email.entity_OAgaizao.EmailEntity;
import com.selmeria.idealOA.Email.entity_OAgaizao.EmailListClass;
import com.selmeria.idealOA.Email.entity_OAgaizao.EmailParser;
import com.selmeria.idealOA.Email.entity_OAgaizao.EmailRequest;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.TextHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.BaseRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.base.widget.RefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mhandler and the response handlers are anonymous inner classes that read and write this
 * activity's fields; the lint suppression covers the Handler.
 */
@SuppressLint("HandlerLeak")
public class EmailListActivity_OAgaizao extends BaseActivityWithTitle implements View.OnClickListener
{
	/**
	 * initRefreshListView and initListView both create a new adapter, so any reference held
	 * elsewhere goes stale when the body list is swapped.
	 */
	private EmailListAdapter adapter;
	private Context context;
	private ListView listView;

	/**
	 * Holds the last parsed reply, including the next-page token that requestDataList and
	 * loadComplete read; both the list parser and the search parser write into it.
	 */
	private EmailListClass emailListClass;
	/**
	 * These are the rows the adapter shows; a search replaces its contents, and backKeyDown points
	 * it back at saveDataList.
	 */
	private List<EmailEntity> dataList;
	private Activity act;
	/**
	 * True for pull-to-refresh, which replaces the rows and sends an empty page token; false for
	 * load-more, which appends rows and sends the next-page token.
	 */
	private boolean isRefresh;
	private RefreshListView refreshListView;
	/**
	 * Message codes for mhandler; clicks and the back key post these instead of acting directly.
	 */
	private static final int HAN_NOTIFY = 0;
	private static final int HAN_NEWEMAIL = 1;
	private static final int HAN_DETAIL = 2;
	private static final int HAN_BACK = 3;
	/**
	 * mode_state starts at 0, which matches neither mode, so item taps do nothing until
	 * initRefreshListView calls changeMode(MODE_NORMAL).
	 */
	private static final int MODE_NORMAL = 1;
	private static final int MODE_CHOOSE = 2;
	/**
	 * Request code used for both the detail screen and the draft editor; onActivityResult checks
	 * for it.
	 */
	private static final int Result_CODE_DETAIL = 0;
	/**
	 * The select-all toggle in choose mode; it is reset to false on each successful list load and
	 * on each return to normal mode.
	 */
	private boolean chooseAll;
	/**
	 * Folder code from the launching Intent: "1", "2" and "3" pick the title, and "2" makes a tap
	 * open the editor instead of the detail screen.
	 */
	private String MT;
	private String requestStr;
	private int mode_state = 0;
	private RelativeLayout rl_body;
	private RelativeLayout rl_bottom;
	private ImageButton imbu_Butt01;
	private ImageButton imbu_Butt02;
	private ImageButton imbu_Butt03;
	private ImageView img_bottomLine12;
	private ImageView img_bottomLine23;
	/**
	 * Copy of the folder rows, taken before the first search result replaces dataList.
	 */
	private List<EmailEntity> saveDataList;
	/**
	 * True once a search has replaced the list; backKeyDown then restores the folder view instead
	 * of finishing the activity.
	 */
	private Boolean bl_IsSearch = false;
	private EditText et_search;
	private Button bu_search;
	private Button bu_clear;
	/**
	 * Passed as the cursor argument of SearchEmailRequest.
	 */
	private String SearchCur = "";
	private LinearLayout lin_search;
	/**
	 * True while the body shows the plain search ListView, so that a second search does not
	 * overwrite saveDataList with search rows.
	 */
	private Boolean search_state;
	private TextWatcher searchWatcher;

	@Override
	public void onBaseCreate(Bundle savedInstanceState)
	{
		// The application context is used to build the list views and adapters, while act, the
		// Activity itself, is used for building requests and showing dialogs.
		context = this.getApplicationContext();
		act = this;
		setTitle("邮件列表");
		setContentViewId(R.layout.activity_email_list);
		setBuTop();
	}

	private void setBuTop()
	{
		// The top-right button posts HAN_NEWEMAIL; the top-left button takes the same path as the
		// back key through backKeyDown, and checkQuickClick drops rapid repeat taps.
		buRight.setBackgroundResource(R.drawable.email_new_icon1);
		buRight.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mhandler.sendEmptyMessage(HAN_NEWEMAIL);
			}
		});
		buLeft.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (BaseHelper.checkQuickClick(v))
				{
					return;
				}
				backKeyDown();
			}
		});
	}

	@Override
	protected void initView()
	{
		// getBundler has to run first, because the title checks below dereference MT.
		getBundler();
		chooseAll = false;
		rl_body = (RelativeLayout) contentView
				.findViewById(R.id.activity_email_list_body_rl);
		rl_bottom = (RelativeLayout) contentView
				.findViewById(R.id.activity_email_list_bottom_rl);
		imbu_Butt01 = (ImageButton) contentView
				.findViewById(R.id.activity_email_list_bu01_imbu);
		imbu_Butt02 = (ImageButton) contentView
				.findViewById(R.id.activity_email_list_bu02_imbu);
		imbu_Butt03 = (ImageButton) contentView
				.findViewById(R.id.activity_email_list_bu03_imbu);
		img_bottomLine12 = (ImageView) contentView
				.findViewById(R.id.activity_email_list_bottom_line12);
		img_bottomLine23 = (ImageView) contentView
				.findViewById(R.id.activity_email_list_bottom_line23);
		et_search = (EditText) contentView
				.findViewById(R.id.activity_email_list_search_et);
		bu_search = (Button) contentView
				.findViewById(R.id.activity_email_list_search_bu);
		bu_clear = (Button) contentView
				.findViewById(R.id.activity_email_list_clear_imbu);
		bu_search.setOnClickListener(this);
		bu_clear.setOnClickListener(this);
		lin_search = (LinearLayout) contentView
				.findViewById(R.id.activity_email_list_search_top_lin);
		// Both lists start empty before any request, and search_state false marks the refresh list
		// as the active body.
		dataList = new ArrayList<EmailEntity>();
		saveDataList = new ArrayList<EmailEntity>();
		search_state = false;
		emailListClass = new EmailListClass();
		if (MT.equals("2"))
		{
			setTitle("草稿箱");
		}
		else if (MT.equals("1"))
		{
			setTitle("收件箱");
		}
		if (MT.equals("3"))
		{
			setTitle("发件箱");
		}
		initRefreshListView(context);
	}

	private void getBundler()
	{
		Bundle bl = getIntent().getExtras();
		MT = bl.getString("MT");
		Log.e("MT", String.valueOf(MT));
	}

	public void initRefreshListView(Context context)
	{
		// Clears whatever list is in the body, including the search ListView, and builds a fresh
		// pull-to-refresh list with a new adapter over dataList.
		rl_body.removeAllViews();
		search_state = false;
		this.context = context;
		refreshListView = new RefreshListView(context);
		refreshListView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		refreshListView.setSelector(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		refreshListView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		refreshListView.setSelector(R.drawable.listview_item_selector);
		// 隐藏list底部Divider
		refreshListView.setFooterDividersEnabled(false);
		// The adapter wraps the current dataList object, so after backKeyDown reassigns dataList
		// this method must run again to show the restored rows.
		adapter = new EmailListAdapter(context, dataList);
		refreshListView.setAdapter(adapter);
		// 加载更多
		refreshListView.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener()
		{
			@Override
			public void OnLoadMore()
			{
				// Load-more keeps the current rows and appends the next page, while refresh makes
				// requestHandler clear them first.
				isRefresh = false;
				requestDataList();
			}
		});
		// 下拉刷新
		refreshListView.setOnRefreshListener(new RefreshListView.IOnRefreshListener()
		{
			@Override
			public void OnRefresh()
			{
				isRefresh = true;
				requestDataList();
			}
		});
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int positon,
					long arg3)
			{
				Message msg;
				switch (mode_state)
				{
					case MODE_NORMAL:
					{
						// Clears any checkbox selection from every row before the tapped row is
						// highlighted.
						for (int i = 0; i < dataList.size(); i++)
							dataList.get(i).setIsSelected(false);
						// Click positions in the refresh list are one past the data index: tapping
						// the first mail gives position 1, which maps to index 0. The search list
						// in initListView uses positions directly.
						adapter.setSelectItem(positon - 1);
						dataList.get(positon - 1).setState(1);
						// 通知listView刷新
						adapter.notifyDataSetInvalidated();
						msg = new Message();
						msg.what = HAN_DETAIL;
						// The index travels in msg.obj so that HAN_DETAIL picks the same entity
						// that was just marked with state 1.
						msg.obj = positon - 1;
						mhandler.sendMessage(msg);
						break;
					}
					case MODE_CHOOSE:
					{
						// In choose mode a tap only flips that row's selection; deleteEmail later
						// collects the flagged rows.
						Boolean issele = dataList.get(positon - 1)
								.getIsSelected();
						dataList.get(positon - 1).setIsSelected(!issele);
						adapter.notifyDataSetInvalidated();
						break;
					}
				}
			}
		});
		refreshListView.setHeaderRefreshIng();
		// Runs after the adapter exists, because changeMode clears its highlight and installs the
		// paging listeners again.
		changeMode(MODE_NORMAL);
		rl_body.addView(refreshListView);
	}

	private void initDataList()
	{
		// Shows a loading dialog and requests the first page of folder MT with an empty page
		// token; an exception while building or posting the request closes the screen with the
		// error text.
		showLoadingDialog("加载中，请稍候...");
		try
		{
			requestStr = EmailRequest.GetEmailListRequest(act, "", MT, "MailList");
			HttpHelper.postString(context, "http://203.0.113.10:8900/example_emap-s/mobilemanager/app/web/process/process!dispatch.action", requestStr, requestHandler);
		} catch (Exception e)
		{
			Log.d("e.getMessage()", String.valueOf(e.getMessage()));
			closeWithErrorMsg(e.getMessage() == null ? e.toString() : e.getMessage());
		}
	}

	/**
	 * Handles the SID refresh reply. It takes "sid" from the first element of the body's "items"
	 * array, reads "Cookie" from the whole response after Base64-decoding and parsing it as JSON,
	 * and then replays the action named by requestTag.
	 */
	private AsyncHttpResponseHandler mainSidHandler = new AsyncHttpResponseHandler()
	{
		@Override
		public void onFailure(Throwable error, String content)
		{
			BaseHelper.makeToast(
					context,
					TextUtils.isEmpty(error.getMessage()) ? content : error
							.getMessage());
			cancelLoadingDialog();
		}

		@Override
		public void onSuccess(String content)
		{
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess())
			{
				try
				{
					JSONArray jsonArray = baseParser.getJsonBody().getJSONArray(
							"items");
					JSONObject obj = jsonArray.getJSONObject(0);
					LoginHelper.setSID(context,
							BaseParser.getJSON_STR(obj, "sid"));
					LoginHelper
							.setCookie(
									context,
									BaseParser.getJSON_STR(
											new JSONObject(TextHelper.decodeBase64String(content)), "Cookie"));
					// For the list case the loading dialog closes as soon as the new request is
					// sent; requestHandler later ends the paging spinners through loadComplete.
					if (REQUST_DATA_LIST == requestTag)
					{
						requestDataList();
						cancelLoadingDialog();
					}
					// Rebuilds the delete request from mailIdsStr, which holds the ids saved at
					// confirmation, so the replay deletes the same mails.
					if (REQUST_DATA_DELET == requestTag)
					{
						try
						{
							requestStr = EmailRequest.DeleteEmailRequest(act,
									mailIdsStr, "MailDelete");
							Log.d("请求", requestStr);
							HttpHelper
									.postString(
											context,
											"http://203.0.113.10:8900/example_emap-s/mobilemanager/app/web/process/process!dispatch.action",
											requestStr,
											deleteHandler);
						} catch (JSONException e)
						{
							e.printStackTrace();
						} catch (UnsupportedEncodingException e)
						{
							e.printStackTrace();
						}
					}
					// The search replay reads the search box again, so whatever text it holds at
					// replay time is what gets sent.
					if (REQUST_DATA_Searcher == requestTag)
					{
						requestSearchDataList();
					}

				} catch (JSONException e)
				{
					BaseHelper.makeToast(context, TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
					cancelLoadingDialog();
				} catch (UnsupportedEncodingException e1)
				{
					e1.printStackTrace();
					cancelLoadingDialog();
				}
			}
			else
			{
				// A failed SID refresh also ends the refresh or load-more spinner, so the list is
				// not left waiting.
				BaseHelper.makeToast(context, baseParser.getMessage());
				cancelLoadingDialog();
				loadComplete();
			}
		}
	};
	/**
	 * 1 means the list request may still retry once after an auth-expired reply; it becomes 2
	 * during the retry and goes back to 1 on success.
	 */
	int requestListVariable = 1;
	/**
	 * Selects which action mainSidHandler replays: REQUST_DATA_LIST, REQUST_DATA_DELET or
	 * REQUST_DATA_Searcher. Callers set it before calling getsid.
	 */
	int requestTag = 0;
	/**
	 * Ids of the last confirmed delete, kept in a field so that a retry after a SID refresh can
	 * resend them.
	 */
	private String mailIdsStr = "";

	private void deleteEmail()
	{
		String mailIds = "";
		for (int i = 0; i < dataList.size(); i++)
		{
			// The EmptyUtil check runs before getIsSelected is unboxed, so a row whose flag was
			// never set counts as unselected instead of throwing.
			if (!EmptyUtil.isEmpty(dataList.get(i).getIsSelected()) && dataList.get(i).getIsSelected())
			{
				mailIds = mailIds + dataList.get(i).getMailId() + ",";
			}
		}
		// Each selected id is followed by a comma, so selected ids 7 and 9 give "7,9,", and
		// cutting the trailing comma leaves "7,9".
		if (mailIds.endsWith(","))
		{
			mailIds = mailIds.substring(0, mailIds.length() - 1);
		}
		if (mailIds.length() > 0)
		{
			mailIdsStr = "";
			mailIdsStr = mailIds;
			// Nothing is sent until the user confirms; cancelling only closes the dialog and keeps
			// the selection.
			new AlertDialog.Builder(act)
					.setTitle("是否要删除邮件？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
										int which)
								{
									showLoadingDialog("删除中，请稍候...");
									try
									{
										requestStr = EmailRequest
												.DeleteEmailRequest(act,
														mailIdsStr,
														"MailDelete");
										Log.d("请求", requestStr);
										HttpHelper
												.postString(
														context,
														"http://203.0.113.10:8900/example_emap-s/mobilemanager/app/web/process/process!dispatch.action",
														requestStr,
														deleteHandler);
									} catch (JSONException e)
									{
										e.printStackTrace();
									} catch (UnsupportedEncodingException e)
									{
										e.printStackTrace();
									}
								}
							}).setNegativeButton("取消", null).show();
		}
		else
		{
			BaseHelper.makeToast(context, "抱歉，您未选择任何邮件");
		}
	}

	/**
	 * On success with code 0, removes every selected row and applies the current mode again; with
	 * a non-zero code it shows the server message and keeps the rows.
	 */
	private AsyncHttpResponseHandler deleteHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content)
		{
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess())
			{
				Log.d("请求", requestStr);
				Log.d("返回数据", baseParser.getJsonBody().toString());
				if (baseParser.getCode() == 0)
				{
					BaseHelper.makeToast(context, "删除成功");
					// Resets the retry counter, so a later auth-expired delete may refresh the SID
					// once more.
					requestDelet = 1;
					cancelLoadingDialog();
					// 修改显示方式
					adapter.setSelectItem(-1);
					// Walks backwards so that removing a row does not shift the indexes still to
					// be visited; walking forwards would skip the row after each removed one.
					for (int i = dataList.size() - 1; i >= 0; i--)
					{
						if (!EmptyUtil.isEmpty(dataList.get(i).getIsSelected())
								&& dataList.get(i).getIsSelected())
						{
							dataList.remove(i);
						}
					}
					adapter.notifyDataSetChanged();
					// Renders the buttons and checkboxes again for the rows that are left.
					changeMode(mode_state);
				}
				else
				{
					BaseHelper.makeToast(context, baseParser.getMessage());
				}
				cancelLoadingDialog();
			}
			else {
				// Only the auth-expired message triggers a SID refresh and replay, and only once;
				// a second expiry in a row, or any other error, closes the screen with the
				// message.
				if (baseParser.getMessage().equals("邮箱认证过期，请重新认证！")) {
					if (1 == requestDelet) {
						requestDelet++;
						requestTag = REQUST_DATA_DELET;
						getsid();
					} else {
						closeWithErrorMsg(baseParser.getMessage());
					}
				} else {
					closeWithErrorMsg(baseParser.getMessage());
				}
			}
		}
		@Override
		public void onFailure(Throwable error, String content)
		{
			BaseHelper.makeToast(
					context,
					TextUtils.isEmpty(error.getMessage()) ? content : error
							.getMessage());
			cancelLoadingDialog();
		}
	};
	/**
	 * Parses the page into emailListClass and, when its code is 0, appends the rows for load-more
	 * or replaces them for refresh. Once the reply is marked successful, loadComplete runs after
	 * the try block whatever code was parsed.
	 */
	private AsyncHttpResponseHandler requestHandler = new AsyncHttpResponseHandler()
	{
		@Override
		public void onSuccess(String content)
		{
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess())
			{
				try
				{
					Log.d("请求", requestStr);
					Log.d("返回数据", baseParser.getJsonBody().toString());
					EmailParser.EmailListParser(context, emailListClass,
							baseParser.getJsonBody());
					if (emailListClass.getCode() == 0)
					{
						chooseAll = false;
						if (!isRefresh)
						{
							for (int i = 0; i < emailListClass.getDataList()
									.size(); i++)
								dataList.add(emailListClass.getDataList()
										.get(i));
						}
						else
						{
							dataList.clear();
							for (int i = 0; i < emailListClass.getDataList()
									.size(); i++)
								dataList.add(emailListClass.getDataList()
										.get(i));
						}
					}
				} catch (JSONException e)
				{
					closeWithErrorMsg(e.getMessage() != null ? e.getMessage() : e.toString());
				}
				// Success resets the retry counter, so the next auth expiry gets its own single
				// retry.
				requestListVariable = 1;
				loadComplete();
			}
			else
			{
				// On auth expiry, the first failure refreshes the SID and replays the list
				// request; a second one closes the screen with the server message.
				if (baseParser.getMessage().equals("邮箱认证过期，请重新认证！"))
				{
					if (1 == requestListVariable)
					{
						requestListVariable++;
						requestTag = REQUST_DATA_LIST;
						getsid();
					}
					else
					{
						closeWithErrorMsg(baseParser.getMessage());
						loadComplete();
					}
				}
				else
				{
					closeWithErrorMsg(baseParser.getMessage());
				}
			}
		}
		@Override
		public void onFailure(Throwable error, String content)
		{
			BaseHelper.makeToast(
					context,
					TextUtils.isEmpty(error.getMessage()) ? content : error
							.getMessage());
			loadComplete();
		}
	};

	/**
	 * Sends the next-page token from the last reply for load-more, or an empty token for refresh
	 * so the server starts from the first page. An exception while reading the token leaves it
	 * empty.
	 */
	private void requestDataList()
	{
		try
		{
			String s = "";
			try
			{
				if (!EmptyUtil.isEmpty(emailListClass.getNextPage()))
				{
					s = emailListClass.getNextPage();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			requestStr = EmailRequest.GetEmailListRequest(act, isRefresh ? ""
					: s, MT, "MailList");
			HttpHelper.postString(context, "http://203.0.113.10:8900/example_emap-s/mobilemanager/app/web/process/process!dispatch.action", requestStr,requestHandler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the SID and cookie request and posts it to mainSidHandler, which continues with the
	 * action that requestTag names. If building the request throws, an empty string is posted.
	 */
	private void getsid()
	{
		String request = "";
		try
		{
			request = BaseRequest.getSID_COOKIES(act);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try
		{
			HttpHelper.postString(context, "http://203.0.113.10:8900/example_emap-s/mobilemanager/app/web/process/process!dispatch.action", request,mainSidHandler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends the refresh or load-more spinner, and leaves load-more enabled only while
	 * emailListClass reports a next page. After a refresh the bottom bar follows the row count, so
	 * an empty folder hides it.
	 */
	private void loadComplete()
	{
		adapter.notifyDataSetChanged();
		if (isRefresh)
		{
			refreshListView.onRefreshComplete();
			refreshListView
					.onLoadMoreComplete(!EmptyUtil.isEmpty(emailListClass
							.getNextPage()));
			if (dataList != null)
			{
				rl_bottom.setVisibility(dataList.size() > 0 ? View.VISIBLE
						: View.GONE);
			}
		}
		else
		{
			refreshListView
					.onLoadMoreComplete(!EmptyUtil.isEmpty(emailListClass
							.getNextPage()));
		}
		// Applies the current mode to any newly added rows, so that appended mails get the right
		// checkbox visibility.
		changeMode(mode_state);
	}

	@Override
	public void onClick(View v)
	{
		// Handles the search bar's clear and search buttons; input that is blank or only
		// whitespace just shows a toast.
		if (BaseHelper.checkQuickClick(v))
		{
			return;
		}
		int id = v.getId();
		// 取消搜索
		if (id == R.id.activity_email_list_clear_imbu)
		{
			et_search.setText("");
		}
		// 搜索，提交搜索内容到后台
		else if (id == R.id.activity_email_list_search_bu)
		{
			if (et_search.getText().toString().trim().length() > 0)
			{
				// The old watcher is removed before the new one is added, so only one watcher
				// stays attached however many searches run.
				et_search.removeTextChangedListener(searchWatcher);
				searchWatcher = new TextWatcher()
				{
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count)
					{
					}
					@Override
					public void beforeTextChanged(CharSequence s,
							int start, int count, int after)
					{
					}
					@Override
					public void afterTextChanged(Editable s)
					{
						@SuppressWarnings("unused")
						int len = et_search.getText().toString().length();
					}
				};
				et_search.addTextChangedListener(searchWatcher);
				showLoadingDialog("正在搜索，请稍候...");
				requestSearchDataList();
			}
			else
			{
				BaseHelper.makeToast(context, "请填入搜索内容");
			}
		}
	}

	private void initListView()
	{
		// Replaces the body with a plain ListView over dataList for search results. This view has
		// no paging, and its click positions map straight to data indexes.
		rl_body.removeAllViews();
		search_state = true;
		listView = new ListView(context);
		listView.setSelector(R.drawable.listview_item_selector);
		// 隐藏list底部Divider
		listView.setFooterDividersEnabled(false);
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		listView.setDivider(context.getResources().getDrawable(
				R.drawable.line_listview_spi));
		adapter = new EmailListAdapter(context, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int positon, long arg3)
			{
				Message msg;
				switch (mode_state)
				{
					case MODE_NORMAL:
					{
						for (int i = 0; i < dataList.size(); i++)
							dataList.get(i).setIsSelected(false);
						// Unlike the refresh list, there is no one-position offset here: position
						// 0 is the first result.
						adapter.setSelectItem(positon);
						dataList.get(positon).setState(1);
						// 通知listView刷新
						adapter.notifyDataSetInvalidated();
						msg = new Message();
						msg.what = HAN_DETAIL;
						msg.obj = positon;
						mhandler.sendMessage(msg);
						break;
					}
					case MODE_CHOOSE:
					{
						Boolean issele = dataList.get(positon).getIsSelected();
						dataList.get(positon).setIsSelected(!issele);
						adapter.notifyDataSetInvalidated();
						break;
					}
				}
			}
		});
		rl_body.addView(listView);
	}

	/**
	 * Runs the actions that clicks and the back key post; for HAN_DETAIL, msg.obj holds the
	 * dataList index as an Integer.
	 */
	private Handler mhandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Intent intentNEWEMAIL;
			Intent intentDETAIL;
			Intent intentDRAFTEMAIL;
			switch (msg.what)
			{
				case HAN_BACK:
					backKeyDown();
					break;
				case HAN_NOTIFY:
					adapter.notifyDataSetChanged();
					break;
				case HAN_NEWEMAIL:
					// A new mail opens the editor with an empty entity and blank MT and RE extras.
					intentNEWEMAIL = new Intent(
							"com.selmeria.idealOA.Email.activity_OAgaizao.EmailCreateNewActivity_OAgaizao");
					intentNEWEMAIL.putExtra("entity", new EmailEntity());
					intentNEWEMAIL.putExtra("MT", "");
					intentNEWEMAIL.putExtra("RE", "");
					startActivity(intentNEWEMAIL);
					break;
				case HAN_DETAIL:
					// Drafts (MT "2") open in the editor with MT "2" so they can be edited, while
					// other folders open the detail screen; both use Result_CODE_DETAIL.
					if (!MT.equals("2"))
					{
						intentDETAIL = new Intent(
								"com.selmeria.idealOA.Email.activity_OAgaizao.EmailDetailActivity_OAgaizao");
						intentDETAIL.putExtra("MT", MT);
						intentDETAIL.putExtra("entity", dataList
								.get((Integer) msg.obj));
						startActivityForResult(intentDETAIL,
								Result_CODE_DETAIL);
					}
					else
					{
						intentDRAFTEMAIL = new Intent(
								"com.selmeria.idealOA.Email.activity_OAgaizao.EmailCreateNewActivity_OAgaizao");
						intentDRAFTEMAIL.putExtra("entity",
								dataList.get((Integer) msg.obj));
						intentDRAFTEMAIL.putExtra("RE", "");
						intentDRAFTEMAIL.putExtra("MT", "2");
						startActivityForResult(intentDRAFTEMAIL,
								Result_CODE_DETAIL);
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestcode, int resultCode,
			Intent intent)
	{
		// When the detail or editor screen returns RESULT_OK with BACKDETAIL_DELETE, removes the
		// row at the adapter's selected index, which was set when the row was tapped.
		super.onActivityResult(requestcode, resultCode, intent);
		if (resultCode == RESULT_OK)
		{
			switch (requestcode)
			{
				case Result_CODE_DETAIL:
					String s = intent.getStringExtra("BACKDETAIL");
					// A missing extra or a bad index throws inside this try, and the exception is
					// only printed.
					try
					{
						if (s.equals("BACKDETAIL_DELETE"))
						{
							dataList.remove(adapter.getSelectItem());
							adapter.setSelectItem(-1);
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	}

	private void requestSearchDataList()
	{
		try
		{
			// Sends the trimmed search text together with SearchCur and MT; building or posting
			// errors close the screen with the error text.
			requestStr = EmailRequest.SearchEmailRequest(act, et_search
					.getText().toString().trim(), SearchCur, MT, "MailSearch");
			Log.d("加密解密", "!"+TextHelper.encodeBase64String(requestStr));
			HttpHelper.postString(context, "http://203.0.113.10:8900/example_emap-s/mobilemanager/app/web/process/process!dispatch.action", requestStr,requestSearchHandler);
		} catch (Exception e) {
			Log.d("e.getMessage()", String.valueOf(e.getMessage()));
			closeWithErrorMsg(e.getMessage() == null ? e.toString() : e.getMessage());
		}
	}

	/**
	 * Retry counters for delete and search, using the same scheme as requestListVariable: 1 allows
	 * one SID refresh, and success resets them to 1.
	 */
	int requestDelet = 1;
	int requestSercher = 1;
	/**
	 * Values for requestTag, which tell mainSidHandler which request to replay.
	 */
	private static final int REQUST_DATA_LIST = 1;
	private static final int REQUST_DATA_DELET = 2;
	private static final int REQUST_DATA_Searcher = 3;

	private AsyncHttpResponseHandler requestSearchHandler = new AsyncHttpResponseHandler()
	{
		@Override
		public void onSuccess(String content)
		{
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess())
			{
				try
				{
					Log.d("请求", requestStr);
					Log.d("返回数据", baseParser.getJsonBody().toString());
					// Success resets the search retry counter before the results are parsed.
					requestSercher = 1;
					EmailParser.SearchEmailListParser(context, emailListClass,
							baseParser.getJsonBody());
					cancelLoadingDialog();
					if (emailListClass.getCode() == 0)
					{
						if (!EmptyUtil.isEmpty(emailListClass.getDataList()))
						{
							// Only the first search saves the folder rows; once search_state is
							// true, dataList already holds search rows, and saving again would
							// lose the folder list.
							if (!search_state)
							{
								// keep a copy, dataList is cleared below
								saveDataList = new ArrayList<EmailEntity>(dataList);
							}
							dataList.clear();
							for (int i = 0; i < emailListClass.getDataList()
									.size(); i++)
								dataList.add(emailListClass.getDataList()
										.get(i));
							// initListView sets search_state to true and gives the new rows a new
							// adapter.
							initListView();
							bl_IsSearch = true;
							showSearchRelativeLayout(false);
							changeMode(MODE_NORMAL);
						}
						else
						{
							// An empty result keeps the current list and view unchanged.
							BaseHelper.makeToast(context, "未获取数据！");
						}
					}
				} catch (JSONException e)
				{
					closeWithErrorMsg(e.getMessage() != null ? e.getMessage() : e.toString());
				}
			}
			else
			{
				// Follows the same single-retry scheme as the list and delete handlers, replaying
				// the search after a SID refresh.
				if (baseParser.getMessage().equals("邮箱认证过期，请重新认证！"))
				{
					if (1 == requestSercher)
					{
						requestSercher++;
						requestTag = REQUST_DATA_Searcher;
						getsid();
					}
					else
					{
						closeWithErrorMsg(baseParser.getMessage());
					}
				}
				else
				{
					closeWithErrorMsg(baseParser.getMessage());
				}
			}
		}
		@Override
		public void onFailure(Throwable error, String content)
		{
			BaseHelper.makeToast(
					context,
					TextUtils.isEmpty(error.getMessage()) ? content : error
							.getMessage());
			cancelLoadingDialog();
		}
	};

	private void showSearchRelativeLayout(Boolean show)
	{
		// The search bar is hidden after a successful search and shown again when back restores
		// the folder list.
		if (show)
		{
			lin_search.setVisibility(View.VISIBLE);
		}
		else
		{
			lin_search.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Consumes back and posts HAN_BACK, so it takes the same backKeyDown path as the title's
		// left button; other keys get the default handling.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				mhandler.sendEmptyMessage(HAN_BACK);
				// 截取后退事件
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void changeMode(int newMode)
	{
		// Stores the mode, clears the highlight and rewires the three bottom buttons for that
		// mode.
		mode_state = newMode;
		adapter.setSelectItem(-1);
		switch (newMode)
		{
			// Normal mode hides the checkboxes, shows only the middle button, which enters choose
			// mode when rows exist, and installs the paging listeners again.
			case MODE_NORMAL: // 正常
				img_bottomLine12.setVisibility(ImageView.INVISIBLE);
				img_bottomLine23.setVisibility(ImageView.INVISIBLE);
				for (int i = 0; i < dataList.size(); i++)
					dataList.get(i).setIsSelected(false);
				imbu_Butt01.setBackgroundResource(R.drawable.email_list_piliang_icon);
				imbu_Butt02.setBackgroundResource(R.drawable.email_list_piliang_icon);
				imbu_Butt03.setBackgroundResource(R.drawable.email_list_piliang_icon);
				for (int i = 0; i < dataList.size(); i++)
				{
					dataList.get(i).setShowCheckBox(false);
					// One HAN_NOTIFY is queued per row, so with no rows no refresh is posted.
					mhandler.sendEmptyMessage(HAN_NOTIFY);
				}
				imbu_Butt01.setVisibility(View.INVISIBLE);
				imbu_Butt03.setVisibility(View.INVISIBLE);
				imbu_Butt02.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (!EmptyUtil.isEmpty(dataList) && dataList.size() > 0)
						{
							changeMode(MODE_CHOOSE);
						}
					}
				});
				// These listeners are installed again here because choose mode sets them to null.
				refreshListView
						.setOnRefreshListener(new RefreshListView.IOnRefreshListener()
						{
							@Override
							public void OnRefresh()
							{
								isRefresh = true;
								requestDataList();
							}
						});
				refreshListView
						.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener()
						{
							@Override
							public void OnLoadMore()
							{
								isRefresh = false;
								requestDataList();
							}
						});
				chooseAll = false;
				refreshListView.onLoadMoreComplete(!EmptyUtil
						.isEmpty(emailListClass.getNextPage()));
				break;
			// In choose mode the left button goes back to normal mode, the middle one toggles
			// select-all, and the right one deletes the selection.
			case MODE_CHOOSE:
				img_bottomLine12.setVisibility(ImageView.VISIBLE);
				img_bottomLine23.setVisibility(ImageView.VISIBLE);
				ChangeQuanxuan(chooseAll);
				imbu_Butt01.setBackgroundResource(R.drawable.email_list_fanhui_icon);
				imbu_Butt02.setBackgroundResource(R.drawable.email_list_quanxuan_icon);
				imbu_Butt03.setBackgroundResource(R.drawable.email_list_shanchu_icon);
				for (int i = 0; i < dataList.size(); i++)
				{
					dataList.get(i).setShowCheckBox(true);
					mhandler.sendEmptyMessage(HAN_NOTIFY);
				}
				imbu_Butt01.setVisibility(View.VISIBLE);
				imbu_Butt03.setVisibility(View.VISIBLE);
				imbu_Butt01.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						changeMode(MODE_NORMAL);
					}
				});
				imbu_Butt02.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Select-all flips chooseAll and applies it to every row, so a second tap
						// clears all the selections.
						chooseAll = !chooseAll;
						ChangeQuanxuan(chooseAll);
						for (int i = 0; i < dataList.size(); i++)
						{
							dataList.get(i).setIsSelected(chooseAll);
							mhandler.sendEmptyMessage(HAN_NOTIFY);
						}
					}
				});
				imbu_Butt03.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						deleteEmail();
					}
				});
				// Paging is removed while choosing, so a refresh cannot replace rows while they
				// are being selected.
				refreshListView.setOnLoadMoreListener(null);
				refreshListView.setOnRefreshListener(null);
				refreshListView.onLoadMoreComplete(false);
				break;
		}
	}

	/* 全选按键功能设计 */
	void ChangeQuanxuan(Boolean chosen)
	{
		// Swaps the middle button's icon to show whether select-all is on.
		if (chosen)
		{
			imbu_Butt02
					.setBackgroundResource(R.drawable.email_list_quanxuan_icon_2);
		}
		else
		{
			imbu_Butt02
					.setBackgroundResource(R.drawable.email_list_quanxuan_icon);
		}
	}

	private void backKeyDown()
	{
		// Back leaves one state at a time: first choose mode, then search results, then the
		// activity itself.
		if (bl_IsSearch)
		{
			if (mode_state == MODE_NORMAL)
			{
				et_search.setText("");
				bl_IsSearch = false;
				showSearchRelativeLayout(true);
				// Restores the saved folder rows, then rebuilds the refresh list so that its new
				// adapter wraps them and search_state becomes false.
				dataList = saveDataList;
				rl_body.removeAllViews();
				rl_body.addView(refreshListView);
				initRefreshListView(context);
			}
			else
				changeMode(MODE_NORMAL);
		}
		else if (mode_state == MODE_NORMAL)
		{
			finish();
		}
		else
		{
			changeMode(MODE_NORMAL);
		}
	}

}
