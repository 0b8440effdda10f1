/*
 * Shows a paged list of supervisory messages fetched from a server, with a title and date-range
 * search and a detail screen opened on tap. Pull-to-refresh and load-more on the RefreshListView
 * call either requestData or searchRequest, chosen by hasSearch. The isRefresh flag, set just
 * before each request, tells the matching response handler whether to replace or append to
 * dataList and how to finish the loading indicators. Two page cursors are kept apart: nextPageId
 * for the plain list and searchPageId for search results, each read from the server reply and used
 * to enable or disable further loading.
 */
package com.selmeria.idealOA.Supervisory.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmeria.idealOA.Supervisory.R;
import com.selmeria.idealOA.Supervisory.entity.SupervisoryDetailEntity;
import com.selmeria.idealOA.Supervisory.entity.SupervisoryListEntity;
import com.selmeria.idealOA.Supervisory.entity.SupervisoryParser;
import com.selmeria.idealOA.Supervisory.entity.SupervisoryReqestClass;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.base.widget.RefreshListView;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * 描述：监察列表页面
 */
@SuppressLint("NewApi")
public class InfoListActivity extends BaseActivityWithTitle {

	private EditText seacherEdt;
	private ImageView seacherImg;
	private TextView startTimeTv;
	private TextView endTimeTv;
	private ImageView startTimeImg;
	private ImageView endTimeImg;
	private LinearLayout listLiner;
	private RelativeLayout startTimeRela;
	private RelativeLayout endTimeRela;

	private RefreshListView rlv;// 下拉刷新控件
	private InfoListAdapter adapter;

	private boolean isFirst = true;
	private String searchTitle;
	private String searchStartTime;
	private String searchEndTime;

