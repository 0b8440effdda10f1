/*
 * Runs the app's entry screen, which either shows the login form or logs in and hands off to
 * MainActivity. create picks one of three paths: show the form at once when a logout extra is set,
 * log in automatically with stored credentials, or show the loading layout and switch to the form
 * after 3 seconds. doLogin posts the login request; on success loginHandler saves the user and
 * permission data and calls getUserCheck, whose handler stores the user type and starts
 * MainActivity with the status code. The isLoading flag separates the splash stage from the form
 * stage, and a failure during the splash stage falls back to the form through toLogin(0).
 */
package com.selmeria.idealOA;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivity;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.User;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.entity.MainIndex;
import com.selmeria.idealOA.entity.MainParser;
import com.selmeria.idealOA.entity.MainRequst;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * @ClassName: LoadingActivity
 * @Description: TODO(加载界面)
 * 
 */
@SuppressLint("HandlerLeak")
public class LoadingActivity extends BaseActivity {

	/** 是否是加载页面 */
	private boolean isLoading = true;
	/**
	 * Intent extra key; create skips the splash and auto-login when it is true.
	 */
	public static final String TAG_LOGOOUT ="isLogout";
	/** 是否是自动登陆 */
	private boolean isAuto;
	/** 是否记住密码 */
	private boolean isRemember;
	/** 用户名控件 */
	private EditText etUserName;
	/** 密码控件 */
	private EditText etUserPwd;
	/** 登陆按钮 */
	private Button buLogin;
	/** 记住密码按钮 */
	private TextView tvRemember;
	/** 是否自动登陆按钮 */
	private TextView tvAuto;
	/** 更新绑定IMSI按钮 */
	private TextView tvUpdateBindImsi;
	/** 权限认证状态 */
	private int stat=1;

	/**
	 * Credentials stored by LoginHelper, read once in create; they prefill the form and supply the
	 * values saved after a splash-stage login.
	 */
	private User loginUser;

	private String type;
	
