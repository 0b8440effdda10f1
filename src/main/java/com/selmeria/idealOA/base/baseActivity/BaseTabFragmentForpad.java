/*
 * Builds a pad-layout tab screen in which a subclass fills tabList in initTabList, and each tab
 * then gets a header cell in the top strip and a page in a ViewPager. Setup waits until the
 * fragment is first shown or first receives data, and hasLoaded makes it run once. Header clicks,
 * page swipes and incoming data all go through showView. showView highlights the chosen header,
 * refreshes that tab, stores its name in tag and calls onTabChanged when the name differs from the
 * previous tag.
 */
package com.selmeria.idealOA.base.baseActivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.base.R;
import com.selmeria.idealOA.base.entity.BaseTab;
import com.selmeria.idealOA.base.entity.OnDetailActions;

import java.util.List;

public abstract class BaseTabFragmentForpad extends BaseFragmentForpad {

	/**
	 * Name of the selected tab; when it is empty at setup, showView falls back to the first tab
	 * without changing it.
	 */
	protected String tag;
	protected List<BaseTab> tabList;
	private ViewPager viewPager;
	private LinearLayout actionLinear;
	protected ImageView imgRight;
	protected FrameLayout buttomRight;
	/**
	 * Read by createActiontabView, so hideRight only affects separators if it is called before the
	 * tabs are built.
	 */
	private boolean showRight = true;
	/**
	 * Bundle key whose value in onReceiveData names the tab to switch to.
	 */
	public static final String ACTION_TAG = "显示哪一个";
	/**
	 * Guards the one-time tab setup shared by onHiddenChanged and onReceiveData.
	 */
	private boolean hasLoaded = false;

	@Override
	protected void setLayout(Bundle savedInstanceState) {
		setLayoutId(R.layout.pad_basetabfragment);
	}

	@Override
	protected void initView() {
		actionLinear = (LinearLayout) contentView.findViewById(R.id.baseTabFrag_layoutAction);
		viewPager = (ViewPager) contentView.findViewById(R.id.baseTabFrag_viewpager);
		buttomRight = (FrameLayout) contentView.findViewById(R.id.baseTabFrag_rightButton);
		imgRight = (ImageView) contentView.findViewById(R.id.baseTabFrag_rightImg);
		contentView.findViewById(R.id.baseTabFrag_layoutTop).setBackgroundResource(R.drawable.pad_tab_bg);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Builds tabs only on the first transition to visible; later show/hide calls do nothing.
		if (!hasLoaded && !hidden) {
			initTabList();
			initActionTab();
			hasLoaded = true;
		}
	}

	/**
	 * 隐藏右侧按钮
	 */
	protected void hideRight() {
		showRight = false;
		buttomRight.setVisibility(View.GONE);
	}

	/**
	 * 子类可复写
	 */
	@Override
	public void initData() {
		onLoadingFinished();
	}

	/**
	 * Requires initTabList to have filled tabList; a null or empty list only reports an error and
	 * leaves the pager without an adapter.
	 */
	private void initActionTab() {
		if (tabList != null && tabList.size() != 0) {
			for (int i = 0; i < tabList.size(); i++) {
				final BaseTab actionTab = tabList.get(i);
				createActiontabView(actionTab, tabList.size(), i);
			}
			
			
			//增加实现类
			viewPager.setAdapter(new PagerAdapter() {
				
				@Override
				public boolean isViewFromObject(View view, Object object) {
					// Pages are the tabs' own views, so the view object doubles as the page key.
					return view == object;
				}
				
				@Override
				public int getCount() {
					return tabList.size();
				}
				
				@Override
				public void destroyItem(View container, int position, Object object) {
					// Any failure while removing a page view is ignored.
					try {
						((ViewPager) container).removeView((View) object);
					} catch (Exception e) {
						
					}
					
				}
				
				// Adds the tab's view and returns it, so getView is called twice and both calls
				// are expected to give the same view.
				@Override
				public Object instantiateItem(View container, int position) {
					((ViewPager) container).addView(tabList.get(position).getView());
					return tabList.get(position).getView();
				}
			});
			
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					showView(tabList.get(position).getTabName());
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});

