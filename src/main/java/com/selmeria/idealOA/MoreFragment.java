/*
 * Shows the "more" tab: a cache size line plus rows that open the outside delegation OA screen,
 * clear the image cache, open feedback or about, send a share SMS and check for updates. initData
 * recomputes the cache size on every resume. Each click must pass checkQuickClick before it is
 * dispatched by view id.
 */
package com.selmeria.idealOA;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.ImageFileCache;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.VersionUpdate;
import com.selmeria.idealOA.base.baseActivity.BaseFragment;
import com.selmeria.idealOA.entity.MainHelper;

public class MoreFragment extends BaseFragment implements View.OnClickListener {

	private TextView	tvMemory;

	@Override
	protected void setLayout(Bundle savedInstanceState) {
		setLayoutId(R.layout.activity_more);
	}

	@Override
	protected void initView() {
		// view and context are inherited from BaseFragment.
		tvMemory = (TextView) view.findViewById(R.id.main_more_tvMemory);
		view.findViewById(R.id.main_more_layoutClear).setOnClickListener(this);
		view.findViewById(R.id.main_more_layoutAbout).setOnClickListener(this);
		view.findViewById(R.id.main_more_layoutFeedback).setOnClickListener(this);
		view.findViewById(R.id.main_more_layoutShare).setOnClickListener(this);
		view.findViewById(R.id.main_more_layoutUpdata).setOnClickListener(this);
		view.findViewById(R.id.main_more_layoutOutside).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Reads the image cache folder size and formats it for display.
		tvMemory.setText(BaseHelper.getFormatFileSize(ImageFileCache.getFolderSize()));
	}
	
	@Override
	public void onResume() {
	  super.onResume();
	  initData();
	}

	@Override
	public void onClick(View view) {
		if (!BaseHelper.checkQuickClick(view)) {
			switch (view.getId()) {
				case R.id.main_more_layoutOutside:
					startActivity(MainHelper.getOAIntent("外出委托", context));
					break;
				case R.id.main_more_layoutClear: // 清除缓存
					// Clearing is offered only while the size text is non-empty. After a
					// successful clear the text is set to "", so further taps do nothing until the
					// next resume recomputes it.
					if (!TextUtils.isEmpty(tvMemory.getText())) {
						AlertDialog dig = new AlertDialog.Builder(context).setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								showLoadingDiloag("清除中,请稍候...");
								// The loading dialog stays up until the callback runs. Success is
								// reported only when isAllDelete is true.
								ImageFileCache.clear(new ImageFileCache.OnFinishDelete() {
									@Override
									public void onFinishDelete(boolean isAllDelete) {
										cancelLoadingDialog();
										if (isAllDelete) {
											BaseHelper.makeToast(context, "缓存清除成功");
											tvMemory.setText("");
										} else
											BaseHelper.makeToast(context, "缓存清除失败");
									}
								});
							}
						}).setNegativeButton("取消", null).create();
						dig.setMessage("确定清除本地缓存？");
						dig.show();
					}
					break;
				case R.id.main_more_layoutFeedback: // 意见反馈
					Intent inFeedback = new Intent(context, FeedbackActivity.class);
					startActivity(inFeedback);
					break;
				case R.id.main_more_layoutAbout: // 关于
					Intent inAbout = new Intent(context, AboutActivity.class);
					startActivity(inAbout);
					break;
				case R.id.main_more_layoutShare: // 分享
					BaseHelper.sendSmS(context, LoginHelper.getShareMessage(context));
					break;
				case R.id.main_more_layoutUpdata: // 版本更新
					// A manual check that passes false, whereas the launch check in MainActivity
					// passes true.
					VersionUpdate.getInstance(context, false).checkUpdate();
					break;
			}
		}
	}
}
