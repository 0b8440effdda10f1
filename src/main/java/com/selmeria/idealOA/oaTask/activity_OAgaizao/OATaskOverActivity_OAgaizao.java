/*
 * Walks one task through a single step of a server-driven transfer flow. It reads task parameters
 * from the launching Intent's extras, posts a transfer request, parses the reply into a TaskOver,
 * and builds the screen for the mode that TaskOverHelper derives from it. Each further step starts
 * a new instance of this same activity, with extras carrying the previous reply's message, mode
 * and chosen values. The first instance clears the stored next-node value, and later instances
 * read it back through TaskOverHelper. Every instance registers for FINISHOVER_ACTION, so one
 * broadcast closes the whole chain. Choices are kept as checked flags on CheckObject items, which
 * the click handlers change and TaskOverHelper.getOverValue reads.
 */
package com.selmeria.idealOA.oaTask.activity_OAgaizao;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.oaTask.R;
import com.selmeria.idealOA.oaTask.entity_OAgaizao.CheckObject;
import com.selmeria.idealOA.oaTask.entity_OAgaizao.TaskOver;
import com.selmeria.idealOA.oaTask.entity_OAgaizao.TaskOverHelper;
import com.selmeria.idealOA.oaTask.entity_OAgaizao.TaskParser_OAgaizao;
import com.selmeria.idealOA.oaTask.entity_OAgaizao.TaskRequest_OAgaizao;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

