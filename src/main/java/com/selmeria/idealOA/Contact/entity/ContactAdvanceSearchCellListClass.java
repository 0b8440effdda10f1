/*
 * Lays out a list of ContactAdvanceSearchCell2 tabs as two linked ViewPagers: a top pager whose
 * pages each hold up to four tab views, and a body pager with one page per cell. Tapping a tab or
 * swiping the body pager goes through pageBodyChanged. That method moves the body pager, marks
 * only the selected cell as packed up so its arrow shows, and moves the top pager to the page
 * holding that tab. pageTopChanged then shows the previous and next arrows only when a page exists
 * in that direction. getView builds everything and must be called first.
 */
package com.selmeria.idealOA.Contact.entity;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selmeria.idealOA.R;

import java.util.ArrayList;
import java.util.List;

public class ContactAdvanceSearchCellListClass {

	/**
	 * ContactAdvanceSearchCell2.getTopView divides this width by four to size each tab. The field
	 * is shared by all instances and stays 0 until something assigns it.
	 */
	public static int PageWide = 0;
	
	private Context context;
	private List<ContactAdvanceSearchCell2> cellList;
	private View cellListView;
	private ViewPager vp_top;
	private ViewPager vp_body;
	private ImageView img_previous;
	private ImageView img_next;
	
	/**
	 * The ceiling of cellList.size() / 4, computed in getView.
	 */
	private int topPageCount = 0;
	private int topPagerIndex = 0;
	/**
	 * The index of the selected cell. Setting it before getView chooses which cell is selected
	 * when the view is built.
	 */
	private int bodyPagerIndex = 0;
	
	private ArrayList<View>  menuViews = null; 
	private ArrayList<View>  cellViews = null; 
	private ArrayList<View>  bodyViews = null; 

	private Boolean bl_forpad = false;
	
	public ContactAdvanceSearchCellListClass(List<ContactAdvanceSearchCell2> cellList,Context context){
		this.cellList = cellList;
		this.context = context;
	}
	
	public ContactAdvanceSearchCellListClass(List<ContactAdvanceSearchCell2> cellList,Context context,Boolean forpad){
		this.cellList = cellList;
		this.context = context;
		this.bl_forpad = forpad;
	}
	
	public Boolean getBl_forpad() {
		return bl_forpad;
	}

	public void setBl_forpad(Boolean bl_forpad) {
		this.bl_forpad = bl_forpad;
	}

	public int getBodyPagerIndex() {
		return bodyPagerIndex;
	}

	public void setBodyPagerIndex(int bodyPagerIndex) {
		this.bodyPagerIndex = bodyPagerIndex;
	}
	
	public View getView(){
		this.cellListView  = new View(context);
		
		if(bl_forpad){
			this.cellListView = View.inflate(this.context, R.layout.item_contact_adsearchcell_view_forpad, null);
		}else{
			this.cellListView = View.inflate(this.context, R.layout.item_contact_adsearchcell_view, null);
		}
		
		this.vp_top = (ViewPager)this.cellListView.findViewById(R.id.item_contact_adsearchcell_view_top_slideMenu_vp);
		this.vp_body = (ViewPager)this.cellListView.findViewById(R.id.item_contact_adsearchcell_view_body_vp);
		this.img_previous = (ImageView)this.cellListView.findViewById(R.id.item_contact_adsearchcell_view_previous_img);
		this.img_next = (ImageView)this.cellListView.findViewById(R.id.item_contact_adsearchcell_view_next_img);
		
		this.cellViews = new ArrayList<View>();
		// This is ceiling division by four. Nine cells give 9/4 = 2, plus 1 for the remainder, so
		// 3 pages; eight cells give exactly 2.
		this.topPageCount = this.cellList.size() / 4 + (this.cellList.size() % 4 != 0 ? 1 : 0);
		
		// The order matters: addTopView places the tab views that createCellView makes, and
		// pageBodyChanged needs both pagers and their adapters in place.
		this.createCellView();
		this.addTopView();
		this.addBodyView();
		this.pageBodyChanged(this.bodyPagerIndex);

		return this.cellListView;
	}

