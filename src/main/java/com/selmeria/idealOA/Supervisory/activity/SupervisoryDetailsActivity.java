/*
 * Shows the details of one supervised item passed in through the launching Intent and lets the
 * user add an opinion to it. onBaseCreate takes the detail entity, its three record lists and the
 * message id from the Intent. initView then fills the header text, builds three collapsible
 * sections backed by adapters over those lists, and wires up the submit flow. Submitting posts the
 * opinion with the chosen radio type, and a successful save clears the box and fetches the detail
 * again so that the reply's leader list replaces the opinion section. Both network replies arrive
 * through AsyncHttpResponseHandler fields that share the activity's views and lists.
 */
package com.selmeria.idealOA.Supervisory.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selmeria.idealOA.Supervisory.R;
import com.selmeria.idealOA.Supervisory.entity.AgentArrEntity;
import com.selmeria.idealOA.Supervisory.entity.LeaderArrEntity;
import com.selmeria.idealOA.Supervisory.entity.SupervisoryDetailEntity;
import com.selmeria.idealOA.Supervisory.entity.SupervisoryParser;
import com.selmeria.idealOA.Supervisory.entity.SupervisoryReqestClass;
import com.selmeria.idealOA.Supervisory.entity.TrackArrEntity;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class SupervisoryDetailsActivity extends BaseActivityWithTitle{
	//流程编号
	private TextView number_edt;
	//流程名称
	private TextView title_edt;
	//负责人
	private TextView principal_edt;
	//追踪人
	private TextView track_people_edt;
	//内容
	private TextView content_edt;
	/**
	 * Chooses which of three type codes is sent with the opinion; saveLeaderRequest maps the
	 * checked button to its code.
	 */
	private RadioGroup radioGroup;
	private RadioButton submit;
	private RadioButton quicken;
	private RadioButton report;
	//项目进展
	private Button project_progress_btn;
	//跟踪进展
	private Button progress_tracking_btn;
	//领导意见
	private Button lead_command_btn;
	private Button submit_btn;
	//项目进展箭头
	private ImageView progress_img;
	//跟踪进展箭头
	private ImageView tracking_img;
	//领导意见箭头
	private ImageView command_img;
	//领导意见输入框
	private EditText opinion;
	
	private LayoutInflater inflater;
	private SupervisoryDetailsProgressAdapter agentAdapter;
	private SupervisoryDetailsProgressAdapter trackAdapter;
	private SupervisoryDetailsOpinionAdapter leaderAdapter;
	
	//项目进展内容
	private LinearLayoutForListView projectProgressContentLiner;
	//跟踪进展内容
	private LinearLayoutForListView progress_tracking_content_liner;
	//领导意见内容
	private LinearLayoutForListView lead_command_content_liner;
	private LinearLayout submit_liner;
	//项目进展父布局
	private LinearLayout project_progress_liner;
	//跟踪进展父布局
	private LinearLayout progress_tracking_liner;
	//领导意见父布局
	private LinearLayout lead_command_liner; 
	
	/**
	 * Detail received through the Intent; it fills the header fields and the first contents of all
	 * three lists.
	 */
	private SupervisoryDetailEntity detailEntity;
	/**
	 * Detail parsed from the refresh reply after a save; only its leader list is read.
	 */
	private SupervisoryDetailEntity detailOpinionEntity;
	
	/**
	 * Records for the three sections; leaderList is replaced on each refresh, while the other two
	 * keep their Intent values.
	 */
	private List<AgentArrEntity> agentList;
	private List<TrackArrEntity> trackList;
	private List<LeaderArrEntity> leaderList;
	
	/**
	 * Taken from the Intent's "id" extra; it is sent with every save and used to fetch the detail
	 * again.
	 */
	private String messageId;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.supervisory_detail);
		setTitle("督办详情");
		Intent intent = getIntent();
		if(intent!=null){
			// initView reads the three lists taken here, so the Intent must carry a
			// SupervisoryDetailEntity under "supervisoryDetail" before the views are set up.
			detailEntity = (SupervisoryDetailEntity)intent.getSerializableExtra("supervisoryDetail");
			agentList = detailEntity.getAgentList();
			trackList = detailEntity.getTrackList();
			leaderList = detailEntity.getLeaderList();
			messageId = intent.getStringExtra("id");
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void initView() {
		number_edt =  (TextView)contentView.findViewById(R.id.number_edt);
		title_edt = (TextView) contentView.findViewById(R.id.title_edt);
		principal_edt = (TextView)contentView.findViewById(R.id.principal_edt);
		track_people_edt = (TextView)contentView.findViewById(R.id.track_people_edt);
		content_edt = (TextView) contentView.findViewById(R.id.content_edt);
		radioGroup = (RadioGroup) contentView.findViewById(R.id.radio_group);
		submit = (RadioButton)contentView.findViewById(R.id.submit);
		quicken = (RadioButton) contentView.findViewById(R.id.quicken);
		report = (RadioButton)contentView.findViewById(R.id.report);
		project_progress_btn = (Button)contentView.findViewById(R.id.project_progress_btn);
		progress_tracking_btn = (Button)contentView.findViewById(R.id.progress_tracking_btn);
		lead_command_btn = (Button)contentView.findViewById(R.id.lead_command_btn);
		submit_btn = (Button)contentView.findViewById(R.id.submit_btn);
		progress_img = (ImageView) contentView.findViewById(R.id.progress_img);
		tracking_img =  (ImageView)contentView.findViewById(R.id.tracking_img);
		command_img =  (ImageView)contentView.findViewById(R.id.command_img);
		opinion =(EditText) contentView.findViewById(R.id.opinion);
		
		projectProgressContentLiner = (LinearLayoutForListView)contentView.findViewById(R.id.project_progress_content_liner);
		progress_tracking_content_liner = (LinearLayoutForListView)contentView.findViewById(R.id.progress_tracking_content_liner);
		lead_command_content_liner = (LinearLayoutForListView)contentView.findViewById(R.id.lead_command_content_liner);
		submit_liner = (LinearLayout)contentView.findViewById(R.id.submit_liner);
		project_progress_liner = (LinearLayout)contentView.findViewById(R.id.project_progress_liner);
		progress_tracking_liner = (LinearLayout)contentView.findViewById(R.id.progress_tracking_liner);
		lead_command_liner = (LinearLayout)contentView.findViewById(R.id.lead_command_liner);
		// When the login type is "0", the submit area and opinion box are hidden, so no opinion
		// can be sent from this screen.
		if(LoginHelper.getType(context).equals("0")){
			submit_liner.setVisibility(View.GONE);
			opinion.setVisibility(View.GONE);
		}
		// A section with records starts in the expanded look (unfold button, up arrow); an empty
		// section hides its whole parent layout, so its arrow cannot be tapped.
		if(agentList.size()>0){
			project_progress_btn.setBackground(getResources().getDrawable(R.drawable.unfold));
			progress_img.setBackground(getResources().getDrawable(R.drawable.up));
		}else{
			project_progress_liner.setVisibility(View.GONE);
		}
		// Tapping the arrow flips the content between VISIBLE and GONE and swaps the button
		// background and arrow image to match; the tracking and leader sections repeat this
		// pattern.
		progress_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if(projectProgressContentLiner.getVisibility()==View.VISIBLE){
					project_progress_btn.setBackground(getResources().getDrawable(R.drawable.fold));
					projectProgressContentLiner.setVisibility(View.GONE);
					progress_img.setBackground(getResources().getDrawable(R.drawable.down));
				}else{
					project_progress_btn.setBackground(getResources().getDrawable(R.drawable.unfold));
					projectProgressContentLiner.setVisibility(View.VISIBLE);
					progress_img.setBackground(getResources().getDrawable(R.drawable.up));
				}
			}
		});
		
		// The constructor without the boolean makes the adapter read agent records.
		agentAdapter = new SupervisoryDetailsProgressAdapter(context,agentList);
		projectProgressContentLiner.setAdapter(agentAdapter);
		if(trackList.size()>0){
			progress_tracking_btn.setBackground(getResources().getDrawable(R.drawable.unfold));
			tracking_img.setBackground(getResources().getDrawable(R.drawable.up));
		}else{
			progress_tracking_liner.setVisibility(View.GONE);
		}
		tracking_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(progress_tracking_content_liner.getVisibility()==View.VISIBLE){
					progress_tracking_btn.setBackground(getResources().getDrawable(R.drawable.fold));
					progress_tracking_content_liner.setVisibility(View.GONE);
					tracking_img.setBackground(getResources().getDrawable(R.drawable.down));
				}else{
					progress_tracking_btn.setBackground(getResources().getDrawable(R.drawable.unfold));
					progress_tracking_content_liner.setVisibility(View.VISIBLE);
					tracking_img.setBackground(getResources().getDrawable(R.drawable.up));
				}
			}
		});
		// Passing true switches the same adapter class to track records.
		trackAdapter = new SupervisoryDetailsProgressAdapter(context,trackList, true);
		progress_tracking_content_liner.setAdapter(trackAdapter);
		if(leaderList.size()>0){
			lead_command_btn.setBackground(getResources().getDrawable(R.drawable.unfold));
			command_img.setBackground(getResources().getDrawable(R.drawable.up));
		}else{
			lead_command_liner.setVisibility(View.GONE);
		}
		command_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(lead_command_content_liner.getVisibility()==View.VISIBLE){
					lead_command_btn.setBackground(getResources().getDrawable(R.drawable.fold));
					lead_command_content_liner.setVisibility(View.GONE);
					command_img.setBackground(getResources().getDrawable(R.drawable.down));
				}else{
					lead_command_btn.setBackground(getResources().getDrawable(R.drawable.unfold));
					lead_command_content_liner.setVisibility(View.VISIBLE);
					command_img.setBackground(getResources().getDrawable(R.drawable.up));
				}
			}
		});
		// Built once here and replaced by SupervisoryDetailHandler after each refresh.
		leaderAdapter = new SupervisoryDetailsOpinionAdapter(context,leaderList);
		lead_command_content_liner.setAdapter(leaderAdapter);
		submit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty or whitespace-only opinions are ignored with no message; otherwise the
				// loading dialog is shown before the request so that SupervisorySaveHandler can
				// dismiss it.
				if(!TextUtils.isEmpty(opinion.getText().toString().trim())){
					showLoadingDialog("正在加载，请稍后...");
					saveLeaderRequest();
				}
			}
		});
		// Restyles all three buttons on every change: the checked one gets the pressed background
		// and red text, and the other two get the normal background and gray text. The explicit
		// setChecked calls leave exactly one button checked, and saveLeaderRequest relies on that.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.submit){
					submit.setBackground(getResources().getDrawable(R.drawable.despacho_press));
					submit.setTextColor(getResources().getColor(R.color.red));
					quicken.setBackground(getResources().getDrawable(R.drawable.despacho_normal));
					quicken.setTextColor(getResources().getColor(R.color.gray));
					report.setBackground(getResources().getDrawable(R.drawable.despacho_normal));
					report.setTextColor(getResources().getColor(R.color.gray));
					submit.setChecked(true);
					quicken.setChecked(false);
					report.setChecked(false);
				}else if(checkedId == R.id.quicken){
					submit.setBackground(getResources().getDrawable(R.drawable.despacho_normal));
					submit.setTextColor(getResources().getColor(R.color.gray));
					quicken.setBackground(getResources().getDrawable(R.drawable.despacho_press));
					quicken.setTextColor(getResources().getColor(R.color.red));
					report.setBackground(getResources().getDrawable(R.drawable.despacho_normal));
					report.setTextColor(getResources().getColor(R.color.gray));
					submit.setChecked(false);
					quicken.setChecked(true);
					report.setChecked(false);
				}else if(checkedId == R.id.report){
					submit.setBackground(getResources().getDrawable(R.drawable.despacho_normal));
					submit.setTextColor(getResources().getColor(R.color.gray));
					quicken.setBackground(getResources().getDrawable(R.drawable.despacho_normal));
					quicken.setTextColor(getResources().getColor(R.color.gray));
					report.setBackground(getResources().getDrawable(R.drawable.despacho_press));
					report.setTextColor(getResources().getColor(R.color.red));
					submit.setChecked(false);
					quicken.setChecked(false);
					report.setChecked(true);
				}
			}
		});
		// Header fields come from detailEntity only, so they are not refreshed after a save.
		setData();
	}
	
	/**
	 * Builds the save request from the checked radio button and the trimmed opinion text and posts
	 * it; the reply goes to SupervisorySaveHandler.
	 */
	private void saveLeaderRequest(){
		String key = "saveLeader";
		// Maps the checked button to a code: submit gives "0", quicken "1" and report "2". With
		// none checked the type stays "". For example, tapping quicken and then submitting sends
		// type "1".
		String type = "";
		if(submit.isChecked()){
			type = "0";
		}
		if(quicken.isChecked()){
			type = "1";
		}
		if(report.isChecked()){
			type = "2";
		}
		String info = opinion.getText().toString().trim();
		// A JSON or encoding error while building the request is only printed as a stack trace,
		// and no request is sent.
		try {
			String jsonString = SupervisoryReqestClass.getLeaderSave(context, key, messageId,type,info);
			HttpHelper.postString(context,
					"http://203.0.113.10:8900/example_emap-s/mobilemanager/app/web/process/process!dispatch.action",
					jsonString, SupervisorySaveHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Asks again for the full detail of id; the reply goes to SupervisoryDetailHandler.
	 */
	private void getDetailRequest(String id){
		String key = "getMessageDetail";
		try {
			String jsonString = SupervisoryReqestClass.getSupervisoryDetail(context, key, id);
			HttpHelper.postString(context,
					"http://203.0.113.10:8900/example_emap-s/mobilemanager/app/web/process/process!dispatch.action",
					jsonString, SupervisoryDetailHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the save reply; the loading dialog is cancelled on both success and failure.
	 */
	private AsyncHttpResponseHandler SupervisorySaveHandler = new AsyncHttpResponseHandler(){
		@Override
		public void onSuccess(String content) {
			BaseParser parser = BaseParser.getBaseParser(content);
			if(parser.isSuccess()){
				BaseHelper.makeToast(context, parser.getMessage());
				// The box is cleared and the detail fetched again so the new opinion appears in
				// the leader section. That refetch runs without a dialog, since this handler
				// cancels it right after.
				opinion.setText("");
				getDetailRequest(messageId);
			}else{
				BaseHelper.makeToast(context, parser.getMessage());
			}
			cancelLoadingDialog();
		};
		@Override
		public void onFailure(Throwable error, String content) {
			cancelLoadingDialog();
			// Uses the error's own message, falling back to the response body when that message is
			// empty.
			BaseHelper.makeToast(context, !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : content);
		};
	};
	/**
	 * Handles the refetch reply; only the leader section is rebuilt, and the agent and track
	 * sections and header text stay as they were.
	 */
	private AsyncHttpResponseHandler SupervisoryDetailHandler = new AsyncHttpResponseHandler(){
		@Override
		public void onSuccess(String content) {
			BaseParser parser = BaseParser.getBaseParser(content);
			if(parser.isSuccess()){
				try {
					detailOpinionEntity = SupervisoryParser.getSuperDetail(parser.getJsonBody());
					leaderList = detailOpinionEntity.getLeaderList();
					// A new adapter is built over the new list instead of changing the old one,
					// and the parent layout is shown again if the list went from empty to
					// non-empty.
					leaderAdapter = new SupervisoryDetailsOpinionAdapter(context,leaderList);
					lead_command_content_liner.setAdapter(leaderAdapter);
					lead_command_liner.setVisibility(leaderList.size()>0?View.VISIBLE:View.GONE);
				} catch (JSONException e) {
					// Shows the parse error's message, or the exception's string form when the
					// message is empty.
					BaseHelper.makeToast(context, TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
				}
			}else{
				BaseHelper.makeToast(context, parser.getMessage());
			}
		};
		@Override
		public void onFailure(Throwable error, String content) {
			BaseHelper.makeToast(context, !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : content);
		};
	};
	private void setData(){
		number_edt.setText(detailEntity.getMessageNum());
		title_edt.setText(detailEntity.getTitle());
		principal_edt.setText(detailEntity.getAgentName());
		track_people_edt.setText(detailEntity.getTrackName());
		content_edt.setText(detailEntity.getWorkContent());
	}
}
