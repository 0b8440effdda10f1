/*
 * Shows the department detail passed in by the donation form: onBaseCreate reads the deptDetail
 * extra and initView renders it as HTML.
 */
package com.selmeria.idealOA.Donations.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;

//详情页面
public class DonationsMore extends BaseActivityWithTitle {

	//详情内容
	private WebView more_web;

	//主页面请求所返回值中的deptDetail字段,用于更多页面
	private String deptDetail;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.donations_more);
		layoutTop.setBackgroundColor(this.getResources().getColor(R.color
				.top_back_color));
		tvTile.setText("详情");
		Intent intent = getIntent();
		if (intent != null) {
			//详情字段
			deptDetail = intent.getStringExtra("deptDetail");
		}
	}

	@Override
	protected void initView() {

		more_web = (WebView)contentView.findViewById(R.id.more_web);

		// With a null base URL, relative references inside the HTML have no page address to
		// resolve against.
		more_web.loadDataWithBaseURL(null, deptDetail,"text/html","utf-8",null);
	}
}
