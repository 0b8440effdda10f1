/*
 * Holds the log table's name, column names and SQL strings used to create and drop it.
 */
package com.selmeria.idealOA.base.database;

/**
 * 存储数据库表相关列及创建、删除SQL
 */
public class TableInfo {
	
	/**
	 * 数据库表：LogTable
	 */
	public class TableInfo_LogTable{
		public static final String TABLE_NAME = "LogTable";
		public static final String LOG_ID = "logId";
		public static final String LOG_INFO = "logInfo";
		/**
		 * logId auto-increments, so inserts supply only logInfo, which cannot be null.
		 */
		public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+LOG_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+LOG_INFO+" TEXT NOT NULL)";
		public static final String DELETE_SQL = "DROP TABLE IF EXISTS "+TABLE_NAME;
	}
}
