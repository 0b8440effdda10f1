/*
 * Thin wrapper over the system DownloadManager. The factory method wraps the service taken from a
 * Context, Query builds a DownloadManager.Query filtered by download ids, and query returns the
 * system cursor for that filter.
 */
package com.selmeria.idealOA.base.dowload;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

/**
 * @Title: AppDownloadManager
 * @Description: 系统下载管理的封装，查询下载结果（列 local_uri）
 */
public class AppDownloadManager {

	private DownloadManager manager;

	private AppDownloadManager(DownloadManager manager) {
		this.manager = manager;
	}

	public static AppDownloadManager getDownloadManagerService(Context context) {
		return new AppDownloadManager((DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE));
	}

	/**
	 * 下载查询条件
	 */
	public static class Query {

		/**
		 * Read directly by the enclosing class's query method.
		 */
		private DownloadManager.Query query = new DownloadManager.Query();

		public Query setFilterById(long... ids) {
			// Accepts several ids and returns this object so calls can be chained.
			query.setFilterById(ids);
			return this;
		}
	}

	public Cursor query(Query query) {
		// The caller owns the returned cursor and must close it.
		return manager.query(query.query);
	}
}
