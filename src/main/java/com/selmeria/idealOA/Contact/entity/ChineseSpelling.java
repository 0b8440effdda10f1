/*
 * Encodes the char as GB2312 and folds its two bytes into one number. It then returns the letter
 * whose range in CODES holds that number; any other char comes back lowercased.
 */
package com.selmeria.idealOA.Contact.entity;

import java.io.UnsupportedEncodingException;

/**
 * 汉字拼音：按GB2312一级汉字（以拼音排序）的区位码取拼音首字母
 */
public class ChineseSpelling {
	/**
	 * Ascending range starts, one entry longer than LETTERS so that CODES[i + 1] stays in bounds
	 * for every i in the loop.
	 */
	private static final int[] CODES = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
			3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";

	/**
	 * 汉字的拼音首字母（小写）；不在一级汉字内的字符原样返回
	 */
	public static String toPinYin(char c) {
		try {
			byte[] b = String.valueOf(c).getBytes("GB2312");
			if (b.length == 2) {
				// E.g. bytes 0xB0,0xA1 give (176-160)*100 + (161-160) = 1601, which lies in
				// [CODES[0], CODES[1]) and yields 'a'.
				int code = ((b[0] & 0xff) - 160) * 100 + (b[1] & 0xff) - 160;
				for (int i = 0; i < LETTERS.length(); i++) {
					if (code >= CODES[i] && code < CODES[i + 1]) {
						return String.valueOf(LETTERS.charAt(i));
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return String.valueOf(c).toLowerCase();
	}
}
