/*
 * Serializable holder for a list of ContactDataEntity. The list reference is stored and returned
 * as given, and it stays null after the no-argument constructor.
 */
package com.selmeria.idealOA.Contact.entity;

import java.io.Serializable;
import java.util.List;

public class ContactList implements Serializable {

	private static final long serialVersionUID = 7524044940153471325L;
	private List<ContactDataEntity> contactList;

	public ContactList() {

	}

	public ContactList(List<ContactDataEntity> contactList) {
		super();
		this.contactList = contactList;
	}

	public List<ContactDataEntity> getContactList() {
		return contactList;
	}

	public void setContactList(List<ContactDataEntity> contactList) {
		this.contactList = contactList;
	}
}
