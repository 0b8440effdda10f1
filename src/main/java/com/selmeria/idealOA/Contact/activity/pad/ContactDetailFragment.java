/*
 * Shows the details of one contact in the pad secondary pane. setLayoutInfo reads the "person"
 * entity and the "tag_state" category from the arguments before the layout is set. initData then
 * adds one label and value row per field chosen by that category. The SMS and call buttons open a
 * MyContackAlertDialog with the entity and category. The email button passes name, email and id to
 * the host activity when the email is not empty.
 */
package com.selmeria.idealOA.Contact.activity.pad;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.Contact.entity.ContactFunctionUtil;
import com.selmeria.idealOA.Contact.entity.ContactDataEntity;
import com.selmeria.idealOA.Contact.entity.MyContackAlertDialog;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.baseActivity.BaseFragmentInfoForPad;
import com.selmeria.idealOA.base.entity.OnDetailActions;

public class ContactDetailFragment extends BaseFragmentInfoForPad implements View.OnClickListener {

	private static final long serialVersionUID = -2687617442723077115L;
	private LinearLayout lin_body,lin_sms,lin_call,lin_email;
	/**
	 * A new dialog is created on every SMS or call click.
	 */
	MyContackAlertDialog myAlertDialog_Fun;
	/**
	 * Holds a default entity until getBundler replaces it with the "person" argument.
	 */
	ContactDataEntity contactPersonEntity = new ContactDataEntity();
	/**
	 * False for the first row, so its divider is hidden, and true for every row after it.
	 */
	private Boolean showLine = false;
	/**	单元格分类标识	*/
	private int tag_state = -1;
	
	@Override
	public void onClick(View v) {
		// Only clicks for which BaseHelper.checkQuickClick returns false are handled.
		if (BaseHelper.checkQuickClick(v) == false) {
			if (v.getId() == R.id.activity_contact_detail_sms_lin) {
				myAlertDialog_Fun = new MyContackAlertDialog(context,
						R.style.dialog);
				myAlertDialog_Fun.DialogSet(context, contactPersonEntity, ContactFunctionUtil.TAG_SMS,tag_state);
				myAlertDialog_Fun.show();
			}else if (v.getId() == R.id.activity_contact_detail_call_lin) {
				myAlertDialog_Fun = new MyContackAlertDialog(context,
						R.style.dialog);
				myAlertDialog_Fun.DialogSet(context, contactPersonEntity, ContactFunctionUtil.TAG_Call,tag_state);
				myAlertDialog_Fun.show();
			}else if (v.getId() == R.id.activity_contact_detail_email_lin) {
				// An empty email shows a toast instead of asking the host to open the mail action.
				if (contactPersonEntity.getEmail().length() > 0) {
					Bundle bundle = new Bundle();
					bundle.putString("Name", contactPersonEntity.getName());
					bundle.putString("Email", contactPersonEntity.getEmail());
					bundle.putString("ContactId", contactPersonEntity.getId());
					bundle.putString("MT", "XXXXX");
					String action = context.getResources().getString(R.string.pad_tag_contacts);
					((OnDetailActions)context).onWillShowAnotherAction(action, bundle);
				} else {
					BaseHelper.makeToast(context, "邮箱地址为空");
				}
			}else if (v.getId() == R.id.baseFragInfo_imgBack) {
			}
		}
	}
	@Override
	protected void setLayoutInfo(Bundle savedInstanceState) {
		// Arguments are read before the layout is set, so tag_state and the entity are ready when
		// initData builds the rows.
		getBundler();
		setMode("二级界面");
		setLayoutInfoId(R.layout.activity_contact_detail);
	}

	@Override
	protected void initInfoView() {
		lin_body = (LinearLayout) contentView.findViewById(R.id.activity_contact_detail_body_lin);
		lin_sms = (LinearLayout) contentView.findViewById(R.id.activity_contact_detail_sms_lin);
		lin_sms.setOnClickListener(this);
		lin_call = (LinearLayout) contentView.findViewById(R.id.activity_contact_detail_call_lin);
		lin_call.setOnClickListener(this);
		lin_email = (LinearLayout) contentView.findViewById(R.id.activity_contact_detail_email_lin);
		lin_email.setOnClickListener(this);
	}

	@Override
	public void initData() {
		initDetailView();
		
		
		String conName = contactPersonEntity.getName();
		String str = "";
		// Names longer than 7 characters after trimming are cut; for example, a 9-character name
		// becomes its first 7 characters followed by "...".
		if (conName.trim().length() > 7) {
			str = conName.substring(0, 7) + "...";
		} else {
			str = conName;
		}
		onLoadingFinished();
	}
	