			// Selects the initial tab, or the first tab if tag is empty.
			showView(tag);
		} else {
			errorMsg("tabList不能为空!");
		}
	}

	private void createActiontabView(final BaseTab actionTab, int size, int i) {
		View view = context.getLayoutInflater().inflate(R.layout.item_basetab_pad, null);
		Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.pad_tab_bg);
		// Cell height is the height of the decoded tab background bitmap, and weight 1 splits the
		// strip width evenly among headers.
		LinearLayout.LayoutParams actionnTabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, bit.getHeight(), 1);
		TextView tvAction = (TextView) view.findViewById(R.id.itemBaseTab_tvAction_pad);
		tvAction.setText(actionTab.getTabName());
		ImageView imgView = (ImageView) view.findViewById(R.id.itemBaseTab_imgAction_pad);

		((TextView) view.findViewById(R.id.itemBaseTab_tvSpilit_pad)).setTextColor(getResources().getColor(R.color.time_color1));

		// With the right button shown every header gets a separator; hidden, only indexes below
		// min(size-1, 4) do, e.g. 3 tabs give separators on headers 0 and 1, 8 tabs on headers 0
		// to 3.
		if (showRight || (!showRight && i < Math.min(size - 1, 4))) {
			view.findViewById(R.id.itemBaseTab_tvSpilit_pad).setVisibility(View.VISIBLE);
		}

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finds the tab by name, so with duplicate names the first match wins.
				int currentindex = 0;
				for (int i = 0; i < tabList.size(); i++) {
					if (actionTab.getTabName().equals(tabList.get(i).getTabName())) {
						currentindex = i;
						break;
					}
				}
				viewPager.setCurrentItem(currentindex);

			}
		});

		// Keeps the header views on the tab so showView can recolor them later.
		actionTab.setImgSelected(imgView);
		actionTab.setTvAction(tvAction);
		actionTab.initView(context);
		view.setLayoutParams(actionnTabParams);
		// 填充tab
		actionLinear.addView(view);
	}

	private void showView(String tabName) {
		// An empty name selects the first tab without updating tag or calling onTabChanged.
		if (TextUtils.isEmpty(tabName)) {
			tabName = tabList.get(0).getTabName();
		} else {
			if (!tabName.equals(tag)) {
				onTabChanged(tabName);
			}
			tag = tabName;
		}

		int index = 0;
		for (int i = 0; i < tabList.size(); i++) {
			BaseTab temp = tabList.get(i);
			// Every tab's header position is reset on each selection, not just the chosen one.
			temp.initHeaderPositon();
			if (tabName.equals(temp.getTabName())) {
				index = i;
				if (temp.getImgSelected() != null) {
					temp.getImgSelected().setVisibility(View.VISIBLE);
					temp.getTvAction().setTextColor(context.getResources().getColor(R.color.time_color1));
				}
				// Only the selected tab is asked to refresh.
				temp.checkrefresh();
			} else {
				if (temp.getImgSelected() != null) {
					temp.getImgSelected().setVisibility(View.INVISIBLE);
					temp.getTvAction().setTextColor(context.getResources().getColor(R.color.pad_blue_color));
				}
			}
		}
		viewPager.setCurrentItem(index);
	}

	/**
	 * 具体tab发生变化时的回调，默认是关闭第三列的界面
	 * 
	 * @param tabName
	 */
	protected void onTabChanged(String tabName) {
		((OnDetailActions) context).onDetailClosed();
	}

	/**
	 * Must populate tabList before the tabs are built; it runs once, from whichever of
	 * onHiddenChanged or onReceiveData comes first.
	 */
	protected abstract void initTabList();

	@Override
	public void onReceiveData(Bundle resultData) {
		// Data may arrive before the fragment was ever shown, so setup is done here too.
		if (!hasLoaded) {
			initTabList();
			initActionTab();
			hasLoaded = true;
		}
		String action = resultData.getString(ACTION_TAG);
		// Actions containing the character 新 are not treated as a tab name.
		if (!TextUtils.isEmpty(action) && !action.contains("新")) {
			showView(action);
		}

	}

}
