/*
 * Drives a two-step contract routing screen: the user first checks one next decision from the list
 * carried in the launching intent, then, when that decision has a handler list, checks one
 * handler, and the confirm button posts the choice to the process server. The static State field
 * records which list is shown and whether a row in it is checked. The two Handler instances
 * rewrite the checked flags and State, while the confirm button, title back button and back key
 * read State to decide whether to advance, submit, return to the decision list or close.
 * getAccomplishxh turns the checked flags into the JSON that requestlist then sends; a successful
 * reply broadcasts FINISHOVER_ACTION, which closes every instance whose receiver is still
 * registered.
 */
package com.selmeria.idealOA.oaAgreement.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.oaAgreement.R;
import com.selmeria.idealOA.oaAgreement.entity.AgreemenNextDecisionItem;
import com.selmeria.idealOA.oaAgreement.entity.AgreementInfoItem;
import com.selmeria.idealOA.oaAgreement.entity.AgreementParser;
import com.selmeria.idealOA.oaAgreement.entity.AgreementRequest;
import com.selmeria.idealOA.oaAgreement.entity.HandlerItem;
import com.selmeria.idealOA.oaAgreement.entity.Item;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合同流转
 *
 */
@SuppressLint("HandlerLeak")
public class OAagreementOverActivity extends BaseActivityWithTitle {

	private LinearLayout oaTaskOver_bottom_next;
	private Button oaTaskOver_buOk_next;
	private TextView txt_next;
	private Button cb_agreement;
	private ListView list_next;


	/**
	 * Static, so its contents outlive a single screen; the confirm button appends each decision
	 * whose handler list it opens.
	 */
	private static List<AgreemenNextDecisionItem> selecedLists = new ArrayList<AgreemenNextDecisionItem>();// 已选流程
	private static AgreemenNextDecisionItem nextDecisionItem;
	private static List<HandlerItem> selecedList = new ArrayList<HandlerItem>();// 已选联系人
	private HandlerAdapter handlerAdapter;
	/**
	 * Handler rows of the decision currently opened, shared by HandlerAdapter, mhandler and
	 * getAccomplishxh; getAccomplishxh treats an empty list as the default-handler path.
	 */
	private static ArrayList<HandlerItem> handlerItem; // 选择的联系人列表
	/**
	 * STATE_HUIQIA and STATE_RENYUAN mean one row is checked in the decision list or the handler
	 * list; the two WXZ values mean that list is shown with nothing checked.
	 */
	private static final int STATE_HUIQIA = 0; // 选择操作流程的状态
	private static final int STATE_RENYUAN = 1; // 选择操作人员的状态
	private static final int STATE_HUIQIAWXZ = 3; // 未选择操作流程的状态
	private static final int STATE_RENYUANWXZ = 4;// 未选择操作人员的状态
	/**
	 * Static, so all instances share one value; initView resets it so a new screen does not start
	 * in a state left by an earlier one.
	 */
	private static int State = STATE_HUIQIAWXZ; // 当前状态
	/**
	 * Written only by getAccomplishxh and read by requestlist, so the two must be called in that
	 * order.
	 */
	private JSONObject PeopleList_Code;
	/**
	 * These values are copied from the intent extras in onBaseCreate and passed unchanged into the
	 * submit request; agreementId is also what gets saved after a successful submit.
	 */
	private static String agreementId;
	private static String extend, appUniCode, createDate, uniCode, appName,notion;

	private static AgreementInfoItem agreementInfoItem;
	/**
	 * Working list of decisions; its checked flags are the selection read by the confirm button
	 * and by getAccomplishxh.
	 */
	private ArrayList<AgreemenNextDecisionItem> decisionItem;
	private MyAdapter adapter;
	private Item item;

