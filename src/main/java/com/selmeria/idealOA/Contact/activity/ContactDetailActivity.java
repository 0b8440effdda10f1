/*
 * Shows one address-book record, passed in through the launching Intent, as a list of label and
 * value rows, and lets the user text, call or email it. getBundler reads the record and a category
 * code (tag_state) from the extras. initView runs it first; initDetailView then uses the category
 * to choose which fields become rows, and the title is set from the name. The SMS and call buttons
 * open a MyContackAlertDialog built from the same record and category, and the email button starts
 * another activity with the address. makePopupWindow and addPhoneNumView build a number-picker
 * popup through shared fields that the row click listeners read back.
 */
package com.selmeria.idealOA.Contact.activity;

import com.selmeria.idealOA.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmeria.idealOA.Contact.entity.ContactDataEntity;
import com.selmeria.idealOA.Contact.entity.ContactFunctionUtil;
import com.selmeria.idealOA.Contact.entity.MyContackAlertDialog;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.EmptyUtil;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;

/*
 * 通讯录详情
 */
@SuppressLint("HandlerLeak")
public class ContactDetailActivity extends BaseActivityWithTitle implements OnClickListener {
	/**
	 * Application context, used to inflate rows and show toasts; dialogs and activity starts use
	 * act instead.
	 */
	private Context context;
	/**
	 * Set to this activity in onBaseCreate; the handler and the dialogs rely on it being set
	 * before they run.
	 */
	private Activity act;
	private static final int HAN_ADVANCEDSEARCH = 0;
	/** 跳转传递的Bundler参数 **/
	ContactDataEntity contactPersonEntity = new ContactDataEntity();
	/** 身体部位 **/
	private LinearLayout lin_body;
	/** 是否显示详情线 **/
	private Boolean showLine = false;
	/** 通讯录状态 **/
	private int tag_state = -1;
	
	/** MyContackAlertDialog中的组件 **/
	LinearLayout lin_num;
	/**
	 * Views inside the popup built by makePopupWindow; they are reassigned each time a popup is
	 * built.
	 */
	TextView tv_name, tv_massage;
	ImageView img_smsorcall;
	
