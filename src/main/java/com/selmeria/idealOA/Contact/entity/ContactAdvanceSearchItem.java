/*
 * Builds one row of the advanced contact search form and later reads back the value entered in it.
 * addDataView inflates a text-entry layout or a drop-down layout and keeps the created widgets in
 * this object's fields. getItem_value reads those widgets, so it must run after addDataView on the
 * same object. The drop-down shows contact names, but the value returned is the matching entity's
 * id.
 */
package com.selmeria.idealOA.Contact.entity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selmeria.idealOA.R;

import java.util.ArrayList;
import java.util.List;

public class ContactAdvanceSearchItem {

	/**
	 * Row types checked by both addDataView and getItem_value; any other value gives a bare View
	 * and an empty search value.
	 */
	public static final int CASI_EDIT = 0;

	public static final int CASI_SPINNER = 1;

	/**
	 * Last position reported by the spinner listener; it stays 0 until a selection event arrives,
	 * so the first entry's id is returned by default.
	 */
	private int spChoose = 0;

	private Context context;

	private String name;

	private int casi;

	private EditText et_value;

	private Spinner sp_value;

	private TextView tv_name;

	/**
	 * Supplies both the spinner labels and the returned ids; only the constructor that takes it
	 * leaves CASI_SPINNER rows with a list to read.
	 */
	private List<ContactDataEntity> contactList_contact;

	public ContactAdvanceSearchItem(Context context, String name, int casi) {
		super();
		this.context = context;
		this.name = name;
		this.casi = casi;
	}

	public ContactAdvanceSearchItem(Context context, String name, int casi,
			List<ContactDataEntity> contactList_contact) {
		super();
		this.context = context;
		this.name = name;
		this.casi = casi;
		this.contactList_contact = contactList_contact;
	}

	/**
	 * Leaves context null, so addDataView cannot inflate a layout until setContext is called.
	 */
	public ContactAdvanceSearchItem(String name, int casi) {
		super();
		this.name = name;
		this.casi = casi;
	}

	/**
	 * 根据条目类型生成输入框或下拉框视图
	 * 
	 * @param item
	 */
	public View addDataView(ContactAdvanceSearchItem item) {
		View dataview = new View(context);
		// Type and label come from item, but the widgets are stored in this object, which is what
		// getItem_value reads.
		switch (item.getCasi()) {
		case CASI_EDIT:

			dataview = View.inflate(context,
					R.layout.item_contact_adsearchcell_edittext, null);
			tv_name = (TextView) dataview
					.findViewById(R.id.item_contact_adsearchcell_edittext_name_tv);
			et_value = (EditText) dataview
					.findViewById(R.id.item_contact_adsearchcell_edittext_con_et);
			tv_name.setText(item.getName());

			break;

		case CASI_SPINNER:
			dataview = View.inflate(context,
					R.layout.item_contact_adsearchcell_spinner, null);
			tv_name = (TextView)dataview
					.findViewById(R.id.item_contact_adsearchcell_spinner_name_tv);
			sp_value = (Spinner) dataview
					.findViewById(R.id.item_contact_adsearchcell_spinner_con_sp);
			// Labels are added in list order, so a spinner position is also an index into
			// contactList_contact.
			List<String> splist = new ArrayList<String>();
			for (int i = 0; i < contactList_contact.size(); i++) {
				splist.add(contactList_contact.get(i).getName());
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
					R.layout.cell_spinner, splist);
			adapter.setDropDownViewResource(R.layout.item_contact_adsearch_spinner_dropdown_item);
			sp_value.setAdapter(adapter);
			sp_value.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					spChoose = pos;

				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});
			tv_name.setText(item.getName());
			break;
		}

		return dataview;
	}

	/**
	 * Edit rows return trimmed text; spinner rows return the id at the selected position, e.g.
	 * position 2 returns contactList_contact.get(2).getId().
	 */
	public String getItem_value() {
		String value = "";
		switch (casi) {
		case CASI_EDIT:
			value = et_value.getText().toString().trim();
			break;

		case CASI_SPINNER:
			value = contactList_contact.get(spChoose).getId();
			break;
		}
		return value;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public int getCasi() {
		return casi;
	}

	public void setCasi(int casi) {
		this.casi = casi;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public EditText getEt_value() {
		return et_value;
	}

	public void setEt_value(EditText et_value) {
		this.et_value = et_value;
	}

	public Spinner getSp_value() {
		return sp_value;
	}

	public void setSp_value(Spinner sp_value) {
		this.sp_value = sp_value;
	}

	public TextView getTv_name() {
		return tv_name;
	}

	public void setTv_name(TextView tv_name) {
		this.tv_name = tv_name;
	}

}
