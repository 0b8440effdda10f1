/*
 * Runs the one-day donation form. initView wires the radio group, the submit button and the detail
 * link, then getDonationsDetail posts a GetDonateInfo request whose handler fills the form through
 * setBodyView. Submitting validates the amount and posts SubmitDonateInfo. On success the activity
 * either opens the certificate screen with the stored name and amount or shows a toast, and then
 * finishes. Listeners and handlers share state through fields: isAgree, oneDayMoney, userName and
 * deptDetail are written by the info response or the radio listener, and they are read at submit
 * time together with donateMoneyUser.
 */
package com.selmeria.idealOA.Donations.activity;

import com.selmeria.idealOA.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selmeria.idealOA.Donations.entity.DonationsDetail;
import com.selmeria.idealOA.Donations.entity.DonationsParser;
import com.selmeria.idealOA.Donations.entity.DonationsRequest;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

//爱心一日捐活动主页面
public class DonationsMainActivity extends BaseActivityWithTitle {

	//姓名
	private TextView name_content;
	//性别
	private TextView sex_content;
	//捐赠单位
	private TextView donateDept_content;
	//捐赠工号
	private TextView donateNum_content;
	//公司统一设置的金额
	private TextView one_day_donation;
	//提交按钮
	private Button submit;
	//提交按钮(底部liner整体)
	private LinearLayout submit_liner;
	//该员工捐款金额
	private EditText donation_money;
	//是否同意的选择组
	private RadioGroup radio_group;

	//同意
	private RadioButton yes_radio;
	//不同意
	private RadioButton no_radio;

	//是否同意(点击提交时的结果)
	private String isAgree;

	//云端返回的报文中有的deptDetail
	private String deptDetail;

	//云端规定的接口，用于请求值
	private String requestKey;

	//详情
	private TextView more;

	//主页面网页（捐赠标准）
	private WebView webView;

	//捐赠成功之后的员工姓名
	private String userName;

	//捐赠总额
	private String donateMoneyUser;

	//请求报文字符串
	private String requestStr;

