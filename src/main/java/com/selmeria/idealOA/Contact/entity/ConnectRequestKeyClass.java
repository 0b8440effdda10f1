/*
 * Maps a category tag (the TAG_ constants, 0 to 5) and an operation code (the Fun_ constants, 0 to
 * 2) to a request key string through the static GetRequestKey. The first five tags each have a
 * list key, a fuzzy search key and an advanced search key. TAG_PERSON_CONTACT has only a list key.
 * Any pair without a key gives the empty string, so callers always get a non-null result.
 */
package com.selmeria.idealOA.Contact.entity;

public class ConnectRequestKeyClass {
	/**
	 * Tag values are case labels in GetRequestKey, so they must stay distinct or the switch will
	 * not compile.
	 */
	public static final int TAG_EMPLOYEES = 0;
	public static final int TAG_UNIT = 1;
	public static final int TAG_COOPERATION = 2;
	public static final int TAG_CONTACT = 3;
	public static final int TAG_FRONTDESK = 4;
	public static final int TAG_PERSON_CONTACT = 5;
	
	/**
	 * These operation codes are compared with == against the fun argument. They reuse the values 0
	 * to 2, but they form a separate dimension from the tags.
	 */
	public static final int Fun_DEPLIST = 0;
	public static final int Fun_FUZZYSEARCH = 1;
	public static final int Fun_ADVANCEDSEARCH = 2;
	
	public static final String REQUESTKEY_EMPLOYEES_DEPLIST = "AddressUserList";
	public static final String REQUESTKEY_EMPLOYEES_FUZZYSEARCH = "AddressUserSearch";
	public static final String REQUESTKEY_EMPLOYEES_ADVANCEDSEARCH = "AddressUserCustomSearch";
	
	public static final String REQUESTKEY_UNIT_DEPLIST = "InnerUnitList";
	public static final String REQUESTKEY_UNIT_FUZZYSEARCH = "InnerUnitSearch";
	public static final String REQUESTKEY_UNIT_ADVANCEDSEARCH = "InnerUnitCustomSearch";
	
	public static final String REQUESTKEY_COOPERATION_DEPLIST = "OuterUnitList";
	public static final String REQUESTKEY_COOPERATION_FUZZYSEARCH = "OuterUnitSearch";
	public static final String REQUESTKEY_COOPERATION_ADVANCEDSEARCH = "OuterUnitCustomSearch";
	
	public static final String REQUESTKEY_CONTACT_DEPLIST = "CommonUsedAddressUserList";
	public static final String REQUESTKEY_CONTACT_FUZZYSEARCH = "CommonUsedAddressSearch";
	public static final String REQUESTKEY_CONTACT_ADVANCEDSEARCH = "CommonUsedAddressCustomSearch";
	
	public static final String REQUESTKEY_FRONTDESK_DEPLIST = "DeskContactAddressUserList";
	public static final String REQUESTKEY_FRONTDESK_FUZZYSEARCH = "DeskContactAddressSearch";
	public static final String REQUESTKEY_FRONTDESK_ADVANCEDSEARCH = "DeskContactAddressCustomSearch";
	
	/**
	 * This is the only key for TAG_PERSON_CONTACT, so fuzzy and advanced requests for that tag
	 * have no key.
	 */
	public static final String REQUESTKEY_PERSON_CONTACT_DEPLIST = "getCardDavList";
	
	/**
	 * Example: GetRequestKey(TAG_UNIT, Fun_FUZZYSEARCH), which is (1, 1), enters the TAG_UNIT
	 * case. It fails the fun == 0 check, matches fun == 1, and returns "InnerUnitSearch".
	 */
	public static String GetRequestKey(int tag,int fun){
		// The cases have no break, so when no fun check in a case matches, control continues into
		// the later cases. Those cases test the same fun values and also fail. For example,
		// (TAG_EMPLOYEES, 7) passes through every case and reaches the final return.
		switch(tag){
		case ConnectRequestKeyClass.TAG_EMPLOYEES:
			if(fun == ConnectRequestKeyClass.Fun_DEPLIST) return ConnectRequestKeyClass.REQUESTKEY_EMPLOYEES_DEPLIST;
			if(fun == ConnectRequestKeyClass.Fun_FUZZYSEARCH) return ConnectRequestKeyClass.REQUESTKEY_EMPLOYEES_FUZZYSEARCH;
			if(fun == ConnectRequestKeyClass.Fun_ADVANCEDSEARCH) return ConnectRequestKeyClass.REQUESTKEY_EMPLOYEES_ADVANCEDSEARCH;
		case ConnectRequestKeyClass.TAG_UNIT:
			if(fun == ConnectRequestKeyClass.Fun_DEPLIST) return ConnectRequestKeyClass.REQUESTKEY_UNIT_DEPLIST;
			if(fun == ConnectRequestKeyClass.Fun_FUZZYSEARCH) return ConnectRequestKeyClass.REQUESTKEY_UNIT_FUZZYSEARCH;
			if(fun == ConnectRequestKeyClass.Fun_ADVANCEDSEARCH) return ConnectRequestKeyClass.REQUESTKEY_UNIT_ADVANCEDSEARCH;
		case ConnectRequestKeyClass.TAG_COOPERATION:
			if(fun == ConnectRequestKeyClass.Fun_DEPLIST) return ConnectRequestKeyClass.REQUESTKEY_COOPERATION_DEPLIST;
			if(fun == ConnectRequestKeyClass.Fun_FUZZYSEARCH) return ConnectRequestKeyClass.REQUESTKEY_COOPERATION_FUZZYSEARCH;
			if(fun == ConnectRequestKeyClass.Fun_ADVANCEDSEARCH) return ConnectRequestKeyClass.REQUESTKEY_COOPERATION_ADVANCEDSEARCH;
		case ConnectRequestKeyClass.TAG_CONTACT:
			if(fun == ConnectRequestKeyClass.Fun_DEPLIST) return ConnectRequestKeyClass.REQUESTKEY_CONTACT_DEPLIST;
			if(fun == ConnectRequestKeyClass.Fun_FUZZYSEARCH) return ConnectRequestKeyClass.REQUESTKEY_CONTACT_FUZZYSEARCH;
			if(fun == ConnectRequestKeyClass.Fun_ADVANCEDSEARCH) return ConnectRequestKeyClass.REQUESTKEY_CONTACT_ADVANCEDSEARCH;
		case ConnectRequestKeyClass.TAG_FRONTDESK:
			if(fun == ConnectRequestKeyClass.Fun_DEPLIST) return ConnectRequestKeyClass.REQUESTKEY_FRONTDESK_DEPLIST;
			if(fun == ConnectRequestKeyClass.Fun_FUZZYSEARCH) return ConnectRequestKeyClass.REQUESTKEY_FRONTDESK_FUZZYSEARCH;
			if(fun == ConnectRequestKeyClass.Fun_ADVANCEDSEARCH) return ConnectRequestKeyClass.REQUESTKEY_FRONTDESK_ADVANCEDSEARCH;
		case ConnectRequestKeyClass.TAG_PERSON_CONTACT:
			if(fun == ConnectRequestKeyClass.Fun_DEPLIST) return ConnectRequestKeyClass.REQUESTKEY_PERSON_CONTACT_DEPLIST;
		}
		// This line is reached for a tag outside 0 to 5, for a fun outside 0 to 2, and for
		// TAG_PERSON_CONTACT with any fun other than Fun_DEPLIST.
		return "";
	}
}
