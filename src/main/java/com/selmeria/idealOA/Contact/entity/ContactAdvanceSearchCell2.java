/*
 * Builds one tab of a paged advanced-search form, split into two parts. The top view shows the
 * icon and name and is sized as a quarter-width tab; the body view holds the item input views.
 * ContactAdvanceSearchCellListClass places top views in a tab pager and body views in a content
 * pager, and it sets isPackUp so the arrow shows on the selected tab. initAdvanceSearchCell must
 * run first, and getTopView must run before either cellPackUpSet, since both use the arrow view
 * that getTopView binds.
 */
package com.selmeria.idealOA.Contact.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactAdvanceSearchCell2 {
	
	private Context context;
	private List<ContactAdvanceSearchItem> itemList;
	
	private String cellName;
	private int iconImgId;
	private Boolean isPackUp;
	private Map<String,String> dataMap;
	
	private View cellTopView;
	private View cellBodyView;
	private TextView tv_name;
	private TextView tv_packup;
	private LinearLayout lin_body;
	private ImageView img_uparr;
	private ImageView img_icon;
	
	/**
	 * The tag is stored and returned by getCellTag; nothing else in this class reads it.
	 */
	private int cellTag;
	/**
	 * Chooses between the pad and phone top layouts in getTopView. It stays false unless the
	 * seven-argument init or setBl_forpad sets it.
	 */
	private Boolean bl_forpad = false;
	
	public Boolean getBl_forpad() {
		return bl_forpad;
	}

	public void setBl_forpad(Boolean bl_forpad) {
		this.bl_forpad = bl_forpad;
	}

	public int getCellTag() {
		return cellTag;
	}

	public void setCellTag(int cellTag) {
		this.cellTag = cellTag;
	}

	public String getCellName() {
		return cellName;
	}

	public void setCellName(String cellName) {
		this.cellName = cellName;
	}

	public void setDataMap(Map<String, String> dataMap) {
		this.dataMap = dataMap;
	}

	/**
	 * This overload leaves bl_forpad unchanged, so it stays false unless something set it earlier.
	 */
	public void initAdvanceSearchCell(Context context,List<ContactAdvanceSearchItem> itemList,String cellName,Boolean isPackUp,int iconImgId,int cellTag){
		this.context = context;
		this.itemList = itemList;
		this.cellName = cellName;
		this.isPackUp = isPackUp;
		this.dataMap = new HashMap<String,String>();
		this.iconImgId = iconImgId;
		this.cellTag = cellTag;
	}
	
	public void initAdvanceSearchCell(Context context,List<ContactAdvanceSearchItem> itemList,String cellName,Boolean isPackUp,int iconImgId,int cellTag,Boolean forpad){
		this.context = context;
		this.itemList = itemList;
		this.cellName = cellName;
		this.isPackUp = isPackUp;
		this.dataMap = new HashMap<String,String>();
		this.iconImgId = iconImgId;
		this.cellTag = cellTag;
		this.bl_forpad = forpad;
	}
	
	public View getTopView(){
		this.cellTopView = new View(context);
		
		// Both layouts must contain the ids looked up below; otherwise findViewById returns null
		// and the next calls throw.
		if(this.bl_forpad){
			this.cellTopView = View.inflate(context,R.layout.item_contact_adsearchcell_top_1_forpad, null);
		}else{
			this.cellTopView = View.inflate(context,R.layout.item_contact_adsearchcell_top_1, null);
		}
		
		this.tv_name = (TextView)this.cellTopView.findViewById(R.id.item_contact_adsearchcell_top_1_name_tv);
		this.img_uparr = (ImageView)this.cellTopView.findViewById(R.id.item_contact_adsearchcell_top_1_uparr_img);
		this.img_icon = (ImageView)this.cellTopView.findViewById(R.id.item_contact_adsearchcell_top_1_icon_img);
		this.tv_name.setText(this.cellName);
		this.img_icon.setImageResource(this.iconImgId);
		
		// The tab width is a quarter of the shared static PageWide, so four tabs fill one pager
		// page. For example, a PageWide of 1080 gives 270-pixel tabs. PageWide starts at 0, so
		// tabs have zero width unless it is set before this runs.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ContactAdvanceSearchCellListClass.PageWide / 4,ViewGroup.LayoutParams.WRAP_CONTENT);
		this.cellTopView.setLayoutParams(params);
		
		this.cellPackUpSet(this.isPackUp);
		
		return cellTopView;
	}
	
	public View getBodyView(){
		this.cellBodyView  =  new View(context);
		
		// A new LinearLayout is built on every call and replaces lin_body, so the item views go
		// into a fresh container each time.
		this.lin_body = new LinearLayout(context);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		
		this.lin_body.setLayoutParams(params);
		this.lin_body.setOrientation(LinearLayout.VERTICAL);
		
		for(int i=0;i<this.itemList.size();i++){
			this.lin_body.addView(this.itemList.get(i).addDataView(this.itemList.get(i)));
		}
		
		return this.lin_body;
	}
	
	@SuppressLint("ResourceAsColor")
	@SuppressWarnings("deprecation")
	public void cellPackUpSet(Boolean packUp){
		
		// This is the opposite sense to ContactAdvanceSearchCell: here true means the tab is
		// selected, so the arrow is shown.
		if(packUp){
			this.img_uparr.setVisibility(View.VISIBLE);
		}else{
			this.img_uparr.setVisibility(View.INVISIBLE);
		}
		
	}
	
	@SuppressLint("ResourceAsColor")
	@SuppressWarnings("deprecation")
	public void cellPackUpSet(){
		
		if(this.isPackUp){
			this.img_uparr.setVisibility(View.VISIBLE);
		}else{
			this.img_uparr.setVisibility(View.INVISIBLE);
		}
		
	}
	
	public Map<String,String> getDataMap(){
		// Values are keyed by item name, so with duplicate names the later item's value wins.
		// Entries from earlier calls also stay in the map.
		for(int i=0;i<this.itemList.size();i++){
			this.dataMap.put(this.itemList.get(i).getName(), this.itemList.get(i).getItem_value());
		}
		return this.dataMap;
	}

	public List<ContactAdvanceSearchItem> getItemList() {
		return itemList;
	}

	public void setItemList(List<ContactAdvanceSearchItem> itemList) {
		this.itemList = itemList;
	}

	public LinearLayout getLin_body() {
		return lin_body;
	}

	public void setLin_body(LinearLayout lin_body) {
		this.lin_body = lin_body;
	}

	public Boolean getIsPackUp() {
		return isPackUp;
	}

	public int getIconImgId() {
		return iconImgId;
	}

	public void setIconImgId(int iconImgId) {
		this.iconImgId = iconImgId;
	}

	public void setIsPackUp(Boolean isPackUp) {
		this.isPackUp = isPackUp;
	}
	
	
	
}