	//公司设置的爱心金额
	private String oneDayMoney;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.donations_main);
		layoutTop.setBackgroundColor(this.getResources().getColor(R.color
				.top_back_color));
		tvTile.setText("爱心一日捐");
	}

	@Override
	protected void initView() {

		name_content = (TextView)contentView.findViewById(R.id.name_content);
		sex_content = (TextView)contentView.findViewById(R.id.sex_content);
		donateDept_content = (TextView)contentView.findViewById(R.id.donateDept_content);
		donateNum_content = (TextView)contentView.findViewById(R.id.donateNum_content);
		one_day_donation = (TextView)contentView.findViewById(R.id.one_day_donation);
		donation_money = (EditText)contentView.findViewById(R.id.donation_money);
		submit = (Button)contentView.findViewById(R.id.submit);
		radio_group = (RadioGroup)contentView.findViewById(R.id.radio_group);
		yes_radio = (RadioButton)contentView.findViewById(R.id.yes_radio);
		no_radio = (RadioButton)contentView.findViewById(R.id.no_radio);
		webView = (WebView)contentView.findViewById(R.id.donation_web);
		more = (TextView)contentView.findViewById(R.id.more);
		submit_liner = (LinearLayout)contentView.findViewById(R.id.submit_liner);
		radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Checking Yes refills the amount with oneDayMoney, replacing anything typed
				// before; checking No forces "0" and disables editing.
				if(checkedId == R.id.yes_radio) {
					//同意捐赠
					donation_money.setTextColor(getResources().getColor(R.color.black));
					donation_money.setText(oneDayMoney);
					yes_radio.setButtonDrawable(getResources().getDrawable(R.drawable.yes_selected));
					no_radio.setButtonDrawable(getResources().getDrawable(R.drawable.no));
					// isAgree is kept as the string "1" or "0" because submitRequest and the
					// submit handler compare it against those literals.
					isAgree ="1";
					donation_money.setEnabled(true);
				} else {
					//不同意捐赠
					donation_money.setTextColor(getResources().getColor(R.color.gray));
					donation_money.setText("0");
					donation_money.setEnabled(false);
					yes_radio.setButtonDrawable(getResources().getDrawable(R.drawable.yes));
					no_radio.setButtonDrawable(getResources().getDrawable(R.drawable.no_selected));
					isAgree ="0";
				}
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击提交请求
				submitRequest();
			}
		});
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击跳转至详情页面
				Intent intent = new Intent("com.selmeria.idealOA.Donations.activity.DonationsMore");
				//详情页面需要的deptDetail字段
				intent.putExtra("deptDetail",deptDetail);
				// The activity is launched by action string, so resolution depends on an intent
				// filter declared for that action.
				startActivity(intent);
			}
		});
		// The info request starts only after every view and listener is set up, since its handler
		// writes into these views.
		getDonationsDetail();
	}

	//提交按钮点击之后请求的方法
	private void submitRequest(){
		//判断捐赠金额是否为空
		if (TextUtils.isEmpty(donation_money.getText().toString().trim())){
			// Whitespace-only input counts as empty because the text is trimmed first.
			Toast.makeText(context, "请输入捐款金额!", Toast.LENGTH_LONG).show();
		}else if (isAgree.equals("1") && donation_money.getText().toString().trim().startsWith("0")){
			// Reached when agreeing with an amount that starts with 0, e.g. "0" or "05"; the No
			// path's forced "0" passes because isAgree is then "0".
			Toast.makeText(context, "请输入正确的金额", Toast.LENGTH_LONG).show();
		} else {
			//显示加载框
			showLoadingDialog("正在加载，请稍后...");
			//设置请求key，参照云端封装的接口
			requestKey = "SubmitDonateInfo";
			//捐款金额
			donateMoneyUser = donation_money.getText().toString().trim();
			//得到请求字符串
			try {
				// Uses the trimmed amount just saved in donateMoneyUser, which the submit handler
				// later forwards to the certificate screen.
				requestStr = DonationsRequest.getDonationSubmitRequest(context,isAgree,donateMoneyUser,requestKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			//请求网络
			try {
				// dinationsSubmitHandler receives the response and dismisses the loading dialog
				// shown above when the submission succeeds.
				HttpHelper.postString(
						context,
						"http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
						requestStr,dinationsSubmitHandler);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	//主要信息请求方法
	private void getDonationsDetail() {
		//显示加载框
		showLoadingDialog("正在加载，请稍后...");
		//设置请求key，参照云端封装的接口
		requestKey = "GetDonateInfo";
		//得到请求字符串
		try {
			// requestKey selects the server operation; this request and submitRequest post to the
			// same endpoint and differ only in key and payload.
			requestStr = DonationsRequest.getDonationRequest(context,requestKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//请求网络
		try {
			HttpHelper.postString(
					context,
					"http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
					requestStr,dinationsInfoHandler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	//填充view
	private void setBodyView(DonationsDetail donationsDetail){
		//姓名
		name_content.setText(donationsDetail.getDonateName());
		//传值给证书页面
		userName = donationsDetail.getDonateName();
		//性别
		sex_content.setText(donationsDetail.getDonateSex());
		//捐赠单位
		donateDept_content.setText(donationsDetail.getDonateDept());
		//捐赠工号
		donateNum_content.setText(donationsDetail.getDonateNum());
		//公司统一设置的捐赠金额
		one_day_donation.setText(donationsDetail.getDonateMoney());
		//公司设置的捐赠金额
		oneDayMoney = donationsDetail.getDonateMoney();

		//员工自己设置的捐赠金额
		donation_money.setText(donationsDetail.getDonateMoneyUser());
		// When the server has no employee amount yet, the company default replaces the empty text
		// set just above.
		if(TextUtils.isEmpty(donationsDetail.getDonateMoneyUser().toString().trim())){
			//如果云端没返回值就填充公司的默认金额
			donation_money.setText(donationsDetail.getDonateMoney());
		}
		//是否同意,云端返回值是空时的处理
		isAgree = donationsDetail.getIsAgree();
		// An empty isAgree means no choice has been recorded yet. This is the one place the submit
		// bar is made visible, and isAgree defaults to "1" so that validation treats the form as
		// agreeing.
		if (TextUtils.isEmpty(isAgree)){
			//显示提交Liner
			submit_liner.setVisibility(View.VISIBLE);
			isAgree = "1";
			donation_money.setTextColor(getResources().getColor(R.color.black));
		}
		//1即传过来是同意捐赠(0即不同意)
		if(donationsDetail.getIsAgree().equals("1")){
			//同意捐赠（选择同意）
			yes_radio.setChecked(true);
			no_radio.setChecked(false);
			//选中监听会填入公司金额，回显员工自己的捐款金额
			donation_money.setText(donationsDetail.getDonateMoneyUser());
			yes_radio.setButtonDrawable(getResources().getDrawable(R.drawable.yes_selected));
			no_radio.setButtonDrawable(getResources().getDrawable(R.drawable.no));
			//有了是否捐赠回显钮则不可选
			no_radio.setEnabled(false);
			// A recorded choice locks both buttons and the amount field, so a saved answer is
			// shown read-only.
			yes_radio.setEnabled(false);
			donation_money.setEnabled(false);
		}else if(donationsDetail.getIsAgree().equals("0")){
			//不同意捐赠（选择不同意）
			yes_radio.setChecked(false);
			no_radio.setChecked(true);
			yes_radio.setButtonDrawable(getResources().getDrawable(R.drawable.yes));
			no_radio.setButtonDrawable(getResources().getDrawable(R.drawable.no_selected));
			// A recorded refusal shows "0", matching what the No listener sets.
			donation_money.setText("0");
			//有了是否捐赠回显钮则不可选
			no_radio.setEnabled(false);
			yes_radio.setEnabled(false);
			donation_money.setEnabled(false);
		}else {
			//1（其他就选择同意）
			yes_radio.setChecked(true);
			// This branch tests the server's value rather than the defaulted isAgree, so an empty
			// value lands here and the controls stay enabled for a choice.
			no_radio.setChecked(false);
			yes_radio.setButtonDrawable(getResources().getDrawable(R.drawable.yes_selected));
			no_radio.setButtonDrawable(getResources().getDrawable(R.drawable.no));
		}

		// The donation standard arrives as HTML and is loaded with no base URL; an empty value
		// hides the WebView instead.
		webView.loadDataWithBaseURL(null, donationsDetail.getDonateInfo(),"text/html","utf-8",null);
		if(TextUtils.isEmpty(donationsDetail.getDonateInfo())){
			webView.setVisibility(View.GONE);
		}

	}

	/**
	 * 完整的捐款信息请求成功或者失败后的处理类
	 */
	private AsyncHttpResponseHandler dinationsInfoHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			Log.e("info", "content = " + content);
			//解析请求返回的json
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				List<DonationsDetail> donationsDetails = new ArrayList<DonationsDetail>();
				try {
					//身体部分的具体解析(一个流程内信息)
					donationsDetails = DonationsParser.DonationsDetailParser(
							context, baseParser.getJsonBody());
					//判断请求回来的值从而处理View
					if(donationsDetails.size() > 0){
						// Only the first parsed detail is used; with an empty list the dialog is
						// still dismissed but the form stays unfilled.
						deptDetail = donationsDetails.get(0).getDeptDetail();
						setBodyView(donationsDetails.get(0));
					}
					//加载成功，便去掉加载框
					cancelLoadingDialog();
				} catch (JSONException e) {
					// 身体部分解析失败
					closeWithErrorMsg(e.getMessage() != null ? e
							.getMessage() : e.toString());
				}
			} else {
				//请求未成功，显示错误信息
				closeWithErrorMsg(baseParser.getMessage());
			}
		}

		// A network failure reports the exception message and falls back to the response body when
		// that message is null.
		@Override
		public void onFailure(Throwable error, String content) {
			//网络请求失败
			closeWithErrorMsg(error.getMessage() != null ? error
					.getMessage() : content);
		}
	};

	/**
	 * 完整的填写请求的方法后的处理类
	 */
	private AsyncHttpResponseHandler dinationsSubmitHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			//解析请求提交完成之后返回的json
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				//加载成功，便去掉加载框
				cancelLoadingDialog();
				//1即传过来是同意捐赠(0即不同意)
				if(!isAgree.equals("0")){
					//捐赠成功之后跳转至证书页面
					Intent intent = new Intent("com.selmeria.idealOA.Donations.activity.Deposition");
					//证书页面所需要的字段
					intent.putExtra("userName",userName);
					// Deposition reads both extras under these exact key names.
					intent.putExtra("donateMoneyUser",donateMoneyUser);
					startActivity(intent);
					// finish() takes the form off the back stack, so Back from the certificate
					// does not return to it.
					finish();
				} else {
					// Only a refusal (isAgree "0") gets the toast; every other value, including
					// the defaulted "1", leads to the certificate.
					Toast.makeText(context,"工会祝您：身体健康！工作顺利！",
							Toast.LENGTH_LONG).show();
					finish();
				}
			} else {
				//提交未成功，显示错误信息
				closeWithErrorMsg(baseParser.getMessage());
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			//网络请求失败
			closeWithErrorMsg(error.getMessage() != null ? error
					.getMessage() : content);
		}
	};
}
