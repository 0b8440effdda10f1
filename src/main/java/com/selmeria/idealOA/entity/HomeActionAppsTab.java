/*
 * Shows a pull-to-refresh, paged list of app actions fetched from the server and lets the user
 * toggle which ones are kept on the home menu. Pull-to-refresh clears nextPageId and sets
 * isRefresh, while load-more keeps the cursor; requestDataList posts the request and
 * requestHandler parses the reply. For each returned entry, requestHandler marks it saved when a
 * saved action has the same name, then replaces or appends to actionList before loadComplete
 * updates the adapter and footer. getSelectedActions merges the toggled entries with saved app
 * actions that no loaded page holds. initView must run first, because it binds the context, view
 * and adapter that every later step uses.
 */
package com.selmeria.idealOA.entity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.selmeria.idealOA.HomeActionAdapter;
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.base.ApkHelper;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.BaseTab;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.base.widget.RefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HomeActionAppsTab extends BaseTab {
	/**
	 * Cursor for the next page, taken from the last successful reply; an empty value asks for the
	 * first page, and loadComplete enables load-more only while it is non-empty.
	 */
	private String nextPageId = "";
	private RefreshListView refreshListView;
	private HomeActionAdapter homeActionAdapter;
	private Context context;
	/**
	 * Set by the refresh and load-more listeners before each request, so onSuccess knows whether
	 * to replace or append and loadComplete knows whether to end the refresh as well.
	 */
	private boolean isRefresh;
	private AsyncHttpResponseHandler requestHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {

			BaseParser baseParser = BaseParser.getBaseParser(content);
			if (baseParser.isSuccess()) {
				// The cursor is stored before the body is parsed, so even when parsing fails
				// below, the next load-more continues from it.
				nextPageId = baseParser.getNextPageId();
				try {
					// 获取最新列表显示
					List<HomeAction> tempList = MainParser
							.getHomeActions(baseParser.getJsonBody());
					// 获取已保存的菜单
					List<HomeAction> saveList = HomeActionManager
							.getAllSaveActions(context);

					for (HomeAction action : tempList) {
						boolean hasAdd = false;
						
						// While the package checked here is installed, the 员工自助 entry always shows
						// as saved, whether or not saveList holds it.
						if(ApkHelper.isAppInstalled("com.rl.rlOA", context) && action.getActionName().equals("员工自助")){
							hasAdd = true;
						}
						
						for (HomeAction saveAction : saveList) {
							if (saveAction.getActionName().equals(action.getActionName())) {
								hasAdd = true;
								break;
							}
						}
						action.setHaveSaved(hasAdd);
					}
					// A refresh replaces the whole list, while a load-more appends this page after
					// the pages loaded earlier.
					if (isRefresh) { // 刷新
						actionList.clear();
						actionList.addAll(tempList);
					} else {
						actionList.addAll(tempList);
					}
				} catch (Exception e) {
					// Falls back to toString when the exception has no message, so the toast is
					// not empty.
					BaseHelper.makeToast(context, TextUtils.isEmpty(e.getMessage()) ? e.toString():e.getMessage());
				}
			} else {
				BaseHelper.makeToast(context, baseParser.getMessage());
			}
			// Runs after both the success and the error branch, so the list's refresh and
			// load-more states are reset after every reply.
			loadComplete();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Shows the response body when the error carries no message.
			BaseHelper.makeToast(context,
					!TextUtils.isEmpty(error.getMessage()) ? error.getMessage()
							: content);
			loadComplete();
		}
	};
	/**
	 * The adapter is built on this same instance, which is only cleared and filled in place and
	 * never reassigned, so notifyDataSetChanged sees every change.
	 */
	private List<HomeAction> actionList = new ArrayList<HomeAction>();

	public HomeActionAppsTab(String actionName, String requestKey, String detailRequestKey) {
		super(actionName, requestKey, detailRequestKey);
	}

	@Override
	public void initView(Context context) {
		this.context = context;
		refreshListView = new RefreshListView(context);
		refreshListView.setSelector(R.drawable.listview_item_selector);
		refreshListView.setFooterDividersEnabled(false);
		homeActionAdapter = new HomeActionAdapter(context, actionList);
		refreshListView.setAdapter(homeActionAdapter);

		refreshListView.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {

			@Override
			public void OnLoadMore() {
				isRefresh = false;
				requestDataList();
			}
		});

		refreshListView.setOnRefreshListener(new RefreshListView.IOnRefreshListener() {
			@Override
			public void OnRefresh() {
				isRefresh = true;
				nextPageId = "";
				requestDataList();
			}
		});

		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list-view position is one ahead of the actionList index, so position 1 maps
				// to the first action.
				HomeAction action = actionList.get(position - 1);
				// 做判断,如果安装了员工自助,则不能删除
				
				if(ApkHelper.isAppInstalled("com.rl.rlOA", HomeActionAppsTab.this.context) && "员工自助".equals(action.getActionName())){
					action.setHaveSaved(false);
				}
				
				action.setHaveSaved(!action.isHaveSaved());
				homeActionAdapter.notifyDataSetChanged();

			}
		});

	}

	@Override
	public void initHeaderPositon() {
		refreshListView.initHeaderPostiosn();
	}

	@Override
	public void checkrefresh() {
		// Starts a refresh only when nothing is loaded, so returning to a tab that already has
		// data does not reload it.
		if (actionList.size() == 0) {
			refreshListView.setHeaderRefreshIng();
		}

	}

	/**
	 * Returns the checked entries of the loaded pages plus saved app actions those pages do not
	 * contain. For example, with saved [A, B] and a loaded page where A is unchecked and C is
	 * checked, the result is [C, B], so B survives because its page was never loaded.
	 */
	public List<HomeAction> getSelectedActions() {
		List<HomeAction> actions = new ArrayList<HomeAction>();
		for (HomeAction action : actionList) {
			if (action.isHaveSaved()) {
				actions.add(action);
				
				// The entry just added is removed again when it is 员工自助 and the package is
				// installed, so it is never returned from the loaded list.
				if(ApkHelper.isAppInstalled("com.rl.rlOA", context) && "员工自助".equals(action.getActionName())){
					actions.remove(action);
				}
			}
		}
		List<HomeAction> saveList = HomeActionManager.getAllSaveActions(context);

		for (HomeAction action : saveList) {
			boolean has = false;
			for (HomeAction temp : actionList) {
				if (temp.getActionName().equals(action.getActionName())) {
					has = true;
					break;
				}
			}
			if (!has) {
				// Local saved actions and, while the package is installed, 员工自助 are left out of
				// the carried-over entries.
				if (!action.isLocal()&&!(ApkHelper.isAppInstalled("com.rl.rlOA", context) && "员工自助".equals(action.getActionName()))) {
					actions.add(action);
				}
			}
		}
		return actions;
	}

	private void requestDataList() {
		try {

			String request = AppRequest.getAppListRequest(context, nextPageId,
					"5");

			HttpHelper.postString(context,
					"http://203.0.113.10:8900/emap-s/mobilemanager/app/web/process/process!dispatch.action",
					request, requestHandler);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void clearData() {
		// Clearing in place keeps the adapter bound to the same list; the caller must refresh the
		// view itself.
		if (actionList != null) {
			actionList.clear();
		}
	}

	private void loadComplete() {
		homeActionAdapter.notifyDataSetChanged();
		// Both branches re-enable load-more only while a next-page cursor exists; a refresh
		// additionally closes the header.
		if (isRefresh) {
			refreshListView.onRefreshComplete();
			refreshListView
					.onLoadMoreComplete(!TextUtils.isEmpty(nextPageId) ? true
							: false);
		} else {
			refreshListView
					.onLoadMoreComplete(!TextUtils.isEmpty(nextPageId) ? true
							: false);
		}
	}

	@Override
	public ImageView getImgSelected() {
		return imgSelected;
	}

	@Override
	public void setImgSelected(ImageView imgSelected) {
		this.imgSelected = imgSelected;
	}

	public RefreshListView getRefreshListView() {
		return refreshListView;
	}

	public void setRefreshListView(RefreshListView refreshListView) {
		this.refreshListView = refreshListView;
	}

	@Override
	public View getView() {
		return refreshListView;
	}

}
