/*
 * Builds the tabs of the ITSM main screen from two fixed titles and turns the right title button
 * into an add button that opens the new-request screen. Each title is mapped to an ITSMTabEntity
 * with its query keys, and ITSMHelper builds the tab list from those entities. Any exception
 * during setup falls back to the helper's default list, and so does a null or empty result.
 */
package com.selmeria.idealOA.ITSM.activity;

import com.selmeria.idealOA.R;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.selmeria.idealOA.ITSM.entity.ITSMHelper;
import com.selmeria.idealOA.ITSM.entity.ITSMTabEntity;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.baseActivity.BaseTabActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * ITSM主界面
 */
public class ITSMMainActivity extends BaseTabActivity {
	@Override
	protected void initTabList() {
		hideRightBtn();
		setTitle("IT服务");
		Button btnAdd = buRight;
		btnAdd.setBackgroundResource(R.drawable.icon_meet_add);
		List<String> dataList = null;
		List<ITSMTabEntity> tabData = null;
		try {
			// 获取要显示的列表数据
			dataList = getTabData();
			tabData = initTabData(dataList);
			btnAdd.setVisibility(View.VISIBLE);
			// 添加点击事件
			btnAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent inInfo = new Intent(
							"com.selmeria.idealOA.ITSM.activity.ITSMNewCreateActivity");
					inInfo.putExtra("title", "服务请求");
					startActivity(inInfo);
				}
			});
			tabList = ITSMHelper.getInstance(tabData).getTabList(dataList);
			// A launch without extras throws here, and the catch turns that into the default tab
			// list.
			tag = getIntent().getExtras().getString("actionTag");

		} catch (Exception e) {
			// tabData can still be null here if the failure came before initTabData returned.
			tabList = ITSMHelper.getInstance(tabData).getDefaultList();
		} finally {
			if (tabList == null || tabList.size() == 0) {
				tabList = ITSMHelper.getInstance(tabData).getDefaultList();
			}
		}
	}

	// 获取列表标题数据
	private List<String> getTabData() {
		List<String> data = new ArrayList<String>();
		data.add("发起的工单");
		data.add("参与的工单");
		return data;
	};

	// 获得List<Entity>数据
	private List<ITSMTabEntity> initTabData(List<String> list) {
		List<ITSMTabEntity> data = null;
		if (list == null || list.size() < 1) {// 如果参数为空不能继续
			return data;
		}
		data = new ArrayList<ITSMTabEntity>();
		ITSMTabEntity iEntity = null;
		for (String title : list) {
			// Reset on each pass so that a blank or unrecognised title adds nothing, instead of
			// adding the previous entity again.
			iEntity = null;// 每循环一次置为空
			if (!EmptyUtil.isEmpty(title, true)
					&& title.equals("发起的工单")) {// 发起的工单
				iEntity = new ITSMTabEntity("发起的工单", "QueryInitSheetMobile",
						"QueryDetailSheetMobile");
			} else if (!EmptyUtil.isEmpty(title, true)
					&& title.equals("参与的工单")) {// 参与的工单
				iEntity = new ITSMTabEntity("参与的工单", "QueryDealSheetMobile",
						"QueryDetailSheetMobile");
			}
			if (iEntity != null) {// 如果不为空，加入列表,否则不添加
				data.add(iEntity);
			}
		}
		return data;
	};

}