	private void createCellView(){
		for(int i=0;i<this.cellList.size();i++){
			this.cellViews.add(this.cellList.get(i).getTopView());
			
			// The loop index is copied into a final local so each click listener selects its own
			// cell.
			final int p = i;
			this.cellViews.get(i).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pageBodyChanged(p);
				}
			});
		}
	}
	
	private void pageBodyChanged(int p){
		this.bodyPagerIndex = p;
		this.vp_body.setCurrentItem(p);
		
		for(int i=0;i<this.cellList.size();i++){
			if(p == i){
				this.cellList.get(i).setIsPackUp(true);
			}else{
				this.cellList.get(i).setIsPackUp(false);
			}
			
			this.cellList.get(i).cellPackUpSet();
		}
		
		// Integer division finds the top page that holds the tab; for example, cell 5 is on page
		// 5/4 = 1.
		this.topPagerIndex = p / 4;
		this.pageTopChanged(this.topPagerIndex);
	}
	
	private void pageTopChanged(int p){
		this.topPagerIndex = p;
		
		// Example with 3 top pages: page 0 hides previous and shows next, while page 2 shows
		// previous and hides next. With no cells, topPageCount is 0 and both arrows stay hidden.
		if(p > 0){
			this.img_previous.setVisibility(View.VISIBLE);
		}else{
			this.img_previous.setVisibility(View.INVISIBLE);
		}
		
		if(p < this.topPageCount - 1){
			this.img_next.setVisibility(View.VISIBLE);
		}else{
			this.img_next.setVisibility(View.INVISIBLE);
		}
		
		this.vp_top.setCurrentItem(this.topPagerIndex);
	}
	
	private void addTopView(){
		
		this.menuViews = new ArrayList<View>();
		
		for(int i=0;i<this.topPageCount;i++){
			
			LinearLayout lin_top = new LinearLayout(this.context);
			// The height of 210 is in raw pixels, because LayoutParams sizes are pixels, so it
			// does not scale with screen density.
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,210);
			lin_top.setLayoutParams(lp);
			lin_top.setOrientation(LinearLayout.HORIZONTAL);

			// Page i gets cells 4i to 4i+3, and the bound check leaves the last page shorter. For
			// example, with 9 cells, page 2 holds only cell 8.
			for(int j=0;j<4;j++){
				if(i * 4 + j < this.cellList.size())
					lin_top.addView(this.cellViews.get(i * 4 + j));
			}

			this.menuViews.add(lin_top);
		}
		
		SlideMenuAdapter slideMenuadp = new SlideMenuAdapter();
		this.vp_top.setAdapter(slideMenuadp);  
		this.vp_top.setOnPageChangeListener(new SlideMenuChangeListener());
	}

	private void addBodyView(){
		
		this.bodyViews = new ArrayList<View>();
		
		for(int i=0;i<this.cellList.size();i++){
			this.bodyViews.add(this.cellList.get(i).getBodyView());
		}
		
		SlideBodyAdapter slideBodyadp = new SlideBodyAdapter();
		this.vp_body.setAdapter(slideBodyadp);  
		this.vp_body.setOnPageChangeListener(new SlideBodyChangeListener());
	}
	
	
	
	public List<ContactAdvanceSearchCell2> getCellList() {
		return cellList;
	}

	public void setCellList(List<ContactAdvanceSearchCell2> cellList) {
		this.cellList = cellList;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * Serves the pre-built menuViews pages. instantiateItem adds the stored view and returns it as
	 * its own key, which isViewFromObject checks by identity. destroyItem removes the view so it
	 * can be added again later, and no pager state is saved.
	 */
	class SlideMenuAdapter extends PagerAdapter {   

		@Override  
		public int getCount() {
			return topPageCount;  
		}  

		@Override  
		public boolean isViewFromObject(View view, Object object) {  
			return view == object;  
		}  

		@Override  
		public int getItemPosition(Object object) {  
			return super.getItemPosition(object);  
		}  

		@Override  
		public void destroyItem(View container, int position, Object object) {  
			((ViewPager) container).removeView(menuViews.get(position)); 
		}  

		@Override  
		public Object instantiateItem(View container, int page) {  

			((ViewPager) container).addView(menuViews.get(page));  
			return menuViews.get(page);  
		}  

		@Override  
		public void restoreState(Parcelable arg0, ClassLoader arg1) {  
		}  

		@Override  
		public Parcelable saveState() {  
			return null;  
		}  

		@Override  
		public void startUpdate(View container) {  
		}  

		@Override  
		public void finishUpdate(View container) {  
		}  

	}
	
	/**
	 * Uses the same scheme as SlideMenuAdapter, but over bodyViews, with one page per cell.
	 */
	class SlideBodyAdapter extends PagerAdapter {   

		@Override  
		public int getCount() {
			return cellList.size();  
		}  

		@Override  
		public boolean isViewFromObject(View view, Object object) {  
			return view == object;  
		}  

		@Override  
		public int getItemPosition(Object object) {  
			return super.getItemPosition(object);  
		}  

		@Override  
		public void destroyItem(View container, int position, Object object) {  
			((ViewPager) container).removeView(bodyViews.get(position)); 
		}  

		@Override  
		public Object instantiateItem(View container, int page) {  

			((ViewPager) container).addView(bodyViews.get(page));  
			return bodyViews.get(page);  
		}  

		@Override  
		public void restoreState(Parcelable arg0, ClassLoader arg1) {  
		}  

		@Override  
		public Parcelable saveState() {  
			return null;  
		}  

		@Override  
		public void startUpdate(View container) {  
		}  

		@Override  
		public void finishUpdate(View container) {  
		}  

	}
	
	class SlideMenuChangeListener implements ViewPager.OnPageChangeListener{   

		@Override  
		public void onPageScrollStateChanged(int arg0) {  
		}  

		@Override  
		public void onPageScrolled(int i, float arg1, int arg2) {  
		}  

		@Override  
		public void onPageSelected(int p) {  
			// Swiping the tab pager only moves its page and the arrows; the selected cell and the
			// body page stay as they were.
			topPagerIndex = p;
			pageTopChanged(topPagerIndex);
		}              
	}
	
	class SlideBodyChangeListener implements ViewPager.OnPageChangeListener{   

		@Override  
		public void onPageScrollStateChanged(int arg0) {  
		}  

		@Override  
		public void onPageScrolled(int i, float arg1, int arg2) {  
		}  

		@Override  
		public void onPageSelected(int pos) {  
			// Swiping the content pager selects the matching cell, so the tab arrows and the tab
			// page follow the swipe.
			pageBodyChanged(pos);
		}              
	}
	
}
