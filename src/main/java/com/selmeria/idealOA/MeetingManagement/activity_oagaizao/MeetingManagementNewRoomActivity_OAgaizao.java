/*
 * Runs the form for applying for a meeting room or editing an existing application. The form rows,
 * the pick-list options and the save and publish button codes come from a server reply. The same
 * `data` entity collects every choice. Pick-list fields open dialogs that store an option's code
 * in `data`, and choosing a time fetches the room list again. Save and Send copy the typed fields
 * into `data`, validate it and post it. Two flags steer each reply: `isInit` lets `initHandler`
 * build the screen, and `isRequestRoom` tells `handler` whether a reply is a room list or a
 * save/publish result.
 */
package com.selmeria.idealOA.MeetingManagement.activity_oagaizao;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.MeetingManagement.entity_oagaizao.MeetingManagementNewRoomInfoEntity;
import com.selmeria.idealOA.MeetingManagement.entity_oagaizao.MeetingManagementParser;
import com.selmeria.idealOA.MeetingManagement.entity_oagaizao.MeetingManagementRequest;
import com.selmeria.idealOA.MeetingManagement.entity_oagaizao.MeetingManagementRoomInfoEntity;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * initView looks its widgets up by id, so it depends on the layout that onBaseCreate passes to
 * setContentViewId being in place first.
 */
public class MeetingManagementNewRoomActivity_OAgaizao extends BaseActivityWithTitle {

	/** Intent 参数的键 */
	public final static String KEY_ID = "id";
	/**
	 * Edit mode needs both KEY_ID and KEY_EDIT_CLICK to be non-empty; if only one of them is
	 * given, the screen closes at once.
	 */
	public final static String KEY_EDIT_CLICK = "edit_click";
	public final static String KEY_TITLE = "title";
	/**
	 * Read only in edit mode, as a serializable MeetingManagementRoomInfoEntity that convertData
	 * turns into the form's entity.
	 */
	public final static String KEY_DATA = "data";

	private TextView tvPerson;
	private TextView tvDate;
	private LinearLayout body;
	private Button btnSend;
	private Button btnSave;
	private LinearLayout operation;

