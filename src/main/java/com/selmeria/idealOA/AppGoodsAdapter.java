/*
 * Backs a list of downloadable applications, where each row shows an ApplicationEntity's name,
 * rating, download count and size, plus an install button and a tappable body. getView inflates
 * and caches row views through ViewHolder, then rebinds them for the current position. Tapping
 * install on an app that is not yet installed asks for confirmation and then passes the download
 * URL to ApkHelper. Tapping the row body opens the detail screen with the entity attached.
 */
package com.selmeria.idealOA;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selmeria.idealOA.base.ApkHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.entity.ApplicationEntity;

import java.util.List;

/**
 * @description:应用列表适配器
 */
public class AppGoodsAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * May be null, in which case getCount reports zero rows; getItem and getView index it
	 * directly, so they are only reached when it is non-null.
	 */
	private List<ApplicationEntity> dataList;
	public AppGoodsAdapter(Context context,List<ApplicationEntity> dataList) {
		this.context = context;
		this.dataList = dataList;
	}
	
	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		
		// A null convertView means no recycled row is available, so the layout is inflated, its
		// views are looked up once and the holder is stored as the tag. Reused rows just read the
		// tag back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_list, null);
			viewHolder.ratb_ratingbar=(RatingBar)convertView.findViewById(R.id.item_goods_list_ratingbar);
			viewHolder.tv_name=(TextView)convertView.findViewById(R.id.item_goods_list_name_tv);
			viewHolder.tv_ratingnum=(TextView)convertView.findViewById(R.id.item_goods_list_ratingnum_tv);
			viewHolder.tv_commentsnum=(TextView)convertView.findViewById(R.id.item_goods_list_commentsnum_tv);
			viewHolder.tv_qxbm=(TextView)convertView.findViewById(R.id.item_goods_list_qxbm_tv);
			viewHolder.iv_appicon=(ImageView)convertView.findViewById(R.id.item_goods_list_appicon_iv);
			viewHolder.bu_install=(Button)convertView.findViewById(R.id.item_goods_list_install_bu);
			viewHolder.lin_body=(LinearLayout)convertView.findViewById(R.id.item_goods_list_body_lin);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final ApplicationEntity entity = dataList.get(position);
		
		viewHolder.tv_name.setText(entity.getAppName());
		viewHolder.tv_ratingnum.setText(entity.getAppValuation()+"分");
		viewHolder.tv_commentsnum.setText(entity.getDownloadCount());
		// The same valuation drives both the text and the stars; for example, a valuation of 4.5
		// shows 4.5分 and fills the bar to 4.5.
		viewHolder.ratb_ratingbar.setRating(Float.valueOf(entity.getAppValuation()));
		viewHolder.tv_qxbm.setText("("+entity.getAppSize()+")");
		
		// Visibility and label are reset on every bind because the row may be a recycled one that
		// showed another app's state.
		viewHolder.bu_install.setVisibility(View.VISIBLE);
		if(entity.getIsInstalled()){
			viewHolder.bu_install.setText("已安装");
			viewHolder.bu_install.setBackgroundResource(R.drawable.btn_installed);
			// Installed apps get no listener here; the button is only made non-clickable.
			viewHolder.bu_install.setClickable(false);
		}else{
			viewHolder.bu_install.setText("安　装");
			viewHolder.bu_install.setBackgroundResource(R.drawable.btn_install);
			// The listener captures this position's entity, so the dialog title and the downloaded
			// file name, such as the app name plus .apk, match the row that was tapped.
			viewHolder.bu_install.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(context).setTitle("是否下载安装"+entity.getAppName()+"？").setPositiveButton("确定", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog,int which){
							Log.e("url", "url = "+entity.getDownloadUrl());
							ApkHelper.downLoadApkfile(context, entity.getDownloadUrl(), "正在下载应用", entity.getAppName()+".apk");
						}
					}).setNegativeButton("取消",null).show();
				}
			});
		}
		//跳转详情
		viewHolder.lin_body.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail screen is reached by an implicit intent on this action string, with
				// the whole entity passed as the extra named entity.
				Intent intent=new Intent("com.selmeria.idealOA.AppDetailActivity");
				intent.putExtra("entity", entity);
				context.startActivity(intent);
			}
		});
		
		// The icon is loaded from the entity's icon address into this row's ImageView by
		// HttpHelper on every bind.
		HttpHelper.setBitMap(context, entity.getAppIcon(), viewHolder.iv_appicon);
		
		return convertView;
	}
	
	private class ViewHolder {
		public RatingBar ratb_ratingbar;//评分星星
		public TextView tv_name;//应用名称
		public TextView tv_ratingnum;//评分数字
		public TextView tv_commentsnum;//下载量
		public TextView tv_qxbm;//应用大小
		public Button bu_install;
		public ImageView iv_appicon;
		public LinearLayout lin_body;
	}

}