	/**
	 * Built while the activity is constructed, so handleMessage runs on the main thread and may
	 * call setContentView; the message content is ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			setContentView(R.layout.activity_login);
			initLoginView();
		}
	};
	
	/**登录验证监听*/
	private AsyncHttpResponseHandler loginHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable error, String content) {
			// Shows the exception message, or the response text when that message is empty.
			errorMsg(!TextUtils.isEmpty(error.getMessage())?error.getMessage():content);
			if(isLoading){
				toLogin(0);
			}
		}

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if(baseParser.isSuccess()){
				try {
					User user = MainParser.getLoginUser(baseParser.getJsonBody());
					// In the splash stage the form fields don't exist yet, so the stored
					// credentials and flags are copied back; in the form stage the typed values
					// and current checkbox states are saved instead.
					if (isLoading) {
						user.setAuto(loginUser.isAuto());
						user.setRemember(loginUser.isRemember());
						user.setLoginName(loginUser.getLoginName());
						user.setLoginPwd(loginUser.getLoginPwd());
					}else{
						user.setAuto(isAuto);
						user.setRemember(isRemember);
						user.setLoginName(etUserName.getText().toString().trim());
						user.setLoginPwd(etUserPwd.getText().toString().trim());
					}
					LoginHelper.saveUserConfig(context, user);
					// Reads the static MainIndex.mainIndex for the major-matters actions and role
					// that are stored next to the user config.
					LoginHelper.saveGratePermisson(context, MainIndex.mainIndex.getMajorMattersActions());
					LoginHelper.saveGreateRole(context, MainIndex.mainIndex.getMajorRole());
					// The permission check is only requested after the user config has been saved.
					getUserCheck();
				} catch (JSONException e) {
					errorMsg(TextUtils.isEmpty(e.getMessage())?e.toString():e.getMessage());
					if(isLoading){
						toLogin(0);
					}
				}
			}else{
				errorMsg(baseParser.getMessage());
				if(isLoading){
					toLogin(0);
				}else if(etUserPwd!=null){
					etUserPwd.setText("");
				}
			}
		}
	};
	
	/**权限认证监听*/
	private AsyncHttpResponseHandler userCheckHandler = new AsyncHttpResponseHandler() {
		
		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			// Stat is taken before the success check, so MainActivity gets the server's code in
			// both branches.
			stat = baseParser.getCode();
			if (baseParser.isSuccess()) {
				try {
					User user = new User();
					user = MainParser.parseUserCheck(baseParser.getJsonBody(), LoadingActivity.this);
					type = user.getType();
					LoginHelper.setType(context, type);
					Intent in = new Intent(LoadingActivity.this,MainActivity.class);
					in.putExtra("stat", stat);
					startActivity(in);
					finish();
				} catch (JSONException e) {
					BaseHelper.makeToast(LoadingActivity.this, TextUtils.isEmpty(e.getMessage())?e.toString():e.getMessage());
					if(isLoading){
						toLogin(0);
					}
				}
			} else {
				// A failed check still opens MainActivity and passes the failure code; only a JSON
				// parse error or a network failure leads back to the form.
				Intent in = new Intent(LoadingActivity.this,MainActivity.class);
				in.putExtra("stat", stat);
				startActivity(in);
				finish();
				BaseHelper.makeToast(LoadingActivity.this, baseParser.getMessage());
			}
			cancelLoadingDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			BaseHelper.makeToast(LoadingActivity.this, !TextUtils.isEmpty(error.getMessage())?error.getMessage():content);
			if(isLoading){
				toLogin(0);
			}
			cancelLoadingDialog();
		}
	};

	@Override
	protected void create(Bundle savedInstanceState) {
		LoginHelper.setIsPad(context, false);
		BaseHelper.initFontSize(context);
		loginUser = LoginHelper.getLoginUser(this);
		boolean isLogout = false;
		try {
			// getExtras() returns null when the intent has no extras; the empty catch then leaves
			// isLogout false.
			isLogout = getIntent().getExtras().getBoolean(TAG_LOGOOUT);
		} catch (Exception e) {}
		if(isLogout){
			setContentView(R.layout.activity_login);
			initLoginView();
		}else{
			setContentView(R.layout.activity_loading);
			//如果设置自动登陆的话，自动登陆；否则，等3秒进入登陆界面
			if(loginUser.isAuto() && !TextUtils.isEmpty(loginUser.getLoginName()) && !TextUtils.isEmpty(loginUser.getLoginPwd())){
				doLogin(loginUser.getLoginName(), loginUser.getLoginPwd());
			}else{
				toLogin(3);
			}
		}
	}
	
	/**
     * @Title: toLogin
     * @Description: TODO(进入登陆界面)
     * @param second
     */
    private void toLogin(final int second){
    	// The wait runs on a background thread so the UI is not blocked; the layout switch is
    	// posted back through handler.
    	new Thread(){
    	    @Override
    	    public void run() {
                try {
                    // The delay is in whole seconds: toLogin(3) sleeps 3000 ms and toLogin(0)
                    // posts at once.
                    sleep(second*1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(-1);
    	    }
    	}.start();
    }
	
    /**
     * @Title: initLoginView
     * @Description: TODO(初始化登陆界面)
     */
    private void initLoginView(){
    	// From here on, the login callbacks treat errors as form-stage errors and don't call
    	// toLogin again.
    	isLoading = false;
    	etUserName = (EditText) findViewById(R.id.login_etName);
		etUserPwd = (EditText) findViewById(R.id.login_etPwd);
		tvRemember = (TextView) findViewById(R.id.login_tvRemember);
		tvAuto = (TextView) findViewById(R.id.login_tvAuto);
		tvUpdateBindImsi = (TextView) findViewById(R.id.login_tv_updateBindImsi);
		buLogin = (Button) findViewById(R.id.login_buLogin);
		if(!TextUtils.isEmpty(loginUser.getLoginName())){
			etUserName.setText(loginUser.getLoginName());
		}
		isRemember = loginUser.isRemember();
		if (loginUser.isRemember()) {
			etUserPwd.setText(loginUser.getLoginPwd());
		}
		isAuto = loginUser.isAuto();
		// Passing true applies the rule that auto-login implies remember-password to the loaded
		// flags before the checkboxes are drawn.
		refreshCheck(true);
		tvAuto.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				isAuto =!isAuto;
				refreshCheck(true);
			}
		});
		tvUpdateBindImsi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, UpdateBindImsiActivity.class);
				startActivity(intent);
			}
		});
		tvRemember.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				isRemember = !isRemember;
				refreshCheck(false);
			}
		});
		buLogin.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				String userName = etUserName.getText().toString().trim();
				String userPwd = etUserPwd.getText().toString().trim();
				if (userName.length()==0) {
					BaseHelper.makeToast(context, "请输入用户名");
				} else if (userPwd.length()==0) {
					BaseHelper.makeToast(context, "请输入密码");
				} else {
					// The dialog shown here is dismissed by userCheckHandler when the check
					// finishes.
					showLoadingDialog("登录中，请稍候...");
					doLogin(userName,userPwd);
				}
			}
		});
    }
    
    /**
     * @Title: refreshCheck
     * @Description: TODO(刷新自动登陆和记住密码CheckBox状态)
     * @param isAutoClick
     */
    private void refreshCheck(boolean isAutoClick){
    	// Keeps the invariant that isAuto implies isRemember; the argument tells which flag the
    	// user just changed. Example: with both off, tapping auto sets isAuto true and forces
    	// isRemember true. With both on, tapping remember clears isRemember and forces isAuto
    	// false.
    	if(isAutoClick){
    		if(isAuto && !isRemember){
    			isRemember = true;
    		}
    	}else{
    		if(!isRemember && isAuto){
    			isAuto = false;
    		}
    	}
    	if (isRemember) {
    		// Both labels use the same checked and unchecked drawables, placed on the left side.
    		tvRemember.setCompoundDrawables(getDrawableById(R.drawable.login_btn_check_ed), null, null, null);
		} else {
			tvRemember.setCompoundDrawables(getDrawableById(R.drawable.login_btn_check), null, null, null);
		}
    	if (isAuto) {
			tvAuto.setCompoundDrawables(getDrawableById(R.drawable.login_btn_check_ed), null, null, null);
		} else {
			tvAuto.setCompoundDrawables(getDrawableById(R.drawable.login_btn_check), null, null, null);
		}
    }
	/**
	 * 登陆
	 * @param userName
	 * @param userPawd
	 */
	private void doLogin(String userName,String userPawd){
		try {
			// The login and permission-check requests go to the same endpoint and differ only in
			// the body built by MainRequst.
			String request = MainRequst.getLoginRequest(context, userName, userPawd);
			HttpHelper.postString(context, "http://203.0.113.10:8900/emap/mobilemanager/app/web/process/process!dispatch.action", request, loginHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 权限认证
	 */
	private void getUserCheck() {
		try {
			// This request gets only the context and no credentials.
			String request = MainRequst.getUserCheckRequest(this);
			HttpHelper.postString(this, "http://203.0.113.10:8900/emap/mobilemanager/app/web/process/process!dispatch.action", request,userCheckHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 通过id获取drawable
	 */
	private Drawable getDrawableById(int id){
		Drawable img = getResources().getDrawable(id);
		// setCompoundDrawables draws nothing for a drawable without bounds, so they are set to its
		// minimum size.
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		return img;
	}
}