	public static final String FINISHOVER_ACTION = "taskOver_finish";
	/**
	 * Closes this activity when FINISHOVER_ACTION arrives, including the broadcast this class
	 * sends after its own successful submit.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(FINISHOVER_ACTION)) {
				OAagreementOverActivity.this.finish();
			}
		}
	};

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setTitle("合同流转");
		setContentViewId(R.layout.activity_agreement_roam);
		hideRightBtn();
		// initView copies its decision list from agreementInfoItem, so it depends on this
		// assignment having happened first.
		agreementInfoItem = (AgreementInfoItem) getIntent().getExtras().get(
				"item");

		extend = (String) getIntent().getExtras().get("extend");
		appUniCode = (String) getIntent().getExtras().get("appUniCode");
		createDate = (String) getIntent().getExtras().get("createDate");
		uniCode = (String) getIntent().getExtras().get("uniCode");
		appName = (String) getIntent().getExtras().get("appName");
		notion = getIntent().getExtras().getString("notion");
		agreementId = getIntent().getExtras().getString("id");
		Log.e("id ", agreementId);
		Log.e("extend", extend);
		Log.e("appUniCode", appUniCode);
		Log.e("createDate", createDate);
		Log.e("uniCode", uniCode);
		Log.e("appName", appName);

		// Paired with unregisterReceiver in onDestroy, so the receiver is active only while the
		// activity exists.
		registerReceiver(receiver, new IntentFilter(FINISHOVER_ACTION));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	protected void initView() {
		// The decision list is shown first with nothing checked yet.
		State = STATE_HUIQIAWXZ;
		nextDecisionItem = new AgreemenNextDecisionItem();

		cb_agreement = (Button) findViewById(R.id.cb_agreement);
		txt_next = (TextView) findViewById(R.id.txt_next);
		oaTaskOver_buOk_next = (Button) findViewById(R.id.oaTaskOver_buOk_next);
		oaTaskOver_bottom_next = (LinearLayout) findViewById(R.id.oaTaskOver_bottom_next);
		list_next = (ListView) findViewById(R.id.list_next);
		decisionItem = new ArrayList<AgreemenNextDecisionItem>();

		// addAll copies references, so checked flags set later also change the entries held by
		// agreementInfoItem.
		decisionItem.addAll(agreementInfoItem.getNextDecision());
		 adapter = new MyAdapter(this);
		 txt_next.setText("请选择操作流程");
		// 适配器
		list_next.setAdapter(adapter);

		handlerItem = new ArrayList<HandlerItem>();
		// Built now but attached to the ListView only once a decision with handlers is confirmed.
		handlerAdapter = new HandlerAdapter(this);

		

		oaTaskOver_buOk_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseHelper.checkQuickClick(v)) {
					return;
				}

				// Keeps the last checked row; mhandlers leaves at most one checked, so that row is
				// the selection. Example: four rows with row 2 checked give pos 2.
				int pos = -1;
				// 找到选中的操作流程
				for (int i = 0; i < decisionItem.size(); i++) {
					if (decisionItem.get(i).getChecked()) {
						pos = i;
					}
				}
				if (pos < 0) {
					BaseHelper.makeToast(context, "您还未选择操作流程!");
					return;
				}

				// Decisions whose node name contains these markers are refused here, and State is
				// left unchanged.
				if (decisionItem.get(pos).getNodeName().contains("结束")) {

					BaseHelper.makeToast(context, "请在PC端操作！");

					return;
				}

				if (decisionItem.get(pos).getNodeName().contains("会签")) {
					BaseHelper.makeToast(context, "请在PC端操作！");
					return;
				}

				// A decision is checked on the decision list: open its handler list if it has one,
				// otherwise offer to submit to the default handler.
				if (State == STATE_HUIQIA) {
					// 合并所有人信息
					handlerItem.clear();
					// 判断所选操作流程的处理人列表是否有人
					if (decisionItem.get(pos).getHandlerslist() != null) {
						// Swaps the ListView to the handler rows and clears every handler flag, so
						// the step starts with nobody checked, which is why State becomes
						// STATE_RENYUANWXZ.
						txt_next.setText("请选择操作人员");
						handlerItem.addAll(decisionItem.get(pos)
								.getHandlerslist());

						list_next.setAdapter(handlerAdapter);
						selecedLists.add(decisionItem.get(pos));

						for (int j = 0; j < handlerItem.size(); j++) {
							handlerItem.get(j).setChecked(false);
						}

						State = STATE_RENYUANWXZ;

					}

					// 如果没有所选流程的处理人员的话,判断是否需要选择处理人,根据HandlerType
					else {

						// 没有处理人 ,就延用选择的操作流程中自带的处理人员
						if (decisionItem.get(pos).getHandlerType()
								.contains("2")) {

							// handlerItem was cleared above, so getAccomplishxh will emit the
							// single empty handler entry and the request carries only the
							// decision's own handlerType and handlerValue.
							AlertDialog dig = new AlertDialog.Builder(
									OAagreementOverActivity.this)
									.setTitle("提示")
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													
													getAccomplishxh();
													requestlist();
												}
											}).setNegativeButton("取消", null)
									.create();
							dig.setMessage("确认是否提交给默认处理人？");
							dig.show();

						} else {
							// 提示没有操作人员
							BaseHelper.makeToast(context, "您所选择的流程没有操作人员!");
							// The decision stays checked, so the user can pick another decision or
							// leave.
							State =STATE_HUIQIA;
							return;
						}
					}
				}
				// 在操作人员界面
				else if (State == STATE_RENYUAN) {
					
					// Reached only after mhandler set STATE_RENYUAN, meaning one handler is
					// checked; the JSON must be built before requestlist reads it.
					getAccomplishxh();

					requestlist();
					return;

				} else if (State == STATE_HUIQIAWXZ) {
					BaseHelper.makeToast(context, "您还未选择操作流程!");
					return;
				}

				else {

					BaseHelper.makeToast(context, "您还未选择操作人员!");
					return;
				}

			}
		});

		// From either decision-list state the screen closes; from a handler state the decision
		// list is restored with its earlier check still set, which is why State returns to
		// STATE_HUIQIA.
		buLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (State == STATE_HUIQIA) {

					State = STATE_HUIQIAWXZ;
					finish();

				} else if (State == STATE_HUIQIAWXZ) {

					State = STATE_HUIQIAWXZ;
					finish();

				} else {

					txt_next.setText("请选择操作流程");
					list_next.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					State = STATE_HUIQIA;

				}

			}
		});

	}
	
	/**
	 * Mirrors the title back button, then returns false for every key, back included.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (State == STATE_HUIQIA) {

				State = STATE_HUIQIAWXZ;
				finish();

			} else if (State == STATE_HUIQIAWXZ) {

				State = STATE_HUIQIAWXZ;
				finish();

			} else {

				txt_next.setText("请选择操作流程");
				list_next.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				State = STATE_HUIQIA;

			}

		}
		return false;
	}

	/**
	 * 组装选中的下一环节流程及其处理人员的JSON
	 */
	
