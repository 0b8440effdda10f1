/*
 * Backs a flat list of installed applications whose rows look like the store list, but whose
 * button opens the app instead. getView caches row views in ViewHolder and rebinds them per
 * position. The button first checks that the package is present. It then either launches one
 * specific package through MainHelper or starts <package>.MainActivity with Base64-encoded login
 * extras, falling back to the package's launch intent. Tapping the row body opens the detail
 * screen with the entity attached.
 */
package com.selmeria.idealOA;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.TextHelper;
import com.selmeria.idealOA.entity.ApplicationEntity;
import com.selmeria.idealOA.entity.MainHelper;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * @description:已安装列表作list使用适配器
 */
@SuppressLint("ShowToast")
public class AppInstalledGoodsAdapter extends BaseAdapter {

	private final Context context;
	private List<ApplicationEntity> dataList;
	private View updateView;
	public AppInstalledGoodsAdapter(Context context,List<ApplicationEntity> dataList) {
		this.context = context;
		this.dataList = dataList;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, so the indexed getters are only called for a non-null
		// list.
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
		
		// Rows are inflated and their views looked up only when nothing is recycled; reused rows
		// take their holder back from the tag.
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
		viewHolder.ratb_ratingbar.setRating(Float.valueOf(entity.getAppValuation()));
		viewHolder.tv_qxbm.setText("("+entity.getAppSize()+")");
		
		viewHolder.bu_install.setVisibility(View.VISIBLE);	
		// Every row shows 打开 with the install background, whatever the entity's state.
		viewHolder.bu_install.setText("打开");
		viewHolder.bu_install.setBackgroundResource(R.drawable.btn_install);
		// The listener is replaced on every bind, so a recycled row opens the entity now at this
		// position.
		viewHolder.bu_install.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkBrowser(entity.getOpenUrl())){//判断是否存在	
					// This one package is started through MainHelper.getOAIntent with 员工自助, and
					// nothing happens if that returns null.
					if("com.rl.rlOA".equals(entity.getOpenUrl())){
						Intent in=MainHelper.getOAIntent("员工自助", context);
		                if(in!=null){
		                	context.startActivity(in);
		                }
					}else{
						context.getPackageManager();
						Intent intent = new Intent();
						ComponentName com1 = new ComponentName(entity.getOpenUrl(),entity.getOpenUrl()+".MainActivity");
						try {
							// The login name is Base64-encoded. The password is added, also
							// encoded, only when checkSignatures reports SIGNATURE_MATCH, meaning
							// both packages are installed and signed with matching certificates.
							intent.putExtra("idealSingleLogin_loginName",  TextHelper.encodeBase64String(LoginHelper.getLoginName(context)));
						    if (context.getPackageManager().checkSignatures(context.getPackageName(), entity.getOpenUrl()) == PackageManager.SIGNATURE_MATCH)
						    	intent.putExtra("idealSingleLogin_password",TextHelper.encodeBase64String(LoginHelper.getLoginPwd(context)));  
						} catch (UnsupportedEncodingException e2) {
							// If encoding fails, the session, flag and component below are still
							// set and the launch still goes ahead.
							e2.printStackTrace();
						}
						intent.putExtra("idealSingleLogin_session",  LoginHelper.getSession(context));
						intent.putExtra("singleLoginFlag", "singleLoginFlag");
						intent.setComponent(com1);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							context.startActivity(intent);
						} catch (Exception e1) {
							// Only the explicit-activity-not-found message triggers the fallback
							// to the package's launch intent; any other launch error shows a
							// toast.
							if(e1.getMessage().contains("Unable to find explicit activity class")){
								PackageManager packageManager2 = context.getPackageManager();
								new Intent();
								Intent intent3 = packageManager2.getLaunchIntentForPackage(entity.getOpenUrl());
								// A package with no launcher activity has no launch intent, so the
								// attempt ends with a failure toast.
								if (intent3 == null) {
									BaseHelper.makeToast(context, "打开应用失败!");
									return;
								}
								try {
									intent3.putExtra("idealSingleLogin_loginName",  TextHelper.encodeBase64String(LoginHelper.getLoginName(context)));
								    // The fallback repeats the same signature check before adding
								    // the password, but it sends no singleLoginFlag extra.
								    if (packageManager2.checkSignatures(context.getPackageName(), entity.getOpenUrl()) == PackageManager.SIGNATURE_MATCH)
								    	intent3.putExtra("idealSingleLogin_password",TextHelper.encodeBase64String(LoginHelper.getLoginPwd(context)));  
							    } catch (UnsupportedEncodingException e2) {
							    	e2.printStackTrace();
							    }
								intent3.putExtra("idealSingleLogin_session",  LoginHelper.getSession(context));
								try {
									context.startActivity(intent3);
								} catch (Exception e) {
									BaseHelper.makeToast(context, "打开应用失败!");
								}
							}else{
								BaseHelper.makeToast(context, "打开应用失败!");
							}
						}
					}					
				}else{
					BaseHelper.makeToast(context, "抱歉，未在本机发现该应用！");
				}
			}
		});	
		
		//跳转详情
		viewHolder.lin_body.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ApplicationEntity must be Serializable or Parcelable for this putExtra to
				// compile. The detail screen is reached by its action string.
				Intent intent=new Intent("com.selmeria.idealOA.AppDetailActivity");
				intent.putExtra("entity", entity);
				context.startActivity(intent);
			}
		});
		
		// The icon is fetched into this row's possibly recycled ImageView on every bind.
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
	
	/**
	 * 判断本机是否安装了指定包名的应用
	 */
	boolean checkBrowser(String name) {
		// This is the same installed-package check as in the expandable adapter: null or empty
		// names give false, and NameNotFoundException means the package is absent.
		if (name == null || "".equals(name))
			return false;

		try {
			context.getPackageManager().getApplicationInfo(name,
					0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}	
	
}