	/**
	 * Created anew for each tapped number, bound to the record snapshot in entity.
	 */
	ContactFunctionUtil util;
	/**
	 * Replaced by a new dialog on every SMS or call tap rather than reused.
	 */
	MyContackAlertDialog myAlertDialog_Fun;
	private LinearLayout lin_sms, lin_call, lin_email;
	PopupWindow popupWindow;
	PopupWindow mPop;
	/**
	 * Snapshot of the record taken by makePopupWindow so the number-row listeners can use it
	 * later.
	 */
	ContactDataEntity entity;
	/**
	 * tag_smsorcall is 0 for SMS and 1 for call, and tag_contact copies tag_state; both are
	 * written by makePopupWindow and read when a row is tapped.
	 */
	private int tag_smsorcall, tag_contact;
	/**
	 * Runs on the thread that created the activity; a HAN_ADVANCEDSEARCH message closes this
	 * screen through act.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HAN_ADVANCEDSEARCH:
				Intent intent = new Intent(
						"com.selmeria.idealOA.Contact.activity.ContactAdvanceSearchActivity2");
				act.finish();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		setContentViewId(R.layout.activity_contact_detail);
		context = getApplicationContext();
		act = this;
		// Temporary title: initView replaces it with the contact's name once the extras have been
		// read.
		setTitle("通讯录详情");
	}

	@Override
	protected void initView() {
		// Must run first, because every step below reads contactPersonEntity and tag_state.
		getBundler();
		lin_body = (LinearLayout) contentView
				.findViewById(R.id.activity_contact_detail_body_lin);
		lin_sms = (LinearLayout) contentView
				.findViewById(R.id.activity_contact_detail_sms_lin);
		lin_sms.setOnClickListener(this);
		lin_call = (LinearLayout) contentView
				.findViewById(R.id.activity_contact_detail_call_lin);
		lin_call.setOnClickListener(this);
		lin_email = (LinearLayout) contentView
				.findViewById(R.id.activity_contact_detail_email_lin);
		lin_email.setOnClickListener(this);
		setBuTop();
		// Comes after lin_body is looked up, because each row is appended to it.
		initDetailView();
		String conName = contactPersonEntity.getName();
		// The record and its name must be non-null here. For example, "ABCDEFGHIJ" is longer than
		// 7 after trimming, so the title becomes "ABCDEFG...". The cut is taken from the untrimmed
		// string.
		if (conName.trim().length() > 7) {
			conName = conName.substring(0, 7) + "...";
		}
		setTitle(conName);
	}

	/**
	 * 填充详情数据
	 */
	private void initDetailView() {
		// Reset so the first row of every layout has its divider hidden; each case turns it on
		// after that first row.
		showLine = false;
		// States 0, 1 and 3 show the same personal fields, 2 shows an organisation, 4 shows a
		// service desk and 5 shows a person with a company. Any other value, such as -1 left when
		// the extras could not be read, adds no rows.
		switch (tag_state) {
		case 0:
			addDetailCell("姓名", contactPersonEntity.getName(), showLine);
			showLine = true;
			addDetailCell("手机", contactPersonEntity.getPhone(), showLine);

			addDetailCell("办公电话", contactPersonEntity.getTelephone(),
					showLine);

			addDetailCell("电子邮箱", contactPersonEntity.getEmail(),
					showLine);

			addDetailCell("工作岗位", contactPersonEntity.getJobtitle_name(),
					showLine);

			addDetailCell("部门", contactPersonEntity.getCompany(), showLine);

			addDetailCell("处/中心", contactPersonEntity.getDepartment(),
					showLine);

			break;
		case 1:
			addDetailCell("姓名", contactPersonEntity.getName(), showLine);
			showLine = true;
			addDetailCell("手机", contactPersonEntity.getPhone(), showLine);

			addDetailCell("办公电话", contactPersonEntity.getTelephone(),
					showLine);

			addDetailCell("电子邮箱", contactPersonEntity.getEmail(),
					showLine);

			addDetailCell("工作岗位", contactPersonEntity.getJobtitle_name(),
					showLine);

			addDetailCell("部门", contactPersonEntity.getCompany(), showLine);

			addDetailCell("处/中心", contactPersonEntity.getDepartment(),
					showLine);


			break;
		case 2:
			addDetailCell("单位名称", contactPersonEntity.getName(), showLine);
			showLine = true;
			addDetailCell("单位地址", contactPersonEntity.getAddress(), showLine);
			showLine = true;
			addDetailCell("总机", contactPersonEntity.getZjdh(), showLine);

			addDetailCell("值班电话", contactPersonEntity.getZbdh(), showLine);

			addDetailCell("联系人", contactPersonEntity.getLianxiren(), showLine);

			addDetailCell("联系手机", contactPersonEntity.getLianxTel(), showLine);
			break;
		case 3:
			addDetailCell("姓名", contactPersonEntity.getName(), showLine);
			showLine = true;
			addDetailCell("手机", contactPersonEntity.getPhone(), showLine);

			addDetailCell("办公电话", contactPersonEntity.getTelephone(),
					showLine);

			addDetailCell("电子邮箱", contactPersonEntity.getEmail(),
					showLine);

			addDetailCell("工作岗位", contactPersonEntity.getJobtitle_name(),
					showLine);

			addDetailCell("部门", contactPersonEntity.getCompany(), showLine);

			addDetailCell("处/中心", contactPersonEntity.getDepartment(),
					showLine);


			break;
		case 4:
			addDetailCell("楼宇名称", contactPersonEntity.getDesktop_floorname(),
					showLine);
			showLine = true;
			addDetailCell("楼层", contactPersonEntity.getDesktop_name(), showLine);

			addDetailCell("服务台电话", contactPersonEntity.getDesktop_tel(),
					showLine);

			addDetailCell("联系人", contactPersonEntity.getDesktop_contactname(),
					showLine);
			
			addDetailCell("电子邮箱", contactPersonEntity.getEmail(),
					showLine);

			break;
		case 5:
			addDetailCell("姓名", contactPersonEntity.getName(), showLine);
			showLine = true;
			addDetailCell("手机", contactPersonEntity.getPhone(), showLine);

			addDetailCell("办公电话", contactPersonEntity.getTelephone(),
					showLine);

			addDetailCell("电子邮箱", contactPersonEntity.getEmail(),
					showLine);

			addDetailCell("公司", contactPersonEntity.getCompany(), showLine);

			break;
		default:
			break;
		}
	}

