/*
 * Checks whether the server offers a different app version and, if so, offers to download a new
 * APK. getInstance hands out one shared instance and rebinds its context and auto-check flag on
 * reuse. checkUpdate shows a loading dialog only for manual checks, then posts the request built
 * by BaseRequest asynchronously to updateHandler. Each handler callback clears the shared
 * instance, dismisses the loading dialog and reports the result through toasts or an update
 * dialog.
 */
package com.selmeria.idealOA.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.URLUtil;

import com.selmeria.idealOA.base.entity.BaseParser;
import com.selmeria.idealOA.base.entity.BaseRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.base.widget.ProDialog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdate {

	private Context context;
	/**
	 * When true the check runs quietly, with no loading dialog and no "already latest" toast;
	 * failures are still reported.
	 */
	private boolean isAutoCheck;
	private ProDialog loadingDialog;
	/**
	 * Reset to null in both handler callbacks, so the next getInstance after a response builds a
	 * new instance.
	 */
	private static VersionUpdate versionUpdate;

	private VersionUpdate(Context context, boolean isAutoCheck) {
		this.context = context;
		this.isAutoCheck = isAutoCheck;
	}

	/**
	 * On reuse the previous context is replaced, so a pending response shows its dialogs on the
	 * latest caller's context.
	 */
	public static VersionUpdate getInstance(Context context, boolean isAutoCheck) {
		if (versionUpdate == null) {
			versionUpdate = new VersionUpdate(context, isAutoCheck);
		} else {
			versionUpdate.context = context;
			versionUpdate.isAutoCheck = isAutoCheck;
		}
		return versionUpdate;
	}

	public void checkUpdate() {
		if (!isAutoCheck) {
			showLoadingDialog("正在检查更新,请稍等...");
		}
		String request;
		// Errors while building the request are only printed; nothing is posted and no toast
		// appears.
		try {
			request = BaseRequest.getUpdateRequest(context);
			HttpHelper
					.postString(
							context,
							"http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action",
							request, updateHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private AsyncHttpResponseHandler updateHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			BaseHelper.makeToast(context, "验证更新失败:"
					+ (!TextUtils.isEmpty(error.getMessage()) ? error
							.getMessage() : content));
			versionUpdate = null;
			cancelLoadingDialog();
		}

		@Override
		public void onSuccess(String content) {
			BaseParser baseParse = BaseParser.getBaseParser(content);
			versionUpdate = null;
			cancelLoadingDialog();
			if (baseParse.isSuccess()) {
				JSONObject bodyObj;
				try {
					bodyObj = baseParse.getJsonBody().getJSONObject("item");
					final String updateUrl = bodyObj.getString("url");
					// Any mismatch prompts, not only a newer one: a server "1.0" against an
					// installed "1.1" still shows the dialog.
					boolean needUpdate = !bodyObj.get("verName").equals(BaseHelper.getAppVersionName(context));
					String updateInst = "";
					// appDesc is optional; without it the dialog shows only the heading.
					if (bodyObj.has("appDesc")) {
						updateInst = bodyObj.getString("appDesc");
					}
					if (needUpdate) {
						AlertDialog dig = new AlertDialog.Builder(context)
								.setTitle("  更新提示")
								.setPositiveButton("更新",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The URL is checked only when the button is
												// pressed; an invalid one shows a toast instead of
												// downloading.
												if(URLUtil.isValidUrl(updateUrl)){
													ApkHelper.downLoadApkfile(context, updateUrl, "移动办公版本更新", "IdealMobileOffice.apk");
												}else{
													BaseHelper.makeToast(context, "升级路径不合法！");
													dialog.dismiss();
												}
											}
										}).setNegativeButton("取消", null)
								.create();
						dig.setMessage("新版本版本说明：\n" + updateInst);
						dig.show();
					} else {
						if (isAutoCheck == false) {
							BaseHelper.makeToast(context, "已是最新版本!");
						}
					}
				} catch (JSONException e) {
					cancelLoadingDialog();
					BaseHelper.makeToast(context, "验证更新失败:" + (TextUtils.isEmpty(e.getMessage())?e.toString():e.getMessage()));
				}
			} else {
				cancelLoadingDialog();
				BaseHelper.makeToast(context, "验证更新失败:"
						+ baseParse.getMessage());
			}
		}
	};

	/**
	 * 加载框
	 * 
	 * @param msg
	 */
	protected void showLoadingDialog(String msg) {
		// Fallback text used when msg is null or empty.
		String tips = "加载中，请稍候...";
		if (!TextUtils.isEmpty(msg)) {
			tips = msg;
		}
		loadingDialog = ProDialog.createDialog(context, tips);
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back closes the loading dialog and consumes the key; all other keys go on to the
				// default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					cancelLoadingDialog();
					return true;
				}
				return false;
			}
		});
		loadingDialog.show();
	}

	protected void cancelLoadingDialog() {
		// The check lets callers invoke this when no dialog was ever created or it is already
		// closed.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

}