	private boolean isRefresh;// 是否为刷新（刷新时为true）
	/**
	 * Last accepted picker values, with months zero-based as in Calendar; all three at zero means
	 * never set, which the click handlers replace with today's date.
	 */
	private int startYear, startMonth, startDay, endYear, endMonth, endDay;
	private List<SupervisoryListEntity> dataList;
	private DatePickerDialog startDialog;
	private DatePickerDialog endDialog;
	/**
	 * 1 means plain list mode and 2 means search mode; only searchRequest assigns it, so after the
	 * first search every refresh and load-more goes through the search request.
	 */
	int hasSearch = 1;
	/**
	 * Page cursor returned by the last search reply, sent on the next search load-more.
	 */
	private String searchPageId;
	/**
	 * Page cursor returned by the last plain list reply; "1" is forced on refresh.
	 */
	private String nextPageId;
	private String title = "";
	private String type = "1";
	/**
	 * Server action name, set before each list or search request is built.
	 */
	private String requestKey = "";
	/**
	 * Id of the message whose detail was last requested, passed on to the detail screen.
	 */
	private String messageId = "";
	private SupervisoryDetailEntity detailEntity;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.all_infomation_list);

		Intent intent = getIntent();
		// The title becomes the screen title and the type is sent with every plain list request.
		if (intent != null) {
			title = intent.getStringExtra("title");
			type = intent.getStringExtra("type");
			setTitle(title);
		}
	}

	@Override
	protected void initView() {
		dataList = new ArrayList<SupervisoryListEntity>();

		seacherEdt = (EditText) contentView.findViewById(R.id.seacher_edt);
		seacherImg = (ImageView) contentView.findViewById(R.id.seacher_img);
		startTimeImg = (ImageView) contentView
				.findViewById(R.id.start_time_img);
		endTimeImg = (ImageView) contentView.findViewById(R.id.end_time_img);
		startTimeTv = (TextView) contentView.findViewById(R.id.start_time_tv);
		endTimeTv = (TextView) contentView.findViewById(R.id.end_time_tv);
		listLiner = (LinearLayout) contentView.findViewById(R.id.list_liner);
		startTimeRela = (RelativeLayout) contentView
				.findViewById(R.id.start_time_rela);
		endTimeRela = (RelativeLayout) contentView
				.findViewById(R.id.end_time_rela);

		setOnclickListener();
		initRefreshListView();

	}

	private void initRefreshListView() {
		// The list view is built in code and added to listLiner, so the layout only supplies the
		// container.
		dataList = new ArrayList<SupervisoryListEntity>();
		rlv = new RefreshListView(context);
		// -1 for both sizes is MATCH_PARENT, filling the container.
		rlv.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		rlv.setCacheColorHint(Color.argb(0, 0, 0, 0));
		rlv.setSelector(R.drawable.listview_item_selector);
		rlv.setFooterDividersEnabled(true);
		// Load-more starts disabled until a reply supplies a non-empty page id.
		rlv.onLoadMoreComplete(false);
		rlv.setOnRefreshListener(new RefreshListView.IOnRefreshListener() {
			@Override
			public void OnRefresh() {
				// Marking a refresh makes both request methods ask for page "1" and makes the
				// handlers replace the list instead of appending.
				isRefresh = true;

				if (hasSearch == 2) {
					searchRequest("1");
				} else {
					requestData();
				}
			}
		});
		rlv.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {
			@Override
			public void OnLoadMore() {
				isRefresh = false;
				if (hasSearch == 2) {
					// Continues the search from the cursor stored by SupervisorySearchListHandler.
					searchRequest(searchPageId);
				} else {
					requestData();
				}
			}
		});
		rlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String id = ((SupervisoryListEntity) adapter.getItem(arg2 - 1)).getId();// 下拉刷新会有一个headerview，position-1才对应list数据
				messageId = id;
				// The detail reply is handled in getDetailRequest, which opens the detail screen.
				getDetailRequest(id);
			}
		});

		rlv.setHeaderRefreshIng();// 手动调用刷新
		adapter = new InfoListAdapter(context, dataList);
		rlv.setAdapter(adapter);
		// Finishes the indicators using the current isRefresh and nextPageId; with no reply yet,
		// nextPageId is empty and load-more stays off.
		setLoadingComplete(isRefresh);
		listLiner.addView(rlv);
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		requestKey = "getMessageList";
		// On load-more the cursor keeps the value from the last reply; for example, a reply giving
		// "3" makes the next load-more ask for page "3".
		if (isRefresh) {
			nextPageId = "1";
		}

		try {
			String request = SupervisoryReqestClass.getSupervisoryList(context,
					requestKey, type, nextPageId);
			// The post is asynchronous; the outcome arrives in SupervisoryListHandler, which
			// finishes the indicators.
			HttpHelper.postString(context,
					"http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
					request, SupervisoryListHandler);
		} catch (JSONException e) {
			// No request was sent, so the indicators are stopped here or the spinner would keep
			// running.
			e.printStackTrace();
			setLoadingComplete(isRefresh);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			setLoadingComplete(isRefresh);
		}

	}

	/**
	 * 功能：加载完成，注意nextPageId不能为空，否则将不加载以后的内容
	 * 
	 * @param isRefresh
	 *            true为下拉刷新，false为上拉加载
	 */
	private void setLoadingComplete(boolean isRefresh) {
		// A refresh also closes the header and resets its position; both branches enable load-more
		// only when a next page id exists, e.g. an empty id turns it off.
		if (isRefresh) {
			rlv.onRefreshComplete();
			rlv.onLoadMoreComplete(TextUtils.isEmpty(nextPageId) ? false : true);// pageId不能为空
			rlv.initHeaderPostiosn();
		} else {
			rlv.onLoadMoreComplete(TextUtils.isEmpty(nextPageId) ? false : true);// pageId不能为空
		}
	}

	/**
	 * 功能：加载完成，注意searchPageId不能为空，否则将不加载以后的内容
	 * 
	 * @param isRefresh
	 *            true为下拉刷新，false为上拉加载
	 */
	private void setLoadingCompleteSearch(boolean isRefresh) {
		// Same as setLoadingComplete but gated on searchPageId, so search paging does not depend
		// on the plain list cursor.
		if (isRefresh) {
			rlv.onRefreshComplete();
			rlv.onLoadMoreComplete(TextUtils.isEmpty(searchPageId) ? false
					: true);// pageId不能为空
			rlv.initHeaderPostiosn();
		} else {
			rlv.onLoadMoreComplete(TextUtils.isEmpty(searchPageId) ? false
					: true);// pageId不能为空
		}
	}

	private AsyncHttpResponseHandler SupervisoryListHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			// The reply envelope is parsed first; the list body is parsed only when the envelope
			// reports success.
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					List<SupervisoryListEntity> supList = new ArrayList<SupervisoryListEntity>();
					supList = SupervisoryParser.getSuperList(baseParser
							.getJsonBody());
					// Stored before the branch so the setLoadingComplete call at the end sees the
					// new cursor.
					nextPageId = baseParser.getNextPageId();

					if (isRefresh) {
						// On refresh the list is rebuilt from this page only; the adapter is
						// created if missing, otherwise given the list and told to redraw.
						dataList.clear();
						dataList.addAll(supList);
						if (adapter == null) {
							adapter = new InfoListAdapter(context, dataList);
							rlv.setAdapter(adapter);
						} else {
							adapter.setNewData(dataList);
							adapter.notifyDataSetChanged();
						}

						if (isFirst) {
							isFirst = false;
						}

					} else {// 上拉加载
						// Load-more appends the new page to the rows already shown.
						dataList.addAll(supList);
						if (adapter != null) {
							adapter.setNewData(dataList);
							adapter.notifyDataSetChanged();
						}
					}

				} catch (JSONException e) {
					// Shows the parse error's message, or its toString when the message is empty.
					BaseHelper
							.makeToast(
									context,
									TextUtils.isEmpty(e.getMessage()) ? e
											.toString() : e.getMessage());
				}
			} else {
				BaseHelper.makeToast(context, baseParser.getMessage());
			}

			// Runs after success, parse failure and server error alike, so the spinner always
			// stops.
			setLoadingComplete(isRefresh);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Shows the error message, or the response body when the message is empty, then stops
			// the indicators.
			BaseHelper.makeToast(context,
					!TextUtils.isEmpty(error.getMessage()) ? error.getMessage()
							: content);
			setLoadingComplete(isRefresh);
		}
	};

	/**
	 * 点击事件
	 */
	private void setOnclickListener() {

		startTimeRela.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is built on first tap and reused; later taps only reload it with the
				// stored date.
				if (startDialog == null) {
					// All zero means no start date was ever accepted, so the picker opens on
					// today.
					if (startYear == 0 && startMonth == 0 && startDay == 0) {// 默认显示当前时间
						Calendar calendar = Calendar.getInstance(Locale.CHINA);
						calendar.setTime(new Date());
						startYear = calendar.get(Calendar.YEAR);
						startMonth = calendar.get(Calendar.MONTH);
						startDay = calendar.get(Calendar.DAY_OF_MONTH);
					}
					startDialog = new DatePickerDialog(context,
							new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker view, int year,
										int monthOfYear, int dayOfMonth) {

									Calendar calendar = Calendar
											.getInstance(Locale.CHINA); // 创建Calendar对象
									calendar.setTime(new Date());

									boolean isAfterToday = false;
									// 开始时间是否晚于系统时间
									if (year > calendar.get(Calendar.YEAR)) {
										isAfterToday = true;
									} else if (year == calendar
											.get(Calendar.YEAR)) {
										if (monthOfYear > calendar
												.get(Calendar.MONTH)) {
											isAfterToday = true;
										} else if (monthOfYear == calendar
												.get(Calendar.MONTH)) {
											if (dayOfMonth > calendar
													.get(Calendar.DAY_OF_MONTH)) {
												isAfterToday = true;
											}
										}
									}

									if (isAfterToday) {
										BaseHelper.makeToast(context,
												"查询日期不可晚于今天");

									} else {// 时间正确
											// 防止结束日期早于起始日期
										if (endDialog != null) {
											boolean isAfterEnd = false;
											if (year > endYear) {// 开始时间晚于结束时间
												isAfterEnd = true;
											} else if (year == endYear) {
												if (monthOfYear > endMonth) {
													isAfterEnd = true;
												} else if (monthOfYear == endMonth) {
													if (dayOfMonth > endDay) {
														isAfterEnd = true;
													}
												}
											}
											if (isAfterEnd) {
												BaseHelper
														.makeToast(context,
																"查询起始日期不可晚于结束日期");
												// Leaves the stored start date and the text view
												// unchanged, so the earlier choice stays in force.
												return;
											}
										}
										// 给年月日赋值，为了下次默认显示
										startYear = year;
										startMonth = monthOfYear;
										startDay = dayOfMonth;

										// GregorianCalendar takes the same zero-based month the
										// picker returns, so no adjustment is needed before
										// formatting as yyyy-MM-dd.
										GregorianCalendar c = new GregorianCalendar(
												year, monthOfYear, dayOfMonth);
										SimpleDateFormat format = new SimpleDateFormat(
												"yyyy-MM-dd", Locale.CHINA);
										String date = format.format(c
												.getTime());
										// This text is what the search button reads as the start
										// date.
										startTimeTv.setText(date);
										startDialog.dismiss();
									}
								}
							}, startYear, startMonth, startDay);
				} else {
					startDialog.updateDate(startYear, startMonth, startDay);
				}

				// Highlights the start field and resets the end field so only the field being
				// edited looks pressed.
				startDialog.show();
				startTimeTv
						.setBackground(getResources().getDrawable(
								R.drawable.pick_time_pressed_bg));
				startTimeImg.setImageResource(R.drawable.time_pressed);

				endTimeTv.setBackground(getResources().getDrawable(
						R.drawable.pick_time_normal_bg));
				endTimeImg.setImageResource(R.drawable.time_normal);
			}
		});

		endTimeRela.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (endDialog == null) {
					if (endYear == 0 && endMonth == 0 && endDay == 0) {// 默认显示当前时间
						Calendar calendar = Calendar.getInstance(Locale.CHINA);
						calendar.setTime(new Date());
						endYear = calendar.get(Calendar.YEAR);
						endMonth = calendar.get(Calendar.MONTH);
						endDay = calendar.get(Calendar.DAY_OF_MONTH);
					}

					endDialog = new DatePickerDialog(context,
							new DatePickerDialog.OnDateSetListener() {

								@Override
								public void onDateSet(DatePicker view, int year,
										int monthOfYear, int dayOfMonth) {

									Calendar calendar = Calendar
											.getInstance(Locale.CHINA); // 创建Calendar对象
									calendar.setTime(new Date());

									// Same year, month and day comparison against today as in the
									// start picker.
									boolean isAfterToday = false;
									// 结束时间是否晚于系统时间
									if (year > calendar.get(Calendar.YEAR)) {
										isAfterToday = true;
									} else if (year == calendar
											.get(Calendar.YEAR)) {
										if (monthOfYear > calendar
												.get(Calendar.MONTH)) {
											isAfterToday = true;
										} else if (monthOfYear == calendar
												.get(Calendar.MONTH)) {
											if (dayOfMonth > calendar
													.get(Calendar.DAY_OF_MONTH)) {
												isAfterToday = true;
											}
										}
									}

									if (isAfterToday) {
										BaseHelper.makeToast(context,
												"查询日期不可晚于今天");

									} else {// 时间正确
											// 防止结束日期早于起始日期

										boolean isBeforeStart = false;

										// If no start date was ever accepted, startYear is zero,
										// so no real year is smaller and every date passes.
										if (year < startYear) {// 开始时间晚于结束时间
											isBeforeStart = true;
										} else if (year == startYear) {
											if (monthOfYear < startMonth) {
												isBeforeStart = true;
											} else if (monthOfYear == startMonth) {
												if (dayOfMonth < startDay) {
													isBeforeStart = true;
												}
											}
										}
										// A rejected end date leaves the stored end date and text
										// view as they were.
										if (isBeforeStart) {
											BaseHelper
													.makeToast(context,
															"查询结束日期不可早于起始日期");
										} else {// 时间正确 日期都正确

											// 给年月日赋值，为了下次默认显示
											endYear = year;
											endMonth = monthOfYear;
											endDay = dayOfMonth;

											GregorianCalendar c = new GregorianCalendar(
													year, monthOfYear,
													dayOfMonth);
											SimpleDateFormat format = new SimpleDateFormat(
													"yyyy-MM-dd", Locale.CHINA);
											String date = format.format(c
													.getTime());
											endTimeTv.setText(date);
											endDialog.dismiss();
										}

									}
								}
							}, endYear, endMonth, endDay);
				} else {
					endDialog.updateDate(endYear, endMonth, endDay);
				}

				// Highlights the end field and resets the start field.
				endDialog.show();
				endTimeTv.setBackground(getResources().getDrawable(
						R.drawable.pick_time_pressed_bg));
				endTimeImg.setImageResource(R.drawable.time_pressed);

				startTimeTv.setBackground(getResources().getDrawable(
						R.drawable.pick_time_normal_bg));
				startTimeImg.setImageResource(R.drawable.time_normal);
			}
		});

		seacherImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Search terms are captured at tap time and reused by later refresh and load-more
				// calls until the next tap.
				searchTitle = seacherEdt.getText().toString().trim();
				searchStartTime = startTimeTv.getText().toString().trim();
				searchEndTime = endTimeTv.getText().toString().trim();
				// Clearing first means even the append path in the search handler ends with only
				// the new results.
				dataList.clear();
				searchRequest("1");
			}
		});
	}

	/**
	 * 根据时间和标题查询
	 */
	private void searchRequest(String searchId) {
		requestKey = "searchMessageList";
		// Switches the list into search mode for all later refresh and load-more gestures.
		hasSearch = 2;
		
		String s = "";
		// A refresh always restarts at page "1", whatever searchId was passed.
		if(isRefresh){
			s = "1";
		}else{
			s = searchId;
		}

		try {
			String request = SupervisoryReqestClass
					.getSupervisorySearchList(context, requestKey, s,
							searchTitle, searchStartTime, searchEndTime);
			// The reply goes to SupervisorySearchListHandler, which finishes the indicators.
			HttpHelper.postString(context,
					"http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
					request, SupervisorySearchListHandler);
		} catch (JSONException e) {
			e.printStackTrace();
			// No request was sent, so the search indicators are stopped here.
			setLoadingCompleteSearch(isRefresh);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			setLoadingCompleteSearch(isRefresh);
		}

	}

	private AsyncHttpResponseHandler SupervisorySearchListHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					List<SupervisoryListEntity> supList = new ArrayList<SupervisoryListEntity>();
					supList = SupervisoryParser.getSuperList(baseParser
							.getJsonBody());

					// Only the search cursor is updated, leaving nextPageId for the plain list
					// untouched.
					searchPageId = baseParser.getNextPageId();

					// Same replace-or-append logic as the plain list handler, driven by isRefresh.
					if (isRefresh) {
						dataList.clear();
						dataList.addAll(supList);
						if (adapter == null) {
							adapter = new InfoListAdapter(context, dataList);
							rlv.setAdapter(adapter);
						} else {
							adapter.setNewData(dataList);
							adapter.notifyDataSetChanged();
						}

						if (isFirst) {
							isFirst = false;
						}

					} else {
						dataList.addAll(supList);
						if (adapter != null) {
							adapter.setNewData(dataList);
							adapter.notifyDataSetChanged();
						}
					}

				} catch (JSONException e) {
					BaseHelper
							.makeToast(
									context,
									TextUtils.isEmpty(e.getMessage()) ? e
											.toString() : e.getMessage());
				}
			} else {
				BaseHelper.makeToast(context, baseParser.getMessage());
			}
			// Runs on every success path so the search spinner always stops.
			setLoadingCompleteSearch(isRefresh);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Shows the error message or the response body, then stops the indicators.
			BaseHelper.makeToast(context,
					!TextUtils.isEmpty(error.getMessage()) ? error.getMessage()
							: content);
			setLoadingCompleteSearch(isRefresh);
		}
	};

	/**
	 * 获取详情
	 * 
	 * @param id
	 */
	private void getDetailRequest(final String id) {
		// A local variable, so the field used by the list and search requests is left unchanged.
		String requestKey = "getMessageDetail";
		try {
			String request = SupervisoryReqestClass.getSupervisoryDetail(
					context, requestKey, id);
			HttpHelper.postString(context,
					"http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
					request, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							// Sets the id of this request just before delegating, so the detail
							// screen gets the id that matches the reply being handled.
							messageId = id;
							SupervisoryDetailHandler.onSuccess(content);
						}

						@Override
						public void onFailure(Throwable error, String content) {
							SupervisoryDetailHandler.onFailure(error, content);
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private AsyncHttpResponseHandler SupervisoryDetailHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					// The parsed entity goes into the intent so the detail screen starts with the
					// data already loaded.
					detailEntity = SupervisoryParser.getSuperDetail(baseParser
							.getJsonBody());

					// Starts the detail screen by action string rather than by class reference.
					Intent intent = new Intent(
							"com.selmeria.idealOA.Supervisory.activity.SupervisoryDetailsActivity");
					intent.putExtra("id", messageId);
					intent.putExtra("supervisoryDetail", detailEntity);
					startActivity(intent);

				} catch (JSONException e) {
					BaseHelper
							.makeToast(
									context,
									TextUtils.isEmpty(e.getMessage()) ? e
											.toString() : e.getMessage());
				}
			} else {
				// The server reported failure, so its message is shown and no screen is opened.
				BaseHelper.makeToast(context, baseParser.getMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Shows the error message, or the response body when the message is empty.
			BaseHelper.makeToast(context,
					!TextUtils.isEmpty(error.getMessage()) ? error.getMessage()
							: content);
		}
	};
}
