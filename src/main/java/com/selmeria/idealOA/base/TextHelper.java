/*
 * Converts strings to and from Base64 over their UTF-8 bytes, for the message bodies exchanged
 * with the server.
 */
package com.selmeria.idealOA.base;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * @Title: TextHelper
 * @Description: 与服务器交互的报文Base64编码、解码
 */
public class TextHelper {

	private static final String CHARSET = "UTF-8";

	/**
	 * 字符串按UTF-8编码为Base64
	 */
	public static String encodeBase64String(String str)
			throws UnsupportedEncodingException {
		// NO_WRAP keeps the output on a single line, however long the input.
		return Base64.encodeToString(str.getBytes(CHARSET), Base64.NO_WRAP);
	}

	/**
	 * Base64解码为UTF-8字符串
	 * 
	 * @throws IllegalArgumentException 内容不是Base64时
	 */
	public static String decodeBase64String(String str)
			throws UnsupportedEncodingException {
		// DEFAULT decoding accepts line breaks in the input. UTF-8 is always available in Java, so
		// the declared encoding exception does not occur here.
		return new String(Base64.decode(str, Base64.DEFAULT), CHARSET);
	}
}
