/*
 * Backs an expandable list of installed applications in which every app is one group with exactly
 * one child. The group row shows name, rating, download count, size and icon. The child row holds
 * open, uninstall and upgrade buttons that act on the entity at the same group position. Opening
 * first tries an explicit <package>.MainActivity with single-login extras from LoginHelper, then
 * falls back to the package's launch intent. Upgrading downloads through ApkHelper after a
 * confirmation dialog, and the group and child structures are built once in the constructor from
 * the list passed in.
 */
package com.selmeria.idealOA;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selmeria.idealOA.base.ApkHelper;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.entity.ApplicationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:已安装列表适配器
 */
public class AppInstalledAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<ApplicationEntity> dataList;
	/**
	 * After the constructor finishes, this refers to the same list object as dataList.
	 */
	private List<ApplicationEntity> groupData;
	/**
	 * Holds one single-element list per entry, built in the constructor; it is not rebuilt if
	 * dataList changes later.
	 */
	private ArrayList<List<ApplicationEntity>> childData;
	
	public AppInstalledAdapter(Context context,List<ApplicationEntity> dataList) {
		this.context = context;
		this.dataList = dataList;
		
		groupData=new ArrayList<ApplicationEntity>();	
		groupData=dataList;
		
		childData=new ArrayList<List<ApplicationEntity>>();
		
		// For example, three entities a, b, c give childData [[a],[b],[c]], so getChild(1,0)
		// returns b. A null dataList would throw here.
		for(int i=0;i<dataList.size();i++){
			List<ApplicationEntity> child=new ArrayList<ApplicationEntity>();
			child.add(dataList.get(i));
			childData.add(child);
		}
	}
	
	//==============================children=====================

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPositon, int childPositon,
			boolean isLastChild, View contentView, ViewGroup parent) {
		
		ViewHolder_CHILD viewHolder;
		
		if (contentView == null) {
			viewHolder = new ViewHolder_CHILD();
			contentView = LayoutInflater.from(context).inflate(R.layout.item_installed_list_child, null);
			viewHolder.bu_open=(Button)contentView.findViewById(R.id.item_installed_list_child_open_bu);
			viewHolder.bu_uninstall=(Button)contentView.findViewById(R.id.item_installed_list_child_uninstall_bu);
			viewHolder.bu_upgrade=(Button)contentView.findViewById(R.id.item_installed_list_child_upgrade_bu);
			contentView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder_CHILD) contentView.getTag();
		}		
		
		// The child buttons read from dataList by group position, not from childData.
		final ApplicationEntity entity = dataList.get(groupPositon);
		
		//打开
		viewHolder.bu_open.setOnClickListener(new View.OnClickListener() {	  
			@Override
			public void onClick(View v) {
				Log.d("URL", entity.getOpenUrl());							
				// checkBrowser treats openUrl as a package name and returns true only if the
				// package manager knows that package.
				if(checkBrowser(entity.getOpenUrl())){//判断是否存在				
					context.getPackageManager();
					Intent intent = new Intent();
					// For an openUrl of com.example.app, this targets
					// com.example.app/com.example.app.MainActivity.
					ComponentName com1 = new ComponentName(entity.getOpenUrl(),entity.getOpenUrl()+".MainActivity");
					intent.putExtra("idealSingleLogin_loginName",  LoginHelper.getLoginName(context));
					intent.putExtra("idealSingleLogin_session",  LoginHelper.getSession(context));
					// The login name and session come from LoginHelper, and singleLoginFlag is
					// sent as both the key and the value.
					intent.putExtra("singleLoginFlag", "singleLoginFlag");
					intent.setComponent(com1);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						context.startActivity(intent);
					} catch (Exception e1) {
						// The exception text is matched for the explicit-activity-not-found case,
						// and only then is the package's own launch intent tried. That fallback
						// carries the login name and session but not singleLoginFlag. Any other
						// failure just shows a toast.
						if(e1.getMessage().contains("Unable to find explicit activity class")){
							PackageManager packageManager2 = context.getPackageManager();
							new Intent();
							Intent intent3 = packageManager2.getLaunchIntentForPackage(entity.getOpenUrl());
							// getLaunchIntentForPackage returns null when the package has no
							// launcher activity, so the attempt ends with the failure toast.
							if (intent3 == null) {
								BaseHelper.makeToast(context, "打开应用失败!");
								return;
							}
							intent3.putExtra("idealSingleLogin_loginName",  LoginHelper.getLoginName(context));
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
				}else{
					BaseHelper.makeToast(context, "抱歉，未在本机发现该应用！");
				}
				
			}
		});
		//卸载
		viewHolder.bu_uninstall.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				Log.d("URL", entity.getOpenUrl());							
				Intent i = new Intent();  
				// ACTION_DELETE with a package: URI asks the system to show its uninstall prompt
				// for that package.
				Uri uri = Uri.parse("package:"+entity.getOpenUrl());
		        i.setAction(Intent.ACTION_DELETE);  
		        i.setData(uri);  
		        context.startActivity(i); 
			}
		});
		//更新
		viewHolder.bu_upgrade.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// needUpdate decides between a confirm-then-download dialog and a toast saying the
				// installed app is already current.
				if(entity.getNeedUpdate()){
					new AlertDialog.Builder(context).setTitle("是否更新程序："+entity.getAppName()+"？").setPositiveButton("确定", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog,int which){
							ApkHelper.downLoadApkfile(context, entity.getDownloadUrl(), "正在下载应用", entity.getAppName()+".apk");
						}
					}).setNegativeButton("取消",null).show();
				}else{
					BaseHelper.makeToast(context, "您安装的应用已经是最新版了。");
				}
				
			}
		});
		
		return contentView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, matching the single-element lists in childData.
		return 1;
	}
	
	//==============================group=====================

	@Override
	public Object getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are always 0, which is consistent with hasStableIds returning false.
		return 0;
	}

	@Override
	public View getGroupView(int groupPositon, boolean isExpanded,
			View contentView, ViewGroup parent) {
		
		ViewHolder_GROUP viewHolder;
		
		if (contentView == null) {
			viewHolder = new ViewHolder_GROUP();
			contentView = LayoutInflater.from(context).inflate(R.layout.item_instad_list, null);
			viewHolder.ratb_ratingbar=(RatingBar)contentView.findViewById(R.id.item_goods_list_ratingbar);
			viewHolder.tv_name=(TextView)contentView.findViewById(R.id.item_goods_list_name_tv);
			viewHolder.tv_ratingnum=(TextView)contentView.findViewById(R.id.item_goods_list_ratingnum_tv);
			viewHolder.tv_commentsnum=(TextView)contentView.findViewById(R.id.item_goods_list_commentsnum_tv);
			viewHolder.tv_qxbm=(TextView)contentView.findViewById(R.id.item_goods_list_qxbm_tv);
			viewHolder.iv_appicon=(ImageView)contentView.findViewById(R.id.item_goods_list_appicon_iv);
			viewHolder.bu_install=(Button)contentView.findViewById(R.id.item_goods_list_install_bu);
			viewHolder.bottomline=(LinearLayout)contentView.findViewById(R.id.item_goods_list_bottom_line);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder_GROUP) contentView.getTag();
		}
		
		final ApplicationEntity entity = dataList.get(groupPositon);

		viewHolder.tv_name.setText(entity.getAppName());
		viewHolder.tv_ratingnum.setText(entity.getAppValuation()+"分");
		viewHolder.tv_commentsnum.setText(entity.getDownloadCount());
		viewHolder.tv_qxbm.setText("("+entity.getAppSize()+")");
		viewHolder.ratb_ratingbar.setRating(Float.valueOf(entity.getAppValuation()));
		// Making the button non-focusable keeps focus on the group row, so taps on the row still
		// expand and collapse it.
		viewHolder.bu_install.setFocusable(false);
					
		HttpHelper.setBitMap(context, entity.getAppIcon(), viewHolder.iv_appicon);
		
		return contentView;
	}

	private class ViewHolder_CHILD {
		public Button bu_open;
		public Button bu_uninstall;
		public Button bu_upgrade;
	}
	
	private class ViewHolder_GROUP {
		public RatingBar ratb_ratingbar;//评分星星
		public TextView tv_name;//应用名称
		public TextView tv_ratingnum;//评分数字
		public TextView tv_commentsnum;//下载量
		public TextView tv_qxbm;//应用大小
		public Button bu_install;
		public ImageView iv_appicon;
		public LinearLayout bottomline;
	}
	//==============================others=====================

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable; their buttons handle the taps themselves.
		return false;
	}

	/**
	 * 判断本机是否安装了指定包名的应用
	 */
	boolean checkBrowser(String name) {
		// Null or empty names return false without querying the package manager. Otherwise a
		// NameNotFoundException from getApplicationInfo means the package is not installed.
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
