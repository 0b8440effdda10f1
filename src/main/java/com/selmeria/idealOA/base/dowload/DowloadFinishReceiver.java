/*
 * Runs when a download finishes: it looks the download up by id and opens the package installer on
 * its saved file. If no local path is recorded, it shows an error toast instead.
 */
package com.selmeria.idealOA.base.dowload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.selmeria.idealOA.base.BaseHelper;

/**
 * 下载完成后拉起安装
 */
public class DowloadFinishReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent){
		// Falls back to id 0 when the broadcast carries no id.
		long downloadId = intent.getLongExtra("extra_download_id", 0);  
		AppDownloadManager dm = AppDownloadManager.getDownloadManagerService(context);
		
		AppDownloadManager.Query query = new AppDownloadManager.Query();  
		query.setFilterById(downloadId);  
		Cursor c = dm.query(query);  
		// If no row matches the id, the cursor is closed and nothing else happens.
		if(!c.moveToFirst()){
			c.close();
			return;
		}
		String dlPaths = c.getString(c.getColumnIndex("local_uri"));
		c.close();
		if(TextUtils.isEmpty(dlPaths)){
			BaseHelper.makeToast(context, "下载APK文件读取错误!");
		}else{
			Intent installApk = new Intent();
			// Needed because the activity is started from a receiver's context, not from an
			// activity.
			installApk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installApk.setAction(Intent.ACTION_VIEW);
			installApk.setDataAndType(Uri.parse(dlPaths), "application/vnd.android.package-archive");
			context.startActivity(installApk);
		}
	}
}
