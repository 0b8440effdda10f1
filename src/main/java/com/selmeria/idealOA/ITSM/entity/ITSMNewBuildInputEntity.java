/*
 * Immutable description of one form row, fixed at construction. The listener is not invoked here;
 * getListener only hands it back.
 */
package com.selmeria.idealOA.ITSM.entity;

import android.view.View;

/**
 * 新建工单表单的一行：标题、是否必填、是否点击选择及其监听
 */
public class ITSMNewBuildInputEntity {

	private String title;
	private boolean isRequired;
	private boolean hasAction;
	/**
	 * May be null for rows without an action; this class does not check it.
	 */
	private View.OnClickListener listener;

	public ITSMNewBuildInputEntity(String title, boolean isRequired,
			boolean hasAction, View.OnClickListener listener) {
		this.title = title;
		this.isRequired = isRequired;
		this.hasAction = hasAction;
		this.listener = listener;
	}

	public String getTitle() {
		return title;
	}

	public boolean isRequired() {
		return isRequired;
	}

	public boolean isHasAction() {
		return hasAction;
	}

	public View.OnClickListener getListener() {
		return listener;
	}

}