//单个任务办结，流转
public class OATaskOverActivity_OAgaizao extends BaseActivityWithTitle {
	/**
	 * Broadcast action that finishOver sends and that every live instance listens for, so each
	 * stacked step screen finishes at once.
	 */
	public static final String FINISHOVER_ACTION="taskOver_finish";
	/**
	 * Extras keys that receiveData reads and toNextOver writes; both sides must use the same keys
	 * for the chain to carry its state forward.
	 */
	public static final String TASKID = "oaTaskId";
	public static final String TASKOVER_ISFIRST = "oaTaskOver_isFirst";
	public static final String TASKOVER_REQUESTID = "oaTaskOver_requestId";
	public static final String TASKOVER_COMMENT = "oaTaskOver_comment";
	public static final String TASKOVER_OVER = "oaTaskOver_over";
	public static final String TASKOVER_OVERMODE = "oaTaskOver_overMode";
	public static final String TASKOVER_OVERVALUES = "oaTaskOver_overValues";
	public static final String TASKOVER_MKID="oaTaskOver_MkID";
	public static final String TASKOVER_JUMPNODE="oaTaskOver_JumpNode";
	/**
	 * Selects the first-step request builder in initTaskkOver and triggers the reset of the stored
	 * next-node value; toNextOver never sets it, so later instances read false.
	 */
	private boolean isFirst;
	private String requestId;
	private String comment;
	private String taskOver;
	private String taskMode;
	private String taskValue;
	private String taskId;
	/**
	 * The "" default is replaced by receiveData with the extra's value, which Bundle.getString
	 * returns as null when the extra is absent; the jump dialog later sets it to "1" or "0".
	 */
	private String jumpNode="";
	private String mkid;
	private ExpandableListView expandablelvSelected;
	private ListView lvSelected;
	private TextView tvOpration;
	/** "描述：***"描述的TextView */
	private TextView tvDescrip;
	private Button buOk;
	private TaskOverAdapter overAdapter;
	private RefeshExpendListAdapter mAdapter;
	/*
	 * group
	 */
	private List<String> groupList = new ArrayList<String>();
	/*
	 * child of group
	 */
	private List<List<CheckObject>> childList = new ArrayList<List<CheckObject>>();
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					 FINISHOVER_ACTION)){
				finish();
			}
		}
	};

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		// receiveData runs before the layout is set, so the fields are filled before the request
		// built in initTaskkOver reads them.
		hideRightBtn();
		setTitle("任务流转");
		receiveData();
		setContentViewId(R.layout.activity_oa_gaizaotask_over);
		registerReceiver(receiver, new IntentFilter(FINISHOVER_ACTION));
		// Before any reply has arrived, currentTaskOver is null and this button does nothing; once
		// the flow is reported over it closes the whole chain, otherwise only this screen.
		buLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentTaskOver != null) {
					if (currentTaskOver.isProcessOver() ==true) {
						finishOver();
					} else {
						finish();
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onBaseCreate.
		unregisterReceiver(receiver);
	}

	private void receiveData() {
		Bundle bundle = getIntent().getExtras();
		isFirst = bundle.getBoolean(TASKOVER_ISFIRST);
		requestId = bundle.getString(TASKOVER_REQUESTID);
		comment = bundle.getString(TASKOVER_COMMENT);
		taskOver = bundle.getString(TASKOVER_OVER);
		taskMode = bundle.getString(TASKOVER_OVERMODE);
		taskValue = bundle.getString(TASKOVER_OVERVALUES);
		taskId = bundle.getString(TASKID);
		mkid = bundle.getString(TASKOVER_MKID);
		jumpNode=bundle.getString(TASKOVER_JUMPNODE);
	}

	@Override
	protected void initView() {
		tvOpration = (TextView) contentView.findViewById(R.id.oaTaskOver_tv);
		tvDescrip = (TextView) contentView.findViewById(R.id.oaTaskOver_tvDes);
		lvSelected = (ListView) contentView.findViewById(R.id.oaTaskOver_lv);
		expandablelvSelected = (ExpandableListView) contentView
				.findViewById(R.id.oaTaskOver_Expandablelv);
		buOk = (Button) contentView.findViewById(R.id.oaTaskOver_buOk);
		initTaskkOver();
	}

	/**
	 * The first step sends only the message, comment, mkid and jump flag; later steps also send
	 * the previous mode, the chosen values and the stored next-node value, and either reply
	 * arrives in taskOverHandler.
	 */
	private void initTaskkOver() {
		showLoadingDialog("");
		try {
			String request;
			if (isFirst) {
				TaskOverHelper.saveNextNodeValue(context, "");
				request = TaskRequest_OAgaizao.getFirstOverRequest(context, taskOver,
						requestId, comment,mkid,jumpNode);
			} else {
				request = TaskRequest_OAgaizao.getOverRequest(context, taskOver, requestId,
						comment, taskMode, taskValue,mkid,
						TaskOverHelper.getNextNodeValue(context),jumpNode);
			}
			// The loading dialog shown above stays up until taskOverHandler either builds the view
			// or closes with an error.
			HttpHelper.postString(context,
					"http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action", request, taskOverHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null until the first successful parse; the back key and the left button both check it before
	 * reading isProcessOver.
	 */
	private TaskOver currentTaskOver;
	/**
	 * Server message from the last successful reply, shown as the result text in "finish" mode.
	 */
	String WanChengMsg="";
	/** 网络请求后获取数据的回调 */
	private AsyncHttpResponseHandler taskOverHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			// Uses the throwable's message when it has one, otherwise the raw response content.
			closeWithErrorMsg(!TextUtils.isEmpty(error.getMessage()) ? error
					.getMessage() : content);
		}
		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			// A reply the base parser does not mark as successful closes the screen with the
			// server's own message.
			if (baseParser.isSuccess()) {
				try {
					currentTaskOver = TaskParser_OAgaizao.getTaskOver(baseParser
							.getJsonBody());
					WanChengMsg=baseParser.getMessage();
					// 根据返回数据，设置view
					createOverView();
					cancelLoadingDialog();
				} catch (JSONException e) {
					closeWithErrorMsg(TextUtils
							.isEmpty(e.getMessage())
							? e.toString() : e.getMessage());
				}
			} else {
				closeWithErrorMsg(baseParser
						.getMessage());
			}
		}
	};

	/**
	 * 根据获得的数据，显示相应的view
	 */
	private void createOverView() {
		// Three paths: no parsed reply does nothing; a non-empty jump-node list asks the user
		// first; otherwise the derived mode decides the layout.
		if (currentTaskOver == null) {
			return;
		} else if (currentTaskOver.getJumpNodeLsit().size() > 0) {
			// Either answer resends from this same instance with jumpNode set to "1" or "0" and
			// taskOver replaced by a fixed text; isFirst is unchanged, so the same request builder
			// is used again.
			AlertDialog dig = new AlertDialog.Builder(context)
					.setTitle("提示").setPositiveButton(
							"是", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									jumpNode = "1";
									taskOver="该节点仍由您审核,是否跳过over";
									initTaskkOver();
								}
							}).setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									jumpNode = "0";
									taskOver="该节点仍由您审核,是否跳过over";
									initTaskkOver();
								}
							}).create();
			dig.setMessage(currentTaskOver.getOverTitle());
			dig.show();
		} else {
			String mode = TaskOverHelper.getOverMode(currentTaskOver);
			Log.e("获取mode",""+mode);
			// A mode the helper cannot determine ends this step with a toast instead of drawing
			// anything.
			if (mode == null) {
				BaseHelper.makeToast(context, "流转错误!");
				finish();
			}
			else if (mode.equals("error")) {
				tvOpration.setText(currentTaskOver.getSysMessage());
				lvSelected.setVisibility(View.GONE);
				buOk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {				
						finish();
					}
				});
			} else if (mode.equals("finish")) {
				// The second setText replaces the first, so the text left on screen is
				// WanChengMsg, not the over title.
				tvOpration.setText(currentTaskOver.getOverTitle());
				tvOpration.setText(WanChengMsg);
				lvSelected.setVisibility(View.GONE);
				buOk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {			
						// OK here broadcasts the finish action, closing every step of the chain.
						finishOver();
					}
				});
			} else if (mode.equals("CommitOver")) {
				// Confirmation step with no list: OK moves straight to the next step without
				// checking for a selection.
				Log.e("MODE_SELECT_CommitOver", "MODE_SELECT_CommitOver");
				tvOpration.setText(currentTaskOver.getSysMessage());
				lvSelected.setVisibility(View.GONE);
				buOk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e("adf","adsfa");
						toNextOver();
					}
				});
			} else {
				// Every other mode shows the title and a guarded OK button; the if blocks below
				// only fill a list for the modes they name, so any other mode gets no list.
				tvOpration.setText(currentTaskOver.getOverTitle());
				buOk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unless the system message contains the fixed submit-confirmation phrase,
						// at least one item must be checked before moving on.
						if (!currentTaskOver.getSysMessage().contains(
								"是否提交审核?")) {
							String taskOverValue = TaskOverHelper
									.getOverValue(context, currentTaskOver);
							if (TextUtils.isEmpty(taskOverValue)) {
								BaseHelper.makeToast(context, "请至少选择一项！");
								return;
							}
						}
						toNextOver();
					}
				});

		        
				if (mode.equals("NextNode")) {
					createSinglSelectView(currentTaskOver.getNextNode());
				}
                
				if (mode.equals("FlowDept")) {
					createSinglSelectView(currentTaskOver.getDepatmentList());
				}

				if (mode.equals("FlowDepts")) {
					createMutilSelectView(currentTaskOver.getDepatmentList());
				}
                 
				if (mode.equals("NextPerson")
						|| mode.equals("NextPersonSingle")) {
					createSinglSelectView(currentTaskOver.getPersonList());
				}

				if (mode.equals("NextPersons")) {
					createMutilSelectView(currentTaskOver.getPersonList());
				}
				if (mode.equals("FlowUnit")) {
					createSinglSelectView(currentTaskOver.getUnitList());
				}
				// Only this mode also shows the description line, filled from the system message.
				if (mode.equals("AdjustType")) {
					tvDescrip.setVisibility(View.VISIBLE);
					tvDescrip.setText(currentTaskOver.getSysMessage());
					createSinglSelectView(currentTaskOver.getOutsideList());
				}
				if (mode.equals("SpecifyDeptPerson")){
					createSinglSelectView(currentTaskOver.getSpecifyDeptPerson());
				}
			}
		}
	}

	/*
	 * 多选框
	 */
	private void createMutilSelectView(final List<CheckObject> list) {
		// With a null or empty list nothing is drawn. Items without a dept value use the flat
		// list, and items with one are grouped by dept in the expandable list.
		if (list == null || list.size() <= 0) {
			return;
		}
		if (TextUtils.isEmpty(list.get(0).getDeptValue())) {
			overAdapter = new TaskOverAdapter(list, context);
			lvSelected.setAdapter(overAdapter);
			// A one-item list gets no click listener, so that item keeps whatever checked state
			// the parser gave it.
			if (list.size() > 1) {
				lvSelected.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						CheckObject checkObject = list.get(position);
						// Multi-select: each tap toggles only the tapped item.
						checkObject.setChecked(!checkObject.isChecked());
						overAdapter.notifyDataSetChanged();
					}
				});
			}
		} else {
			lvSelected.setVisibility(View.GONE);
			expandablelvSelected.setVisibility(View.VISIBLE);
			expandablelvSelected.setGroupIndicator(null);
			expandablelvSelected.setChildDivider(getResources().getDrawable(
					R.drawable.line_listview_spi));
			mAdapter = new RefeshExpendListAdapter(context, list);
			// makeAdapterData fills groupList and childList from the same list; the child click
			// handler below indexes childList, so it relies on the adapter ordering groups the
			// same way.
			makeAdapterData(list);
			expandablelvSelected.setAdapter(mAdapter);

			// Opens the first group so its choices are visible without a tap.
			if (expandablelvSelected.getCount() > 0) {
				expandablelvSelected.expandGroup(0);
			}

			if (list.size() > 1) {
				expandablelvSelected
						.setOnChildClickListener(new OnChildClickListener() {
							@Override
							public boolean onChildClick(
									ExpandableListView parent, View v,
									int groupPosition, int childPosition,
									long id) {
								CheckObject checkObject = childList.get(
										groupPosition).get(childPosition);
								checkObject.setChecked(!checkObject.isChecked());
								mAdapter.notifyDataSetChanged();
								// Returning false leaves the click unconsumed, so
								// ExpandableListView also runs its default handling.
								return false;
							}
						});
			}
		}
	}

	/*
	 * 单选框
	 */
	private void createSinglSelectView(final List<CheckObject> list) {
		if (list == null || list.size() <= 0) {
			return;
		}
		// The same check on the first item's dept value as the multi-select view decides between
		// flat and grouped display.
		if (TextUtils.isEmpty(list.get(0).getDeptValue())) {
			overAdapter = new TaskOverAdapter(list, context);
			lvSelected.setAdapter(overAdapter);
			if (list.size() > 1) {
				lvSelected.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Radio behaviour: the tapped row is checked and all others cleared, so
						// tapping a checked row again leaves it checked.
						for (int i = 0; i < list.size(); i++) {
							CheckObject checkObject = list.get(i);
							if (i == position) {
								checkObject.setChecked(true);
							} else {
								checkObject.setChecked(false);
							}
						}
						overAdapter.notifyDataSetChanged();
					}
				});
			}
		} else {
			lvSelected.setVisibility(View.GONE);
			expandablelvSelected.setVisibility(View.VISIBLE);
			expandablelvSelected.setGroupIndicator(null);
			expandablelvSelected.setChildDivider(getResources().getDrawable(R.drawable.line_listview_spi));
			mAdapter = new RefeshExpendListAdapter(context, list);
			makeAdapterData(list);
			expandablelvSelected.setAdapter(mAdapter);
			if (expandablelvSelected.getCount() > 0) {
				expandablelvSelected.expandGroup(0);
			}
			if (list.size() > 1) {
				expandablelvSelected.setOnChildClickListener(new OnChildClickListener() {
							@Override
							public boolean onChildClick(
									ExpandableListView parent, View v,
									int groupPosition, int childPosition,
									long id) {
								// First clears every child in the other groups, so at most one
								// item across all groups stays checked.
								for (int g = 0; g < childList.size(); g++) {
									if (g != groupPosition) {
										for (CheckObject other : childList.get(g)) {
											other.setChecked(false);
										}
									}
								}
								// Unlike the flat list, tapping the checked child unchecks it. For
								// example, tapping child 2 of group 0 twice leaves nothing
								// checked, and OK then asks for a selection.
								for (int i = 0; i < childList
										.get(groupPosition).size(); i++) {
									if (i == childPosition) {
										if (childList.get(groupPosition).get(i).isChecked()){
											childList.get(groupPosition).get(i).setChecked(false);
										}else{
											childList.get(groupPosition).get(i).setChecked(true);
										}
									} else {
										childList.get(groupPosition).get(i).setChecked(false);
									}
								}
								mAdapter.notifyDataSetChanged();
								return false;
							}
						});
			}
		}
	}

	/**
	 * 跳转到下一个流转
	 */
	private void toNextOver() {
		// No isFirst extra is added, so the next instance reads false and sends the follow-up
		// request with the mode and values taken here.
		final Intent intent = new Intent(this, OATaskOverActivity_OAgaizao.class);
		intent.putExtra(TASKOVER_OVER, currentTaskOver.getOverMessage());
		intent.putExtra(TASKOVER_OVERMODE,
				TaskOverHelper.getOverMode(currentTaskOver));
		intent.putExtra(TASKOVER_OVERVALUES,
				TaskOverHelper.getOverValue(context, currentTaskOver));
		intent.putExtra(TASKOVER_REQUESTID, requestId);
		intent.putExtra(TASKID, taskId);
		intent.putExtra(TASKOVER_COMMENT, comment);
		intent.putExtra(TASKOVER_MKID, mkid);
		intent.putExtra(TASKOVER_JUMPNODE, jumpNode);
		// The stored next-node value is split on "&". For example, "a&b&c&1" gives four parts, and
		// a fourth part of "1" with an empty comment forces the comment dialog before moving on.
		String[] nextNode = TaskOverHelper.getNextNodeValue(context).split("&");
		if (nextNode.length > 3 && nextNode[3].equals("1") && TextUtils.isEmpty(comment)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			View view = LayoutInflater.from(context).inflate(R.layout.item_overtask_comment, null);
			final EditText editText = (EditText) view.findViewById(R.id.item_overTask_etComment);
			TextView conmmentTv = (TextView) view.findViewById(R.id.item_overTask_tvComment);
			builder.setView(view);
			conmmentTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builders = new AlertDialog.Builder(context);
					// Tapping a preset comment appends it to whatever is already typed rather than
					// replacing it.
					final List<String> comments = LoginHelper.getDefaultComment(context);
					String[] commentArray = new String[comments.size()];
					comments.toArray(commentArray);
					builders.setItems(commentArray,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String text = comments.get(which);
									editText.setText(editText.getText().toString() + text);
								}
							}).setNegativeButton("取消", null).show();
				}
			});
			builder.setPositiveButton("完成",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The typed text is stored in the field as well as on the intent; if
							// it is empty, the dialog closes and no next step starts.
							comment = editText.getText().toString();
							if (!TextUtils.isEmpty(comment)) {
								intent.putExtra(TASKOVER_COMMENT, comment);
								startActivity(intent);
							}
						}
					});
			builder.setNegativeButton("取消", null);
			builder.show();
		} else {
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume;
		// Back behaves like the left button once the flow is over: it broadcasts the finish action
		// and consumes the key; otherwise the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && currentTaskOver != null && currentTaskOver.isProcessOver() ==true) {
			finishOver();
			consume = true;
		} else {
			consume = super.onKeyDown(keyCode, event);
		}
		return consume;
	}

	private void finishOver() {
		// This instance is registered for the action too, so it finishes along with every earlier
		// step.
		Intent intent = new Intent(FINISHOVER_ACTION);
		sendBroadcast(intent);
		// A second broadcast carries the task id under its own action and extra key, for whatever
		// receiver listens for that action.
		Intent intent2 = new Intent("oaTaskMain_zbDelete");
		intent2.putExtra("oaTaskMain_zbDeleteID",taskId);
		sendBroadcast(intent2);
	}
	
	/**
	 * First pass: each new dept value gets a group title and an empty child list. For example,
	 * items with depts A, B, A give groupList [A, B].
	 */
	private void makeAdapterData(List<CheckObject> tempList) {
		if ((tempList != null) && (tempList.size() > 0)) {
			for (int i = 0; i < tempList.size(); i++) {
				CheckObject localGroup = tempList.get(i);
				String groupName = localGroup.getDeptValue();
				if (!groupList.contains(groupName)) {
					groupList.add(localGroup.getDeptValue());
					childList.add(new ArrayList<CheckObject>());
				}
			}
		}
		// Second pass: each item is appended to the group whose title matches, so the example
		// yields childList [[first, third], [second]]. Callers have already rejected a null or
		// empty list, so this loop never sees null.
		for (int j = 0; j < tempList.size(); j++) {
			for (int i = 0; i < groupList.size(); i++) {
				if (groupList.get(i).equals(tempList.get(j).getDeptValue()))
					childList.get(i).add(tempList.get(j));
			}
		}

	}
}