	public void getAccomplishxh() {
		// Copies the fields of the checked decision; if several were checked, put overwrites each
		// key, so the last one's values win.
		JSONObject obj_nextDiscribation = new JSONObject();
		try {
			for (int k = 0; k < decisionItem.size(); k++) {
				if (decisionItem.get(k).getChecked()) {
					obj_nextDiscribation.put("decisionId", decisionItem.get(k)
							.getDecisionId());
					obj_nextDiscribation.put("decisionName", decisionItem.get(k)
							.getDecisionName());
					obj_nextDiscribation.put("nodeId", decisionItem.get(k)
							.getNodeId());
					obj_nextDiscribation.put("nodeName", decisionItem.get(k)
							.getNodeName());
					obj_nextDiscribation.put("isEndNode", decisionItem.get(k)
							.getIsEndNode());
					obj_nextDiscribation.put("handlerType", decisionItem.get(k)
							.getHandlerType());
					obj_nextDiscribation.put("handlerValue", decisionItem.get(k)
							.getHandlerValue());
					obj_nextDiscribation.put("priority", decisionItem.get(k)
							.getPriority());
				}
			}

			JSONObject obj_handler = new JSONObject();
			
			JSONArray jarr_handlers = new JSONArray();
			// Only checked handlers are added. Example: three handlers with the second checked
			// give a one-element array. An empty list, as on the default-handler path, yields one
			// entry whose four fields are empty strings.
			if (handlerItem.size() > 0) {
				for (int i = 0; i < handlerItem.size(); i++) {
					if (handlerItem.get(i).getChecked()) {

						JSONObject obj_hh = new JSONObject();

						obj_hh.put("userId", handlerItem.get(i).getUserId());
						obj_hh.put("userName", handlerItem.get(i).getUserName());
						obj_hh.put("deptId", handlerItem.get(i).getDeptId());
						obj_hh.put("deptName", handlerItem.get(i).getDeptName());
						jarr_handlers.put(obj_hh);
					}

				}
			} else {
				JSONObject obj_hh = new JSONObject();

				obj_hh.put("userId", "");
				obj_hh.put("userName", "");
				obj_hh.put("deptId", "");
				obj_hh.put("deptName", "");
				jarr_handlers.put(obj_hh);
			}
			obj_handler.put("handler", jarr_handlers);
			// The finished object holds the decision fields plus a handlers object wrapping the
			// handler array.
			obj_nextDiscribation.put("handlers", obj_handler);
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Assigned even after a JSONException, so the request then carries whatever fields were
		// put before the failure.
		PeopleList_Code = obj_nextDiscribation;

	}



	/**
	 * Reads handlerItem on every call, so notifyDataSetChanged after changing the list is enough
	 * to redraw it.
	 */
	public class HandlerAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;

		private HandlerAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return handlerItem.size();
		}

