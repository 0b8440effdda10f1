/*
 * A Service with no work of its own: onBind returns null, so it can be started but not bound.
 */
package com.selmeria.idealOA.base.dowload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * @Title: AppDownloadService
 * @Description: 应用下载后台服务（主界面启动，保持进程以完成下载）
 */
public class AppDownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
