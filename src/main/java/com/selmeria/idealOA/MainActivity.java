/*
 * Hosts the main tabbed screen, where a row of bottom tab layouts is each paired with a fragment
 * declared in the activity layout. Tapping a tab shows its fragment, highlights its button and
 * hides every other tab. On creation it starts the download service, checks for updates, reads the
 * "stat" extra that decides whether the spv tab exists, and posts a request that renews the stored
 * SID and cookie. Each resume posts two more requests, whose handlers parse counts through
 * MainParser and push them into the home, OA and (when present) spv fragments. The back key first
 * leaves home delete mode, and otherwise needs a second press within two seconds to finish.
 */
package com.selmeria.idealOA;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.TextHelper;
import com.selmeria.idealOA.base.VersionUpdate;
import com.selmeria.idealOA.base.baseActivity.BaseFragment;
import com.selmeria.idealOA.base.dowload.AppDownloadService;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.BaseRequest;
import com.selmeria.idealOA.base.entity.User;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.base.widget.ProDialog;
import com.selmeria.idealOA.entity.MainParser;
import com.selmeria.idealOA.entity.MainRequst;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Found by id in the activity layout and never replaced; tab switching only shows or hides
	 * them.
	 */
	private BaseFragment	fragmentHome, fragmentOa, fragmentSpv, fragmentApps, fragmentMore;
	private Button				buHome, buOa, buSpv, buHomeAction, buApps, buMore;
	private LinearLayout	layoutHome, layoutOa, layoutSpv, layoutHomeAction, layoutApps, layoutMore;
	private ImageView			buHomeLiner, buOaLiner, buSpvLiner, buAppsLiner, buMoreLiner;

	/**
	 * Ordered tabs, with index 0 as the home tab that showView falls back to. The spv entry is
	 * added only when stat is 0, so the list holds four or five entries.
	 */
	private List<TabView>	tabList	= new ArrayList<TabView>();

	/**
	 * The tab whose fragment is shown; it is null until the first showView call.
	 */
	private TabView				currentTab;

	/**
	 * Time in milliseconds of the last back press that only showed the exit toast. It starts at 0,
	 * so the first press always shows the toast.
	 */
	private long          lasttime;
	/**
	 * Comes from the "stat" extra and defaults to 1 when the extra is missing. Only 0 keeps the
	 * spv fragment, tab, underline and count refresh.
	 */
	private int stat;

	Activity act;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// 启动下载APP服务
		Intent it = new Intent(this, AppDownloadService.class);
		startService(it);
		// 启动版本更新检测
		VersionUpdate.getInstance(this, true).checkUpdate();
		// Must run before initView, which hides the spv views according to stat.
		Intent intent = getIntent();
		if(intent!=null){
			stat =intent.getIntExtra("stat",1);
		}
		initView();

		// Assigned before the SID request is posted because mainSidHandler stores the results
		// through act.
		act = this;
		//后台重新登陆 获取SID
		try {
			// Builds the request from stored login data. Any exception while building or posting
			// is only printed, which leaves the stored SID unchanged.
			String request = BaseRequest.getSID_COOKIES(act);
			HttpHelper.postString(MainActivity.this, "http://203.0.113.10:8900/emap/mobilemanager/app/web/process/process!dispatch.action", request, mainSidHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On success it takes "sid" from the first element of the body's "items" array and stores it
	 * with LoginHelper. A failed call, an unsuccessful parse or a JSON error each shows a toast
	 * instead.
	 */
	private AsyncHttpResponseHandler mainSidHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable error, String content) {
			BaseHelper.makeToast(MainActivity.this, !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : content);
		}

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					JSONObject obj = baseParser.getJsonBody().getJSONArray("items").getJSONObject(0);
					LoginHelper.setSID(act, BaseParser.getJSON_STR(obj, "sid"));
					// The cookie is read from the top level of the whole response after Base64
					// decoding, not from getJsonBody, unlike the SID above.
					LoginHelper.setCookie(act, BaseParser.getJSON_STR(new JSONObject(TextHelper.decodeBase64String(content)), "Cookie"));
				} catch (JSONException e) {
					BaseHelper.makeToast(MainActivity.this, TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else{
				BaseHelper.makeToast(MainActivity.this, baseParser.getMessage());
			}
		}
	};

	/**
	 * 初始化界面布局
	 */
	private void initView() {
		// The fragments are static in the layout, so they are looked up rather than created.
		fragmentHome = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment_home);
		fragmentOa = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment_oa);
		fragmentSpv = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment_spv);
		// When stat is not 0, the spv fragment view, tab layout and underline are all set to GONE.
		// The fragment itself is still looked up.
		if(stat!=0)
			(fragmentSpv.getView()).setVisibility(View.GONE);
		fragmentApps = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment_apps);
		fragmentMore = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment_more);
		layoutHome = (LinearLayout) this.findViewById(R.id.main_tabLayout_home);
		layoutOa = (LinearLayout) this.findViewById(R.id.main_tabLayout_oa);
		layoutSpv = (LinearLayout) this.findViewById(R.id.main_tabLayout_spv);
		if(stat!=0)
			layoutSpv.setVisibility(View.GONE);
		layoutApps = (LinearLayout) this.findViewById(R.id.main_tabLayout_apps);
		layoutMore = (LinearLayout) this.findViewById(R.id.main_tabLayout_more);
		buHome = (Button) findViewById(R.id.main_tab_buHome);
		buOa = (Button) findViewById(R.id.main_tab_buOa);
		buSpv = (Button) findViewById(R.id.main_tab_buspv);
		buApps = (Button) findViewById(R.id.main_tab_buApps);
		buMore = (Button) findViewById(R.id.main_tab_buMore);

		buHomeLiner = (ImageView) findViewById(R.id.home_liner);
		buOaLiner = (ImageView) findViewById(R.id.buOa_liner);
		buSpvLiner = (ImageView) findViewById(R.id.buSpv_liner);
		if(stat!=0)
			buSpvLiner.setVisibility(View.GONE);
		buAppsLiner = (ImageView) findViewById(R.id.buApps_liner);
		buMoreLiner = (ImageView) findViewById(R.id.buMore_liner);

		buHomeAction = (Button) findViewById(R.id.main_bottom_buHomeAction);
		layoutHomeAction = (LinearLayout) findViewById(R.id.main_bottom_layoutHomeAction);
		// Starts hidden; changBottomState(true) shows it in place of the tabs.
		buHomeAction.setVisibility(View.GONE);
		buHomeAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restores the tab row first, then tells HomeFragement to leave delete mode.
				changBottomState(false);
				((HomeFragement) fragmentHome).cancelDeleteMode();
			}
		});

		// Logout confirmation; checkQuickClick keeps rapid repeated taps from opening several
		// dialogs.
		findViewById(R.id.main_topLayout_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BaseHelper.checkQuickClick(v)) {
					AlertDialog dig = new AlertDialog.Builder(MainActivity.this).setTitle("注销提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Auto login is switched off and the stored password cleared before
							// LoadingActivity starts with "isLogout" true. The finish call then
							// removes this screen from the back stack.
							Intent in = new Intent(MainActivity.this, LoadingActivity.class);
							User user = LoginHelper.getLoginUser(MainActivity.this);
							user.setAuto(false);
							user.setLoginPwd("");
							LoginHelper.saveUserConfig(MainActivity.this, user);
							in.putExtra("isLogout", true);
							startActivity(in);
							finish();
						}
					}).setNegativeButton("取消", null).create();
					dig.setMessage("确定要退出当前用户？");
					dig.show();
				}
			}
		});

		layoutHome.setOnClickListener(this);
		layoutOa.setOnClickListener(this);
		layoutSpv.setOnClickListener(this);
		layoutApps.setOnClickListener(this);
		layoutMore.setOnClickListener(this);

		tabList.add(new TabView(fragmentHome, layoutHome, buHome));
		tabList.add(new TabView(fragmentOa, layoutOa, buOa));
		if(stat==0)
			tabList.add(new TabView(fragmentSpv, layoutSpv, buSpv));
		tabList.add(new TabView(fragmentApps, layoutApps, buApps));
		tabList.add(new TabView(fragmentMore, layoutMore, buMore));

		// currentTab is still null here, so showView makes home current and hides every other
		// fragment.
		showView(R.id.main_tabLayout_home);
	}

	@Override
	public void onClick(View v) {
		// A tap on the tab that is already current is ignored, so no redundant show or hide
		// transactions are committed.
		if (currentTab == null || currentTab.layout.getId() != v.getId())
			showView(v.getId());
	}

	/**
	 * @param id
	 *          当前显示的Tab按钮的id
	 */
	public void showView(int id) {
		// Walks every tab. The matching tab gets its pressed icon, a visible underline, the darker
		// text and a show transaction, while the others get normal icons, invisible underlines,
		// the lighter text and a hide transaction. If id matches no tab, currentTab is unchanged
		// and every fragment ends up hidden.
		if (currentTab == null)
			currentTab = tabList.get(0);

		for (int i = 0; i < tabList.size(); i++) {
			TabView tempView = tabList.get(i);
			if (id == tempView.layout.getId()) {
				currentTab = tempView;

				if (tempView.layout.getId() == R.id.main_tabLayout_home) {
					buHome.setCompoundDrawables(null, setTabBackPic(R.drawable.main_home_pressed), null, null);
					buHomeLiner.setVisibility(View.VISIBLE);
				}
				if (tempView.layout.getId() == R.id.main_tabLayout_spv) {
					buSpv.setCompoundDrawables(null, setTabBackPic(R.drawable.main_spv_pressed), null, null);
					buSpvLiner.setVisibility(View.VISIBLE);
				}
				if (tempView.layout.getId() == R.id.main_tabLayout_oa) {
					buOa.setCompoundDrawables(null, setTabBackPic(R.drawable.main_oa_pressed), null, null);
					buOaLiner.setVisibility(View.VISIBLE);
				}
				if (tempView.layout.getId() == R.id.main_tabLayout_apps) {
					buApps.setCompoundDrawables(null, setTabBackPic(R.drawable.main_app_pressed), null, null);
					buAppsLiner.setVisibility(View.VISIBLE);
				}
				if (tempView.layout.getId() == R.id.main_tabLayout_more) {
					buMore.setCompoundDrawables(null, setTabBackPic(R.drawable.main_more_pressed), null, null);
					buMoreLiner.setVisibility(View.VISIBLE);
				}

				// black_light_1 marks the selected tab, and black_light_2 below marks the rest.
				tempView.button.setTextColor(getResources().getColor(R.color.black_light_1));
				// Each tab gets its own committed transaction, so one call commits four or five
				// transactions.
				getSupportFragmentManager().beginTransaction().show(tempView.fragment).commit();
			} else {

				if (tempView.layout.getId() == R.id.main_tabLayout_home) {
					buHome.setCompoundDrawables(null, setTabBackPic(R.drawable.main_home_normal), null, null);
					buHomeLiner.setVisibility(View.INVISIBLE);
				}
				if (tempView.layout.getId() == R.id.main_tabLayout_oa) {
					buOa.setCompoundDrawables(null, setTabBackPic(R.drawable.main_oa_normal), null, null);
					buOaLiner.setVisibility(View.INVISIBLE);
				}
				if (tempView.layout.getId() == R.id.main_tabLayout_spv) {
					buSpv.setCompoundDrawables(null, setTabBackPic(R.drawable.main_spv_normal), null, null);
					buSpvLiner.setVisibility(View.INVISIBLE);
				}
				if (tempView.layout.getId() == R.id.main_tabLayout_apps) {
					buApps.setCompoundDrawables(null, setTabBackPic(R.drawable.main_app_normal), null, null);
					buAppsLiner.setVisibility(View.INVISIBLE);
				}
				if (tempView.layout.getId() == R.id.main_tabLayout_more) {
					buMore.setCompoundDrawables(null, setTabBackPic(R.drawable.main_more_normal), null, null);
					buMoreLiner.setVisibility(View.INVISIBLE);
				}

				// 设置Tab字体颜色
				tempView.button.setTextColor(getResources().getColor(R.color.black_light_2));
				// When stat is not 0, spv is not in tabList, so its fragment is never touched here
				// and keeps the GONE view set in initView.
				getSupportFragmentManager().beginTransaction().hide(tempView.fragment).commit();
			}
		}
	}

	/**
	 * 设置tab按钮上方图片的大小
	 * 
	 * @param tempDrawable
	 */
	private Drawable setTabBackPic(int tempDrawable) {
		// setCompoundDrawables draws using the drawable's existing bounds, so the bounds are set
		// here. For example, a minimum size of 48 by 40 gives bounds of (0, 0, 48, 40).
		Drawable drawable = getResources().getDrawable(tempDrawable);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 改变底部按钮状态（编辑模式切换普通模式或者普通模式切换编辑模式）
	 * 
	 * @param isDeleteMode
	 */
	public void changBottomState(boolean isDeleteMode) {
		// Entering delete mode hides all five tab layouts and shows the action button. Leaving it
		// restores four tabs and brings back spv only when stat is 0.
		if (isDeleteMode) {
			layoutApps.setVisibility(View.GONE);
			layoutHome.setVisibility(View.GONE);
			layoutMore.setVisibility(View.GONE);
			layoutOa.setVisibility(View.GONE);
			layoutSpv.setVisibility(View.GONE);
			buHomeAction.setVisibility(View.VISIBLE);
			layoutHomeAction.setVisibility(View.VISIBLE);
		} else {
			layoutApps.setVisibility(View.VISIBLE);
			layoutHome.setVisibility(View.VISIBLE);
			layoutMore.setVisibility(View.VISIBLE);
			layoutOa.setVisibility(View.VISIBLE);
			if(stat==0)
				layoutSpv.setVisibility(View.VISIBLE);
			buHomeAction.setVisibility(View.GONE);
			layoutHomeAction.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Groups a fragment with its tab layout and label button. The layout's id is the key that
	 * onClick and showView match against.
	 */
	private class TabView {
		public TabView(BaseFragment fragment, LinearLayout layout, Button button) {
			this.fragment = fragment;
			this.layout = layout;
			this.button = button;
		}

		public BaseFragment	fragment;
		public LinearLayout	layout;
		public Button				button;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While home is in delete mode, a back press only leaves that mode and consumes the
			// key.
			if (currentTab.fragment == fragmentHome && ((HomeFragement) fragmentHome).getDeleteMode()) {
				((HomeFragement) fragmentHome).cancelDeleteMode();
				changBottomState(false);
				return true;
			}
			long current = Calendar.getInstance().getTimeInMillis();
			// Integer division means the gap must reach a full 2000 ms. With lasttime 10000, a
			// press at 11500 gives 1 and finishes, while a press at 12000 gives 2 and shows the
			// toast again.
			if ((current - lasttime) / 1000 >= 2) {
				BaseHelper.makeToast(this, "再按一次返回键退出");
				lasttime = current;
				return true;
			} else {
				// After finish, control falls through to super.onKeyDown with the same back event.
				this.finish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Parses counts with parseMainNumber, then pushes them into the fragments through
	 * refreshNumber.
	 */
	private AsyncHttpResponseHandler mainIndexHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable error, String content) {
			BaseHelper.makeToast(MainActivity.this, !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : content);
		}

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					MainParser.parseMainNumber(baseParser.getJsonBody(),MainActivity.this);
					refreshNumber();
				} catch (JSONException e) {
					BaseHelper.makeToast(MainActivity.this, TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
				}
			} else
				BaseHelper.makeToast(MainActivity.this, baseParser.getMessage());

		}

	};

	/**
	 * Same flow as mainIndexHandler but parses with getNewOAMianNumber. Either response may arrive
	 * first, and each one refreshes the counts after its own parse.
	 */
	private AsyncHttpResponseHandler mainNumeHandler=new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable error, String content) {
			BaseHelper.makeToast(MainActivity.this, !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : content);
		}

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				try {
					MainParser.getNewOAMianNumber(baseParser.getJsonBody(),MainActivity.this);
					refreshNumber();
				} catch (JSONException e) {
					BaseHelper.makeToast(MainActivity.this, TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
				}
			} else
				BaseHelper.makeToast(MainActivity.this, baseParser.getMessage());

		}

	};

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// Runs on every resume, including the first one after onCreate. The two requests sit
			// in separate try blocks, so a failure building one still sends the other.
			String request = MainRequst.getMainIndexRequest(this);
			HttpHelper.postString(MainActivity.this, "http://203.0.113.10:8900/emap/mobilemanager/app/web/process/process!dispatch.action", request, mainIndexHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			String request = MainRequst.getMainNumeRequest(this);
			HttpHelper.postString(MainActivity.this, "http://203.0.113.10:8900/emap/mobilemanager/app/web/process/process!dispatch.action", request, mainNumeHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}



	//------------------------------------显示加载对话框--------------------------------------------

	private ProDialog	loadingDialog;

	/**
	 * An empty message falls back to the default text. Pressing back while the dialog is up
	 * dismisses it and finishes the activity.
	 */
	protected void showLoadingDialog(String message) {
		if (TextUtils.isEmpty(message))
			message = "加载中，请稍候...";
		this.loadingDialog = ProDialog.createDialog(act, message);
		this.loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					cancelLoadingDialog();
					finish();
					return true;
				}
				return false;
			}
		});
		cancelLoadingDialog();
		this.loadingDialog.show();
	}

	/**
	 * Dismisses only a dialog that is showing, and any exception from dismiss is ignored.
	 */
	protected void cancelLoadingDialog() {
		try {
			if (this.loadingDialog != null && this.loadingDialog.isShowing())
				this.loadingDialog.dismiss();
		} catch (Exception e) {
		}
	}

	//刷新首页待办个数
	private void refreshNumber(){
		((HomeFragement) fragmentHome).refreshNum();
		((OAFragment) fragmentOa).refreshNum();
		// Refreshes spv only when stat is 0, matching the case in which the spv tab exists.
		if(stat==0)
			((SpvFragment)fragmentSpv).refreshNum();
	}

}
