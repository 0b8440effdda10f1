/*
 * Base screen with a fixed startup order: the framework's onCreate runs first, then
 * onBeforeCreate, then the subclass's create. It keeps at most one loading dialog at a time.
 * Showing a new dialog dismisses the old one, and onDestroy, closeWithErrorMsg and errorMsg all
 * dismiss it first, so no dialog is left behind when the screen closes.
 */
package com.selmeria.idealOA.base.baseActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.widget.ProDialog;

/**
 * 基础界面，继承后需在create中初始化资源
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * 加载等待框
     */
    private ProDialog loadingDialog;
    protected Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBeforeCreate();
        create(savedInstanceState);
    }

    protected void onBeforeCreate() {

    }

    /**
     * 初始化资源方法
     *
     * @param savedInstanceState
     */
    protected abstract void create(Bundle savedInstanceState);

    protected void showLoadingDialog(String message) {
        // Dismiss any dialog still showing, so that a repeated call never leaves an older dialog
        // on screen with no field pointing to it.
        cancelLoadingDialog();
        // A null or empty message falls back to the default waiting text.
        loadingDialog = ProDialog.createDialog(this, TextUtils.isEmpty(message) ? "加载中，请稍候..." : message);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                boolean rtvl = false;
                // Back closes both the dialog and the whole screen. Other keys return false, so
                // the dialog handles them as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    cancelLoadingDialog();
                    BaseActivity.this.finish();
                    rtvl = true;
                }
                return rtvl;
            }
        });
        loadingDialog.show();
    }

    protected void cancelLoadingDialog() {
        // Any exception from dismiss is ignored, so callers such as onDestroy go on with their own
        // teardown.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDestroy() {
        // Dismiss before the framework tears the window down.
        cancelLoadingDialog();
        super.onDestroy();
    }

    protected void closeWithErrorMsg(String msg) {
        cancelLoadingDialog();
        BaseHelper.makeToast(this, msg);
        finish();
    }

    protected void errorMsg(String msg) {
        cancelLoadingDialog();
        BaseHelper.makeToast(this, msg);
    }


}
