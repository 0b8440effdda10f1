/*
 * Builds the two-tab pad main screen for tickets. The fixed tab titles are mapped to ITSMTabEntity
 * request keys, and ITSMHelper turns them into the tab list. The right-hand button opens
 * ITSMNewCreateFragment. Whatever fails along the way, tabList ends up non-empty through the
 * helper's default list.
 */
package com.selmeria.idealOA.ITSM.activity.pad;

import android.view.View;
import android.widget.FrameLayout;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.ITSM.entity.ITSMHelper;
import com.selmeria.idealOA.ITSM.entity.ITSMTabEntity;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.baseActivity.BaseTabFragmentForpad;
import com.selmeria.idealOA.base.entity.OnDetailActions;

import java.util.ArrayList;
import java.util.List;

/**
 * ITSM工单流程---pad主界面
 * 
 */
public class ITSMMainFragment extends BaseTabFragmentForpad {
	
	
	@Override
	protected void initTabList() {
		final FrameLayout btnAdd = this.buttomRight;
		imgRight.setImageResource(R.drawable.add);
		//tab标题和详情请求数据
		List<ITSMTabEntity> data = null;
		// An exception from any step falls back to the default list, and data may still be null at
		// that point.
		try {
			//1.获取各tab标题
			List<String> nameList = this.getTabData();
			//2.根据标题获取tab详情请求内容
			data = this.initTabData(nameList);
			//3.显示新建按钮，点击跳转到新建界面
			btnAdd.setVisibility(View.VISIBLE);
			btnAdd.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					//跳转至新建界面
					ITSMNewCreateFragment newBuiltFragment = new ITSMNewCreateFragment();
					String action = context.getResources().getString(R.string.pad_tag_itsm);
					((OnDetailActions)context).onWillShowDetail(action, newBuiltFragment);
				}
				
			});
			//4.根据tab数据加载tab列表
			this.tabList = ITSMHelper.getInstance(data, (OnDetailActions)this.context).getTabList(nameList);
		} catch (Exception e) {
			this.tabList = ITSMHelper.getInstance(data, (OnDetailActions)this.context).getDefaultList((OnDetailActions)this.context);
		} finally{
			// Runs after either path, so a null or empty result from getTabList also gets the
			// default list.
			if(this.tabList == null || this.tabList.size() == 0){
				this.tabList = ITSMHelper.getInstance(data, (OnDetailActions)this.context).getDefaultList((OnDetailActions)this.context);
			}
		}
	}
	
	/**
	 * 获取主界面tab标签数据
	 * @return
	 */
	private List<String> getTabData(){
		// These titles must match the strings compared in initTabData exactly, or that tab gets no
		// entity.
		List<String> data = new ArrayList<String>();
		data.add("发起的工单");
		data.add("参与的工单");
		return data;
	}
	
	/**
	 * 根据tab标题初始化tab详情请求内容
	 * @param list
	 * @return
	 */
	private List<ITSMTabEntity> initTabData(List<String> list){
		List<ITSMTabEntity> data = null;
		// Returns null for a null or empty list; names matching neither title are skipped, so the
		// result can be shorter than the input, e.g. two names with one unknown give one entity.
		if(list != null && list.size() >= 1){
			data = new ArrayList<ITSMTabEntity>();
			for(String name : list){
				ITSMTabEntity entity = null;
				//title为：发起的工单
				if(!EmptyUtil.isEmpty(name, true) && name.equals("发起的工单")){
					// Each tab has its own list query key, and both share the detail key that
					// ITSMInfoFragment also uses.
					entity = new ITSMTabEntity("发起的工单", 
												"QueryInitSheetMobile", 
												"QueryDetailSheetMobile");
				//title为：参与的工单
				}else if(!EmptyUtil.isEmpty(name, true) && name.equals("参与的工单")){
					entity = new ITSMTabEntity("参与的工单", 
												"QueryDealSheetMobile", 
												"QueryDetailSheetMobile");
				}
				if(entity != null){
					data.add(entity);
				}
			}
		}
		return data;
	}
	
	
}
