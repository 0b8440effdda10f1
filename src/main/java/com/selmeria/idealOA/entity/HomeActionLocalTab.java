/*
 * Lists the built-in local actions and lets the user toggle which ones are saved to the home menu.
 * initView builds the ListView and loads the actions from HomeActionTabHelper. It marks an action
 * saved when a saved entry matches both its name and its image; clicks flip that flag, and
 * getSelectedActions returns the flagged actions. initView must run before getSelectedActions,
 * since it fills actionList.
 */
package com.selmeria.idealOA.entity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selmeria.idealOA.HomeActionAdapter;
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.base.entity.BaseTab;

import java.util.ArrayList;
import java.util.List;

public class HomeActionLocalTab extends BaseTab {
	private List<HomeAction> actionList;
	private HomeActionAdapter homeAdapter;
	private ListView lvLocal;

	public HomeActionLocalTab(String tabName, String requestType, String detailRequest) {
		super(tabName, requestType, detailRequest);
	}

	@Override
	public void initView(Context context) {
		lvLocal = new ListView(context);
		lvLocal.setSelector(R.drawable.listview_item_selector);
		lvLocal.setDivider(context.getResources().getDrawable(
				R.drawable.line_listview_spi));
		// A zero cache colour hint and fading edge length switch off the scrolling background
		// cache and the edge fade.
		lvLocal.setCacheColorHint(0);
		lvLocal.setFadingEdgeLength(0);

		actionList = HomeActionTabHelper.getLocalActions(context);
		
		List<HomeAction> saveList = HomeActionManager.getAllSaveActions(context);
		
		for (HomeAction action : actionList) {
			boolean hasAdd = false;
			for (HomeAction saveAction : saveList) {
				// Local entries match on both name and image, the same pair saveActions compares
				// when it filters and merges.
				if (saveAction.getActionName().equals(action.getActionName())&&saveAction.getActionImg().equals(action.getActionImg())) {
					hasAdd = true;
					break;
				}
			}
			action.setHaveSaved(hasAdd);
		}
		
		homeAdapter = new HomeActionAdapter(context, actionList);
		lvLocal.setAdapter(homeAdapter);

		lvLocal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// No header is added to this ListView, so the click position is used directly as
				// the list index.
				HomeAction action = actionList.get(position);
				action.setHaveSaved(!action.isHaveSaved());
				homeAdapter.notifyDataSetChanged();
			}
		});

	}

	public List<HomeAction> getSelectedActions() {
		List<HomeAction> actions = new ArrayList<HomeAction>();
		for (HomeAction action : actionList) {
			if (action.isHaveSaved()) {
				actions.add(action);
			}
		}
		return actions;
	}

	@Override
	public View getView() {
		return lvLocal;
	}

	@Override
	public void initHeaderPositon() {

	}

	@Override
	public void checkrefresh() {

	}

}
