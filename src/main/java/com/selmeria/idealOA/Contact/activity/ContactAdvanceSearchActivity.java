/*
 * Builds an advanced search screen made of five collapsible sections, each a
 * ContactAdvanceSearchCell holding labelled input items, stacked in one LinearLayout. Tapping a
 * section header makes it the active one, toggles its own state and packs up every other section,
 * with tag_cell holding the active index. The search button reads the active section's data map
 * and logs each item's name with its value. initView builds the cells with the context set in
 * onBaseCreate, so that value must already be set.
 */
package com.selmeria.idealOA.Contact.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.Contact.entity.ContactAdvanceSearchCell;
import com.selmeria.idealOA.Contact.entity.ContactAdvanceSearchItem;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactAdvanceSearchActivity extends BaseActivityWithTitle {
	private Context context;
	private Activity act;
	private LinearLayout lin_cellList;
	private List<ContactAdvanceSearchCell> cellList;
	/**
	 * Index into cellList of the active section; 0 selects the first section until another header
	 * is tapped.
	 */
	private int tag_cell = 0;
	/**
	 * Replaced by the active cell's map on each search tap.
	 */
	private Map<String, String> dataMap;

	public ContactAdvanceSearchActivity() {
		// The list is created here, and initCellList then appends the five sections to it.
		cellList = new ArrayList<ContactAdvanceSearchCell>();
	}

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.activity_contact_adsearch);
		// Every item and cell created in initCellList is built with this context.
		context = getApplicationContext();
		act = this;
		setTitle("高级搜索");
	}

	@Override
	protected void initView() {
		dataMap = new HashMap<String, String>();
		lin_cellList = (LinearLayout) contentView
				.findViewById(R.id.contact_adsearch_lin);
		tag_cell = 0;
		initCellList();
		setBuTop();
	}

	// 注册顶部按钮
	private void setBuTop() {
		/**
		 * 搜索按钮
		 */
		buRight.setBackgroundResource(R.drawable.imbu_search);
		buRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the active section's fields are read; each item name is used as the key
				// into its map, and the result is logged with nothing else done.
				dataMap = cellList.get(tag_cell).getDataMap();
				for (int i = 0; i < cellList.get(tag_cell).getItemList().size(); i++) {
					 Log.d(cellList.get(tag_cell).getItemList().get(i)
					 .getName(), dataMap.get(cellList.get(tag_cell)
					 .getItemList().get(i).getName()));
				}
			}

		});
		buLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.finish();
			}
		});
	}

	// 初始化cellList
	private void initCellList() {
		ContactAdvanceSearchCell cell01 = new ContactAdvanceSearchCell();
		String[] datastr01 = { "姓名", "单位/部门/处室", "办公电话", "手机", };
		List<ContactAdvanceSearchItem> itemList01 = new ArrayList<ContactAdvanceSearchItem>();
		// The third argument is 0 for every item except the group field in the contacts section,
		// which passes 1.
		itemList01.add(new ContactAdvanceSearchItem(context, datastr01[0], 0));
		itemList01.add(new ContactAdvanceSearchItem(context, datastr01[1], 0));
		itemList01.add(new ContactAdvanceSearchItem(context, datastr01[2], 0));
		itemList01.add(new ContactAdvanceSearchItem(context, datastr01[3], 0));
		// This section is the only one passed false here, and it is at index 0, where tag_cell
		// starts.
		cell01.initAdvanceSearchCell(context, itemList01, "员工", false,
				R.drawable.img_yuangong);
		cellList.add(cell01);

		ContactAdvanceSearchCell cell02 = new ContactAdvanceSearchCell();
		String[] datastr02 = { "单位名称", "地址", "单位总机", "直线电话", "值班电话" };
		List<ContactAdvanceSearchItem> itemList02 = new ArrayList<ContactAdvanceSearchItem>();
		itemList02.add(new ContactAdvanceSearchItem(context, datastr02[0], 0));
		itemList02.add(new ContactAdvanceSearchItem(context, datastr02[1], 0));
		itemList02.add(new ContactAdvanceSearchItem(context, datastr02[2], 0));
		itemList02.add(new ContactAdvanceSearchItem(context, datastr02[3], 0));
		itemList02.add(new ContactAdvanceSearchItem(context, datastr02[4], 0));
		cell02.initAdvanceSearchCell(context, itemList02, "单位/部门", true,
				R.drawable.img_danwei);
		cellList.add(cell02);

		ContactAdvanceSearchCell cell03 = new ContactAdvanceSearchCell();
		String[] datastr03 = { "单位名称", "单位地址", "单位总机", "联系人", "联系人手机" };
		List<ContactAdvanceSearchItem> itemList03 = new ArrayList<ContactAdvanceSearchItem>();
		itemList03.add(new ContactAdvanceSearchItem(context, datastr03[0], 0));
		itemList03.add(new ContactAdvanceSearchItem(context, datastr03[1], 0));
		itemList03.add(new ContactAdvanceSearchItem(context, datastr03[2], 0));
		itemList03.add(new ContactAdvanceSearchItem(context, datastr03[3], 0));
		itemList03.add(new ContactAdvanceSearchItem(context, datastr03[4], 0));
		cell03.initAdvanceSearchCell(context, itemList03, "合作单位", true,
				R.drawable.img_hezuo);
		cellList.add(cell03);

		ContactAdvanceSearchCell cell04 = new ContactAdvanceSearchCell();
		String[] datastr04 = { "姓名", "邮箱", "分组" };
		List<ContactAdvanceSearchItem> itemList04 = new ArrayList<ContactAdvanceSearchItem>();
		itemList04.add(new ContactAdvanceSearchItem(context, datastr04[0], 0));
		itemList04.add(new ContactAdvanceSearchItem(context, datastr04[1], 0));
		itemList04.add(new ContactAdvanceSearchItem(context, datastr04[2], 1));
		cell04.initAdvanceSearchCell(context, itemList04, "联系人", true,
				R.drawable.img_lianxiren);
		cellList.add(cell04);

		ContactAdvanceSearchCell cell05 = new ContactAdvanceSearchCell();
		String[] datastr05 = { "楼层", "楼宇名称", "部门", "电话" };
		List<ContactAdvanceSearchItem> itemList05 = new ArrayList<ContactAdvanceSearchItem>();
		itemList05.add(new ContactAdvanceSearchItem(context, datastr05[0], 0));
		itemList05.add(new ContactAdvanceSearchItem(context, datastr05[1], 0));
		itemList05.add(new ContactAdvanceSearchItem(context, datastr05[2], 0));
		itemList05.add(new ContactAdvanceSearchItem(context, datastr05[3], 0));
		cell05.initAdvanceSearchCell(context, itemList05, "服务台", true,
				R.drawable.img_yuangong);
		cellList.add(cell05);
		// Must run after all five cells are added, since it walks cellList to add views and
		// listeners.
		setCellListLogic();
	}

	private void setCellListLogic() {
		for (int i = 0; i < cellList.size(); i++) {
			// Views are added in list order, so a section's position on screen matches its index
			// in cellList.
			lin_cellList.addView(cellList.get(i).getView());
		}

		for (int i = 0; i < cellList.size(); i++) {
			final ContactAdvanceSearchCell cell_cur = cellList.get(i);
			// Captured as final copies so each listener keeps its own section and index.
			final int cur_index = i;
			cell_cur.getLin_top().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the already-active header does nothing; e.g. with tag_cell 0,
					// tapping section 2 sets tag_cell to 2, toggles section 2 and forces sections
					// 0, 1, 3 and 4 packed up.
					if (tag_cell != cur_index) {
						tag_cell = cur_index;
						cell_cur.setIsPackUp(!cell_cur.getIsPackUp());
						cell_cur.cellPackUpSet(cell_cur.getIsPackUp());
						closeothercell(cur_index);
					}
				}
			});
		}
	}

	private void closeothercell(int cur_index) {
		for (int i = 0; i < cellList.size(); i++) {
			ContactAdvanceSearchCell cell_other = cellList.get(i);
			if (cur_index != i) {
				// Other sections are set packed up regardless of their previous state, and the
				// state is applied to the view right away.
				cell_other.setIsPackUp(true);
				cell_other.cellPackUpSet(cell_other.getIsPackUp());
			}
		}
	}

}