	/**
	 * Set once in onBaseCreate; it picks the edit-init parser and decides whether the stored
	 * action code is sent on save or publish.
	 */
	private boolean isEdit = false;
	/**
	 * Set true by requestRoomData and false by requestEditData, requestSavePublishData and after
	 * any reply to a room request; `handler` reads it to tell the two kinds of reply apart.
	 */
	private boolean isRequestRoom = true;
	/** true 请求初始化界面数据状态 */
	private boolean isInit = false;
	/** 数据源 */
	private MeetingManagementNewRoomInfoEntity data = new MeetingManagementNewRoomInfoEntity();
	/** 编辑框列表 */
	private List<EditText> etEditList = new ArrayList<EditText>();
	/** 标题对应的编辑框 */
	private Map<String, EditText> etEditMap = new HashMap<String, EditText>();
	/**
	 * These four hold the pick-list edit texts. getOneNewRoomItem assigns them when it builds the
	 * row with the matching title, so they stay null until the rows exist.
	 */
	private EditText etRate;
	private EditText etTime;
	private EditText etStartDate;
	private EditText etRooms;
	/**
	 * Application id and edit code from the intent; requestEditData sends both to the server.
	 */
	private String applyId;
	private String edit_click;
	private String title;
	/** 请求初始化界面数据的handler */
	private AsyncHttpResponseHandler initHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			// A reply that arrives while isInit is false is treated as a failure: its message is
			// shown and the screen closes.
			if (isInit) {
				if (baseParser.isSuccess()) {
					if (isEdit) {
						try {
							// Edit mode reads a different reply shape from the one used for a new
							// application.
							MeetingManagementNewRoomInfoEntity chooseData = MeetingManagementParser.getMeetingNewEditInit(baseParser.getJsonBody());
							if (chooseData != null) {
								String timeString = chooseData.getAp();
								if (timeString != null) {
									// The pattern splits on commas and drops the spaces around
									// them, so "a=x , b=y" becomes ["a=x", "b=y"]. Each entry is a
									// code, then "=", then a shown label.
									time = timeString.split("\\s*,\\s*");
								} else {
									time = null;
									BaseHelper.makeToast(context, "数据异常");
									finish();
								}
								String roomString = chooseData.getRoom();
								if (roomString != null) {
									rooms = roomString.split("\\s*,\\s*");
								} else {
									rooms = null;
								}
								String rateString = chooseData.getRate();
								if (rateString != null) {
									rate = rateString.split("\\s*,\\s*");
								} else {
									rate = null;
									BaseHelper.makeToast(context, "数据异常");
									finish();
								}
								// Editing needs all three server codes (action, save, publish); if
								// any is missing the screen closes.
								if (!EmptyUtil.isEmpty(chooseData.getAction(), true) && !EmptyUtil.isEmpty(chooseData.getSaveClick(), true) && !EmptyUtil.isEmpty(chooseData.getPublicClick(), true)) {
									data.setAction(chooseData.getAction());
									data.setSaveClick(chooseData.getSaveClick());
									data.setPublicClick(chooseData.getPublicClick());
									setButtonsVisibility(chooseData.getSaveClick(), chooseData.getPublicClick());
									// In edit mode the rows are built from the entity passed in
									// the intent, not from the reply; the reply supplies only
									// options and button codes.
									initNewRoomView(LayoutInflater.from(MeetingManagementNewRoomActivity_OAgaizao.this), data, body);
									// The intent entity may hold a label or a code. getValue turns
									// either into the code: with time ["1=Morning"], both
									// "Morning" and "1" become "1", and an unknown value becomes
									// null.
									data.setAp(getValue(time, data.getAp()));
									data.setRate(getValue(rate, data.getRate()));
									isInit = false;
									cancelLoadingDialog();
								} else {
									BaseHelper.makeToast(context, "数据异常");
									finish();
								}
							} else {
								BaseHelper.makeToast(context, "数据异常");
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							closeWithErrorMsg(TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
						}
					} else {
						try {
							MeetingManagementNewRoomInfoEntity chooseData = MeetingManagementParser.getMeetingNewRoomInit(baseParser.getJsonBody());
							if (chooseData != null) {
								String timeString = chooseData.getAp();
								if (timeString != null) {
									time = timeString.split("\\s*,\\s*");
								} else {
									BaseHelper.makeToast(context, "数据异常");
									finish();
								}
								String roomString = chooseData.getRoom();
								if (roomString != null) {
									rooms = roomString.split("\\s*,\\s*");
								} else {
									rooms = null;
								}
								String rateString = chooseData.getRate();
								if (rateString != null) {
									rate = rateString.split("\\s*,\\s*");
								} else {
									rate = null;
									BaseHelper.makeToast(context, "数据异常");
									finish();
								}
								// Copies the header fields and the button codes into `data`,
								// because initNewRoomView draws from `data`.
								if (isInit && chooseData != null) {
									data.setComposeUser(chooseData.getComposeUser());
									data.setShowDate(chooseData.getShowDate());
									data.setComposeTime(chooseData.getComposeTime());
									data.setSaveClick(chooseData.getSaveClick());
									data.setPublicClick(chooseData.getPublicClick());
									// The creator, shown date and compose time are required;
									// without them the form is not built.
									if (EmptyUtil.isEmpty(data.getShowDate(), true) || EmptyUtil.isEmpty(data.getComposeUser(), true) || EmptyUtil.isEmpty(data.getComposeTime(), true)) {
										BaseHelper.makeToast(context, "数据异常");
										finish();
										return;
									}
									setButtonsVisibility(chooseData.getSaveClick(), chooseData.getPublicClick());
									initNewRoomView(LayoutInflater.from(MeetingManagementNewRoomActivity_OAgaizao.this), data, body);
									isInit = false;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							closeWithErrorMsg(TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
						}
					}
					// Runs after a successful reply in both modes, to fill in a default date, time
					// and rate that the rows may lack.
					if (data != null) {
						if (!EmptyUtil.isEmpty(data.getStartDate(), true)) {
							try {
								// Seeds the date picker from the stored date. Calendar.MONTH is
								// zero based, so March gives 2.
								Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(data.getStartDate());
								Calendar calendar = Calendar.getInstance(Locale.CHINA);
								calendar.setTime(date);
								year = calendar.get(Calendar.YEAR);
								month = calendar.get(Calendar.MONTH);
								day = calendar.get(Calendar.DAY_OF_MONTH);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						} else {
							if (EmptyUtil.isEmpty(data.getStartDate(), true)) {
								// With no start date, today is shown and stored in the same
								// yyyy-MM-dd form that checkDate parses.
								Calendar calendar = Calendar.getInstance(Locale.CHINA);
								Date date = new Date();
								calendar.setTime(date);
								year = calendar.get(Calendar.YEAR);
								month = calendar.get(Calendar.MONTH);
								day = calendar.get(Calendar.DAY_OF_MONTH);
								String dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
								etStartDate.setText(dateString);
								data.setStartDate(dateString);
							}
						}

						// When no time is set, the first option becomes the default: its code goes
						// into `data` and its label into the field. For "1=Morning", `data` gets
						// "1" and the field shows "Morning".
						if (EmptyUtil.isEmpty(data.getAp(), true) && time != null && time.length > 0) {
							String ap = time[0].substring(0, time[0].indexOf("="));
							etTime.setText(time[0].substring(time[0].indexOf("=") + 1));
							data.setAp(ap);
						}
						// Only the rate code is defaulted here; the rate field's text is left as
						// the row gave it.
						if (EmptyUtil.isEmpty(data.getRate(), true) && rate != null && rate.length > 0) {
							data.setRate(rate[0].substring(0, rate[0].indexOf("=")));
						}
					}
				} else {
					BaseHelper.makeToast(context, baseParser.getMessage());
					finish();
				}
			} else {
				BaseHelper.makeToast(context, baseParser.getMessage());
				finish();
			}
			cancelLoadingDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			BaseHelper.makeToast(context, !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : content);
			cancelLoadingDialog();
			finish();
		}
	};

	/** 请求可用会议室及保存、发布的handler */
	private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			if (isRequestRoom) {
				BaseParser baseParser = BaseParser.getBaseParser(content);
				if (baseParser.isSuccess()) {
					try {
						// A room refresh is parsed like a new-room init reply, but only its room
						// list is kept, for the next time the room dialog opens.
						MeetingManagementNewRoomInfoEntity chooseData = MeetingManagementParser.getMeetingNewRoomInit(baseParser.getJsonBody());
						if (chooseData != null) {
							String roomString = chooseData.getRoom();
							if (roomString != null) {
								rooms = roomString.split("\\s*,\\s*");
							} else {
								rooms = null;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						closeWithErrorMsg(TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
					}
				} else {
					BaseHelper.makeToast(context, baseParser.getMessage());
				}
				// Cleared after every room reply, so the next reply through this handler is read
				// as a save or publish result.
				isRequestRoom = false;
				cancelLoadingDialog();
			} else {
				BaseParser baseParser = BaseParser.getBaseParser(content);
				// The server's message is shown whether the save or publish worked or not; only
				// success leaves the screen.
				BaseHelper.makeToast(context, baseParser.getMessage());
				cancelLoadingDialog();
				if (baseParser.isSuccess()) {
					Intent intent = new Intent(MeetingManagementNewRoomActivity_OAgaizao.this, MeetingManagementMainActivity_OAgaizao.class);
					// The "refresh" extra asks the main list to reload. CLEAR_TOP together with
					// SINGLE_TOP brings back the existing main screen instead of stacking a new
					// one.
					intent.putExtra("refresh", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//这个是为了关闭弹出的所有界面
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//复用已存在的主界面实例
					startActivity(intent);
					finish();
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			BaseHelper.makeToast(context, !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : content);
			cancelLoadingDialog();
			if (isRequestRoom) {
				isRequestRoom = false;
			}
		}
	};
	private MeetingManagementNewRoomListAdapter roomsAdapter;
	private MeetingManagementNewRoomApListAdapter apAdapter;
	private MeetingManagementNewRoomRateListAdapter rateAdapter;
	private Dialog rateDialog;
	private Dialog roomDialog;
	private Dialog apDialog;
	/**
	 * Option lists of "code=label" entries taken from server replies; each is null when the reply
	 * omits it.
	 */
	private String[] rooms;
	private String[] time;
	private String[] rate;
	private DatePickerDialog dpDialog;
	/**
	 * Date picker seed; month is zero based. All three at zero means no date has been loaded yet.
	 */
	private int year;
	private int month;
	private int day;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		applyId = intent.getStringExtra(KEY_ID);
		edit_click = intent.getStringExtra(KEY_EDIT_CLICK);
		title = intent.getStringExtra(KEY_TITLE);
		if (!EmptyUtil.isEmpty(applyId, true) && !EmptyUtil.isEmpty(edit_click, true)) {
			isEdit = true;
			MeetingManagementRoomInfoEntity editData = (MeetingManagementRoomInfoEntity) intent.getSerializableExtra(KEY_DATA);
			// convertData never returns null, so `data` is usable even when the intent carries no
			// entity.
			data = convertData(editData);
			if (EmptyUtil.isEmpty(data.getShowDate(), true) || EmptyUtil.isEmpty(data.getComposeUser(), true) || EmptyUtil.isEmpty(data.getComposeTime(), true)) {
				BaseHelper.makeToast(context, "数据异常");
				finish();
			}
			// The edit reply fills the `body` and the buttons that readWidget finds in initView.
			requestEditData(applyId, edit_click);
		} else if (!EmptyUtil.isEmpty(applyId, true) || !EmptyUtil.isEmpty(edit_click, true)) {
			finish();
		}
		setTitle(title);
		hideRightBtn();
		setContentViewId(R.layout.meetingmanagement_new_room_layout);
	}

	@Override
	protected void initView() {
		readWidget();
		setListener();
		if (!isEdit) {
			isInit = true;
			// At this point `data` is a fresh entity, so the compose date and time sent are
			// whatever that entity holds by default.
			requestRoomData(data.getComposeDate(), data.getComposeTime(), true);
		}
	}

	private void readWidget() {
		tvPerson = ((TextView) findViewById(R.id.meetingmanagement_room_info_person));
		tvDate = ((TextView) findViewById(R.id.meetingmanagement_room_info_date));
		body = ((LinearLayout) findViewById(R.id.meetingmanagement_room_info_body));
		btnSend = ((Button) findViewById(R.id.meetingmanagement_new_room_send));
		btnSave = ((Button) findViewById(R.id.meetingmanagement_new_room_save));
		operation = ((LinearLayout) findViewById(R.id.meetingmanagement_new_room_operation));
	}

	private void setListener() {
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taking focus away from the edit fields before their text is read by saveData.
				v.requestFocus();
				requestSavePublishData(isEdit, true);
			}
		});
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.requestFocus();
				requestSavePublishData(isEdit, false);
			}
		});
	}

	/**
	 * Sets isInit so initHandler accepts the reply, and clears isRequestRoom because this reply is
	 * not a room list.
	 */
	private void requestEditData(String id, String editClick) {
		showLoadingDialog(null);
		isInit = true;
		isRequestRoom = false;
		String request;
		try {
			request = MeetingManagementRequest.getNewEditRequest_OAgaizao(context, "MeetRoomEdit", id, editClick, data);
			HttpHelper.postString(context, "http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action", request, initHandler);
		} catch (JSONException e) {
			e.printStackTrace();
			cancelLoadingDialog();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			cancelLoadingDialog();
		}
	}

	/**
	 * The isInit parameter shadows the field. True sends the reply to initHandler, which builds
	 * the whole form; false sends it to `handler`, which only replaces `rooms`.
	 */
	private void requestRoomData(String date, String time, boolean isInit) {
		showLoadingDialog("获取会议室数据中\r\n请稍候...");
		isRequestRoom = true;
		String request;
		try {
			request = MeetingManagementRequest.getNewRoomInitRequest(context, "MeetingRoomApplyNew", date, time);
			if (isInit) {
				this.isInit = true;
				HttpHelper.postString(context, "http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action", request, initHandler);
			} else {
				HttpHelper.postString(context, "http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action", request, handler);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			cancelLoadingDialog();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			cancelLoadingDialog();
		}
	}

	/**
	 * isSave picks the server's save code or its publish code. The action code goes only with an
	 * edit, and nothing is posted if checkAllData rejects the data.
	 */
	private void requestSavePublishData(boolean isEdit, boolean isSave) {
		String request;
		saveData(etEditMap, data);
		if (checkAllData(data)) {
			showLoadingDialog(null);
			isRequestRoom = false;
			try {
				// isRequestRoom was cleared just above, so `handler` reads this reply as a
				// save/publish result.
				request = MeetingManagementRequest.getNewSavePublishRequest(context, "MeetingRoomApplySave", isSave ? data.getSaveClick() : data.getPublicClick(), isEdit ? data.getAction() : null, data);
				HttpHelper.postString(context, "http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action", request, handler);
			} catch (JSONException e) {
				e.printStackTrace();
				cancelLoadingDialog();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				cancelLoadingDialog();
			}
		}
	}

	/**
	 * Copies the four typed fields into the entity, looking each up by its row title; it needs
	 * rows with exactly these titles in etEditMap.
	 */
	private void saveData(Map<String, EditText> etMap, MeetingManagementNewRoomInfoEntity data) {
		if (etMap != null && data != null) {
			data.setSubject(etMap.get("会议内容").getText().toString());
			data.setAttNum(etMap.get("会议人数").getText().toString());
			data.setContactMan(etMap.get("联系人").getText().toString());
			data.setPhone(etMap.get("联系电话").getText().toString());
		}
	}

	/**
	 * Each non-empty code shows its button. INVISIBLE keeps the missing button's space in the row,
	 * and when both codes are empty the visibility is left unchanged.
	 */
	private void setButtonsVisibility(String save, String send) {
		if (!EmptyUtil.isEmpty(send, true) && !EmptyUtil.isEmpty(save, true)) {
			operation.setVisibility(View.VISIBLE);
			btnSend.setVisibility(View.VISIBLE);
			btnSave.setVisibility(View.VISIBLE);

		} else if (!EmptyUtil.isEmpty(send, true)) {
			operation.setVisibility(View.VISIBLE);
			btnSend.setVisibility(View.VISIBLE);
			btnSave.setVisibility(View.INVISIBLE);

		} else if (!EmptyUtil.isEmpty(save, true)) {
			operation.setVisibility(View.VISIBLE);
			btnSave.setVisibility(View.VISIBLE);
			btnSend.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Each two-element [title, value] pair becomes one row. Pairs of any other length are skipped,
	 * and only the first added row hides its divider image.
	 */
	private void initNewRoomView(LayoutInflater inflater, MeetingManagementNewRoomInfoEntity data, ViewGroup body) {
		if (data != null && body != null && inflater != null) {
			tvPerson.setText(data.getComposeUser());
			tvDate.setText(data.getShowDate());
			findViewById(R.id.meetingmanagement_room_info_person_img).setVisibility(View.VISIBLE);
			List<String[]> dataList = data.getData();
			boolean isFirst = true;
			for (String[] listItem : dataList) {
				if (listItem != null && listItem.length == 2) {
					View item = getOneNewRoomItem(inflater, listItem[0], listItem[1], isFirst);
					if (item != null) {
						body.addView(item);
						if (isFirst)
							isFirst = false;
					}
				}
			}
			// The last typed field gets a Done key, and setEditNext gives the others a Next key
			// that moves on in list order.
			etEditList.get(etEditList.size() - 1).setImeOptions(EditorInfo.IME_ACTION_DONE);
			setEditNext(etEditList);
			body.setVisibility(View.VISIBLE);
			body.setFocusable(true);
			body.setFocusableInTouchMode(true);
		}
	}

	/**
	 * Every field except the last gets a listener. On the Next action it moves focus to the
	 * following field in the list and returns true to consume the event; any other action is left
	 * to the default handling.
	 */
	private void setEditNext(final List<EditText> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				final EditText et = list.get(i);
				if (et != null) {
					if (i < (list.size() - 1)) {
						et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
							@Override
							public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
								boolean isReturn = false;
								if (actionId == EditorInfo.IME_ACTION_NEXT && list != null) {
									int position = list.indexOf(v);
									position++;
									v.clearFocus();
									list.get(position).requestFocus();
									isReturn = true;
								}
								return isReturn;
							}
						});
					}
				}
			}
		}
	}

	/**
	 * Returns null for an empty title, and the caller then skips the row. Four titles become
	 * pick-list fields, two get numeric input, and the rest are plain text. Every row is stored in
	 * etEditMap by its title, so a repeated title replaces the earlier row there.
	 */
	private View getOneNewRoomItem(LayoutInflater inflater, String title, String value, boolean isFirst) {
		View view = null;
		if (!EmptyUtil.isEmpty(title, true)) {
			view = inflater.inflate(R.layout.item_meetingmanagement_new_room_info_line, null);
			TextView tv = ((TextView) view.findViewById(R.id.meetingmanagement_new_info_tv_condition_text));
			tv.setText(title);
			EditText etValue = (EditText) view.findViewById(R.id.meetingmanagement_new_info_et_condition_text_value);
			if (isFirst) {
				view.findViewById(R.id.meetingmanagement_new_info_line_iv).setVisibility(View.INVISIBLE);
			}
			if (title.equals("可用会议室")) {
				etRooms = etValue;
				etValue.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is built once. Later opens load the current `rooms` into the
						// adapter, because a change of time fetches a new room list.
						if (roomDialog == null) {
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							ListView lv = new ListView(context);
							lv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							roomsAdapter = new MeetingManagementNewRoomListAdapter(context, rooms);
							lv.setAdapter(roomsAdapter);
							lv.setCacheColorHint(Color.argb(0x00, 0x00, 0x00, 0x00));
							lv.setBackgroundColor(Color.rgb(0xFF, 0xFF, 0xFF));
							lv.setDivider(context.getResources().getDrawable(R.drawable.line_listview_spi));
							lv.setFooterDividersEnabled(false);
							lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									// The room is stored as the text shown in the list, not turned
									// into a code as the time and rate are.
									String room = ((TextView) view.findViewById(R.id.meetingmanagement_new_rooms_lv_showname)).getText().toString();
									data.setRoom(room);
									etRooms.setText(room);
									roomDialog.dismiss();
								}
							});
							builder.setInverseBackgroundForced(true);
							builder.setView(lv);
							roomDialog = builder.create();
						} else {
							roomsAdapter.setNewData(rooms);
							roomsAdapter.notifyDataSetChanged();
						}
						roomDialog.show();
					}
				});
				// No input type and no focus, so a tap opens the dialog instead of the keyboard.
				etValue.setInputType(InputType.TYPE_NULL);
				etValue.setFocusable(false);
				etValue.setFocusableInTouchMode(false);
			} else if (title.equals("会议时间")) {
				etTime = etValue;
				etValue.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (apDialog == null) {
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							ListView lv = new ListView(context);
							lv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							apAdapter = new MeetingManagementNewRoomApListAdapter(context, time);
							lv.setAdapter(apAdapter);
							lv.setCacheColorHint(Color.argb(0x00, 0x00, 0x00, 0x00));
							lv.setBackgroundColor(Color.rgb(0xFF, 0xFF, 0xFF));
							lv.setDivider(context.getResources().getDrawable(R.drawable.line_listview_spi));
							lv.setFooterDividersEnabled(false);
							lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									String ap = ((TextView) view.findViewById(R.id.meetingmanagement_new_rooms_lv_showname)).getText().toString();
									// The shown label is turned back into its code before it is
									// stored.
									String selectedAp = getValue(time, ap);
									data.setAp(selectedAp);
									etTime.setText(ap);
									// Room availability depends on the time, so the chosen room is
									// cleared. New rooms are fetched only when a date is already
									// set.
									etRooms.setText("");
									data.setRoom("");
									if (!EmptyUtil.isEmpty(etStartDate.getText().toString(), true)) {
										requestRoomData(data.getStartDate(), selectedAp, false);
									}
									apDialog.dismiss();
								}
							});
							builder.setInverseBackgroundForced(true);
							builder.setView(lv);
							apDialog = builder.create();
						} else {
							apAdapter.setNewData(time);
							apAdapter.notifyDataSetChanged();
						}
						apDialog.show();
					}
				});
				etValue.setInputType(InputType.TYPE_NULL);
				etValue.setFocusable(false);
				etValue.setFocusableInTouchMode(false);
			} else if (title.equals("会议日期")) {
				etStartDate = etValue;
				etValue.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dpDialog == null) {
							// All zeros means no date has been loaded, so the picker starts at
							// today.
							if (year == 0 && month == 0 && day == 0) {
								Calendar calendar = Calendar.getInstance(Locale.CHINA);
								calendar.setTime(new Date());
								year = calendar.get(Calendar.YEAR);
								month = calendar.get(Calendar.MONTH);
								day = calendar.get(Calendar.DAY_OF_MONTH);
							}
							dpDialog = new DatePickerDialog(
									context,
									new DatePickerDialog.OnDateSetListener() {
										@Override
										public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
											Calendar calendar = Calendar.getInstance(Locale.CHINA);
											calendar.setTime(new Date());
											boolean isEarly = false;
											// Compares year, then month, then day with today. A
											// date before today is rejected with a message, and
											// the stored values stay unchanged.
											if (year < calendar.get(Calendar.YEAR)) {
												isEarly = true;
											} else if (year == calendar.get(Calendar.YEAR) && monthOfYear < calendar.get(Calendar.MONTH)) {
												isEarly = true;
											} else if (year == calendar.get(Calendar.YEAR) && monthOfYear == calendar.get(Calendar.MONTH) && dayOfMonth < calendar.get(Calendar.DAY_OF_MONTH)) {
												isEarly = true;
											}
											if (isEarly) {
												BaseHelper.makeToast(context, "申请日期不可早于今天");
											} else {
												MeetingManagementNewRoomActivity_OAgaizao.this.year = year;
												MeetingManagementNewRoomActivity_OAgaizao.this.month = monthOfYear;
												MeetingManagementNewRoomActivity_OAgaizao.this.day = dayOfMonth;
												GregorianCalendar c = new GregorianCalendar(year, monthOfYear, dayOfMonth);

												String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
												data.setStartDate(date);
												etStartDate.setText(date);
												// A new date clears the room and the time, since
												// both depend on it; the rate is kept.
												etRooms.setText("");
												etTime.setText("");
												data.setRoom("");
												data.setAp("");
												dpDialog.dismiss();
											}
										}
									}, year, month, day);
						} else {
							// Reopening the picker shows the last accepted date.
							dpDialog.updateDate(year, month, day);
						}

						dpDialog.show();
						dpDialog.show();
					}
				});
				etValue.setInputType(InputType.TYPE_NULL);
				etValue.setFocusable(false);
				etValue.setFocusableInTouchMode(false);
			} else if (title.equals("会议等级")) {
				etRate = etValue;
				etValue.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (rateDialog == null) {
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							ListView lv = new ListView(context);
							lv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							rateAdapter = new MeetingManagementNewRoomRateListAdapter(context, rate);
							lv.setAdapter(rateAdapter);
							lv.setCacheColorHint(Color.argb(0x00, 0x00, 0x00, 0x00));
							lv.setBackgroundColor(Color.rgb(0xFF, 0xFF, 0xFF));
							lv.setDivider(context.getResources().getDrawable(R.drawable.line_listview_spi));
							lv.setFooterDividersEnabled(false);
							lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									String rateString = ((TextView) view.findViewById(R.id.meetingmanagement_new_rooms_lv_showname)).getText().toString();
									// As with the time, the rate label is turned into its code
									// before it is stored.
									String selectedRate = getValue(rate, rateString);
									data.setRate(selectedRate);
									etRate.setText(rateString);
									rateDialog.dismiss();
								}
							});
							builder.setInverseBackgroundForced(true);
							builder.setView(lv);
							rateDialog = builder.create();
						} else {
							rateAdapter.setNewData(rate);
							rateAdapter.notifyDataSetChanged();
						}
						rateDialog.show();
					}
				});
				etValue.setInputType(InputType.TYPE_NULL);
				etValue.setFocusable(false);
				etValue.setFocusableInTouchMode(false);
			} else if (title.equals("会议人数") || title.equals("联系电话")) {
				// Attendee count and phone get a number keypad; both still join the Next chain as
				// typed fields.
				etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
				etEditList.add(etValue);
			} else {
				etEditList.add(etValue);
			}
			// The row starts with the value the server or the intent supplied.
			etValue.setText(value);
			etEditMap.put(title, etValue);
		}
		return view;
	}

	/**
	 * A null entity gives an empty entity, so callers never receive null.
	 */
	private MeetingManagementNewRoomInfoEntity convertData(MeetingManagementRoomInfoEntity data) {
		MeetingManagementNewRoomInfoEntity newData;
		if (data != null) {
			newData = MeetingManagementNewRoomInfoEntity.convertData(data);
		} else {
			newData = new MeetingManagementNewRoomInfoEntity();
		}
		return newData;
	}

	/**
	 * True when the date is today or later. Today is formatted to yyyy-MM-dd and parsed back,
	 * which drops the time of day, so today's own date compares equal (0) and passes. An empty or
	 * unparsable date gives false.
	 */
	private boolean checkDate(String date) {
		boolean isNoEarly = false;
		if (!EmptyUtil.isEmpty(date, true)) {
			Date today = new Date();
			try {
				Date newDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
				if (new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(today)).compareTo(newDate) <= 0) {
					isNoEarly = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return isNoEarly;
	}

	/**
	 * Entries are "code=label"; an entry matches when its label equals the key or it starts with
	 * the key plus "=". The first match's code is returned: for ["2=High"], both "High" and "2"
	 * give "2". With no match or a null array the result is null.
	 */
	private String getValue(String[] data, String key) {
		String value = null;
		if (data != null) {
			for (String dataString : data) {
				if (dataString != null && (dataString.substring(dataString.indexOf("=") + 1).equals(key) || dataString.startsWith(key + "="))) {
					value = dataString.substring(0, dataString.indexOf("="));
					break;
				}
			}
		}
		return value;
	}

	/**
	 * Checks run in this order and stop at the first failure, each with its own message: subject,
	 * date present, date not before today, time, room and rate. Attendee count, contact and phone
	 * are not checked.
	 */
	private boolean checkAllData(MeetingManagementNewRoomInfoEntity data) {
		boolean isCheck = false;
		if (data == null) {
			BaseHelper.makeToast(context, "数据为空");
		} else if (EmptyUtil.isEmpty(data.getSubject(), true)) {
			BaseHelper.makeToast(context, "会议内容不可为空");
		} else {
			String startDate = data.getStartDate();
			if (EmptyUtil.isEmpty(startDate, true)) {
				BaseHelper.makeToast(context, "会议日期不可为空");
			} else if (!checkDate(startDate)) {
				BaseHelper.makeToast(context, "会议日期不可早于今天");
			} else if (EmptyUtil.isEmpty(data.getAp(), true)) {
				BaseHelper.makeToast(context, "会议时间不可为空");
			} else if (EmptyUtil.isEmpty(data.getRoom(), true)) {
				BaseHelper.makeToast(context, "可用会议室不可为空");
			} else if (EmptyUtil.isEmpty(data.getRate(), true)) {
				BaseHelper.makeToast(context, "会议等级不可为空");
			} else {
				isCheck = true;
			}
		}
		return isCheck;
	}

}
