/*
 * Unbinds an account: it reads a user name and password and builds a request body through
 * MainRequst. The body is posted through HttpHelper while a loading dialog is shown. A
 * server-reported success or a transport failure closes the screen with a message, while a
 * server-reported failure dismisses the dialog and shows the message in a toast.
 */
package com.selmeria.idealOA;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.entity.MainRequst;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class UpdateBindImsiActivity extends BaseActivityWithTitle {
	private Button	btUpdateBind;
	private EditText ed_userName,ed_userPassword;
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		hideRightBtn();
		setTitle("账号解绑");
		setContentViewId(R.layout.activity_updatebimsi);
		
		
	}

	@Override
	protected void initView() {
		btUpdateBind = (Button) contentView.findViewById(R.id.updateBindImsi_btn);
		ed_userName = (EditText) contentView.findViewById(R.id.updateBindImsi_name);
		ed_userPassword = (EditText) contentView.findViewById(R.id.updateBindImsi_password);
		
		btUpdateBind.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				
				getRequset();
			}
		});
		
	}

	private void getRequset(){
		// Both inputs are trimmed, so input made only of whitespace counts as empty.
		String userName = ed_userName.getEditableText().toString().trim();
		String userPassword = ed_userPassword.getEditableText().toString().trim();
		if(!TextUtils.isEmpty(userName)&&!TextUtils.isEmpty(userPassword)){
			
			// The dialog is shown before the request, and every response path either cancels it or
			// closes the screen.
			this.showLoadingDialog("");
			try {
				String request = MainRequst.getUpdateBindRequest(
						context, userName, userPassword);
				try {
					HttpHelper.postString(
							context,
						"http://203.0.113.1:8900/corp_emap-s/mobilemanager/app/web/process/process!dispatch.action",request,
							new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(String content) {
									// 解析数据
									BaseParser baseParser = BaseParser.getBaseParser(content);
									// The success path also leaves through closeWithErrorMsg,
									// passing on the server's message.
									if(baseParser.isSuccess()){
										closeWithErrorMsg(baseParser.getMessage());
									}else {
										cancelLoadingDialog();
										BaseHelper.makeToast(context, baseParser.getMessage());
									}
								}

								@Override
								public void onFailure(Throwable error,String content) {
								// The throwable's message is preferred; the response body is used
								// only when that message is empty.
								closeWithErrorMsg(TextUtils.isEmpty(error.getMessage())?content:error.getMessage());
								}
							});
				} catch (UnsupportedEncodingException e) {
					// If the body cannot be encoded, the exception is only printed and no request
					// is sent.
					e.printStackTrace();
				}
			} catch (JSONException e) {
				// A JSON error while building the request body is only printed, so nothing is
				// posted.
				e.printStackTrace();
			}
		}else{
			// If either field is blank, no request is made and only a toast is shown.
			BaseHelper.makeToast(context, "用户名或密码为空!");
		}
		
	}
}
