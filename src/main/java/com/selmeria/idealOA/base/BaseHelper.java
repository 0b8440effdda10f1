/*
 * Static helpers shared across the app: short toasts, a guard against double clicks, HTML-aware
 * text setting, device and app info lookups, file-size formatting, an SMS share intent and a
 * font-scale reset. The methods are independent of each other. Only checkQuickClick keeps state,
 * in two static fields that every caller shares.
 */
package com.selmeria.idealOA.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * @Title: BaseHelper
 * @Description: 通用工具方法（提示、防重复点击、设备信息等）
 */
public class BaseHelper {

	/** 同一控件两次点击的最短间隔（毫秒） */
	private static final long QUICK_CLICK_TIME = 500;

	/**
	 * The last view passed to checkQuickClick, together with lastClickTime; there is one pair for
	 * the whole app, so a click on any other view starts a new window.
	 */
	private static View lastClickView;

	private static long lastClickTime;

	/**
	 * 显示短提示
	 */
	public static void makeToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 判断是否为快速重复点击
	 * 
	 * @return true：同一控件在间隔内再次点击，调用方忽略本次点击
	 */
	public static boolean checkQuickClick(View view) {
		long now = SystemClock.uptimeMillis();
		// Only a second click on the same view object within 500 ms counts as quick: view A at
		// 1000 ms then A at 1400 ms gives true, but A at 1000 ms then B at 1200 ms gives false.
		// uptimeMillis does not move when the wall clock is changed.
		boolean quick = view == lastClickView && now - lastClickTime < QUICK_CLICK_TIME;
		// Recorded even when the click is rejected, so taps every 300 ms on one view keep being
		// rejected for as long as they continue.
		lastClickView = view;
		lastClickTime = now;
		return quick;
	}

	/**
	 * 设置文本，支持简单的HTML及换行
	 */
	public static void setTextview(TextView tv, String text) {
		if (TextUtils.isEmpty(text)) {
			tv.setText("");
		} else {
			// "\r\n" is replaced before "\n"; in the other order "\r\n" would become "\r<br/>".
			// The text is then parsed as HTML, so a literal < or & in it is read as markup.
			tv.setText(Html.fromHtml(text.replace("\r\n", "<br/>").replace("\n", "<br/>")));
		}
	}

	/**
	 * 获取手机IMSI，取不到时返回空串
	 */
	public static String getImsi(Context context) {
		String imsi = null;
		// Any failure, such as a missing permission or no telephony service, is caught; both
		// failure and a null id give "".
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
		} catch (Exception e) {
			imsi = null;
		}
		return imsi == null ? "" : imsi;
	}

	/**
	 * 格式化文件大小，0 返回空串
	 */
	public static String getFormatFileSize(long size) {
		// Zero and negative sizes give an empty string rather than "0B".
		if (size <= 0) {
			return "";
		}
		DecimalFormat df = new DecimalFormat("0.00");
		// Thresholds are powers of 1024: 512 gives "512B", 1536 gives "1.50K", 5*1024*1024 gives
		// "5.00M", and anything from 1024^3 up is shown in G. Byte counts are printed without
		// decimals.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024d) + "K";
		} else if (size < 1024 * 1024 * 1024) {
			// 1024 * 1024 * 1024 is 1073741824, which still fits in an int, so the comparison
			// above does not overflow.
			return df.format(size / (1024d * 1024d)) + "M";
		}
		return df.format(size / (1024d * 1024d * 1024d)) + "G";
	}

	/**
	 * 获取应用版本名
	 */
	public static String getAppVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 调用短信分享内容
	 */
	public static void sendSmS(Context context, String content) {
		Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		it.putExtra("sms_body", content);
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// If no installed app handles smsto:, startActivity throws ActivityNotFoundException to
		// the caller.
		context.startActivity(it);
	}

	/**
	 * 固定字体缩放为标准大小，不受系统字体设置影响
	 */
	@SuppressWarnings("deprecation")
	public static void initFontSize(Context context) {
		Resources res = context.getResources();
		// The configuration is copied and only pushed back through updateConfiguration, and only
		// when the scale is not already 1.0.
		Configuration config = new Configuration(res.getConfiguration());
		if (config.fontScale != 1.0f) {
			config.fontScale = 1.0f;
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
	}

	/**
	 * 获取屏幕分辨率，格式：宽*高
	 */
	public static String getScreenSize(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Gives a string such as "1080*1920"; the width and height follow the current orientation.
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/**
	 * 获取屏幕宽度（像素）
	 */
	public static int getPhoneWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
