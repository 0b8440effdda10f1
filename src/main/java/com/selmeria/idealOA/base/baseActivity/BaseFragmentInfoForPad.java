/*
 * Detail-panel fragment built on the pad base. Its own info frame becomes the base layout, and the
 * subclass supplies an inner layout that is inflated into that frame's body. The mode picks the
 * header: the first-level mode shows a close area, and any other mode shows a back image. Close
 * and back are forwarded to the host activity, which must implement OnDetailActions. setMode only
 * takes effect if it is called before initView runs.
 */
package com.selmeria.idealOA.base.baseActivity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.R;
import com.selmeria.idealOA.base.entity.OnDetailActions;

public abstract class BaseFragmentInfoForPad extends BaseFragmentForpad {





    protected static final String MODE_FIRST = "一级界面";
    protected static final String MODE_SECONDE = "二级界面";

    private RelativeLayout layoutTop;
    private RelativeLayout layoutColse;
    protected ImageView imgBack;


    private String mode = MODE_FIRST;
    private int layoutInfoId;

    protected View contentInfoView;

    private LinearLayout layoutInfoBody;

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        // Sets the base layout to the info frame first, then lets the subclass choose its inner
        // layout through setLayoutInfoId.
        setLayoutId(R.layout.basefragment_info);
        setLayoutInfo(savedInstanceState);
    }

    @Override
    protected void initView() {
        // These views live in contentView, which is the inflated info frame, not the outer base
        // frame.
        layoutColse= (RelativeLayout) contentView.findViewById(R.id.baseFragInfo_layoutClose);
        layoutInfoBody= (LinearLayout) contentView.findViewById(R.id.baseFragInfo_layoutBody);
        layoutTop= (RelativeLayout) contentView.findViewById(R.id.baseFragInfo_layoutTop);
        imgBack= (ImageView) contentView.findViewById(R.id.baseFragInfo_imgBack);
        // 0 means setLayoutInfo did not call setLayoutInfoId.
        if (layoutInfoId == 0) {
            throw new IllegalArgumentException("layoutInfoId不能为空");
        }
        // context is the host activity, already set in onActivityCreated before initView runs.
        contentInfoView = context.getLayoutInflater().inflate(layoutInfoId, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutInfoBody.addView(contentInfoView,lp);

        layoutColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When BaseHelper.checkQuickClick returns true, the click is dropped.
                if (BaseHelper.checkQuickClick(v)) {return;}
                ((OnDetailActions)context).onDetailClosed();
            }
        });

        // Any mode other than MODE_FIRST, MODE_SECONDE included, gets the back header.
        if (mode.equals(MODE_FIRST)) {
            layoutTop.setVisibility(View.INVISIBLE);
            layoutColse.setVisibility(View.VISIBLE);
        }else{
            layoutTop.setVisibility(View.VISIBLE);
            layoutColse.setVisibility(View.INVISIBLE);
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OnDetailActions)context).onFragmentBack();
                }
            });
        }

        // Subclass setup runs last, after the inner layout is attached, so it can find views in
        // contentInfoView.
        initInfoView();
    }


    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Lets subclasses trigger the same back and close forwarding without a click.
     */
    protected void doBackAction() {
        ((OnDetailActions)context).onFragmentBack();
    }


    protected void doCloseAction() {
        ((OnDetailActions)context).onDetailClosed();
    }

    protected abstract void setLayoutInfo(Bundle savedInstanceState);


    protected abstract void initInfoView();


    protected void setLayoutInfoId(int id) {
        this.layoutInfoId = id;
    }
}
