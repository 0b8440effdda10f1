/*
 * Shows the about screen. onBaseCreate sets the layout, hides the right title button and sets the
 * title, then initView fills in the version label.
 */
package com.selmeria.idealOA;

import android.os.Bundle;
import android.widget.TextView;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;

/**
 * @description:关于页面
 */
public class AboutActivity extends  BaseActivityWithTitle{

	private TextView tvVersion;
	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.activity_about);
		hideRightBtn();
		setTitle("关于");
	}

	@Override
	protected void initView() {
		tvVersion=(TextView)contentView.findViewById(R.id.about_tvVersionName);
		// The label reads 版本号: followed by the app's version name as BaseHelper reports it from
		// the context.
		tvVersion.setText("版本号:"+ BaseHelper.getAppVersionName(context));
	}
}
