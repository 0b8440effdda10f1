/*
 * Pad variant of ContactBase5Adapter with identical binding logic; only the row layout id passed
 * to the protected constructor differs.
 */
package com.selmeria.idealOA.Contact.activity;

import com.selmeria.idealOA.R;
import android.content.Context;

import com.selmeria.idealOA.Contact.entity.Base5Item;

import java.util.List;

/**
 * 通讯录首页各类入口的列表（pad 版）
 */
public class ContactBase5AdapterForPad extends ContactBase5Adapter {

	public ContactBase5AdapterForPad(Context context, List<Base5Item> list) {
		super(context, list, R.layout.item_contact_base5forpad);
	}
}
