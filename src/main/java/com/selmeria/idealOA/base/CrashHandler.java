/*
 * Records uncaught exceptions. After init installs the singleton as the default handler, each
 * crash becomes a JSON entry holding the time, the stack trace, the device model, the Android
 * release and the app version. The entry is written to logcat and passed to
 * IdealDBHelper.insertLog, and the crash is then handed to whichever handler was the default
 * before init. Nothing is recorded unless init has run before the crash, and the Context given to
 * init is kept for these lookups.
 */
package com.selmeria.idealOA.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.selmeria.idealOA.base.database.IdealDBHelper;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

/**
 * @Title: CrashHandler
 * @Description: 捕获未处理异常，写入日志表后交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;

	private Context mContext;

	/**
	 * The handler that was the default before init, or null if none was set.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * 注册为默认的未捕获异常处理
	 */
	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Stops a second init from storing this object as its own previous handler, which would
		// make uncaughtException call itself.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			StringWriter sw = new StringWriter();
			// Captures the full stack trace, including any causes, as text.
			ex.printStackTrace(new PrintWriter(sw));
			JSONObject log = new JSONObject();
			log.put(CommonStr.LogTag.LOGTAG_LOGTIME, System.currentTimeMillis());
			log.put(CommonStr.LogTag.LOGTAG_LOGINFO, sw.toString());
			log.put(CommonStr.LogTag.LOGTAG_PHONE_MODEL, Build.MODEL);
			log.put(CommonStr.LogTag.LOGTAG_SYSTEM_RELEASE, Build.VERSION.RELEASE);
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			log.put(CommonStr.LogTag.LOGTAG_VERSION_NAME, pi.versionName);
			log.put(CommonStr.LogTag.LOGTAG_VERSION_CODE, pi.versionCode);
			Log.e("CrashHandler", log.toString());
			IdealDBHelper.getInstance(mContext).insertLog(log.toString());
		} catch (Exception e) {
			Log.e("CrashHandler", "记录异常日志失败", e);
		}
		// With no previous handler, the crash is only recorded and this method returns.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
