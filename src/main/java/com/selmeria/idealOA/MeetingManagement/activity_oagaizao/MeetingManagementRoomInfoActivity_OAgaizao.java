/*
 * Shows the details of one meeting-room booking, identified by the id and request key passed in
 * the launching intent. It can edit or delete that booking. Two requests share one response
 * handler: the detail load runs as soon as the views are ready, and the delete runs after the user
 * confirms. The isDel flag tells the handler which kind of reply it is reading. A loaded reply
 * fills the person and date fields, sets which operation buttons show, and builds the detail body.
 * A successful delete returns to the main list and asks it to refresh.
 */
package com.selmeria.idealOA.MeetingManagement.activity_oagaizao;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.MeetingManagement.entity_oagaizao.MeetingManagementInfoView;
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

import org.json.JSONException;

public class MeetingManagementRoomInfoActivity_OAgaizao extends BaseActivityWithTitle {
	/**
	 * Names of the intent extras the launcher fills: request key, record id and screen title.
	 */
	public static final String KEY_REQUEST ="requestkey",
			KEY_ID ="id",
			KEY_TITLE ="title";
	private TextView tvPerson,tvDate;
	private LinearLayout btnEditLiner,btnDelLiner,body,operation;
	/**
	 * Button values taken from the loaded entity. Their presence decides which operation buttons
	 * show; del is sent as the delete parameter and edit is passed on to the edit screen.
	 */
	private String edit,del;
	private ImageView meetingmanagement_room_info_img;
	private MeetingManagementRoomInfoEntity data;
	private String requestKey,title,id;
	/**
	 * Chooses how the shared handler reads the next reply. It is true only while a delete request
	 * is outstanding.
	 */
	private boolean isDel = false;
    private Dialog delDialog;
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		this.id = getIntent().getStringExtra(KEY_ID);
		this.title = getIntent().getStringExtra(KEY_TITLE);
		this.requestKey = getIntent().getStringExtra(KEY_REQUEST);
		// If either the id or the request key counts as empty, a toast is shown and finish is
		// requested.
		if(EmptyUtil.isEmpty(id, true) ||  EmptyUtil.isEmpty(requestKey, true)){
			BaseHelper.makeToast(context,"数据异常");
			finish();
		}
		this.hideRightBtn();
		this.setTitle(this.title);
		this.setContentViewId(R.layout.meetingmanagement_room_info_layout);
	}

	@Override
	protected void initView() {
		// Widgets must be found before listeners are attached and before the reply writes into
		// them.
		readWidget();
		setListener();
		requestData();
	}
	private void readWidget(){
		body = (LinearLayout)findViewById(R.id.meetingmanagement_room_info_body);
		tvPerson = (TextView)findViewById(R.id.meetingmanagement_room_info_person);
		tvDate = (TextView)findViewById(R.id.meetingmanagement_room_info_date);
		btnEditLiner = (LinearLayout)findViewById(R.id.meetingmanagement_room_info_edit_liner);
		btnDelLiner = (LinearLayout)findViewById(R.id.meetingmanagement_room_info_del_liner);
		meetingmanagement_room_info_img = (ImageView)findViewById(R.id.meetingmanagement_room_info_img);
		operation = (LinearLayout)findViewById(R.id.meetingmanagement_room_info_operation);
	}
	private void setListener(){
		btnEditLiner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!BaseHelper.checkQuickClick(v)){
					// Opens the edit screen through an action string. It passes the loaded entity,
					// which is still null if the detail reply has not arrived.
					Intent intent = new Intent("com.selmeria.idealOA.MeetingManagement.activity_oagaizao.MeetingManagementNewRoomActivity_OAgaizao");
					intent.putExtra("id",id);
					intent.putExtra("edit_click",edit);
					intent.putExtra("title","会议室申请");
					intent.putExtra("data",data);
					context.startActivity(intent);
				}
			}
		});
		btnDelLiner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!BaseHelper.checkQuickClick(v)){
                    // The confirmation dialog is built on the first tap and reused after that.
                    if(delDialog == null){
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("警告");
                        builder.setMessage("确认删除吗？");
                        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteData();
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        delDialog = builder.create();
                    }
                    delDialog.show();
				}
			}
		});
	}
	private void deleteData(){
		showLoadingDialog(null);
		try {
			// The flag is set before posting so the success branch treats the reply as a delete
			// result. It is cleared on a local error so that a later detail reply is not misread.
			isDel = true;
			String jsonBody = MeetingManagementRequest.getRoomInfoDelRequest(this,"deleteApply",del);
			HttpHelper.postString(context,"http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action", jsonBody, handler);
		} catch (JSONException e) {
			e.printStackTrace();
			cancelLoadingDialog();
			isDel = false;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			cancelLoadingDialog();
			isDel = false;
		}

	}
	private void requestData() {
		showLoadingDialog(null);
		try {
			// Cleared so the reply is parsed as booking details rather than a delete result.
			isDel = false;
			String jsonBody = MeetingManagementRequest.getRoomInfoRequest(this,requestKey,id);
			HttpHelper.postString(context,"http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action", jsonBody, handler);
		} catch (JSONException e) {
			e.printStackTrace();
			cancelLoadingDialog();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			cancelLoadingDialog();
		}
	}
	private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
		@Override
		public void onSuccess(String content) {
			// Both requests land here, and isDel picks the branch.
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if(isDel){
				if(baseParser.isSuccess()){
					BaseHelper.makeToast(context,baseParser.getMessage());
					cancelLoadingDialog();
					// CLEAR_TOP with SINGLE_TOP brings back the existing main screen instead of
					// stacking a new one, and hands it refresh=true.
					Intent intent = new Intent(MeetingManagementRoomInfoActivity_OAgaizao.this,MeetingManagementMainActivity_OAgaizao.class);
					intent.putExtra("refresh",true);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					MeetingManagementRoomInfoActivity_OAgaizao.this.startActivity(intent);
					MeetingManagementRoomInfoActivity_OAgaizao.this.finish();
				}else{
					BaseHelper.makeToast(context,baseParser.getMessage());
					cancelLoadingDialog();
					// A rejected delete keeps the screen open and returns the handler to detail
					// mode.
					isDel = false;
				}
			}else{
				if(baseParser.isSuccess()){
					try {
						data = MeetingManagementParser.getMeetingRoomInfo(baseParser.getJsonBody());
						if(data != null){
							edit = data.getButtonEdit();
							del = data.getButtonDelete();
							// The person and date fields are set only when the entity has a value,
							// so otherwise the layout text stays.
							if(!EmptyUtil.isEmpty(data.getComposeUser(),true))
								tvPerson.setText(data.getComposeUser());
							// The check is on the compose time, but the text shown comes from
							// getShowDate.
							if(!EmptyUtil.isEmpty(data.getComposeTime(),true))
								tvDate.setText(data.getShowDate());
							// With both buttons, everything is shown, including the image between
							// them. With only one, the other button and the image become
							// INVISIBLE, so they keep their space. With neither, no branch runs
							// and the layout's own visibility stays.
							if (!EmptyUtil.isEmpty(edit,true) && !EmptyUtil.isEmpty(del,true)){
								operation.setVisibility(View.VISIBLE);
								btnEditLiner.setVisibility(View.VISIBLE);
								meetingmanagement_room_info_img.setVisibility(View.VISIBLE);
								btnDelLiner.setVisibility(View.VISIBLE);
							}else if (!EmptyUtil.isEmpty(edit,true)){
								operation.setVisibility(View.VISIBLE);
								btnEditLiner.setVisibility(View.VISIBLE);
								meetingmanagement_room_info_img.setVisibility(View.INVISIBLE);
								btnDelLiner.setVisibility(View.INVISIBLE);
							}else if (!EmptyUtil.isEmpty(del,true)){
								operation.setVisibility(View.VISIBLE);
								btnDelLiner.setVisibility(View.VISIBLE);
								meetingmanagement_room_info_img.setVisibility(View.INVISIBLE);
								btnEditLiner.setVisibility(View.INVISIBLE);
							}
							body.setVisibility(View.VISIBLE);
							findViewById(R.id.meetingmanagement_room_info_person_img).setVisibility(View.VISIBLE);
							showData(data,body);
							cancelLoadingDialog();
						}else{
							BaseHelper.makeToast(context,"返回数据为空");
							cancelLoadingDialog();
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A parse error closes the screen, using e.toString() when the exception
						// has no message.
						closeWithErrorMsg(TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
					}
				}else{
					BaseHelper.makeToast(context, baseParser.getMessage());
					cancelLoadingDialog();
					finish();
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Shows the error's message, or the response content when the message is empty, and
			// then closes the screen. This happens even when the failed request was a delete.
			BaseHelper.makeToast(context,!TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : content );
			cancelLoadingDialog();
			finish();
		}
	};
	/***
	 * 展示详情数据
	 */
	private void showData(MeetingManagementRoomInfoEntity data,ViewGroup body){
		// MeetingManagementInfoView fills the given body with the entity's detail rows. Nothing
		// happens if either argument is null.
		if(data != null && body !=null ){
			MeetingManagementInfoView view = new MeetingManagementInfoView(this);
			view.initRoomInfoView(data,body);
		}
	}
}
