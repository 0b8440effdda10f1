/*
 * Builds a form for a new or edited major-matter record, then saves or publishes it to the server.
 * The "isEdit" argument picks the mode. In new mode an init request first supplies docId, publish
 * and save. In edit mode these values and editUrl come from the serialized "data" argument. Both
 * buttons sum the auto-add fields into the total field, copy every field back into data and post a
 * request. One shared handler uses isInit to tell an init reply from a save or publish reply.
 */
package com.selmeria.idealOA.MajorMatters.activity.pad;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.MajorMatters.entity.MajorMatterInfoEntity;
import com.selmeria.idealOA.MajorMatters.entity.MajorMatterParser;
import com.selmeria.idealOA.MajorMatters.entity.MajorMatterRequest;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseFragmentInfoForPad;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.OnDetailActions;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MajorMattersNewBuiltFragment extends BaseFragmentInfoForPad{
	
	private Button btnSave ,btnPublish;
	private LinearLayout body ;
	/**
	 * save and publish are action values sent with requests; in new mode they and docId come from
	 * the init reply, in edit mode from data and the "id" argument.
	 */
	private String save , publish , docId , editUrl;
	/**修改不能直接新建，必须有数据*/
	private boolean isEdit = false;
	/**
	 * Tells the shared handler which reply it is handling: requestInitData sets it true, and every
	 * save or publish request sets it false before posting.
	 */
	private boolean isInit = true;
	/**
	 * Default entity for new mode; edit mode replaces it with the "data" argument.
	 */
	private MajorMatterInfoEntity data = new MajorMatterInfoEntity( true );
	/**
	 * Total field, set when the "事故总计" row is built; if no such row exists it stays null and
	 * autoCalculate does nothing.
	 */
	private EditText etAll ;
	/**需要自动累加的项目*/
	private List<EditText>etAutoAddList = new ArrayList<EditText>();
	/**要获取去数据的项目*/
	private List<EditText> etList = new ArrayList<EditText>();
	@Override
	protected void setLayoutInfo(Bundle savedInstanceState) {
		// close()在此处即可能调用，context须先设好
		context = getActivity();
		// Without arguments the fragment stays in new mode.
		if( getArguments() != null ){
			isEdit = getArguments().getBoolean( "isEdit" , false );
		}
		
		if( isEdit ){
			data = (MajorMatterInfoEntity) getArguments().getSerializable("data");
			docId = getArguments().getString("id");
			if( data == null ){
				close();
			}else{
				save = data.getSave();
				publish = data.getPubliz();
				editUrl = data.getEditUrl();
				// Edit mode needs all three action values; a blank one closes the screen.
				if( EmptyUtil.isEmpty( save, true ) || EmptyUtil.isEmpty( publish, true ) || EmptyUtil.isEmpty( editUrl, true ) ){
					close();
				}
				setMode( "二级界面" );
			}
		}
		
		
		this.setLayoutInfoId( R.layout.majormatters_pad_new_layout );
		
	}

	@Override
	protected void initInfoView() {
		readWidget();
		initListener();
		initEditRegion();
	}

	@Override
	public void initData() {
		// In edit mode fields and action values are already known, so no request is made and
		// loading ends at once.
		if( !isEdit ){
			requestInitData();
		}else{
			onLoadingFinished();
		}
	}
	private void readWidget(){
		btnSave = (Button) this.contentInfoView.findViewById(R.id.majormatters_new_save_btn);
		btnPublish = (Button) this.contentInfoView.findViewById(R.id.majormatters_new_publish_btn);
		body = (LinearLayout)contentInfoView.findViewById(R.id.majormatters_new_body);
	}
	
	/**
	 * 初始化各类控件监听
	 */
	private void initListener(){
		btnPublish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//防止快速点击
				if( BaseHelper.checkQuickClick(v) ){
					return ;
				}
				// Runs before either request, so the total and data reflect current input even if
				// the last field never lost focus.
				prepareForRequest();

				if( isEdit ){
					requestEditSave(docId, false);
				}else{
					requestNewPublish();
				}
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//防止快速点击
				if( BaseHelper.checkQuickClick(v) ){
					return ;
				}
				prepareForRequest();
				
				if( isEdit ){
					requestEditSave(docId, true);
				}else{
					requestNewSave();
				}
			}
		});
	}
	
	/**更新数据*/
	private void prepareForRequest(){
		// The total is computed first because etAll is also in etList, so setNewData then reads
		// the updated total.
		autoCalculate(etAll, etAutoAddList );
		data.setNewData(etList, data);
	}
	/**
	 * 创建内容编辑区域
	 */
	private void initEditRegion(){
		LayoutInflater inflater = LayoutInflater.from( context );
		List<String[]> list = data.getNewData();
		String title ;
		// Only two-element title/value pairs become rows. "事项内容" is free text; the injury and
		// death counts are numeric but not summed; "事故总计" is the total; any other title is numeric
		// and summed. For example, two other rows holding 3 and 4 make the total show 7.
		for( String[] item : list ){
			if( item.length == 2 ){
				title = item[0].trim();
				if( title.equals( "事项内容" ) ){
					body.addView( getOneEditText(inflater, title, item[1], false, false , false  ,etList , etAutoAddList) );
				}else if( title.equals( "受伤人数" )|| title.equals( "死亡人数" )){
					body.addView( getOneEditText(inflater, title, item[1], true, false , false   ,etList , etAutoAddList) );
				}else if( title.equals( "事故总计" ) ){
					body.addView( getOneEditText(inflater, title, item[1], true, false , true   ,etList , etAutoAddList) );
				}else{
					body.addView( getOneEditText(inflater, title, item[1], true, true, false  ,etList , etAutoAddList ) );
				}
			}
		}
	}
	
	private View getOneEditText( LayoutInflater inflater , String title , String value , boolean isNum  , boolean needAutoCalulate, boolean isAll   , List<EditText> list  , List<EditText> autoList ){
		View view = null;
		// Returns null, without touching the lists, when the inflater, title or either list is
		// missing.
		if( inflater == null || EmptyUtil.isEmpty( title, true ) || list == null || autoList == null ){
			return view ;
		}
		view = inflater.inflate( R.layout.item_majormatters_new_edit_line , null);
		((TextView) view.findViewById(R.id.majormatters_new_edit_title)).setText( title );
		EditText et = (EditText) view.findViewById(R.id.majormatters_new_edit);
		// A blank value leaves the field empty so its hint shows.
		if( !EmptyUtil.isEmpty(value, true) ){
			et.setText( value );
		}
		// Text rows become multi-line plain text; numeric rows keep whatever input type the layout
		// sets.
		if( !isNum ){
			et.setInputType( InputType.TYPE_CLASS_TEXT );
			et.setSingleLine( false );
			et.setHint( "" );
		}else{
			if( needAutoCalulate ){
				autoList.add( et );
				initEditTextListner( et );
				et.setHint( "0" );
			}else if( isAll ){
				et.setHint( "自动累加" );
				// If several rows were flagged as total, only the last one built is kept.
				etAll = et;
			}else{
				et.setHint( "0" );
			}
		}
		// Every row, the total included, goes into list in row order, which is the order
		// setNewData receives.
		list.add( et );
		return view;
	}
	/**
	 * 为子项增加失去焦点事件监听，在焦点跳出后会进行自动计算各起事故数据并填写总数据
	 * @param et
	 */
	private void initEditTextListner( EditText et ){
		if( et == null ){
			return ;
		}
		
		// Recomputes when a summed field loses focus, so the total updates as the user moves
		// between fields.
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				//焦点跳出
				if( !hasFocus ){
					autoCalculate(etAll, etAutoAddList);
				}
			}
		});
	}
	/**
	 * 自动计算每个事故总人数，统计过车数，财产损失等总的的累加，会给相应的总的EdiText设置相应的值
	 */
	private void autoCalculate( EditText etAll  , List<EditText> autoList ){
		
		if( data == null || autoList == null || etAll == null ){
			return  ;
		}

		int total = 0 ;
		String value ;
		// A blank field counts as 0. Text that is not an int is logged and skipped, so "3", "" and
		// "x" give 3.
		for( EditText et : autoList ){
			if( et != null ){
				value = et.getText().toString();
				if( EmptyUtil.isEmpty(value, true) ){
					value = "0";
				}
				try{
					total += Integer.parseInt( value );
				}catch( NumberFormatException e ){
					e.printStackTrace();
				}
			}
		}

		etAll.setText( ""+total );
	}
	/**
	 * 发起保存网络请求
	 * @param docId , action操作事项
	 * @param isSave , true保存，false发布
	 */
	private void requestEditSave( String docId , boolean isSave ){
		// Set before posting so the handler treats the reply as a save or publish result.
		isInit = false;
		
		// Both branches send the same command name and editUrl; only the action value differs,
		// save or publish.
		if( isSave ){
			showLoadingDiloag( "保存中，请稍候..." );
			try{
				String request = MajorMatterRequest.getNewEditSavePublishRequest(context, "eventEditSave", editUrl, save, data, docId);
				HttpHelper.postString(context, "http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action", request, handler );
			}catch( JSONException e ){
				// If the request cannot be built, the dialog is dismissed and the screen stays
				// open so the user can retry.
				e.printStackTrace();
				cancelLoadingDialog();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				cancelLoadingDialog();
			}
		}else{
			showLoadingDiloag( "发布中，请稍候..." );
			try{
				String request = MajorMatterRequest.getNewEditSavePublishRequest(context, "eventEditSave", editUrl, publish, data, docId);
				HttpHelper.postString(context, "http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action", request, handler);
			}catch( JSONException e ){
				e.printStackTrace();
				cancelLoadingDialog();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				cancelLoadingDialog();
			}
		}
	}
	/**
	 * 执行发布
	 */
	private void requestNewPublish( ){
		showLoadingDiloag( "发布中，请稍候..." );
		isInit = false;
		try{
			// docId here is the one returned by the init reply.
			String request = MajorMatterRequest.getNewSavePublishRequest(context, "eventPublish", publish, data, docId );
			HttpHelper.postString(context, "http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action", request, handler);
		}catch( JSONException e ){
			e.printStackTrace();
			cancelLoadingDialog();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			cancelLoadingDialog();
		}
	}
	/**
	 * 执行保存
	 */
	private void requestNewSave( ){
		showLoadingDiloag( "保存中，请稍候..." );
		isInit = false;
		try{
			String request = MajorMatterRequest.getNewSavePublishRequest(context, "eventSave", save, data, docId );
			HttpHelper.postString(context, "http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action", request, handler);
		}catch( JSONException e ){
			e.printStackTrace();
			cancelLoadingDialog();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			cancelLoadingDialog();
		}
	}
	/**
	 * 请求初始化数据
	 */
	private void requestInitData(){
		isInit = true;
		try{
			String request = MajorMatterRequest.getNewInitRequest(context, "eventNew");
			HttpHelper.postString( context ,  "http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action", request,   handler);
		}catch( JSONException e ){
			// Without the init reply there are no action values, so loading ends and the screen
			// closes.
			e.printStackTrace();
			onLoadingFinished();
			close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			onLoadingFinished();
			close();
		}
	}

	/**
	 * Edit mode goes back one fragment level, while new mode closes the whole detail pane.
	 */
	private void close(){
		if( isEdit ){
			((OnDetailActions)context).onFragmentBack();
		}else{
			((OnDetailActions)context).onDetailClosed();
		}
	}

	private AsyncHttpResponseHandler handler  = new AsyncHttpResponseHandler(){
		@Override
		public void onSuccess(int statusCode, String content) {
			BaseParser baseParser = BaseParser.getBaseParser( content );
			
			if( isInit ){//初始化数据
				if( baseParser.isSuccess() ){
					try{
						// Reply elements in order: 0 is docId, 1 is publish, 2 is save.
						String[] response = MajorMatterParser.getNewInitResponse(baseParser.getJsonBody());
						docId = response[0];
						publish = response[1];
						save = response[2];
					}catch( JSONException e ){
						// Shows the exception message, or its toString when the message is empty.
						errorMsg( TextUtils.isEmpty(e.getMessage())?e.toString():e.getMessage() );
						close();
						return;
					}
					onLoadingFinished();
				}else{
					errorMsg(baseParser.getMessage());
					close();
				}
			}else{//保存或发布
				// The server message is shown whether or not it succeeded; only success closes, so
				// the user can correct input and resend.
				errorMsg(baseParser.getMessage());
				cancelLoadingDialog();
				if( baseParser.isSuccess() ){
					close();
				}
			}

		}
		@Override
		public void onFailure(Throwable error, String content) {
			// Shows the error's message, or the response content if that is empty. Init failures
			// also close the screen; save and publish failures leave it open.
			errorMsg( TextUtils.isEmpty(error.getMessage())?content:error.getMessage() );
			cancelLoadingDialog();
			if( isInit ){
				onLoadingFinished();
				close();
			}
		}
	};
	
}
