/*
 * Opens the SMS composer or places a phone call for a given number by starting an Intent from the
 * held Activity; the stored entity is only kept for its accessors and is not read by either
 * action.
 */
package com.selmeria.idealOA.Contact.entity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

// 关于点击手机短信和打电话的一些工具
public class ContactFunctionUtil {
	/**
	 * MyContackAlertDialog compares its tag_state against these two values to choose between SMS
	 * and call.
	 */
	public final static int TAG_SMS = 0;
	public final static int TAG_Call = 1;

	private Activity act;
	private ContactDataEntity entity;

	
	public ContactDataEntity getEntity() {
		return entity;
	}

	public void setEntity(ContactDataEntity entity) {
		this.entity = entity;
	}

	public ContactFunctionUtil(Activity act, ContactDataEntity entity) {
		this.act=act;
		this.entity=entity;
	}

	public Activity getAct() {
		return act;
	}

	public void setAct(Activity act) {
		this.act = act;
	}

	/**
	 * Starts ACTION_SENDTO with an "smsto:" URI built from the number as given, so the caller must
	 * pass it without padding.
	 */
	public void functionSMS(String phoneNum) { 
		Intent dialogIntent2 = new Intent(Intent.ACTION_VIEW);
		Uri uri2 = Uri.parse("smsto:" + phoneNum);
		dialogIntent2 = new Intent(Intent.ACTION_SENDTO, uri2);
		dialogIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		act.startActivity(dialogIntent2);
	}

	/**
	 * ACTION_CALL dials at once without a dialer confirmation, which needs the CALL_PHONE
	 * permission at runtime.
	 */
	public void functionCall(String phoneNum) {
		Intent mIntent = new Intent(Intent.ACTION_CALL, Uri
				.parse("tel:" + phoneNum));
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		act.startActivity(mIntent);
	}
}
