/*
 * Binds a list of MutipMessage items to rows, inflating a pad or phone row layout depending on
 * LoginHelper.getIspad. Each row's views are cached in a ViewHolder stored as the view's tag, so
 * recycled rows skip findViewById. Each bind sets the picture, attachment icon, title, subtitle
 * and date from the item at that position.
 */
package com.selmeria.idealOA.mutiplemessage.activity_OAgaizao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.R;
import com.selmeria.idealOA.mutiplemessage.entity_OAgaizao.MutipMessage;

import java.util.List;

public class MutipleMessageAdapter extends BaseAdapter {
	private Context context;
	private List<MutipMessage> messageList;

	public MutipleMessageAdapter(Context context, List<MutipMessage> messageList) {
		this.context = context;
		this.messageList = messageList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list never asks for a row.
		return messageList == null ? 0 : messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the item id.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The layout is chosen only when a row is first inflated; a recycled row keeps the
			// layout it was created with.
			if(LoginHelper.getIspad(context)){
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_mutiplemessage_pad, null);
			}else{
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_mutiplemessage, null);
			}
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.mutipleMessage_item_tvTitle);
			viewHolder.tvSubTitle = (TextView) convertView.findViewById(R.id.mutipleMessage_item_tvSubTitle);
			viewHolder.imgNewsPic = (ImageView) convertView.findViewById(R.id.mutipleMessage_item_imgPic);
		    viewHolder.imgAttIcon = (ImageView) convertView.findViewById(R.id.mutipleMessage_item_imgAtt);
			viewHolder.tvDate = (TextView) convertView.findViewById(R.id.mutipleMessage_item_tvTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MutipMessage newsMsg = messageList.get(position);
		// Visibility is set in both branches because a recycled row may still show the picture or
		// icon of the item it held before.
		if (newsMsg.isHasPic()) {
			viewHolder.imgNewsPic.setVisibility(View.VISIBLE);
			HttpHelper.setBitMap(context, newsMsg.getSmallPicUrl(), viewHolder.imgNewsPic);
		} else
			viewHolder.imgNewsPic.setVisibility(View.GONE);

		if (newsMsg.isHasAtt()) {
			viewHolder.imgAttIcon.setVisibility(View.VISIBLE);
		} else
			viewHolder.imgAttIcon.setVisibility(View.GONE);
		viewHolder.tvTitle.setText(newsMsg.getMessageTitle());
		BaseHelper.setTextview(viewHolder.tvSubTitle, newsMsg.getMessageSubTitle());
		viewHolder.tvDate.setText(newsMsg.getMessageDate());
		return convertView;
	}

	/**
	 * Holds one row's views, found once at inflation and reused on every later bind of that row.
	 */
	private class ViewHolder {
		public TextView tvTitle, tvSubTitle,tvDate;
		public ImageView imgNewsPic, imgAttIcon;
	}
}