		@Override
		public Object getItem(int position) {
			return handlerItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A fresh row is inflated each time and convertView is ignored, so listeners from an
			// old row never stay attached to a reused view.
			View view = mInflater.inflate(R.layout.item_handler, null);

			RelativeLayout rly_txt = (RelativeLayout) view
					.findViewById(R.id.rly_txt);
			TextView txt_userName = (TextView) view
					.findViewById(R.id.txt_userName);
			TextView txt_deptName = (TextView) view
					.findViewById(R.id.txt_deptName);
			CheckBox cb_agreement = (CheckBox) view
					.findViewById(R.id.cb_agreement);

			// The check state is set before the listener is attached, so binding a row does not
			// post a toggle.
			cb_agreement.setChecked((handlerItem.get(position).getChecked()));
			txt_userName.setText(handlerItem.get(position).getUserName());
			txt_deptName.setText(handlerItem.get(position).getDeptName());
			// Row tap and checkbox change post the same message carrying the position; mhandler
			// treats it as a toggle and rewrites all flags.
			rly_txt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = position;
					mhandler.sendMessage(msg);
				}
			});
			cb_agreement
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = position;
							mhandler.sendMessage(msg);
						}
					});

			return view;
		}
	}

	// 适配器
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;

		/**
		 * Same pattern as HandlerAdapter, but over decisionItem and posting to mhandlers.
		 */
		private MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return decisionItem.size();
		}

		@Override
		public Object getItem(int position) {
			return decisionItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view = mInflater.inflate(R.layout.item_roam, null);

			RelativeLayout rly_decisionName = (RelativeLayout) view
					.findViewById(R.id.rly_decisionName);
			TextView txt_decisionName = (TextView) view
					.findViewById(R.id.txt_decisionName);
			CheckBox cb_agreement_a = (CheckBox) view
					.findViewById(R.id.cb_agreement_a);

			txt_decisionName.setText(decisionItem.get(position)
					.getDecisionName());
			cb_agreement_a
					.setChecked((decisionItem.get(position).getChecked()));
			rly_decisionName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = position;
					mhandlers.sendMessage(msg);
				}
			});

			cb_agreement_a
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = position;
							mhandlers.sendMessage(msg);
						}
					});

			return view;
		}
	}

	/**
	 * Single-select toggle for handlers: if the tapped row was checked, all are cleared and State
	 * becomes STATE_RENYUANWXZ; otherwise only that row is checked and State becomes
	 * STATE_RENYUAN. Example: rows A, B, C with B checked, tapping C leaves only C checked;
	 * tapping C again clears all.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 取消所有的选择，切换设定为选中的项目
				int position1 = (Integer) msg.obj;
				if (handlerItem.get(position1).getChecked()) {
					for (int i = 0; i < handlerItem.size(); i++) {
						handlerItem.get(i).setChecked(false);
						State = STATE_RENYUANWXZ;
				
					}
				} else {
					for (int i = 0; i < handlerItem.size(); i++) {
						if (i == position1) {
							handlerItem.get(i).setChecked(true);
							State = STATE_RENYUAN;
							handlerAdapter.notifyDataSetChanged();
						} else {
							handlerItem.get(i).setChecked(false);
						}
					}
				}
				handlerAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Same toggle for decisions: unchecking the checked row clears all and sets STATE_HUIQIAWXZ,
	 * while checking another row leaves only it checked and sets STATE_HUIQIA.
	 */
	private Handler mhandlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 取消所有的选择，切换设定为选中的项目
				int position = (Integer) msg.obj;
				if (decisionItem.get(position).getChecked()) {
					for (int i = 0; i < decisionItem.size(); i++) {
						decisionItem.get(i).setChecked(false);
						State = STATE_HUIQIAWXZ;
					}
				} else {
					for (int i = 0; i < decisionItem.size(); i++) {
						if (i == position) {
							decisionItem.get(i).setChecked(true);
							State = STATE_HUIQIA;
							adapter.notifyDataSetChanged();
						} else {
							decisionItem.get(i).setChecked(false);
						}
					}
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Treated as success only when BaseParser reports success and the parsed item's stat is "0";
	 * then it toasts the server message, broadcasts FINISHOVER_ACTION, saves agreementId through
	 * LoginHelper and finishes. Any other stat only dismisses the loading dialog.
	 */
	private AsyncHttpResponseHandler overHandler = new AsyncHttpResponseHandler() {

		// 成功的消息返回

		@Override
		public void onSuccess(String message) {
			BaseParser baseParser = BaseParser.getBaseParser(message);
			if (baseParser.isSuccess()) {
				try {

					item = AgreementParser.getitem(baseParser.getJsonBody());

					if (item.getStat().equals("0")) {
						BaseHelper.makeToast(context, item.getMsg());
						sendBroadcast(new Intent(FINISHOVER_ACTION));
						LoginHelper.saveRenovate(context, agreementId);
						OAagreementOverActivity.this.finish();
					}

				} catch (JSONException e) {
					// Shows the exception message, or its toString when that message is empty.
					BaseHelper
							.makeToast(
									context,
									TextUtils
											.isEmpty(e.getMessage()) ? e
											.toString() : e.getMessage());
				}
			} else {
				BaseHelper.makeToast(context, baseParser.getMessage());
			}
			cancelLoadingDialog();
		}

		// 失败的消息返回
		@Override
		public void onFailure(Throwable error, String content) {
			// Prefers the Throwable's message and falls back to the response content when that
			// message is empty.
			BaseHelper.makeToast(context, !TextUtils.isEmpty(error.getMessage())? error.getMessage(): content);
			cancelLoadingDialog();
		};
	};
	/**
	 * Sends the intent-derived fields together with PeopleList_Code, so getAccomplishxh must run
	 * first; overHandler receives the reply and dismisses the loading dialog shown here.
	 */
	private void requestlist(){
			showLoadingDialog("加载中，请稍候...");
			try {
				String request = AgreementRequest.getAgreementOverRequest(context,
						appUniCode, createDate, uniCode, appName,notion, PeopleList_Code,extend);

				HttpHelper.postString(
						context,
						"http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
						request, overHandler);

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}


}
