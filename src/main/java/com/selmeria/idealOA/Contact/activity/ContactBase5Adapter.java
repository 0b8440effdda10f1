/*
 * Builds the contact home page's entry list. Each Base5Item becomes one row showing its icon and
 * name, inflated from a row layout that is fixed when the adapter is constructed.
 */
package com.selmeria.idealOA.Contact.activity;

import com.selmeria.idealOA.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeria.idealOA.Contact.entity.Base5Item;

import java.util.List;

/**
 * 通讯录首页各类入口的列表
 */
public class ContactBase5Adapter extends BaseAdapter {
	private Context context;
	private List<Base5Item> list;
	private int layoutId;

	public ContactBase5Adapter(Context context, List<Base5Item> list) {
		this(context, list, R.layout.item_contact_base5);
	}

	/**
	 * Lets subclasses supply a different row layout. That layout must contain views with the same
	 * two ids that getView looks up.
	 */
	protected ContactBase5Adapter(Context context, List<Base5Item> list, int layoutId) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not used, so each row is built
		// from scratch.
		View view = View.inflate(context, layoutId, null);
		ImageView img = (ImageView) view.findViewById(R.id.item_contact_base5_img);
		TextView tv = (TextView) view.findViewById(R.id.item_contact_base5_tv);
		img.setImageResource(list.get(position).getImgId());
		tv.setText(list.get(position).getName());
		return view;
	}
}