	/**
	 * 添加一个详情数据cell
	 * 
	 * @param name
	 *            显示哟的字段
	 * @param value
	 *            数值 是否有线
	 */
	private void addDetailCell(String name, String value, Boolean showLine) {
		// A fresh row is inflated on every call and appended to the end of lin_body, so rows
		// appear in the order of the calls.
		View view = View.inflate(context, R.layout.item_contact_detail_cell,
				null);
		LinearLayout lin_line = (LinearLayout) view
				.findViewById(R.id.item_contact_detail_cell_line_lin);
		TextView tv_name = (TextView) view
				.findViewById(R.id.item_contact_detail_cell_name_tv);
		TextView tv_value = (TextView) view
				.findViewById(R.id.item_contact_detail_cell_value_tv);
		tv_name.setText(name);
		// INVISIBLE rather than GONE keeps the divider's space, so the first row lines up with the
		// others.
		if (!showLine) {
			lin_line.setVisibility(View.INVISIBLE);
		}
		// Whatever EmptyUtil.isEmpty treats as empty is shown as blank text, never passed through
		// as is.
		if (EmptyUtil.isEmpty(value)) {
			tv_value.setText("");
		} else {
			tv_value.setText(value);
		}
		lin_body.addView(view);
	}

	/**
	 * 设置头部问题
	 */
	private void setBuTop() {
		// This screen uses no right-hand title button.
		hideRightBtn();
	}


