/*
 * Base fragment that asks the subclass for a layout resource, inflates it, and calls initView once
 * the host activity exists. setLayout must call setLayoutId during onCreateView, or an
 * IllegalArgumentException is thrown. The fragment also holds one reusable loading dialog, plus
 * isFirstShow and actionTag, which it only stores for callers to read and set.
 */
package com.selmeria.idealOA.base.baseActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmeria.idealOA.base.widget.ProDialog;

/**
 * Fragment基础核心类
 * 提供Fragment核心操作
 */
public abstract class BaseFragment extends Fragment {
    protected View view;
    protected int layoutId;
    protected Activity context;
    /**
     * 是否是第一次显示
     */
    protected boolean isFirstShow = true;

    /**
     * fragment行为标识
     */
    protected String actionTag;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is the host activity and is set before setLayout, so setLayout may already use
        // it.
        context = getActivity();

        setLayout(savedInstanceState);

        // A value of 0 means setLayout never called setLayoutId. Android resource ids are never 0.
        if (layoutId == 0) {
            throw new IllegalArgumentException("layoutId不能为空");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // view is the root returned by onCreateView, kept so initView can find its children.
        view = getView();
        initView();
    }

    protected abstract void setLayout(Bundle savedInstanceState);

    protected abstract void initView();

    protected void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * This class never calls initData, so a subclass or its host must trigger it.
     */
    public abstract void initData();

    protected ProDialog loadingDialog;

    protected void showLoadingDiloag(String message) {
        // The dialog is built once with the first message. Later calls reuse it, so the message
        // they pass is not applied.
        if (loadingDialog == null) {
            loadingDialog = ProDialog.createDialog(getActivity(), message);
        }
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                boolean rtvl = false;
                // Back only cancels the dialog and leaves the host activity open.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    cancelLoadingDialog();
                    rtvl = true;
                }
                return rtvl;
            }
        });
        loadingDialog.show();
    }

    protected void cancelLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // cancel, unlike dismiss, also fires any cancel listener set on the dialog.
            loadingDialog.cancel();
        }
    }

    public boolean isFirstShow() {
        return isFirstShow;
    }

    public void setFirstShow(boolean isFirstShow) {
        this.isFirstShow = isFirstShow;
    }

    public String getActionTag() {
        return actionTag;
    }

    public void setActionTag(String actionTag) {
        this.actionTag = actionTag;
    }
}