	private void getBundler(){
		try {
			// Any exception while reading the arguments is printed and ignored, so the fields keep
			// whatever they held before it.
			contactPersonEntity = (ContactDataEntity) getArguments().getSerializable("person");
			if (contactPersonEntity != null) {
				Log.d("getPhone", contactPersonEntity.getName());
			}
			// Bundle.getInt returns 0 when the key is absent, which selects the staff field set.
			tag_state = getArguments().getInt("tag_state");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initDetailView() {
		showLine = false;
		// Cases 0, 1 and 3 show the same four fields; any other value adds no rows.
		switch (tag_state) {
		case 0:	//员工
			addDetailCell("姓名",contactPersonEntity.getName(),showLine);
			showLine = true;
			addDetailCell("手机",contactPersonEntity.getPhone(),showLine);
			showLine = true;
			addDetailCell("办公电话",contactPersonEntity.getTelephone(),showLine);
			showLine = true;
			addDetailCell("电子邮箱",contactPersonEntity.getEmail(),showLine);
			showLine = true;
			break;
		case 1:
			addDetailCell("姓名",contactPersonEntity.getName(),showLine);
			showLine = true;
			addDetailCell("手机",contactPersonEntity.getPhone(),showLine);
			showLine = true;
			addDetailCell("办公电话",contactPersonEntity.getTelephone(),showLine);
			showLine = true;
			addDetailCell("电子邮箱",contactPersonEntity.getEmail(),showLine);
			showLine = true;
			break;
		case 2:	//合作单位
			addDetailCell("单位名称",contactPersonEntity.getName(),showLine);
			showLine = true;
			addDetailCell("单位地址",contactPersonEntity.getAddress(),showLine);
			showLine = true;
			addDetailCell("总机",contactPersonEntity.getZjdh(),showLine);
			showLine = true;
			addDetailCell("值班电话",contactPersonEntity.getZbdh(),showLine);
			showLine = true;
			addDetailCell("联系人",contactPersonEntity.getLianxiren(),showLine);
			showLine = true;
			addDetailCell("联系手机",contactPersonEntity.getLianxTel(),showLine);
			showLine = true;
			break;
		case 3:	//联系人
			addDetailCell("姓名",contactPersonEntity.getName(),showLine);
			showLine = true;
			addDetailCell("手机",contactPersonEntity.getPhone(),showLine);
			showLine = true;
			addDetailCell("办公电话",contactPersonEntity.getTelephone(),showLine);
			showLine = true;
			addDetailCell("电子邮箱",contactPersonEntity.getEmail(),showLine);
			showLine = true;
			break;
		case 4:	//服务台
			addDetailCell("楼宇名称",contactPersonEntity.getDesktop_floorname(),showLine);
			showLine = true;
			addDetailCell("楼层",contactPersonEntity.getDesktop_name(),showLine);
			showLine = true;
			addDetailCell("服务台电话",contactPersonEntity.getDesktop_tel(),showLine);
			showLine = true;
			addDetailCell("联系人",contactPersonEntity.getDesktop_contactname(),showLine);
			showLine = true;
			addDetailCell("电子邮箱",contactPersonEntity.getEmail(),showLine);
			showLine = true;
			break;
		default:
			break;
		}
	}
	private void addDetailCell(String tname,String tcontent,Boolean lineVisible){
		// Each call inflates a fresh row and appends it to lin_body, so rows accumulate if
		// initDetailView runs again.
		View view = View.inflate(context, R.layout.item_contact_detail_cell, null);
		LinearLayout lin_line = (LinearLayout)view.findViewById(R.id.item_contact_detail_cell_line_lin);
		TextView tv_name = (TextView)view.findViewById(R.id.item_contact_detail_cell_name_tv);
		TextView tv_value = (TextView)view.findViewById(R.id.item_contact_detail_cell_value_tv);
		tv_name.setText(tname);
		// INVISIBLE keeps the divider's space, so the first row stays the same height as the rows
		// below it.
		if(!lineVisible)
			lin_line.setVisibility(View.INVISIBLE);
		// Empty content is shown as a blank value while the label stays visible.
		if(EmptyUtil.isEmpty(tcontent)){
			tv_value.setText("");
		}else{
			tv_value.setText(tcontent);
		}
		lin_body.addView(view);
	}

}
