/*
 * Builds the home tab. It shows a banner pager of news images, with dot indicators and a header
 * scaled to the screen width, above a grid of action shortcuts backed by actionList. initView
 * wires the click handlers and then calls initData, which sizes the header, shows the locally held
 * banner list and posts a request; the request's handler refills homeImgList in place and rebuilds
 * the dots. onResume reloads actionList and installs a new grid adapter each time. The
 * isDeleteMode flag is shared by the grid adapter and its click handlers, and MainActivity is told
 * to switch its bottom bar whenever delete mode starts or ends.
 */
package com.selmeria.idealOA;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.base.ApkHelper;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.baseActivity.BaseFragment;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.entity.HomeAction;
import com.selmeria.idealOA.entity.HomeActionManager;
import com.selmeria.idealOA.entity.MainHelper;
import com.selmeria.idealOA.entity.MainIndex;
import com.selmeria.idealOA.entity.MainParser;
import com.selmeria.idealOA.entity.MainRequst;
import com.selmeria.idealOA.mutiplemessage.entity_OAgaizao.MutipMessage;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class HomeFragement extends BaseFragment {
	// 视图
	private FrameLayout layoutTop;
	private LinearLayout layoutTask;
	private LinearLayout layoutMail;
	private LinearLayout layoutPoint;
	private TextView tvTask;
	private TextView tvMail;
	private ViewPager viewPager;
	private GridView homeGrid;
	// 适配器
	private HomeGridAdapter homeAdapter;
	private HomeImgAdapter pagerAdapter;
	// 选项列表
	private List<HomeAction> actionList;
	// 轮播图片列表
	private List<MutipMessage> homeImgList;
	// 是否处于删除模式
	private boolean isDeleteMode;

	@Override
	protected void setLayout(Bundle savedInstanceState) {
		setLayoutId(R.layout.activity_home);
	}

	@Override
	protected void initView() {
		layoutTop = (FrameLayout) view.findViewById(R.id.home_layoutTop);
		layoutTask = (LinearLayout) view.findViewById(R.id.home_layoutTask);
		layoutMail = (LinearLayout) view.findViewById(R.id.home_layoutMail);
		layoutPoint = (LinearLayout) view.findViewById(R.id.home_layoutPoint);
		viewPager = (ViewPager) view.findViewById(R.id.home_viewPager);
		homeGrid = (GridView) view.findViewById(R.id.home_grid);
		layoutTask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = MainHelper.getOAIntent("待办任务", context);
				startActivity(in);
			}
		});
		layoutMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// 点击后执行点击对应的事件
		homeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					final int position, long id) {
				// Taps are ignored in delete mode, where only the delete badge reacts. Position
				// actionList.size() is the trailing "更多" cell; higher positions are blank padding
				// cells from getNum and do nothing.
				if (!isDeleteMode) {
					// 如果点击的是更多，则进入选择添加应用页面
					if (position == actionList.size()) {
						Intent in = new Intent(context,
								HomeActionSelectedActivity.class);
						startActivityForResult(in, -1);
					} else if (position < actionList.size()) {
						// 如果点击的是正常的应用
						HomeAction action = actionList.get(position);
						// 如果是本地应用
						if (action.isLocal()) {
							// Local actions map their name to an in-app intent; a null result
							// means no mapping, so nothing opens.
							Intent in = MainHelper.getOAIntent(action
									.getActionName(), context);
							if (in != null)
								startActivity(in);
						} else {
							// 如果应用已下载
							if (ApkHelper.isAppInstalled(
									action.getPackageName(), context)) {
								Intent intent;
								// The "员工自助" action uses the in-app intent even when it is a
								// non-local entry whose package is installed.
								if("员工自助".equals(action.getActionName())){
									intent = MainHelper.getOAIntent("员工自助", context);
								}else{
									// Other installed apps are started by the explicit component
									// "<package>.MainActivity", so package a.b targets
									// a.b.MainActivity. The login name, session and flag extras
									// let the target app start as the current user.
									intent = new Intent();
									// 启动其他的应用
									ComponentName com = new ComponentName(action
											.getPackageName(), action
											.getPackageName()
											+ ".MainActivity");
									// 传递当前用户名
									intent
											.putExtra("idealSingleLogin_loginName",
													LoginHelper
															.getLoginName(context));
									// 传递当前session
									intent.putExtra("idealSingleLogin_session",
											LoginHelper.getSession(context));
									intent.putExtra("singleLoginFlag",
											"singleLoginFlag");
									intent.setComponent(com);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								}
								try {
									startActivity(intent);
								} catch (Exception e) {
									// When the guessed MainActivity class does not exist,
									// startActivity fails with this message, and the package's
									// launcher intent is used instead. That intent carries only
									// the login name and session extras.
									if (e
											.getMessage()
											.contains(
													"Unable to find explicit activity class")) {
										PackageManager packageManager = context.getPackageManager();    
								        Intent it = new Intent();    
								        intent = packageManager.getLaunchIntentForPackage(action.getPackageName());   
								        if (intent == null) {
								        	BaseHelper.makeToast(context, "打开应用失败!");
								        	return;
								        }
								        intent.putExtra("idealSingleLogin_loginName",
														LoginHelper
																.getLoginName(context));
									// 传递当前session
									intent.putExtra("idealSingleLogin_session",
											LoginHelper.getSession(context));
										try {
											context.startActivity(intent);    
										} catch (Exception ex) {
											BaseHelper.makeToast(context, "打开应用失败!");
										}   
									} else {
										BaseHelper.makeToast(context, "打开应用失败!");
									}
								}
							} else {
								// For an app that is not installed, the user gets a toast and
								// MainActivity switches to the apps tab.
								BaseHelper.makeToast(context, "应用未安装，请先下载");
								((MainActivity) context)
										.showView(R.id.main_tabLayout_apps);
							}
						}
					}
				}
			}
		});
		// 长按后出现删除按钮
		homeGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Delete mode is never entered while the list holds exactly four actions, or by
				// long-pressing the "更多" cell. Returning true consumes the long press so no item
				// click follows it.
				if (actionList.size() != 4) {
					if (position != actionList.size()) {
						isDeleteMode = true;
						homeAdapter.notifyDataSetChanged();
						((MainActivity) context).changBottomState(true);
					}
				}
				return true;
			}
		});
		// initData runs here because it uses layoutTop, viewPager and layoutPoint, which are found
		// above.
		initData();
	}

	@Override
	public void initData() {
		// 获取设置屏幕宽度
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		Bitmap bit = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_home_pic);
		// The header keeps the bitmap's aspect ratio. For example, a 1080 screen width and a
		// 720x360 bitmap give f = 1.5 and a height of 540.
		double f = ((double) BaseHelper.getPhoneWidth(context) / (double) bit
				.getWidth());
		int height = (int) (bit.getHeight() * f);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, height);
		layoutTop.setLayoutParams(params);
		// 初始化轮播图片列表
		homeImgList = MainHelper.getPicList(context);
		// The adapter reads homeImgList directly, so the success handler must change that same
		// list object rather than replace it.
		pagerAdapter = new HomeImgAdapter();
		viewPager.setAdapter(pagerAdapter);
		// 监听viewpager的滚动
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// The dot matching the selected page is highlighted and the others turn gray.
				showPoint(position);
			}
		});
		// Dots are built for the local list first; getImages rebuilds them when the server list
		// arrives.
		createPointView();
		getImages();
	}

	@Override
	public void onResume() {

		super.onResume();
		// 刷新需要显示的代办任务和收件箱数目
		refreshNum();
		// 初始化可显示的选项列表，已安装com.rl.rlOA时去掉非本地的员工自助
		actionList = HomeActionManager.getAllActions(context);
		// remove(i--) steps back so that the element shifted into index i is checked on the next
		// pass.
		for (int i = 0; i < actionList.size(); i++) {
			if(ApkHelper.isAppInstalled("com.rl.rlOA", context)){
				if(!actionList.get(i).isLocal() && "员工自助".equals(actionList.get(i).getActionName())){
					actionList.remove(i--);
				}
			}
		}
		// A fresh adapter binds the grid to the newly loaded list. addActios and the delete badge
		// later change this same list.
		homeAdapter = new HomeGridAdapter();
		homeGrid.setAdapter(homeAdapter);
	}

	/**
	 * 获取首页的轮播图片
	 */
	private void getImages() {
		try {
			// If building the request fails with a JSON or encoding error, the trace is only
			// printed and no request is sent, so the banner keeps the local list.
			String request = MainRequst.getHomeImgs(context);
			HttpHelper
					.postString(
							context,
							"http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action",
							request, imgHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private AsyncHttpResponseHandler imgHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			// The toast shows the error's message when it has one, otherwise the response content.
			BaseHelper.makeToast(context,
					!TextUtils.isEmpty(error.getMessage()) ? error.getMessage()
							: content);
		}

		@Override
		public void onSuccess(String content) {
			BaseParser baseParser = BaseParser.getBaseParser(content);
			// When the parser reports failure, its message is toasted and the banner list is left
			// unchanged.
			if (baseParser.isSuccess()) {
				try {
					List<MutipMessage> imgList = MainParser
							.getHomeImageList(baseParser.getJsonBody());
					if (homeImgList.size() > 0){
						homeImgList.clear();
					}
					if (homeImgList.size() > 0){
						homeImgList.clear();
					}
					// After clearing, the list holds exactly the server images; an empty server
					// list leaves zero pages and zero dots.
					homeImgList.addAll(imgList);
					pagerAdapter.notifyDataSetChanged();
					// The dots are rebuilt to match the new page count and reset to highlight the
					// first one.
					createPointView();
				} catch (JSONException e) {
					BaseHelper
							.makeToast(
									context,
									TextUtils.isEmpty(e.getMessage()) ? e
											.toString() : e.getMessage());
				}
			} else {
				BaseHelper.makeToast(context, baseParser.getMessage());
			}
		}
	};

	/**
	 * 生成轮播图的小点
	 */
	private void createPointView() {
		// Old dots are removed first so that repeated calls do not pile them up. One gray dot is
		// added per image, with 5 px side margins, and then dot 0 is highlighted.
		if (layoutPoint.getChildCount() > 0)
			layoutPoint.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 0, 5, 0);
		for (int i = 0; i < homeImgList.size(); i++) {
			ImageView tv = new ImageView(context);
			tv.setImageResource(R.drawable.icon_circle_gray);
			layoutPoint.addView(tv, params);
		}
		showPoint(0);
	}

	/**
	 * 显示选中的轮播点
	 */
	private void showPoint(int index) {
		// An index with no matching child, such as 0 when there are no images, leaves every dot
		// gray.
		for (int i = 0; i < layoutPoint.getChildCount(); i++) {
			ImageView child = (ImageView) layoutPoint.getChildAt(i);
			if (i == index)
				child.setImageResource(R.drawable.icon_circle_wight);
			else
				child.setImageResource(R.drawable.icon_circle_gray);
		}
	}

	/**
	 * Appends the action, redraws the grid and saves the whole list; a null action is ignored. If
	 * saving fails, the trace is only printed and the grid still shows the added action.
	 */
	public void addActios(HomeAction action) {
		if (action != null) {
			actionList.add(action);
			homeAdapter.notifyDataSetChanged();
			try {
				HomeActionManager.saveActions(context, actionList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private class HomeGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The cell count is rounded up to a multiple of four, and normal mode reserves one
			// extra cell for "更多". With 6 actions, normal mode gives getNum(7) = 8: cells 0–5 are
			// actions, 6 is "更多" and 7 is blank. Delete mode gives getNum(6) = 8 as well.
			return isDeleteMode ? getNum(actionList.size()) : getNum(actionList
					.size() + 1);
		}

		@Override
		public Object getItem(int position) {
			// The "更多" position has no backing action, so it yields null.
			return position == actionList.size() ? null : actionList
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Each call inflates a fresh view, so listeners and visibility set for one position
			// never carry over to another.
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_mainoa_actions, null);
			LinearLayout layout = (LinearLayout) view
					.findViewById(R.id.main_itemOa_actions_layout);
			TextView tv = (TextView) view.findViewById(R.id.main_itemOa_tv);
			ImageView img = (ImageView) view.findViewById(R.id.main_itemOa_img);
			TextView tvNum = (TextView) view.findViewById(R.id.main_itemOa_tvNum);
			// 如果位置等于选项列表的数目，则为【更多】选项
			if (position == actionList.size()) {
				tv.setText("更多");
				img.setImageResource(R.drawable.icon_home_add);
				tvNum.setVisibility(View.GONE);// 隐藏数字
			} else if (position < actionList.size()) {
				// 如果非更多图标
				HomeAction action = actionList.get(position);
				// 如果是删除模式并且该图标可删除
				if (isDeleteMode && action.isCanDelete()) {
					// In delete mode, a deletable action shows the delete icon in its badge slot.
					// Non-deletable actions fall through to the count badge below.
					tvNum.setVisibility(View.VISIBLE);
					tvNum.setBackgroundResource(R.drawable.icon_delete);
					tvNum.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
								// The position captured when the view was bound is removed. When
								// the list drops to four, cancelDeleteMode redraws the grid and
								// restores the bottom bar; otherwise the grid is only redrawn. The
								// list is saved in both cases, and a save failure is only logged.
								actionList.remove(position);
								if(actionList.size() == 4){
									cancelDeleteMode();
								}else{
									homeAdapter.notifyDataSetChanged();
								}
								try {
									HomeActionManager
											.saveActions(context, actionList);
								} catch (JSONException e) {
									Log.i("HomeFragment", "首页删除保存出错");
								}
						}
					});
				} else {
					// 设置未读数
					tvNum.setVisibility(View.VISIBLE);
					// The first non-empty count wins. For the three task actions, the newer counts
					// are checked before the totals, then the inbox and draft counts; otherwise
					// the badge is hidden. For example, "待办任务" with an empty new count and a total
					// of "3" shows 3.
					if(action.getActionName().equals("待办任务") && !TextUtils.isEmpty(MainIndex.mainIndex.getNewDbTaskNum())){
						tvNum.setText(MainIndex.mainIndex.getNewDbTaskNum());
					}else if(action.getActionName().equals("在办任务") && !TextUtils.isEmpty(MainIndex.mainIndex.getNewZbTaskNum())){
						tvNum.setText(MainIndex.mainIndex.getNewZbTaskNum());
					}else if(action.getActionName().equals("已办任务") && !TextUtils.isEmpty(MainIndex.mainIndex.getNewYbTaskNum())){
						tvNum.setText(MainIndex.mainIndex.getNewYbTaskNum());
					}else if(action.getActionName().equals("待办任务") && !TextUtils.isEmpty(MainIndex.mainIndex.getDbTaskNum())){
						tvNum.setText(MainIndex.mainIndex.getDbTaskNum());
					}else if(action.getActionName().equals("在办任务") && !TextUtils.isEmpty(MainIndex.mainIndex.getZbTaskNum())){
						tvNum.setText(MainIndex.mainIndex.getZbTaskNum());
					}else if(action.getActionName().equals("已办任务") && !TextUtils.isEmpty(MainIndex.mainIndex.getYbTaskNum())){
						tvNum.setText(MainIndex.mainIndex.getYbTaskNum());
					}else if(action.getActionName().equals("收件箱") && !TextUtils.isEmpty(MainIndex.mainIndex.getMailNum().trim())){
						tvNum.setText(MainIndex.mainIndex.getMailNum());
					}else if(action.getActionName().equals("草稿箱") && !TextUtils.isEmpty(MainIndex.mainIndex.getMailDraftNum())){
						tvNum.setText(MainIndex.mainIndex.getMailDraftNum());
					}else{
						tvNum.setVisibility(View.GONE);
					}
				}
				tv.setText(action.getActionName());
				img.setVisibility(View.VISIBLE);
				if (action.isLocal()) {
					// A local action stores a drawable resource id as a decimal string. Other
					// actions pass their image value to HttpHelper.setBitMap, which fills the
					// view.
					img.setImageResource(Integer.parseInt(action.getActionImg()));
				} else {
					HttpHelper.setBitMap(context, action.getActionImg(), img);
				}
			} else {
				// Padding cells, added only to fill the last row of four, are blank and not
				// clickable.
				view.setClickable(false);
				tv.setText("");
				tvNum.setVisibility(View.GONE);
			}
			return view;
		}

		/**
		 * 这个方法处理之后，item会变为4的倍数
		 */
		private int getNum(int num) {
			// Rounds up to the next multiple of four. For example, 5 gives quotient 1 and
			// remainder 1, so the result is 8; 8 stays 8, and 0 stays 0.
			int quotient = num / 4;
			return (num % 4 == 0) ? quotient * 4 : (quotient + 1) * 4;
		}
	}

	private class HomeImgAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return homeImgList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the ImageView itself, so identity comparison is enough.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Each page is an ImageView stretched with FIT_XY. Tapping it opens the message detail
			// through an implicit intent action, passing the message id and the fixed key
			// "ImageNewsDetail".
			final ImageView imgView = new ImageView(context);
			final MutipMessage img = homeImgList.get(position);
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			Log.e("img.getLargePic()", ""+img.getLargePic());
			HttpHelper.setBitMap(getActivity(), img.getLargePic(), imgView);
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(
							"com.selmeria.idealOA.mutiplemessage.activity_OAgaizao.MutipleMessageInfoActivity_OAgaizao");

					in.putExtra("requestId", img.getMessageId());
					in.putExtra("requestKey", "ImageNewsDetail");
					in.putExtra("actionName", "图片新闻");
					startActivity(in);
				}
			});
			((ViewPager) container).addView(imgView);
			return imgView;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag is reset so a recreated fragment starts out of delete mode.
		isDeleteMode = false;
	}

	/**
	 * Leaves delete mode, redraws the grid so the badges show counts again, and restores
	 * MainActivity's bottom bar. It needs homeAdapter, which onResume creates.
	 */
	public void cancelDeleteMode() {
		isDeleteMode = false;
		homeAdapter.notifyDataSetChanged();
		((MainActivity) context).changBottomState(false);
	}

	public boolean getDeleteMode() {
		return isDeleteMode;
	}

	/**
	 * Redraws the grid so the badges pick up the current MainIndex counts; the null check covers
	 * calls made before the first onResume.
	 */
	public void refreshNum() {
		if (homeAdapter != null)
			homeAdapter.notifyDataSetChanged();
		String taskNum = MainIndex.mainIndex.getTaskNum();
		TextUtils.isEmpty(taskNum);
		String mailNum = MainIndex.mainIndex.getMailNum();
		TextUtils.isEmpty(mailNum);
	}

}
