/*
 * Supplies rows for a contact-choosing list, each showing a contact or group name. People with an
 * email address get a check box that mirrors the entity's selected flag. Inflated rows are reused
 * through a ViewHolder kept as the view tag. The adapter holds the caller's list reference, so its
 * changes appear once the list is redrawn.
 */
package com.selmeria.idealOA.Contact.activity;

import com.selmeria.idealOA.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmeria.idealOA.Contact.entity.ContactDataEntity;
import com.selmeria.idealOA.base.EmptyUtil;

import java.util.List;

public class ContactChooseAdapter extends BaseAdapter {

	private Context context;
	private List<ContactDataEntity> conlist;

	public ContactChooseAdapter(Context context, List<ContactDataEntity> conlist) {
		this.context = context;
		this.conlist = conlist;
	}

	@Override
	public int getCount() {
		return conlist.size();
	}

	@Override
	public Object getItem(int position) {
		return conlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	// 点击的item项
	private int selectItem = -1;
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	public int getSelectItem() {
		return selectItem;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates only when no recycled view is offered; otherwise the holder is taken back from
		// the view's tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_choose, null);
			viewHolder.cb_choose = (CheckBox) convertView.findViewById(R.id.item_contact_choose_check_CB);
			viewHolder.rl_alph = (RelativeLayout) convertView.findViewById(R.id.item_contact_choose_RL1);
			viewHolder.tv_alph = (TextView) convertView.findViewById(R.id.item_contact_choose_alph_tv);// 左上tv
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.item_contact_choose_name_TV);// name
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		try {
			ContactDataEntity condata = conlist.get(position);
			// Groups never show a check box.
			if (!condata.getIsPerson()) {
				viewHolder.cb_choose.setVisibility(View.GONE);// 分组 隐藏cB
			} else {
				if(EmptyUtil.isEmpty(condata.getEmail())){
					viewHolder.cb_choose.setVisibility(View.GONE);// 没有邮箱地址的 隐藏cB
				}else{
					viewHolder.cb_choose.setVisibility(View.VISIBLE);// 显示
					// The box cannot take focus or clicks, so taps reach the row itself; both
					// checked branches are needed because a recycled view may still hold the
					// previous row's state.
					viewHolder.cb_choose.setFocusable(false); 
					viewHolder.cb_choose.setClickable(false); 
					if (condata.getIsSelect()) {// 选择的联系人
						viewHolder.cb_choose.setChecked(true);
					} else {
						viewHolder.cb_choose.setChecked(false);
					}
				}
			}

			// The letter header is hidden for every row.
			viewHolder.rl_alph.setVisibility(View.GONE);

			viewHolder.tv_name.setText(condata.getName());
			// Later checks overwrite earlier labels. Example: name "A", company "C" and department
			// "D" gives "A (C-D)", while only "D" gives "A (D)".
			if (condata.getTag_type() != 5) {// 类型5以外 显示单位/部门
				try {
					if (!EmptyUtil.isEmpty(condata.getDepartment())) {// 部门
						viewHolder.tv_name.setText(condata.getName() + " ("
								+ condata.getDepartment() + ")");
					}
					if (!EmptyUtil.isEmpty(condata.getCompany())) {// 公司
						viewHolder.tv_name.setText(condata.getName() + " ("
								+ condata.getCompany() + ")");
					}
					if (!EmptyUtil.isEmpty(condata.getDepartment())
							&& !EmptyUtil.isEmpty(condata.getCompany())) {// 两个都有
						viewHolder.tv_name.setText(condata.getName() + " ("
								+ condata.getCompany() + "-"
								+ condata.getDepartment() + ")");
					}
				} catch (Exception e) {
					// Any error while composing the label falls back to the bare name.
					viewHolder.tv_name.setText(condata.getName());
				}
			}

		} catch (Exception e) {
			// Errors for one row are logged and the view is still returned, so the list keeps
			// drawing.
			e.printStackTrace();
		}
		return convertView;
	}

	private class ViewHolder{// 声明行布局中包含的控件
		public CheckBox cb_choose;  
		public RelativeLayout rl_alph;
		public TextView tv_alph;
		public TextView tv_name;  
	}  
}
