/*
 * Contract for producing BaseTab instances, either the default set or ones chosen by request type,
 * optionally wired to an OnDetailActions listener.
 */
package com.selmeria.idealOA.base.entity;

import java.util.List;

public interface TabHelper {
	/**
	 * @Description 返回默认tab
	 **/
	public List<BaseTab> getDefaultList();
	
	/**
	 * @Description 兼容初始带fragment明细的模块
	 **/
	public List<BaseTab> getDefaultList(OnDetailActions listener);
	
	public List<BaseTab> getTabList(List<String> requestType);
	
	/**
	 * @Description 获取tab by requestType
	 **/
	public BaseTab getTabByName(String requestType);
	
	public BaseTab getTabByName(String requestType,
			OnDetailActions detailActions);
}
