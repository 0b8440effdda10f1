/*
 * Dialog that lists a contact's phone numbers and sends an SMS or places a call when a number is
 * tapped. After construction, callers must call one of the DialogSet overloads; it stores the
 * activity, entity and tags and then builds and sets the content view, so it has to run before the
 * dialog is shown. tag_state chooses between SMS and call, using the ContactFunctionUtil
 * constants, and tag_contact chooses which entity fields become rows. addPhoneNumView adds each
 * row and attaches a click handler that builds a ContactFunctionUtil and launches the matching
 * intent.
 */
package com.selmeria.idealOA.Contact.entity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.idealOA.R;
import com.selmeria.idealOA.base.EmptyUtil;

//类描述：通用弹窗类

public class MyContackAlertDialog extends AlertDialog implements View.OnClickListener {

	private int tag_state;// 点击接口的类型（发短信还是打电话）
	private int tag_contact;// 点击通讯录的类型
	private Activity act;
	private ContactDataEntity entity;
	TextView tv_name,tv_massage;
	LinearLayout lin_num;
	ImageView img_smsorcall;
	/**
	 * Stays false until the first row is added, so the first row's divider is hidden and every
	 * later row shows one.
	 */
	private Boolean showLine=false;
	private Context context;
	ContactFunctionUtil util;
	/**
	 * The context given here is used only for inflating views; intents are started from the
	 * separate act passed to DialogSet.
	 */
	public MyContackAlertDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}
	/**
	 * This overload leaves tag_contact unchanged, which is 0 on a new dialog, so it lists the
	 * phone and telephone fields.
	 */
	public void DialogSet(Activity act, ContactDataEntity entity, int tag_state){
		this.act=act;
		this.entity=entity;
		this.tag_state=tag_state;
		initDialogView();
	}
	
	/**
	 * Every call inflates a new view and adds rows to that view's lin_num, so calling it again
	 * replaces the rows instead of adding to them.
	 */
	public void DialogSet(Activity act, ContactDataEntity entity, int tag_state,int tag_con){
		this.act=act;
		this.entity=entity;
		this.tag_state=tag_state;
		this.tag_contact=tag_con;
		initDialogView();
	}
	
	private void initDialogView(){
		View view=View.inflate(context, R.layout.myalertdialog_layout, null);
		tv_name=(TextView)view.findViewById(R.id.myalertdialog_layout_name_tv);
		tv_massage=(TextView)view.findViewById(R.id.myalertdialog_layout_message_tv);
		tv_name.setText(entity.getName());
		lin_num=(LinearLayout)view.findViewById(R.id.myalertdialog_layout_num_lin);
		img_smsorcall=(ImageView)view.findViewById(R.id.myalertdialog_layout_smsorcall_img);
		// Reset so that the first row of a rebuilt view again hides its divider.
		showLine=false;
		// A tag_state that matches neither case adds no rows and sets no message text.
		switch (tag_state) {
		case ContactFunctionUtil.TAG_SMS:
			img_smsorcall.setImageResource(R.drawable.contact_alert);
			Boolean hasPhone_SMS=false;
				// tag_contact 0, 1, 3 and 5 list phone and telephone, 2 lists Zjdh, Zbdh and
				// LianxTel, and 4 lists Desktop_tel. Any other value adds no rows, so the
				// no-number message is set.
				switch(tag_contact){
				case 0:
					if(!EmptyUtil.isEmpty(entity.getPhone())){
						// The leading full-width spaces align the numbers under labels of
						// different length. They are part of num but are stripped before the
						// number is passed to the SMS and call intents.
						addPhoneNumView("手机", "　　　"+entity.getPhone(), showLine);
						// Records that at least one row exists; showLine is switched on so the
						// next row draws its divider.
						hasPhone_SMS=true;
						showLine=true;
					}
					if(!EmptyUtil.isEmpty(entity.getTelephone())){
						addPhoneNumView("办公电话", "　"+entity.getTelephone(), showLine);
						hasPhone_SMS=true;
						showLine=true;
					}
				
					break;
				case 1:
					if(!EmptyUtil.isEmpty(entity.getPhone())){
						addPhoneNumView("手机", "　　　"+entity.getPhone(), showLine);
						hasPhone_SMS=true;
						showLine=true;
					}
					if(!EmptyUtil.isEmpty(entity.getTelephone())){
						addPhoneNumView("办公电话", " "+entity.getTelephone(), showLine);
						hasPhone_SMS=true;
						showLine=true;
					}
					
					break;
				case 2:
					if(!EmptyUtil.isEmpty(entity.getZjdh())){
						addPhoneNumView("总机", "　　　"+entity.getZjdh(), showLine);
						hasPhone_SMS=true;
						showLine=true;
					}
					if(!EmptyUtil.isEmpty(entity.getZbdh())){
						addPhoneNumView("值班电话", "　"+entity.getZbdh(), showLine);
						hasPhone_SMS=true;
						showLine=true;
					}
					if(!EmptyUtil.isEmpty(entity.getLianxTel())){
						addPhoneNumView("联系手机", "　"+entity.getLianxTel(), showLine);
						hasPhone_SMS=true;
						showLine=true;
					}
					break;
				case 3:
					if(!EmptyUtil.isEmpty(entity.getPhone())){
						addPhoneNumView("手机", "　　　"+entity.getPhone(), showLine);
						hasPhone_SMS=true;
						showLine=true;
					}
					if(!EmptyUtil.isEmpty(entity.getTelephone())){
						addPhoneNumView("办公电话", "　"+entity.getTelephone(), showLine);
						hasPhone_SMS=true;
						showLine=true;
					}
					
					break;
				case 4:
					if(!EmptyUtil.isEmpty(entity.getDesktop_tel())){
						addPhoneNumView("服务台电话", "　"+entity.getDesktop_tel(), showLine);
						hasPhone_SMS=true;
						showLine=true;
					}
					break;
				case 5:
					if(!EmptyUtil.isEmpty(entity.getPhone())){
						addPhoneNumView("手机", "　　　"+entity.getPhone(), showLine);
						hasPhone_SMS=true;
						showLine=true;
					}
					if(!EmptyUtil.isEmpty(entity.getTelephone())){
						addPhoneNumView("办公电话", "　"+entity.getTelephone(), showLine);
						hasPhone_SMS=true;
						showLine=true;
					}
					
					break;
				default:
					break;
				}
				
				// When rows exist, the prompt text is set but the TextView is hidden. Only in the
				// empty case is the message left showing.
				if(hasPhone_SMS)
					{
					tv_massage.setText("请选择您所需发送短信的手机号码");
					tv_massage.setVisibility(View.GONE);}
				else{
					tv_massage.setText("抱歉 ，您所选择的用户没有手机号");
				}			
			break;
		// Uses the same field groups per tag_contact as the SMS branch; only the message texts
		// differ.
		case ContactFunctionUtil.TAG_Call:
			img_smsorcall.setImageResource(R.drawable.contact_alert);
			Boolean hasPhone_Call=false;
					switch(tag_contact){
					case 0:
						
						if(!EmptyUtil.isEmpty(entity.getPhone())){
							addPhoneNumView("手机", "　　　"+entity.getPhone(), showLine);
							hasPhone_Call=true;
							showLine=true;
						}
						if(!EmptyUtil.isEmpty(entity.getTelephone())){
							addPhoneNumView("办公电话", "　"+entity.getTelephone(), showLine);
							hasPhone_Call=true;
							showLine=true;
						}
						
						break;
					case 1:
						if(!EmptyUtil.isEmpty(entity.getPhone())){
							addPhoneNumView("手机", "　　　"+entity.getPhone(), showLine);
							hasPhone_Call=true;
							showLine=true;
						}
						if(!EmptyUtil.isEmpty(entity.getTelephone())){
							addPhoneNumView("办公电话", "　"+entity.getTelephone(), showLine);
							hasPhone_Call=true;
							showLine=true;
						}
						
					
						break;
					case 2:
						if(!EmptyUtil.isEmpty(entity.getZjdh())){
							addPhoneNumView("总机", "　　　"+entity.getZjdh(), showLine);
							hasPhone_Call=true;
							showLine=true;
						}
						if(!EmptyUtil.isEmpty(entity.getZbdh())){
							addPhoneNumView("值班电话", "　"+entity.getZbdh(), showLine);
							hasPhone_Call=true;
							showLine=true;
						}
						if(!EmptyUtil.isEmpty(entity.getLianxTel())){
							addPhoneNumView("联系手机", "　"+entity.getLianxTel(), showLine);
							hasPhone_Call=true;
							showLine=true;
						}
						break;
					case 3:
						if(!EmptyUtil.isEmpty(entity.getPhone())){
							addPhoneNumView("手机", "　　　"+entity.getPhone(), showLine);
							hasPhone_Call=true;
							showLine=true;
						}
						if(!EmptyUtil.isEmpty(entity.getTelephone())){
							addPhoneNumView("办公电话", "　"+entity.getTelephone(), showLine);
							hasPhone_Call=true;
							showLine=true;
						}
						
						break;
					case 4:
						if(!EmptyUtil.isEmpty(entity.getDesktop_tel())){
							addPhoneNumView("服务台电话", "　"+entity.getDesktop_tel(), showLine);
							hasPhone_Call=true;
							showLine=true;
						}
						break;
					case 5:
						if(!EmptyUtil.isEmpty(entity.getPhone())){
							addPhoneNumView("手机", "　　　"+entity.getPhone(), showLine);
							hasPhone_Call=true;
							showLine=true;
						}
						if(!EmptyUtil.isEmpty(entity.getTelephone())){
							addPhoneNumView("办公电话", "　"+entity.getTelephone(), showLine);
							hasPhone_Call=true;
							showLine=true;
						}
						
						break;
					default:
						break;
					}
					if(hasPhone_Call)
						{tv_massage.setText("请选择您所需拨打的号码");
						tv_massage.setVisibility(View.GONE);}
					else{
						tv_massage.setText("抱歉 ，您所选择的用户没有电话号码");}
					
				
			
			break;
		}
		// Sets the inflated layout as the dialog content with zero spacing on all sides.
		setView(view, 0, 0, 0, 0);		
		
	}
	
	
	
	
	/**
	 * Inflates one row, fills it with the label and the padded number, and adds it to lin_num. The
	 * click handler uses the unpadded number.
	 */
	private void addPhoneNumView(String type,String num,Boolean showLine){
		final String phoneNum=num.replaceAll("^[\\s\\u3000]+", "");
		View phoneNumView=new View(context);
		phoneNumView=View.inflate(context, R.layout.item_contact_phonenumcell, null);
		LinearLayout lin_line=(LinearLayout)phoneNumView.findViewById(R.id.item_contact_phonenumcell_line_lin);
		TextView tv_type=(TextView)phoneNumView.findViewById(R.id.item_contact_phonenumcell_type_tv);
		TextView tv_num=(TextView)phoneNumView.findViewById(R.id.item_contact_phonenumcell_num_tv);
		
		// INVISIBLE rather than GONE keeps the divider's space, so the first row has the same
		// height as the others.
		if(!showLine){
			lin_line.setVisibility(View.INVISIBLE);
		}
		
		tv_type.setText(type);
		// The padded text is shown; only phoneNum is passed to the intents.
		tv_num.setText(num);
		
		phoneNumView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// tag_state is read when the row is tapped, so it uses the value stored by the
				// most recent DialogSet.
				switch(tag_state)
				{
				case ContactFunctionUtil.TAG_SMS:
					util=new ContactFunctionUtil(act, entity);
					util.functionSMS(phoneNum);
					
					break;
				case ContactFunctionUtil.TAG_Call:
					util=new ContactFunctionUtil(act, entity);
					util.functionCall(phoneNum);
					
					break;
				}
			
				
			}
		});
		
		// Rows appear in the order they are added, which follows the field order of each
		// tag_contact case.
		lin_num.addView(phoneNumView);
	}
	
	@Override
	public void onClick(View v) {
		
	}

}
