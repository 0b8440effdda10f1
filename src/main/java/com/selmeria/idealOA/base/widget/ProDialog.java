/*
 * Loading dialog with a spinner and a message, built only through createDialog.
 */
package com.selmeria.idealOA.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.selmeria.idealOA.R;

/**
 * @Title: ProDialog
 * @Description: 带进度圈和提示文字的加载对话框
 */
public class ProDialog extends Dialog {

	private ProDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 创建加载对话框
	 * 
	 * @param message 提示文字
	 */
	public static ProDialog createDialog(Context context, String message) {
		ProDialog dialog = new ProDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.dialog);
		// Centres the window; the dialog is returned without being shown, so the caller must call
		// show.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Taps outside do not dismiss it; the back key still can, because setCancelable is left
		// unchanged.
		dialog.setCanceledOnTouchOutside(false);
		((TextView) dialog.findViewById(R.id.dialog_tvMesg)).setText(message);
		return dialog;
	}
}
