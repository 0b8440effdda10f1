/*
 * Builds every titled screen from one shared frame. create inflates the title bar and an empty
 * body, makes the left image close the screen, and then calls onBaseCreate and initView in that
 * order. Subclasses put their own layout into the body through setContentViewId, usually from
 * onBaseCreate, so that contentView exists before initView looks up views in it.
 */
package com.selmeria.idealOA.base.baseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmeria.idealOA.base.R;

/**
 * 带有Title
 * <p/>
 * 基础布局主要提供标题部分 中间部分必须用 LayoutInflater 去填充
 */
public abstract class BaseActivityWithTitle extends BaseActivity {

    /**
     * 标题栏标题、左右操作按钮
     */
    protected ImageView buLeft;
    protected Button buRight;
    protected TextView tvTile;
    protected RelativeLayout layoutTop;

    private LinearLayout layoutBody;

    protected View contentView;


    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_item_top_layout);
        buLeft = (ImageView) findViewById(R.id.topItem_backButton);
        buRight = (Button) findViewById(R.id.topItem_actionButton);
        tvTile = (TextView) findViewById(R.id.topItem_tvTitle);
        layoutTop = (RelativeLayout) findViewById(R.id.topItem_layoutBack);
        // The title starts blank until a subclass calls setTitle.
        tvTile.setText("");
        layoutBody = (LinearLayout) findViewById(R.id.baseAct_body);
        buLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // onBaseCreate must run before initView, because initView implementations read
        // contentView, and setContentViewId is what sets it.
        onBaseCreate(savedInstanceState);
        // initView
        initView();
    }

    public abstract void onBaseCreate(Bundle savedInstanceState);

    protected abstract void initView();

    public void setContentViewId(int id) {
        // The layout is inflated with no parent, so its root's own layout params are dropped and
        // replaced by the MATCH_PARENT params below.
        contentView = getLayoutInflater().inflate(id, null);
        // 当原本有view的时候,先清理掉中间部分
        if (layoutBody.getChildCount() > 0) {
            layoutBody.removeAllViews();
        }
        if (contentView != null) {
            LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutBody.addView(contentView, lparam);
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    protected void setTitle(String title) {
        // A null title is ignored and the previous text stays. An empty string clears the title.
        if (title != null) {
            tvTile.setText(title);
        }
    }

    /**
     * 右侧按钮名称
     *
     * @param name
     */
    protected void setRightBtnName(String name) {
        if (name != null) {
            buRight.setText(name);
        }
    }

    /**
     * 隐藏右侧按钮
     */
    protected void hideRightBtn() {
        // INVISIBLE hides the button but it still takes its space in the bar.
        buRight.setVisibility(View.INVISIBLE);
    }
}
