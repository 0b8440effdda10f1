/*
 * Shows a donation certificate. onBaseCreate reads the employee name and the donated amount from
 * the launching intent, and initView fills in the name, the thanks text, the signature and today's
 * date from them.
 */
package com.selmeria.idealOA.Donations.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;

import java.text.SimpleDateFormat;
import java.util.Date;

//证书页面
public class Deposition extends BaseActivityWithTitle {

	//落款
	private TextView inscribe;
	//日期
	private TextView date;
	//姓名:xxx员工
	private TextView name;
	//给予证书说明
	private TextView content;
	//传过来的员工姓名
	private String userName;
	//传过来的捐赠总额
	private String donateMoney;

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.deposition);
		layoutTop.setBackgroundColor(this.getResources().getColor(R.color
				.top_back_color));
		tvTile.setText("捐赠证书");
		Intent intent = getIntent();
		// Without an intent, userName and donateMoney stay null.
		if (intent != null) {
			//姓名
			userName = intent.getStringExtra("userName");
			//捐赠总额
			donateMoney = intent.getStringExtra("donateMoneyUser");
		}
	}

	@Override
	protected void initView() {
		name = (TextView)contentView.findViewById(R.id.name);
		content = (TextView)contentView.findViewById(R.id.content);
		inscribe = (TextView)contentView.findViewById(R.id.inscribe);
		date = (TextView)contentView.findViewById(R.id.date);
		// initView depends on onBaseCreate having stored the extras; a missing extra is
		// concatenated as the text "null".
		String nameStr = userName + "员工：";
		name.setText(nameStr);
		String contentStr = "　　感谢您对公司帮困救助工作一如既往的关心和支持，您在2016年爱心一日捐活动中捐赠的" + donateMoney +
				"元我们将遵照您的意愿，全部用于公司员工相关的帮困救助工作。对于您奉献爱心、慷慨解囊，造福困难员工的善举谨表示诚挚的敬意。"+"\n"
				+ "　　特颁此证";
		content.setText(contentStr);
		inscribe.setText("示例单位职员协会 ");
		// Formats the current device time using the pattern's Chinese year, month and day markers.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		date.setText(str);
	}
}
