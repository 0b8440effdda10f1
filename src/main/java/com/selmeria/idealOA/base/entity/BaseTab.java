/*
 * Abstract base for a tab that carries a name, a request type and a detail request, holds its
 * action TextView and selection ImageView, and manages one loading dialog for subclasses.
 * Subclasses build and return their view, lay out their header and handle refresh. The error
 * helpers close the dialog before showing a toast.
 */
package com.selmeria.idealOA.base.entity;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.widget.ProDialog;

abstract public class BaseTab {
	protected String tabName;
	protected ImageView imgSelected;
	protected TextView tvAction;
	protected String requestType;
	protected String detailRequest;
	/**
	 * At most one dialog is tracked; showLoadingDialog dismisses the previous one before replacing
	 * it.
	 */
	private ProDialog loadingDialog;

	public BaseTab(String tabName, String requestType, String detailRequest) {
		this.tabName = tabName;
		this.requestType = requestType;
		this.detailRequest = detailRequest;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public ImageView getImgSelected() {
		return imgSelected;
	}

	/**
	 * @return 需要用于获取tab的view
	 */
	public TextView getTvAction() {
		return tvAction;
	}

	public void setTvAction(TextView tvAction) {
		this.tvAction = tvAction;
	}

	public void setImgSelected(ImageView imgSelected) {
		this.imgSelected = imgSelected;
	}

	public String getDetailRequest() {
		return detailRequest;
	}

	public String getRequestType() {
		return requestType;
	}

	protected void showLoadingDialog(Context context, String content) {
		cancelLoadingDialog();
		loadingDialog = ProDialog
				.createDialog(context, TextUtils.isEmpty(content) ? "加载中，请稍候..." : content);
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back dismisses only the dialog and consumes the key, so the screen underneath
				// does not also handle it.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					return true;
				} else {
					return false;
				}
			}
		});
		loadingDialog.show();
	}

	/**
	 * Does nothing when no dialog was shown or it is already hidden.
	 */
	protected void cancelLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Description 弹窗提示出错信息（网络层解析或json字段层面）
	 * 
	 * @param context
	 * @param msg
	 */
	protected void closeWithErrorMsg(Context context, String msg) {
		cancelLoadingDialog();
		BaseHelper.makeToast(context, msg);
	}
	
	/**
	 * Behaves the same as closeWithErrorMsg.
	 */
	protected void errorMsg(Context context, String msg) {
		cancelLoadingDialog();
		BaseHelper.makeToast(context, msg);
	}

	public abstract void initView(Context contetxt);

	public abstract View getView();
	
	/**
	 * 每个tab初始化 title列表的尺寸和位置
	 */
	public abstract void initHeaderPositon();
	
	/**
	 * 进行的列表刷新相关操作
	 */
	public abstract void checkrefresh();
}
