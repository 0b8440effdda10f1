package com.selmeria.idealOA.base.entity;

import android.os.Bundle;

import com.selmeria.idealOA.base.baseActivity.BaseFragmentForpad;

public interface OnDetailActions {
	/**
	 * @param requestType
	 *            为明细类请求的标识
	 * @param detailFragment
	 *            为明细fragment
	 * @Description 当点击明细公告跳转详情时调用
	 */
	public void onWillShowDetail(String requestType,
			BaseFragmentForpad detailFragment);

	public void onWillShowSecondDetail(String requestType,
			BaseFragmentForpad detailFragment);

	public void onDetailClosed();

	/**
	 * 返回上一个fragment
	 */
	public void onFragmentBack();
	
	/**
	 * @param mag
	 * @param isNeedFinish 是否需要退出主界面
	 **/
	public void onErrorHappend(String mag,boolean isNeedFinish);
	
	
	/**
	 * @Description 明细界面发起其他动作
	 **/
	public void  onWillShowAnotherAction(String requestType,Bundle bundle);
	
	
}
