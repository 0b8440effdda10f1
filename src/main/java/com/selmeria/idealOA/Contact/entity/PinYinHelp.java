/*
 * Groups contacts by the first letter of their name for an index-style list. DealContactList
 * writes each contact's one-character key into its pinyin field through setPinYinFirstStr.
 * sortContactList then reads those keys back and emits single-digit keys first, then the groups a
 * to z each ordered by SortByChinese, then every other key in input order. SortByChinese sorts
 * names with collators and uses removeDuplicates so that contacts sharing a name are each emitted
 * once.
 */
package com.selmeria.idealOA.Contact.entity;

import android.annotation.SuppressLint;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PinYinHelp {
	/**
	 * 取姓名首字的拼音首字母（非汉字时取首字符的小写）
	 *
	 * @param contactListName
	 * @return
	 */
	public static String setPinYinFirstStr(String contactListName) {
		String name = contactListName;
		char[] nameChar = name.toCharArray();
		String nameFirstChar = "";
		// The range 0x4e00-0x9fbb is tested on the raw first char, so the name must be non-empty
		// or nameChar[0] throws; e.g. "Zhang" falls outside the range and yields "z".
		if (nameChar[0] >= 0x4e00 && nameChar[0] <= 0x9fbb) {
			nameFirstChar = ChineseSpelling.toPinYin(nameChar[0]);
		} else {
			nameFirstChar = name.substring(0, 1).toLowerCase();
		}
		return nameFirstChar.substring(0, 1);
	}
	/*
	 * 为每个联系人设置拼音首字母，然后排序
	 */

	public static  List<ContactDataEntity> DealContactList(
			List<ContactDataEntity> contactList_com2) {
		for (int i = 0; i < contactList_com2.size(); i++) {
			// Overwrites each entity's pinyin in place, so the caller's objects keep the key after
			// this call.
			contactList_com2.get(i).setPinyin(
					PinYinHelp.setPinYinFirstStr(contactList_com2.get(i).getName()));
		}
		return sortContactList(contactList_com2);
	}

	/*
	 * 数字开头的联系人在前，其余按a,b,c....z的首字母分组排列
	 */

	public static List<ContactDataEntity> sortContactList(
			List<ContactDataEntity> contactList_com2) {
		String[] arr = new String[26];
		int cc = 0;
		for (char c = 'a'; c <= 'z'; c++) {
			arr[cc] = String.valueOf(c);
			cc++;
		}

		List<String> nelistZIMU0 = new ArrayList<String>();
		List<ContactDataEntity> nelist2 = new ArrayList<ContactDataEntity>();
		// The cast requires the caller to pass an ArrayList; any other List type throws
		// ClassCastException here.
		ArrayList<ContactDataEntity> nelist = (ArrayList<ContactDataEntity>) contactList_com2;
		Pattern p1 = Pattern.compile("\\d"); // 数字
		for (int i = 0; i < nelist.size(); i++) {
			Matcher m1 = p1.matcher(nelist.get(i).getPinyin());
			// matches() needs the whole key to be a single digit, so "3" goes first while a longer
			// key falls through to the last pass.
			if (m1.matches())
				nelist2.add(nelist.get(i));
		}
		for (int i = 0; i < arr.length; i++) {
			ArrayList<ContactDataEntity> nelistZIMU = new ArrayList<ContactDataEntity>();
			for (int j = 0; j < nelist.size(); j++) {
				if (nelist.get(j).getPinyin().equals(arr[i])) {
					nelistZIMU.add(nelist.get(j));
				}
			}
			nelistZIMU = SortByChinese(nelistZIMU);
			for (int k = 0; k < nelistZIMU.size(); k++) {
				nelist2.add(nelistZIMU.get(k));
			}
		}
		List<String> letters = Arrays.asList(arr);
		// The third pass appends keys that are neither a digit nor a lowercase letter, e.g. keys
		// "3","b","#","a" come out as 3, a, b, #.
		for (int i = 0; i < nelist.size(); i++) {
			String py = nelist.get(i).getPinyin();
			if (!p1.matcher(py).matches() && !letters.contains(py))
				nelist2.add(nelist.get(i));
		}
		return nelist2;
	}

	/*
	 * 按姓名的中文顺序排列同一首字母下的联系人
	 */

	public static ArrayList<ContactDataEntity> SortByChinese(
			ArrayList<ContactDataEntity> nelistZIMU) {
		ArrayList<ContactDataEntity> nelist2 = new ArrayList<ContactDataEntity>();
		String[] arr = new String[nelistZIMU.size()];
		for (int i = 0; i < nelistZIMU.size(); i++) {
			arr[i] = nelistZIMU.get(i).getName();
		}
		Comparator<Object> cmp = Collator.getInstance(Locale.ENGLISH);
		Comparator<Object> cmp1 = Collator.getInstance(Locale.CHINA);
		// Arrays.sort on objects is stable, so the English pass only decides the order among names
		// that the Chinese collator ranks equal.
		Arrays.sort(arr, cmp);
		Arrays.sort(arr, cmp1); // 对Strng数组排序
		// Without de-duplication, two contacts with the same name would each be added twice by the
		// matching loop below.
		arr = removeDuplicates(arr); // 去掉数组中的重复项
		for (int i = 0; i < arr.length; i++) {

			for (int j = 0; j < nelistZIMU.size(); j++)
				if (nelistZIMU.get(j).getName().equals(arr[i]))
					nelist2.add(nelistZIMU.get(j));
		}
		return nelist2;
	}

	/*
	 * 将数组的重复元素去掉
	 */

	@SuppressLint("NewApi")
	public static String[] removeDuplicates(String[] arr) {
		// LinkedHashSet keeps first-occurrence order, so {"b","a","b"} becomes {"b","a"}.
		LinkedHashSet<String> tr = new LinkedHashSet<String>();
		for (int i = 0; i < arr.length; i++)
			tr.add(arr[i]);

		String[] s2 = new String[tr.size()];
		Iterator<String> it = tr.iterator();
		for (int i = 0; i < s2.length; i++) {
			s2[i] = it.next();
		}
		return s2;
	}
}
