/*
 * Binds a list of contact entries to a list view, building a new row for each position. A row
 * shows an uppercase initial header only for entries flagged as first in their group, and shows
 * the contact's name, with company and department appended for entries whose tag type is not 5.
 */
package com.selmeria.idealOA.Contact.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.Contact.entity.ContactDataEntity;
import com.selmeria.idealOA.base.EmptyUtil;

import java.util.List;

public class ContactAdapter extends BaseAdapter {
	private Context context;
	private List<ContactDataEntity> conlist;

	public ContactAdapter(Context context, List<ContactDataEntity> conlist) {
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is ignored, so every call inflates and fills a new row view.
		View view = View.inflate(context,
				R.layout.item_contact_departments, null);
		try {
			ContactDataEntity entity = conlist.get(position);
			RelativeLayout rl_alph =  (RelativeLayout) view
					.findViewById(R.id.item_contact_departments_RL1);
			TextView tv_alph = (TextView) view
					.findViewById(R.id.item_contact_departments_alph_tv);
			TextView tv_name = (TextView) view
					.findViewById(R.id.item_contact_departments_name_TV);
			// An empty pinyin string throws here; the outer catch then returns the row with
			// nothing set.
			char target = entity.getPinyin().charAt(0);
			// Only ASCII lowercase a–z (97–122) is shifted by 32 to uppercase, e.g. 'z' (122)
			// becomes 'Z' (90); digits or other characters pass through unchanged.
			if (target >= 97 && target <= 122) {
				target -= 32;
			}
			if (entity.getIsFirst()) {
				tv_alph.setText(String.valueOf(target));
				
			}else{
				rl_alph.setVisibility(View.GONE);
			}
			
			tv_name.setText(entity.getName());
			// Each later setText overrides the earlier one, so with both fields set the text is
			// "Name (Company-Department)", and with only a department it is "Name (Department)".
			if(entity.getTag_type()!=5){
				try {
					if(!EmptyUtil.isEmpty(entity.getDepartment())){
						 tv_name.setText(entity.getName()+" (" + entity.getDepartment()+ ")");
					}
					
					if ( !EmptyUtil.isEmpty(entity.getCompany())) {
						tv_name.setText(entity.getName() + " ("+ entity.getCompany() + ")");
					}
					if (!EmptyUtil.isEmpty(entity.getDepartment())
							&& !EmptyUtil.isEmpty(entity.getCompany())) {
						tv_name.setText(entity.getName() + " ("+ entity.getCompany() + "-" + entity.getDepartment()+ ")");
					}
				} catch (Exception e) {
					// If building the suffix fails, the row falls back to the bare name.
					tv_name.setText(entity.getName());
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
