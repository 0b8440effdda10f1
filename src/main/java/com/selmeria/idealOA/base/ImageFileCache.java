/*
 * Keeps downloaded images as PNG files in one folder on external storage, each named by the MD5 of
 * its URL with a prefix that keeps GET and POST fetches apart. getImage and saveBitmap both go
 * through getCacheFile, which returns null when storage is not mounted, and then both do nothing.
 * getFolderSize and clear work on the same folder; clear deletes on a background thread and
 * reports back on the main thread. The singleton holds no state of its own, and every method
 * touches only the filesystem.
 */
package com.selmeria.idealOA.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * @Title: ImageFileCache
 * @Description: 图片文件缓存（存储卡 TelecomOA/ImgCache 目录）
 */
public class ImageFileCache {

	/**
	 * Appended to the external storage root path to form the cache folder.
	 */
	private static final String CACHE_DIR = "/TelecomOA/ImgCache";

	private static ImageFileCache instance;

	/**
	 * 清除缓存完成的回调（在UI线程调用）
	 */
	public interface OnFinishDelete {
		void onFinishDelete(boolean isAllDelete);
	}

	private ImageFileCache() {
	}

	public static synchronized ImageFileCache getInstance() {
		if (instance == null) {
			instance = new ImageFileCache();
		}
		return instance;
	}

	/**
	 * 缓存目录，存储卡不可用时返回null
	 */
	private static File getCacheDir() {
		// A null folder means no cache, which callers treat as a miss or as nothing to save.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory() + CACHE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 由地址得到缓存文件，GET与POST方式的图片分开存放
	 */
	private static File getCacheFile(String url, boolean post) {
		File dir = getCacheDir();
		if (dir == null || url == null) {
			return null;
		}
		String name = url;
		try {
			// The file name is the 32-character hex MD5 of the URL's UTF-8 bytes, so URLs of any
			// length or with any characters map to a legal file name.
			MessageDigest md = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest(url.getBytes("UTF-8"))) {
				// "%02x" keeps leading zeros, so the byte 0x0a gives "0a" and every name is
				// exactly 32 characters long.
				sb.append(String.format("%02x", b));
			}
			name = sb.toString();
		} catch (Exception e) {
			// Used only if MD5 or UTF-8 is unavailable: the hex of String.hashCode, which
			// different URLs can share.
			name = Integer.toHexString(url.hashCode());
		}
		// The same URL fetched by GET and by POST gets two separate files, "get_<hash>" and
		// "post_<hash>".
		return new File(dir, (post ? "post_" : "get_") + name);
	}

	/**
	 * 读取缓存图片，没有时返回null
	 */
	public Bitmap getImage(String url, boolean post) {
		File file = getCacheFile(url, post);
		if (file == null || !file.exists()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		// A file that cannot be decoded, for example one that was only partly written, is deleted
		// so that the next save writes it afresh.
		if (bitmap == null) {
			file.delete();
		}
		return bitmap;
	}

	/**
	 * 保存图片到缓存
	 */
	public void saveBitmap(Bitmap bitmap, String url, boolean post) {
		File file = getCacheFile(url, post);
		if (bitmap == null || file == null) {
			return;
		}
		OutputStream os = null;
		try {
			// Overwrites any file already cached under the same URL and method.
			os = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 has no effect for this format.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.flush();
		} catch (Exception e) {
			Log.e("ImageFileCache", "保存图片失败:" + url);
		} finally {
			try {
				if (os != null)
					os.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 缓存目录的大小（字节）
	 */
	public static long getFolderSize() {
		File dir = getCacheDir();
		long size = 0;
		// Only files directly inside the folder are counted; if listFiles returns null the size is
		// 0.
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.length();
			}
		}
		return size;
	}

	/**
	 * 后台删除全部缓存文件，完成后在UI线程回调
	 */
	public static void clear(final OnFinishDelete onFinishDelete) {
		// The Handler is bound to the main looper, so the callback runs on the UI thread whichever
		// thread called clear.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				boolean allDelete = true;
				File dir = getCacheDir();
				File[] files = dir == null ? null : dir.listFiles();
				if (files != null) {
					for (File f : files) {
						// Deletion carries on after a failure, and the result is false if any file
						// could not be removed; an empty or missing folder reports true.
						if (!f.delete()) {
							allDelete = false;
						}
					}
				}
				final boolean result = allDelete;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A null callback is allowed; the files are still deleted.
						if (onFinishDelete != null) {
							onFinishDelete.onFinishDelete(result);
						}
					}
				});
			}
		}.start();
	}
}
