/*
 * Sets up a two-button tab screen over a ViewPager. The subclass fills tabList in initTabList, and
 * initView then binds the left and right buttons to pages 0 and 1. Each BaseTab supplies its own
 * page view and is told to initialise, reset its header position and check for a refresh. Button
 * clicks and page swipes both restyle the two buttons and move the pager, so the buttons and pages
 * stay in step whichever way the user switches. A builder for a row of tab strips and a
 * show-by-name method work on the same tabList.
 */
package com.selmeria.idealOA.MeetingManagement.activity_oagaizao;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseTab;

import java.util.List;

public abstract class MeetingManagementBaseTabActivity extends BaseActivityWithTitle {
	
	/**
	 * Filled by the subclass in initTabList. initActionTab reads entries 0 and 1 directly, so it
	 * needs at least two tabs.
	 */
	protected List<BaseTab> tabList;
	private ViewPager viewPager;
	private LinearLayout actionLinear;
	public static final String ACTIONS = "actionTab";
	public static final String TAG = "actionTag";
	private Button left;
	private Button right;
	
	protected String tag;
	
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		// initTabList runs before the layout id is set, so subclasses have filled tabList before
		// any view setup reads it.
		initTabList();
		setContentViewId(R.layout.item_meetingmanagement_activity_basetab);
	}
	
	protected abstract void initTabList();
	
	/**
	 * Hook called with the name of the tab being shown. It does nothing by default.
	 */
	protected void onTabChanged(String tabName){
		
	}
	
	@Override
	protected void initView() {
		left = (Button) contentView.findViewById(R.id.left);
		right = (Button) contentView.findViewById(R.id.right);
		viewPager = (ViewPager) contentView.findViewById(R.id.meeting_management_baseTab_viewpager);
		// left, right and viewPager must be looked up first, because initActionTab sets listeners
		// and the adapter on all three.
		initActionTab();
	}
	
	@SuppressLint("NewApi")
	private void initActionTab() {
		if(tabList == null || tabList.size()==0){
			errorMsg("功能列表为空!");
		}
		
		// Only the first two tabs get buttons: index 0 maps to the left button and index 1 to the
		// right.
		left.setText(tabList.get(0).getTabName());
		right.setText(tabList.get(1).getTabName());
		
		// Each tab is initialised here before the adapter later asks it for getView.
		tabList.get(0).initView(context);
		tabList.get(1).initView(context);
		
		left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The active button gets white text. The left/right drawables swap between their
				// sub and plain variants to mark which side is selected.
				left.setTextColor(getResources().getColor(R.color.white));
				right.setTextColor(getResources().getColor(R.color.black));
				left.setBackground(getResources().getDrawable(R.drawable.left_title_sub));
				right.setBackground(getResources().getDrawable(R.drawable.right_title_sub));
				viewPager.setCurrentItem(0);
			}
		});
		
		right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				left.setTextColor(getResources().getColor(R.color.black));
				right.setTextColor(getResources().getColor(R.color.white));
				left.setBackground(getResources().getDrawable(R.drawable.right_title));
				right.setBackground(getResources().getDrawable(R.drawable.left_title));
				
				viewPager.setCurrentItem(1);
			}
		});
		
		// The page count follows tabList.size(), and each page is the view that its BaseTab
		// already owns.
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Pages are the tab views themselves, so a view matches its key only when it is
				// the same object.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return tabList.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}

			@Override
			public Object instantiateItem(View container, int position) {
				// Height is forced to fill the pager in every case. Width is set only on freshly
				// created params.
				View view = tabList.get(position).getView();
				ViewPager.LayoutParams lps = (android.support.v4.view.ViewPager.LayoutParams) view.getLayoutParams();
				if (lps == null) {
					lps = new ViewPager.LayoutParams();
					lps.width = ViewPager.LayoutParams.MATCH_PARENT;
				}
				lps.height = ViewPager.LayoutParams.MATCH_PARENT;
				((ViewPager) container).addView(view);
				// Returns the same view that was added, which isViewFromObject then matches by
				// identity.
				return tabList.get(position).getView();
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Position 0 is styled as a left-button click, and any other position as the right
				// button. The shown tab's header position is reset each time.
				if(position==0){
					left.setTextColor(getResources().getColor(R.color.white));
					right.setTextColor(getResources().getColor(R.color.black));
					left.setBackground(getResources().getDrawable(R.drawable.left_title_sub));
					right.setBackground(getResources().getDrawable(R.drawable.right_title_sub));
					tabList.get(0).initHeaderPositon();
					viewPager.setCurrentItem(0);
				}else{
					left.setTextColor(getResources().getColor(R.color.black));
					right.setTextColor(getResources().getColor(R.color.white));
					left.setBackground(getResources().getDrawable(R.drawable.right_title));
					right.setBackground(getResources().getDrawable(R.drawable.left_title));
					tabList.get(1).initHeaderPositon();
					viewPager.setCurrentItem(1);
				}
			}
		});

		// Starts on the first tab and reports it once through onTabChanged. Later swipes and
		// clicks here do not call onTabChanged.
		tabList.get(0).initHeaderPositon();
		viewPager.setCurrentItem(0);
		onTabChanged(tabList.get(0).getTabName());

		// Both tabs check for a refresh at start, not only the visible one.
		tabList.get(0).checkrefresh();
		tabList.get(1).checkrefresh();
	}
	
	/**
	 * Builds one strip item into actionLinear. Its height comes from the bar_mid_black bitmap, and
	 * weight 1 lets the items share the width. A separator shows when index < min(size-1, 4); for
	 * example, size 3 gives separators on items 0 and 1 only, and 10 tabs gives them on 0–3.
	 */
	private void createActiontabView(final BaseTab actionTab,int size,int index){
		View view = getLayoutInflater().inflate(R.layout.item_meetingmanagement_item_basetab, null);
		
		Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.bar_mid_black);
		
		android.widget.LinearLayout.LayoutParams actionnTabParams = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, bit.getHeight(), 1f);
		
		TextView tv_action = (TextView) view.findViewById(R.id.itemBaseTab_tvAction);
		tv_action.setText(actionTab.getTabName());
		ImageView imgView = (ImageView) view.findViewById(R.id.itemBaseTab_imgAction);
		if(index < Math.min(size-1, 4)){
			view.findViewById(R.id.itemBaseTab_tvSpilit).setVisibility(View.VISIBLE);
		}
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finds the clicked tab by name. The first match wins when names repeat, and the
				// pager falls back to page 0 if nothing matches.
				int i = 0;
				for(int index = 0;index<tabList.size();index++){
					if(actionTab.getTabName().equals(tabList.get(index).getTabName())){
						i = index;
						break;
					}
				}
				viewPager.setCurrentItem(i);
			}
		});
		
		// Hands the strip's image and text views to the tab, so showView can highlight or dim it
		// later.
		actionTab.setImgSelected(imgView);
		actionTab.setTvAction(tv_action);
		actionTab.initView(context);
		
		view.setLayoutParams(actionnTabParams);
		actionLinear.addView(view);
	}
	
	@SuppressLint("ResourceAsColor")
	private void showView(String tabName){
		if(TextUtils.isEmpty(tabName)){
			tabName = tabList.get(0).getTabName();
		}
		int index = 0;
		for(int i=0;i<tabList.size();i++){
			BaseTab temp = tabList.get(i);
			temp.initHeaderPositon();
			if(tabName.equals(temp.getTabName())){
				index = i;
				if(temp.getImgSelected() != null){
					temp.getTvAction().setTextColor(Color.parseColor("#23abe2"));
				    temp.getImgSelected().setVisibility(View.VISIBLE);
				}
				temp.checkrefresh();
			}else{
				if(temp.getImgSelected() != null){
					temp.getTvAction().setTextColor(Color.parseColor("#000000"));
				    temp.getImgSelected().setVisibility(View.INVISIBLE);
				}
			}
			
		}
		// index stays 0 when no tab name matched.
		viewPager.setCurrentItem(index);
		onTabChanged(tabName);
	}
}
