/*
 * Runs one step of a multi-step task hand-off. Once the view is ready, it posts the step's
 * parameters to the dispatch endpoint, parses the reply into a TaskOver and builds the screen from
 * the flow mode that reply yields. That screen is either a message that closes this step or ends
 * the whole chain, or a single- or multi-choice list. Confirming a choice starts a new instance of
 * this same activity with the server's over message, the mode and the chosen values. Ending the
 * chain sends a broadcast that every registered instance answers by finishing, so the whole stack
 * closes together.
 */
package com.selmeria.idealOA.oaTask.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.oaTask.R;
import com.selmeria.idealOA.oaTask.entity.CheckObject;
import com.selmeria.idealOA.oaTask.entity.TaskOver;
import com.selmeria.idealOA.oaTask.entity.TaskOverHelper;
import com.selmeria.idealOA.oaTask.entity.TaskParser;
import com.selmeria.idealOA.oaTask.entity.TaskRequest;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class OATaskOverActivity extends BaseActivityWithTitle {
	
	/**
	 * Sent by finishOver; each instance registers for it in onBaseCreate, so one broadcast closes
	 * every stacked step at once.
	 */
	public static final String FINISHOVER_ACTION 	= "taskOver_finish";
	
	/**
	 * Extras keys read in receiveData and written by toNextOver; toNextOver never puts
	 * TASKOVER_ISFIRST, so every later step reads false and builds the non-first request.
	 */
	public static final String TASKOVER_ISFIRST 	= "oaTaskOver_isFirst";
	public static final String TASKOVER_REQUESTID	= "oaTaskOver_requestId";
	public static final String TASKOVER_COMMENT		= "oaTaskOver_comment";
	public static final String TASKID				= "oaTaskId";
	
	public static final String TASKOVER_OVER		= "oaTaskOver_over";
	public static final String TASKOVER_OVERMODE	= "oaTaskOver_overMode";	//流转类型
	public static final String TASKOVER_OVERVALUES	= "oaTaskOver_overValues";
	
	private boolean isFirst;
	private String requestId, comment, taskOver, taskMode, taskValue, taskId;	
	private TextView tvOpration, tvDescrip;
	private Button buOk;
	private ListView lvSelected;	
	private TaskOverAdapter overAdapter;
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(FINISHOVER_ACTION))
				finish();
		}
	};
	
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		hideRightBtn();
		setTitle("任务流转");
		receiveData();
		setContentViewId(R.layout.activity_oatask_over);
		
		// Paired with the unregisterReceiver in onDestroy; each instance must stay registered for
		// as long as it lives so a finish broadcast reaches every open step.
		registerReceiver(receiver, new IntentFilter(FINISHOVER_ACTION));
		
		buLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Before the server reply is parsed, currentTaskOver is null and the left button
				// does nothing; once the process is over it ends the whole chain instead of just
				// this step.
				if(currentTaskOver != null) {
					if(currentTaskOver.isProcessOver())
						finishOver();
					else
						finish();
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	private void receiveData() {		
		Bundle extras = getIntent().getExtras();
		// String extras that are absent come back null and are passed to the request builders as
		// they are.
		isFirst 	= extras.getBoolean(TASKOVER_ISFIRST);
		requestId 	= extras.getString(TASKOVER_REQUESTID);
		comment		= extras.getString(TASKOVER_COMMENT);
		taskOver	= extras.getString(TASKOVER_OVER);
		taskMode	= extras.getString(TASKOVER_OVERMODE);
		taskValue	= extras.getString(TASKOVER_OVERVALUES);
		taskId		= extras.getString(TASKID);
	}

	@Override
	protected void initView() {
		tvOpration 	= (TextView) contentView.findViewById(R.id.oaTaskOver_tv);
		tvDescrip	= (TextView) contentView.findViewById(R.id.oaTaskOver_tvDes);
		lvSelected 	= (ListView) contentView.findViewById(R.id.oaTaskOver_lv);
		buOk		= (Button) contentView.findViewById(R.id.oaTaskOver_buOk);
		
		// Starts the request right after the views are looked up, because the reply handler writes
		// straight into them.
		initTaskkOver();		
	}
	
	private void initTaskkOver() {		
		showLoadingDialog("");
		
		String taskOverPath = "http://203.0.113.1:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action";
		try {
			String params = "";
			// The first step sends no mode or values, since there is no earlier selection yet.
			if(isFirst)
				params = TaskRequest.getFirstOverRequest(context, taskOver, requestId, comment);
			else
				params = TaskRequest.getOverRequest(context, taskOver, requestId, comment, taskMode, taskValue);
			
			HttpHelper.postString(context, taskOverPath, params, taskOverHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Set only by a successful parse in taskOverHandler; the back key and the left button both
	 * check it for null first.
	 */
	private TaskOver currentTaskOver;
	
	private AsyncHttpResponseHandler taskOverHandler = new AsyncHttpResponseHandler() {		
		@Override
		public void onFailure(Throwable error, String content) {
			// Prefers the throwable's message and falls back to the response body when that
			// message is empty.
			closeWithErrorMsg(!TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : content);
		}
		
		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if(baseParser.isSuccess()) {
				try {
					currentTaskOver = TaskParser.getTaskOver(baseParser.getJsonBody());
					createOverView();
					// The dialog is cancelled only after the view is built; a parse error goes to
					// closeWithErrorMsg instead.
					cancelLoadingDialog();
				} catch (JSONException e) {
					closeWithErrorMsg(TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
				}
			}
			else
				closeWithErrorMsg(baseParser.getMessage());
		}
	};
	
	// Builds the selection view according to the flow mode returned by the server
	private void createOverView() {
		if(currentTaskOver != null) {
			String ovMode = TaskOverHelper.getOverMode(currentTaskOver);			
			// A null mode cannot be shown, so the step shows a toast and closes itself.
			if(ovMode == null) {
				BaseHelper.makeToast(context, "流转错误!");
				finish();
			} else if(ovMode.equals("error")) {
				tvOpration.setText(currentTaskOver.getSysMessage());
				lvSelected.setVisibility(View.GONE);
				buOk.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			} else if(ovMode.equals("finish")) {
				tvOpration.setText(currentTaskOver.getSysMessage());
				lvSelected.setVisibility(View.GONE);
				buOk.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finishOver();
					}
				});				
			} else {
				tvOpration.setText(currentTaskOver.getOverTitle());
				buOk.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// An empty value means nothing is checked, so the step does not advance.
						String toValue = TaskOverHelper.getOverValue(currentTaskOver);
						if(TextUtils.isEmpty(toValue))
							BaseHelper.makeToast(context, "请至少选择一项！");
						else
							toNextOver();
					}
				});
				
				// Each mode is tested separately; a mode matching none of them leaves the list
				// without an adapter.
				if(ovMode.equals("NextNode"))
					createSinglSelectView(currentTaskOver.getNextNode());				
				if(ovMode.equals("FlowDept"))
					createSinglSelectView(currentTaskOver.getDepatmentList());				
				if(ovMode.equals("FlowDepts")) 
					createMutilSelectView(currentTaskOver.getDepatmentList());				
				if(ovMode.equals("NextPerson") || ovMode.equals("NextPersonSingle"))
					createSinglSelectView(currentTaskOver.getPersonList());				
				if(ovMode.equals("NextPersons"))
					createMutilSelectView(currentTaskOver.getPersonList());				
				if(ovMode.equals("FlowUnit"))
					createSinglSelectView(currentTaskOver.getUnitList());				
				if(ovMode.equals("AdjustType")) {
					// The description view is made visible only in this mode.
					tvDescrip.setVisibility(View.VISIBLE);
					tvDescrip.setText(currentTaskOver.getSysMessage());
					createSinglSelectView(currentTaskOver.getOutsideList());
				}
			}				
		}
	}
	
	private void createMutilSelectView(final List<CheckObject> checkList) {
		overAdapter = new TaskOverAdapter(checkList, context);
		lvSelected.setAdapter(overAdapter);
		
		// With one entry or none, no tap listener is attached, so an entry keeps the checked state
		// it arrived with.
		if(checkList.size() > 1)
		lvSelected.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckObject cObject = checkList.get(position);
				// Toggles only the tapped entry, so any number can be checked;
				// notifyDataSetChanged redraws the ticks.
				cObject.setChecked(!cObject.isChecked());
				overAdapter.notifyDataSetChanged();
			}
		});
	}
	
	private void createSinglSelectView(final List<CheckObject> checkList) {
		overAdapter = new TaskOverAdapter(checkList, context);
		lvSelected.setAdapter(overAdapter);
		
		if(checkList.size() > 1)
		lvSelected.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clears every other entry. For example, with three entries, a tap on position 1
				// leaves them unchecked, checked, unchecked.
				for (int i = 0; i < checkList.size(); i++) {
					CheckObject tmpObject = checkList.get(i);
					if(i == position)
						tmpObject.setChecked(true);					
					else
						tmpObject.setChecked(false);
				}
				overAdapter.notifyDataSetChanged();
			}
		});
	}
	
	private void toNextOver() {
		// This instance is not finished, so each step stays underneath the next one until
		// finishOver closes them all.
		Intent intent = new Intent(this, OATaskOverActivity.class);
		intent.putExtra(TASKOVER_OVER, currentTaskOver.getOverMessage());
		intent.putExtra(TASKOVER_OVERMODE, TaskOverHelper.getOverMode(currentTaskOver));
		intent.putExtra(TASKOVER_OVERVALUES, TaskOverHelper.getOverValue(currentTaskOver));
		intent.putExtra(TASKOVER_REQUESTID, requestId);
		intent.putExtra(TASKID, taskId);
		intent.putExtra(TASKOVER_COMMENT, comment);
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Once the process is over, Back ends the whole chain rather than popping a single step.
		if(keyCode == KeyEvent.KEYCODE_BACK && currentTaskOver != null && currentTaskOver.isProcessOver()) {
			finishOver();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	
	private void finishOver() {
		// This instance receives its own broadcast, so it finishes through the receiver without
		// calling finish directly.
		sendBroadcast(new Intent(FINISHOVER_ACTION));
		
		// A second broadcast carries the task id so the receiver of that action can act on this
		// task.
		Intent intent = new Intent("oaTaskMain_zbDelete");
		intent.putExtra("oaTaskMain_zbDeleteID", taskId);
		sendBroadcast(intent);
	}

}