	/**
	 * 获取界面上的Bundler参数对应人员的所有参数,和通讯录的状态
	 */
	private void getBundler() {
		// Any failure, for example no extras so bundle is null, is only logged. The fields then
		// keep what they held: tag_state stays -1 if the failure happens before it is read.
		// Bundle.getInt yields 0 when "tag_state" is absent, which selects the personal layout.
		try {
			Bundle bundle = getIntent().getExtras();
			contactPersonEntity = (ContactDataEntity) bundle
					.getSerializable("person");
			if (contactPersonEntity != null) {
				Log.d("getPhone", contactPersonEntity.getName());
			}
			tag_state = bundle.getInt("tag_state");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 监听器
	 */
	@Override
	public void onClick(View v) {
		// When BaseHelper.checkQuickClick reports true, the click is dropped and nothing happens.
		if (BaseHelper.checkQuickClick(v)) {
		} else {
			if (v.getId() == R.id.activity_contact_detail_sms_lin) {
				// The dialog gets the SMS mode and the current category so it can choose which
				// numbers to offer.
				myAlertDialog_Fun = new MyContackAlertDialog(act,
						R.style.dialog);
				myAlertDialog_Fun.DialogSet(act, contactPersonEntity, ContactFunctionUtil.TAG_SMS,
						tag_state);
				myAlertDialog_Fun.show();
			} else if (v.getId() == R.id.activity_contact_detail_call_lin) {
				myAlertDialog_Fun = new MyContackAlertDialog(act,
						R.style.dialog);
				myAlertDialog_Fun.DialogSet(act, contactPersonEntity, ContactFunctionUtil.TAG_Call,
						tag_state);
				myAlertDialog_Fun.show();
			} else if (v.getId() == R.id.activity_contact_detail_email_lin) {
			    // A null or zero-length address opens nothing and shows a toast instead.
			    if(contactPersonEntity.getEmail() != null && contactPersonEntity.getEmail().length() > 0) {
                    Intent it = new Intent(
                            "com.selmeria.idealOA.Email.activity_OAgaizao.EmailCreateNewActivity_OAgaizao");
                    // Started from the activity, with a new-task flag; the target is chosen by the
                    // action string.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it.putExtra("Name", contactPersonEntity.getName());
                    it.putExtra("Email", contactPersonEntity.getEmail());
                    it.putExtra("ContactId", contactPersonEntity.getId());
                    it.putExtra("MT", "XXXXX");
                    startActivity(it);
                }
			    else
                    BaseHelper.makeToast(context, "邮箱地址为空");
			}
		}

	}

	/**
	 * pop的初始化
	 */
	private void initPopWindow() {
		// Built once on first use and reused by later calls.
		if (null == mPop) {
			mPop = new PopupWindow(getLayoutInflater().inflate(
					R.layout.myalertdialog_layout, null),
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		// Leaves the popup hidden, so a caller can show it fresh.
		if (mPop.isShowing()) {
			mPop.dismiss();

		}
	}

	/**
	 * 根据tag_SmsOrCall,0--短信,1--电话,生成对应的PopupWindow
	 * 
	 * @param cx
	 * @param tag_SmsOrCall
	 * @return
	 */
	private PopupWindow makePopupWindow(Context cx, int tag_SmsOrCall) {
		// These fields outlive this call: the listeners made in addPhoneNumView read them when a
		// number is tapped.
		entity = contactPersonEntity;
		tag_smsorcall = tag_SmsOrCall;
		tag_contact = tag_state;
		View contentView = View.inflate(context, R.layout.myalertdialog_layout,
				null);
		// The true argument makes the popup focusable, so it takes touch and key input while it is
		// open.
		PopupWindow window = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// 组件初始化
		tv_name = (TextView) contentView
				.findViewById(R.id.myalertdialog_layout_name_tv);
		tv_massage = (TextView) contentView
				.findViewById(R.id.myalertdialog_layout_message_tv);
		tv_name.setText(entity.getName());
		lin_num = (LinearLayout) contentView
				.findViewById(R.id.myalertdialog_layout_num_lin);
		img_smsorcall = (ImageView) contentView
				.findViewById(R.id.myalertdialog_layout_smsorcall_img);

		// 数据填充
		popupshowLine = false;
		// 0 builds an SMS list and 1 a call list; any other value adds no numbers and leaves the
		// message untouched.
		switch (tag_smsorcall) {
		case 0:// sms
			img_smsorcall.setImageResource(R.drawable.icon_sms);
			Boolean hasPhone_SMS = false;
			// The numbers offered depend on the category, and only non-empty ones become rows.
			// Category 5 or an unknown value adds none, so the "no phone number" message shows.
			// Example: category 0 with only a mobile gives one row with its divider hidden, and
			// hasPhone_SMS becomes true.
			switch (tag_contact) {
			case 0:
				if (!EmptyUtil.isEmpty(entity.getPhone())) {
					addPhoneNumView("手机：", entity.getPhone(), popupshowLine);
					hasPhone_SMS = true;
					popupshowLine = true;
				}
				if (!EmptyUtil.isEmpty(entity.getTelephone())) {
					addPhoneNumView("办公电话：", entity.getTelephone(),
							popupshowLine);
					hasPhone_SMS = true;
					popupshowLine = true;
				}
				break;
			case 1:
				if (!EmptyUtil.isEmpty(entity.getZxdh())) {
					addPhoneNumView("直线电话：", entity.getZxdh(), popupshowLine);
					hasPhone_SMS = true;
					popupshowLine = true;
				}
				if (!EmptyUtil.isEmpty(entity.getZjdh())) {
					addPhoneNumView("总机：", entity.getZjdh(), popupshowLine);
					hasPhone_SMS = true;
					popupshowLine = true;
				}
				if (!EmptyUtil.isEmpty(entity.getZbdh())) {
					addPhoneNumView("值班电话：", entity.getZbdh(), popupshowLine);
					hasPhone_SMS = true;
					popupshowLine = true;
				}
				break;
			case 2:
				if (!EmptyUtil.isEmpty(entity.getZjdh())) {
					addPhoneNumView("总机：", entity.getZjdh(), popupshowLine);
					hasPhone_SMS = true;
					popupshowLine = true;
				}
				if (!EmptyUtil.isEmpty(entity.getZbdh())) {
					addPhoneNumView("值班电话：", entity.getZbdh(), popupshowLine);
					hasPhone_SMS = true;
					popupshowLine = true;
				}
				if (!EmptyUtil.isEmpty(entity.getLianxTel())) {
					addPhoneNumView("联系手机：", entity.getLianxTel(), popupshowLine);
					hasPhone_SMS = true;
					popupshowLine = true;
				}
				break;
			case 3:
				if (!EmptyUtil.isEmpty(entity.getPhone())) {
					addPhoneNumView("手机：", entity.getPhone(), popupshowLine);
					hasPhone_SMS = true;
					popupshowLine = true;
				}
				if (!EmptyUtil.isEmpty(entity.getTelephone())) {
					addPhoneNumView("办公电话：", entity.getTelephone(),
							popupshowLine);
					hasPhone_SMS = true;
					popupshowLine = true;
				}
				break;
			case 4:
				if (!EmptyUtil.isEmpty(entity.getDesktop_tel())) {
					addPhoneNumView("服务台电话：", entity.getDesktop_tel(),
							popupshowLine);
					hasPhone_SMS = true;
					popupshowLine = true;
				}
				break;
			default:
				break;
			}
			// The flag records whether at least one row was added, and that chooses the message.
			if (hasPhone_SMS) {
				tv_massage.setText("请选择您所需发送短信的手机号码");
				tv_massage.setVisibility(View.GONE);
			} else {
				tv_massage.setText("抱歉 ，您所选择的用户没有手机号");
			}
			break;
		case 1:// call
			img_smsorcall.setImageResource(R.drawable.icon_call);
			// Same selection as the SMS branch, with the call icon and call messages.
			Boolean hasPhone_Call = false;
			switch (tag_contact) {
			case 0:
				if (!EmptyUtil.isEmpty(entity.getPhone())) {
					addPhoneNumView("手机：", entity.getPhone(), popupshowLine);
					hasPhone_Call = true;
					popupshowLine = true;
				}
				if (!EmptyUtil.isEmpty(entity.getTelephone())) {
					addPhoneNumView("办公电话：", entity.getTelephone(),
							popupshowLine);
					hasPhone_Call = true;
					popupshowLine = true;
				}
				break;
			case 1:
				if (!EmptyUtil.isEmpty(entity.getZxdh())) {
					addPhoneNumView("直线电话：", entity.getZxdh(), popupshowLine);
					hasPhone_Call = true;
					popupshowLine = true;
				}
				if (!EmptyUtil.isEmpty(entity.getZjdh())) {
					addPhoneNumView("总机：", entity.getZjdh(), popupshowLine);
					hasPhone_Call = true;
					popupshowLine = true;
				}
				if (!EmptyUtil.isEmpty(entity.getZbdh())) {
					addPhoneNumView("值班电话：", entity.getZbdh(), popupshowLine);
					hasPhone_Call = true;
					popupshowLine = true;
				}
				break;
			case 2:
				if (!EmptyUtil.isEmpty(entity.getZjdh())) {
					addPhoneNumView("总机：", entity.getZjdh(), popupshowLine);
					hasPhone_Call = true;
					popupshowLine = true;
				}
				if (!EmptyUtil.isEmpty(entity.getZbdh())) {
					addPhoneNumView("值班电话：", entity.getZbdh(), popupshowLine);
					hasPhone_Call = true;
					popupshowLine = true;
				}
				if (!EmptyUtil.isEmpty(entity.getLianxTel())) {
					addPhoneNumView("联系手机：", entity.getLianxTel(), popupshowLine);
					hasPhone_Call = true;
					popupshowLine = true;
				}
				break;
			case 3:
				if (!EmptyUtil.isEmpty(entity.getPhone())) {
					addPhoneNumView("手机：", entity.getPhone(), popupshowLine);
					hasPhone_Call = true;
					popupshowLine = true;
				}
				if (!EmptyUtil.isEmpty(entity.getTelephone())) {
					addPhoneNumView("办公电话：", entity.getTelephone(),
							popupshowLine);
					hasPhone_Call = true;
					popupshowLine = true;
				}
				break;
			case 4:
				if (!EmptyUtil.isEmpty(entity.getDesktop_tel())) {
					addPhoneNumView("服务台电话：", entity.getDesktop_tel(),
							popupshowLine);
					hasPhone_Call = true;
					popupshowLine = true;
				}
				break;
			default:
				break;
			}
			if (hasPhone_Call) {
				tv_massage.setText("请选择您所需拨打的号码");
				tv_massage.setVisibility(View.GONE);
			} else {
				tv_massage.setText("抱歉 ，您所选择的用户没有电话号码");
			}
			break;

		default:
			break;
		}
		// The window is returned without being shown; showing it is up to the caller.
		return window;
	}

	private Boolean popupshowLine = false;

	/**
	 * Requires lin_num, which makePopupWindow sets, so it can only be called while a popup is
	 * being built.
	 */
	private void addPhoneNumView(String type, String num, Boolean showLine) {
		new View(context);
		View phoneNumView = View
				.inflate(context, R.layout.item_contact_phonenumcell, null);
		LinearLayout lin_line = (LinearLayout) phoneNumView
				.findViewById(R.id.item_contact_phonenumcell_line_lin);
		TextView tv_type = (TextView) phoneNumView
				.findViewById(R.id.item_contact_phonenumcell_type_tv);
		TextView tv_num = (TextView) phoneNumView
				.findViewById(R.id.item_contact_phonenumcell_num_tv);
		// The divider is hidden with INVISIBLE so the row keeps its height.
		if (!showLine) {
			lin_line.setVisibility(View.INVISIBLE);
		}
		tv_type.setText(type);
		tv_num.setText(num);
		// The number is captured in a final copy so each row's listener keeps its own value.
		final String phoneNum = num;
		phoneNumView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The mode is read when the row is tapped, not when it was made, so it follows the
				// latest makePopupWindow call.
				switch (tag_smsorcall) {
				case 0:
					util = new ContactFunctionUtil(act, entity);
					util.functionSMS(phoneNum);
					break;
				case 1:
					util = new ContactFunctionUtil(act, entity);
					util.functionCall(phoneNum);
					break;

				default:
					break;
				}
			}
		});
		// Rows are appended in call order, which is the order of the checks in makePopupWindow.
		lin_num.addView(phoneNumView);
	}
}
