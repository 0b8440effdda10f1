/*
 * Base fragment that wraps a subclass layout in a shared frame holding a progress bar and a body
 * container. The order is fixed: onCreate calls setLayout, which must set a layout id;
 * onCreateView inflates the frame and places the subclass layout in the hidden body;
 * onActivityCreated stores the host activity and then calls initView and initData. The body stays
 * hidden until onLoadingFinished or errorMsg reveals it, and showProgress hides it again.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.R;
import com.selmeria.idealOA.base.widget.ProDialog;

/**
 * 基础Fragment
 * <p/>
 * （支持请求等待、错误展现等功能）
 */
public abstract class BaseFragmentForpad extends Fragment {
    protected Activity context;


    private int layoutId;
    private LinearLayout layoutBody;
    protected View contentView;


    protected ProgressBar loadingBar;

    protected ProDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayout runs here, before onCreateView reads layoutId.
        setLayout(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The frame is inflated without a parent, and the container receives it once it is
        // returned.
        View view = inflater.inflate(R.layout.basefragment, null);
        loadingBar = (ProgressBar) view.findViewById(R.id.baseFrag_progressBar);
        layoutBody = (LinearLayout) view.findViewById(R.id.baseFrag_layoutBody);

        // A value of 0 means setLayout did not call setLayoutId.
        if (layoutId == 0) {
            throw new IllegalArgumentException("layoutId不能为空");
        }
        // contentView holds the subclass layout, so subclasses find their views through it rather
        // than through the returned frame.
        contentView = inflater.inflate(layoutId, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutBody.addView(contentView, lp);
        // GONE keeps the body from taking any space until loading finishes.
        layoutBody.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context stays null until this point, so errorMsg and anything else that uses it must not
        // run earlier.
        context = getActivity();
        // initView runs before initData, so views are ready when data arrives.
        initView();
        initData();
    }

    protected abstract void setLayout(Bundle savedInstanceState);


    protected abstract void initView();


    protected void setLayoutId(int id) {
        layoutId = id;
    }


    public abstract void initData();


    /**
     * 加载完成
     */
    protected void onLoadingFinished() {
        // The bar becomes INVISIBLE rather than GONE, so it keeps its space while the body is
        // shown.
        loadingBar.setVisibility(View.INVISIBLE);
        layoutBody.setVisibility(View.VISIBLE);
    }

    /**
     * 显示进度条
     */
    protected void showProgress() {
        loadingBar.setVisibility(View.VISIBLE);
        layoutBody.setVisibility(View.INVISIBLE);
    }

    /**
     * 异常消息
     *
     * @param errorMsg
     */
    protected void errorMsg(String errorMsg) {
        // After the toast, the dialog closes and the body is revealed, so an error still leaves
        // whatever content there is visible.
        BaseHelper.makeToast(context, errorMsg);
        cancelLoadingDialog();
        onLoadingFinished();
    }

    /**
     * Does nothing by default. Subclasses override it to receive result data.
     */
    public void onReceiveData(Bundle resultData) {

    }
    
    protected void showLoadingDiloag(String message) {
        // The dialog is created once. Later calls reuse it without changing its message.
        if (loadingDialog == null) {
            loadingDialog = ProDialog.createDialog(getActivity(), message);
        }
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                boolean rtvl = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back cancels only the dialog, not the host activity.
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
            loadingDialog.cancel();
        }
    }

}
