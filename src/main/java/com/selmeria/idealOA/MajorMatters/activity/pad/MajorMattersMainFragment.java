/*
 * Builds the tab list for the pad main screen from the permission titles LoginHelper returns.
 * initTabData maps recognised titles to tab entities and sets canCreate for the new-matter title.
 * The top-right add button is wired up only when canCreate is set, and the right side is hidden
 * otherwise. MatterHelper builds tabList from the titles, and both an exception and an empty
 * result fall back to its default list.
 */
package com.selmeria.idealOA.MajorMatters.activity.pad;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.MajorMatters.entity.MajorMatterTabEntity;
import com.selmeria.idealOA.MajorMatters.entity.MatterHelper;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.baseActivity.BaseTabFragmentForpad;
import com.selmeria.idealOA.base.entity.OnDetailActions;

import java.util.ArrayList;
import java.util.List;

public class MajorMattersMainFragment extends BaseTabFragmentForpad {
	/**
	 * Set only inside initTabData, which is why that call comes before the visibility check.
	 */
	private boolean canCreate = false;
	/**
	 * Holds the last unrecognised non-empty title; earlier ones are overwritten.
	 */
	private String character;

	@Override
	protected void initTabList() {
		List<MajorMatterTabEntity> list = null;
		FrameLayout btnAdd = buttomRight;
		ImageView imgBtn = imgRight;
		imgBtn.setImageResource(R.drawable.add);
		try {
			List<String> titles = LoginHelper.getGreatePermisson(context);
			list = initTabData(titles);

			if (canCreate) {
				btnAdd.setVisibility(View.VISIBLE);

				btnAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the new-built fragment without arguments, so it starts as a new
						// matter rather than an edit.
						MajorMattersNewBuiltFragment infoFragment = new MajorMattersNewBuiltFragment();
						String action = context.getResources().getString(
								R.string.pad_tag_great);
						((OnDetailActions) context).onWillShowDetail(action,
								infoFragment);
					}
				});
			} else
				hideRight();

			tabList = MatterHelper.getInstance(list, (OnDetailActions) context)
					.getTabList(titles);
		} catch (Exception e) {
			// If the permission lookup throws, list is still null when the default is requested.
			tabList = MatterHelper.getInstance(list, (OnDetailActions) context)
					.getDefaultList((OnDetailActions) context);
		} finally {
			// Runs after either branch and replaces a null or empty tabList with the default.
			if (tabList == null || tabList.size() == 0)
				tabList = MatterHelper.getInstance(list,
						(OnDetailActions) context).getDefaultList(
						(OnDetailActions) context);
		}
	}

	@SuppressWarnings("unused")
	private List<String> getFalseData() {
		List<String> data = new ArrayList<String>();
		data.add("处理中");
		data.add("已办结");
		data.add("汇总表");
		data.add("汇总统计");
		data.add("新建重大事项");

		return data;
	}

	/**
	 * Returns null for null or empty input. Tabs keep the input order, and each recognised title
	 * becomes a label plus two keys; a repeated title gives a repeated tab.
	 */
	private List<MajorMatterTabEntity> initTabData(List<String> userCharacter) {
		if (userCharacter == null || userCharacter.size() < 1) {
			return null;
		} else {
			List<MajorMatterTabEntity> list = new ArrayList<MajorMatterTabEntity>();

			for (String nameStr : userCharacter) {
				MajorMatterTabEntity oneTab = null;

				if (!EmptyUtil.isEmpty(nameStr, true)
						&& nameStr.equals("处理中"))
					oneTab = new MajorMatterTabEntity("处理中", "eventProcess2",
							"eventInfo");
				else if (!EmptyUtil.isEmpty(nameStr, true)
						&& nameStr.equals("已办结")) {
					oneTab = new MajorMatterTabEntity("已办结", "eventEnd2",
							"eventInfo");
				} else if (!EmptyUtil.isEmpty(nameStr, true)
						&& nameStr.equals("汇总表")) {
					oneTab = new MajorMatterTabEntity("汇总表", "eventAll",
							"eventSummaryInfo");
				} else if (!EmptyUtil.isEmpty(nameStr, true)
						&& nameStr.equals("汇总统计"))
					oneTab = new MajorMatterTabEntity("汇总统计", "eventSearch",
							"eventSearch");
				else if (!EmptyUtil.isEmpty(nameStr, true)
						&& nameStr.equals("新建重大事项")) {
					canCreate = true;
				} else if (!EmptyUtil.isEmpty(nameStr, true)) {
					character = nameStr;
				}

				if (oneTab != null)
					list.add(oneTab);
			}

			return list;
		}
	}
}
