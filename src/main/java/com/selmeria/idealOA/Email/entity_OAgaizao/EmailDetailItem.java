/*
 * Holds the label, value and extra text for one row of a mail's detail view, and builds that row
 * from the item_email_detail_body_layout layout. getView inflates a new row, fills its three text
 * views and applies the stored visibility. showView then toggles the row, but it needs a view that
 * already exists, from getView or setView. getTv_more and getLin_more return the extra-text parts
 * of the last row built.
 */
package com.selmeria.idealOA.Email.entity_OAgaizao;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.Email.activity.R;

/**
 * 邮件详情中的一条键值显示项
 * 
 */
public class EmailDetailItem {
	private String key;
	private String value;
	private Boolean isVisiable;
	private Context context;
	private View view;
	private String more;
	private TextView tv_more;
	private LinearLayout lin_more;

	/**
	 * isVisiable is unboxed in getView, so passing null makes getView throw a
	 * NullPointerException.
	 */
	public EmailDetailItem(String key, String value,Boolean isVisiable,Context context,String more) {
		this.key = key;
		this.value = value;
		this.isVisiable=isVisiable;
		this.context=context;
		this.more=more;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Boolean getIsVisiable() {
		return isVisiable;
	}

	public void setIsVisiable(Boolean isVisiable) {
		this.isVisiable = isVisiable;
	}

	public View getView() {
		/** 初始化布局 */
		view = new View(context);
		// Each call inflates a new row and points view, lin_more and tv_more at it. Handles taken
		// from an earlier call no longer follow this item.
		view = View.inflate(context, R.layout.item_email_detail_body_layout, null);
		lin_more=new LinearLayout(context);
		lin_more = (LinearLayout) view.findViewById(R.id.item_email_detail_more_lin);
		TextView tv_name = (TextView) view.findViewById(R.id.item_email_detail_name_tv);
		TextView tv_value= (TextView) view.findViewById(R.id.item_email_detail_value_tv);
		tv_more= (TextView) view.findViewById(R.id.item_email_detail_more_tv);
		tv_name.setText(key);
		tv_value.setText(value);
		tv_more.setText(more);
		showView(isVisiable);
		return view;
	}

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public TextView getTv_more() {
		return tv_more;
	}
	public void setTv_more(TextView tv_more) {
		this.tv_more = tv_more;
	}
	
	public void showView(Boolean showView) {
		// GONE also removes the row from layout, so the rows around it close up, unlike INVISIBLE.
		if(showView){
			view.setVisibility(View.VISIBLE);
		}else{
			view.setVisibility(View.GONE);
		}
	}

	public void setView(View view) {
		this.view = view;
	}

	public LinearLayout getLin_more() {
		return lin_more;
	}

	public void setLin_more(LinearLayout lin_more) {
		this.lin_more = lin_more;
	}

}
