/*
 * Builds one collapsible section of an advanced contact search form from a list of
 * ContactAdvanceSearchItem entries. initAdvanceSearchCell stores the inputs, and getView inflates
 * the section layout and applies the starting state. cellPackUpSet then expands or collapses the
 * section, and getDataMap reads the current item values. The calls must come in that order,
 * because cellPackUpSet uses the views that getView binds.
 */
package com.selmeria.idealOA.Contact.entity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactAdvanceSearchCell {
	
	private Context context;
	private List<ContactAdvanceSearchItem> itemList;
	
	private String cellName;
	private int iconImgId;
	/**
	 * This is a boxed Boolean, so a null value throws NullPointerException when cellPackUpSet
	 * unboxes it.
	 */
	private Boolean isPackUp;
	/**
	 * The map is created once in initAdvanceSearchCell and refilled on every getDataMap call, so
	 * it keeps entries from earlier calls.
	 */
	private Map<String,String> dataMap;
	
	private View cellView;
	private LinearLayout lin_top;
	private TextView tv_name;
	private TextView tv_packup;
	private LinearLayout lin_body;
	private ImageView img_uparr;
	private ImageView img_icon;
	
	/**
	 * This must run before getView and getDataMap, which read the context, item list and dataMap
	 * set here.
	 */
	public void initAdvanceSearchCell(Context context,List<ContactAdvanceSearchItem> itemList,String cellName,Boolean isPackUp,int iconImgId){
		this.context = context;
		this.itemList = itemList;
		this.cellName = cellName;
		this.isPackUp = isPackUp;
		this.dataMap = new HashMap<String,String>();
		this.iconImgId = iconImgId;
	}
	
	public View getView(){
		this.cellView = new View(context);
		// The layout is inflated with no parent, so the caller must add the returned view to its
		// own container.
		this.cellView = View.inflate(context,R.layout.item_contact_adsearchcell, null);
		
		this.lin_top = (LinearLayout)this.cellView.findViewById(R.id.item_contact_adsearchcell_top_lin);
		this.tv_name = (TextView)this.cellView.findViewById(R.id.item_contact_adsearchcell_name_tv);
		this.tv_packup = (TextView)this.cellView.findViewById(R.id.item_contact_adsearchcell_packup_tv);
		this.lin_body = (LinearLayout)this.cellView.findViewById(R.id.item_contact_adsearchcell_body_lin);
		
		this.img_uparr = (ImageView)this.cellView.findViewById(R.id.item_contact_adsearchcell_uparr_img);
		this.img_icon = (ImageView)this.cellView.findViewById(R.id.item_contact_adsearchcell_icon_img);
		this.tv_name.setText(this.cellName);
		this.img_icon.setImageResource(this.iconImgId);
		
		this.cellPackUpSet(this.isPackUp);
		
		return cellView;
	}
	
	@SuppressWarnings("deprecation")
	public void cellPackUpSet(Boolean packUp){
		
		// When collapsed, the body is emptied and the arrow is hidden but still takes up its
		// layout space (INVISIBLE, not GONE). When expanded, each item's view from addDataView is
		// appended in list order.
		if(packUp){
			this.tv_packup.setText("");
			this.lin_body.removeAllViews();
			this.img_uparr.setVisibility(View.INVISIBLE);
		}else{
			this.tv_packup.setText("收起");
			this.img_uparr.setVisibility(View.VISIBLE);
			for(int i=0;i<this.itemList.size();i++){
				this.lin_body.addView(this.itemList.get(i).addDataView(this.itemList.get(i)));
			}
		}
		
	}
	
	public Map<String,String> getDataMap(){
		for(int i=0;i<this.itemList.size();i++){
			// Values are keyed by item name, so if two items share a name, only the later item's
			// value is kept.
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

	public LinearLayout getLin_top() {
		return lin_top;
	}

	public void setLin_top(LinearLayout lin_top) {
		this.lin_top = lin_top;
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

	public void setIsPackUp(Boolean isPackUp) {
		this.isPackUp = isPackUp;
	}
	
	
	
}
