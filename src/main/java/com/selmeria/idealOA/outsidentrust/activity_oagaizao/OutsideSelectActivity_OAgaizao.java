/*
 * Lets the user pick either one person or a task, and hands the choice back to the calling screen
 * as result extras. The mode in the intent decides which. getBundleDatas reads the mode and any
 * prior selections, and initView needs that mode to already be set before it picks a screen. In
 * task mode the user picks one category, then several subcategories. Each list comes from
 * OutsideDataMemoryhelper's memory cache, or else from a POST whose handler parses the reply,
 * caches it and builds the view. taskList, checkAdapter, firstTaskValue and mode are shared
 * between the two task levels, and the back key steps from subcategories back to categories.
 */
package com.selmeria.idealOA.outsidentrust.activity_oagaizao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.idealmobileofficeoutsidentrust.R;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.outsidentrust.entity_oagaizao.CheckObject;
import com.selmeria.idealOA.outsidentrust.entity_oagaizao.OutsideDataMemoryhelper;
import com.selmeria.idealOA.outsidentrust.entity_oagaizao.OutsideRequest;
import com.selmeria.idealOA.outsidentrust.entity_oagaizao.Outsideparser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

/**
 * 外出选择（人；任务类型）
 */
public class OutsideSelectActivity_OAgaizao extends BaseActivityWithTitle {
	private ListView lvVallues;
	private TextView tvTitle;
	private Button buSave;
	/**
	 * Person list passed in as a serializable extra; its checked flags are changed in place to
	 * track the single selection.
	 */
	private List<CheckObject> allPersonList;
	/**以选中的任务**/
	private List<String> slectedTaskList;
	/**数据集合**/
	private List<CheckObject> taskList;
	/**选中的人**/
	private String selectedPerson;
	/**显示类型
	 * 1：显示人，2：显示任务大类，3：显示任务小类
	 */
	private int mode=0;
	/**显示人**/
	public static final int MODE_PERSON = 1;
	/**显示任务大类**/
	public static final int MODE_TASK_FIRST = 2;
	/**显示任务小类**/
	public static final int MODE_TASK_SECOED = 3;
	public static final String TAG_MODE="mode";
	public static final String TAG_ALL_PERSON="allPersons";
	public static final String TAG_SELECTED_PERSON="selectedPerson";
	public static final String TAG_SELECTED_TASKS="selectedTasks";
	public static final String TAG_RESULT="result";
	/**获取选中人或任务的ID**/
	public static final String TAG_RESULT_ID="result_ID";
	public static final String KEY_TASK_FIRST="taskFristKey";
	/**
	 * Suffixed with the chosen category value to give one cache entry per category, e.g. value 7
	 * gives "taskSeconedKey7".
	 */
	public static final String KEY_TASK_SECONED="taskSeconedKey";
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		hideRightBtn();//将标题栏右边的按钮隐藏
		setTitle("请选择");//设置标题栏的标题内容
		setContentViewId(R.layout.activity_outside_selected);//设置主体内容区域
		getBundleDatas();
	}

	private void getBundleDatas(){
		Bundle bundle=this.getIntent().getExtras();
		// A missing mode reads as 0, which matches neither branch here nor in initView.
		mode=bundle.getInt(TAG_MODE);
		if(mode==MODE_PERSON){
			selectedPerson=bundle.getString(TAG_SELECTED_PERSON);
			allPersonList=(List<CheckObject>) this.getIntent().getSerializableExtra(TAG_ALL_PERSON);

		}else if(mode==MODE_TASK_FIRST){
			slectedTaskList=new ArrayList<String>();
			String selectedTasks=bundle.getString(TAG_SELECTED_TASKS);
			// For example, "A, B" splits into "A" and " B", and trim makes both match names
			// exactly; an empty string yields one empty entry.
			String[] tempS=selectedTasks.split(",");
			for(int i=0;i<tempS.length;i++){
				slectedTaskList.add(tempS[i].trim());
			}
		}
	}

	/**获取控件**/
	@Override
	protected void initView() {
		tvTitle=(TextView) contentView.findViewById(R.id.outsideSelected_tv);
		lvVallues=(ListView) contentView.findViewById(R.id.outsideSelected_lv);
		buSave=(Button) contentView.findViewById(R.id.outsideSelected_buSave);
		if(mode==MODE_PERSON){
			tvTitle.setText("请选择事务委托人");
			// The stored selection is compared against each person's value, not their display
			// name, and only the first match is checked.
			if(!TextUtils.isEmpty(selectedPerson)){
				for(CheckObject obj:allPersonList){
					if(selectedPerson.equals(obj.getObjValue())){
						obj.setChecked(true);
						break;
					}
				}
			}
			checkAdapter=new CheckAdapter_OAgaizao(allPersonList, context);
			lvVallues.setAdapter(checkAdapter);
			lvVallues.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Single choice: the tapped row is checked and every other row is unchecked.
					for(int i=0;i<allPersonList.size();i++){
						CheckObject obj=allPersonList.get(i);
						if(i==position){
							obj.setChecked(true);
						}else{
							obj.setChecked(false);
						}
					}
					checkAdapter.notifyDataSetChanged();
				}
			});
			buSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (BaseHelper.checkQuickClick(v)) {return;}
					String selectedStr="";
					String selectedID="";
					// Takes the first checked person; there is at most one because the click
					// handler keeps the choice single.
					for(CheckObject obj:allPersonList){
						if(obj.isChecked()){
							selectedStr=obj.getObjName();
							selectedID=obj.getObjValue();
							break;
						}
					}

					if(TextUtils.isEmpty(selectedStr)){
						BaseHelper.makeToast(context, "请至少选择一项");
						return;
					}
					Intent intent=new Intent();
					intent.putExtra(TAG_RESULT, selectedStr);
					intent.putExtra(TAG_RESULT_ID, selectedID);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}else if(mode==MODE_TASK_FIRST){
			getTaskFristData();
		}
	}

	/**获取任务大类数据**/
	private void getTaskFristData() {
		// A null or empty cached list falls through to a network request.
		taskList=OutsideDataMemoryhelper.getInstance(context).getDataListFromMemCache(KEY_TASK_FIRST);
		if(taskList!=null&&taskList.size()>0){
			setTaskFirstView();
		}else{
			// The dialog is cancelled by the success handler after the view is built, or handled
			// by closeWithErrorMsg on failure.
			showLoadingDialog(null);
			try {
				String postStr=OutsideRequest.getFirstTask(context);
				HttpHelper.postString(context, "http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action", postStr, taskFirstHandler);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	private CheckAdapter_OAgaizao checkAdapter;
	/**
	 * Value of the chosen category; it is both the request parameter and the cache-key suffix for
	 * the subcategories.
	 */
	private String firstTaskValue;
	/**设置任务大类界面数据**/
	private void setTaskFirstView(){
		if(taskList==null||taskList.size()==0){return;}
		// Set here because this view is also re-entered from the subcategory screen through the
		// back key.
		mode=MODE_TASK_FIRST;
		tvTitle.setText("请选择任务大类");
		if(TextUtils.isEmpty(firstTaskValue)){
			for(CheckObject obj:taskList){
				if(obj.isChecked()){
					break;
				}
			}
		}else{
			// Re-checks the category chosen earlier when the user returns with back.
			for(CheckObject obj:taskList){
				if(firstTaskValue.equals(obj.getObjValue())){
					obj.setChecked(true);
					break;
				}
			}
		}
		checkAdapter=new CheckAdapter_OAgaizao(taskList, context);
		lvVallues.setAdapter(checkAdapter);
		lvVallues.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for(int i=0;i<taskList.size();i++){
					CheckObject obj=taskList.get(i);
					if(i==position){
						obj.setChecked(true);
					}else{
						obj.setChecked(false);
					}
				}
				checkAdapter.notifyDataSetChanged();
			}
		});
		// Saving here does not finish the screen; it moves on to loading subcategories for the
		// chosen category.
		buSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String selectedStr="";
				String selectedID="";
				for(CheckObject obj:taskList){
					if(obj.isChecked()){
						selectedStr=obj.getObjName();
						selectedID=obj.getObjValue();
						break;
					}
				}
				if(TextUtils.isEmpty(selectedStr)){
					BaseHelper.makeToast(context, "请至少选择一项");
					return;
				}
				// Must be assigned before getTaskSecondData, which reads it for the cache key and
				// the request.
				firstTaskValue=selectedID;
				//选了大类再选小类
				getTaskSecondData();
			}
		});
	}


	private void getTaskSecondData(){
		taskList=OutsideDataMemoryhelper.getInstance(context).getDataListFromMemCache(KEY_TASK_SECONED+firstTaskValue);
		if(taskList!=null&&taskList.size()>0){
			setTaskSecondView();
		}else{
			showLoadingDialog(null);
			try {
				String postStr=OutsideRequest.getSecondTask(context,firstTaskValue);
				HttpHelper.postString(context, "http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action", postStr, taskSecondHandler);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	private void setTaskSecondView(){
		if(taskList==null||taskList.size()==0){return;}
		mode=MODE_TASK_SECOED;
		tvTitle.setText("请选择任务小类");
		// Every item is set explicitly to true or false, so flags left on a cached list from an
		// earlier visit are overwritten by the name match.
		for(CheckObject obj:taskList){
			boolean flag=false;
			for(int i=0;slectedTaskList!=null&&i<slectedTaskList.size();i++){
				String temp=slectedTaskList.get(i);
				if(temp.equals(obj.getObjName())){
					flag=true;
					break;
				}
			}
			obj.setChecked(flag);
		}
		checkAdapter=new CheckAdapter_OAgaizao(taskList, context);
		lvVallues.setAdapter(checkAdapter);
		lvVallues.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Multi-select: each tap only toggles the tapped row.
				CheckObject obj=taskList.get(position);
				obj.setChecked(!obj.isChecked());
				checkAdapter.notifyDataSetChanged();
			}
		});
		buSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String selectedStr="";
				for(CheckObject obj:taskList){
					if(obj.isChecked()){
						// For example, with A and C checked this builds "A,C,", and the trailing
						// comma is then removed to give "A,C".
						selectedStr+=obj.getObjName()+",";
					}
				}
				if(selectedStr.endsWith(",")){
					selectedStr=selectedStr.substring(0,selectedStr.length()-1);
				}
				if(TextUtils.isEmpty(selectedStr)){
					BaseHelper.makeToast(context, "请至少选择一项");
					return;
				}
				Intent intent=new Intent();
				intent.putExtra(TAG_RESULT, selectedStr);
				// Both extras carry the joined names, since subcategories are returned by name.
				intent.putExtra(TAG_RESULT_ID, selectedStr);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**获取任务大类回调**/
	private AsyncHttpResponseHandler taskFirstHandler=new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable throwable, String errorString) {
			// Uses the throwable's message when it has one, otherwise the handler's error string.
			String errorMsg=!TextUtils.isEmpty(throwable.getMessage())?throwable.getMessage():errorString;
			closeWithErrorMsg(errorMsg);
		}
		@Override
		public void onSuccess(String baseParserResultString) {
			// Only a successful reply is parsed into a list; otherwise the reply's own message is
			// shown through closeWithErrorMsg.
			BaseParser baseParser=BaseParser.getBaseParser(baseParserResultString);
			if(baseParser.isSuccess()){
				try {
					taskList=Outsideparser.getFirstTaskList(baseParser.getJsonBody());
					// Caching here lets later visits, including going back from subcategories,
					// skip the request.
					OutsideDataMemoryhelper.getInstance(context).addDataListToMemoryCache(KEY_TASK_FIRST, taskList);
					setTaskFirstView();
					cancelLoadingDialog();
				} catch (JSONException e) {
					// When the exception has a message, the full toString is shown rather than
					// only the message.
					String errorMsg=!TextUtils.isEmpty(e.getMessage())?e.toString():baseParserResultString;
					closeWithErrorMsg(errorMsg);
				}
			}else{
				closeWithErrorMsg(baseParser.getMessage());
			}
		};
	};

	/**获取任务小类回调**/
	private AsyncHttpResponseHandler taskSecondHandler=new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable throwable, String errorString) {
			String errorMsg=!TextUtils.isEmpty(throwable.getMessage())?throwable.getMessage():errorString;
			closeWithErrorMsg(errorMsg);
		}
		@Override
		public void onSuccess(String baseParserResultString) {
			BaseParser baseParser=BaseParser.getBaseParser(baseParserResultString);
			if(baseParser.isSuccess()){
				try {
					taskList=Outsideparser.getSecondTaskList(baseParser.getJsonBody());
					// Stored under the same per-category key that getTaskSecondData looks up,
					// built from the current firstTaskValue.
					OutsideDataMemoryhelper.getInstance(context).addDataListToMemoryCache(KEY_TASK_SECONED+firstTaskValue, taskList);
					setTaskSecondView();
					cancelLoadingDialog();
				} catch (JSONException e) {
					String errorMsg=!TextUtils.isEmpty(e.getMessage())?e.toString():baseParserResultString;
					closeWithErrorMsg(errorMsg);
				}
			}else{
				closeWithErrorMsg(baseParser.getMessage());
			}
		};
	};



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In subcategory mode, back reloads the category list (usually from cache) instead of
		// closing; in other modes the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&&mode==MODE_TASK_SECOED //只做任务小类时，设置再次返回任务大类
				) {

			getTaskFristData();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
