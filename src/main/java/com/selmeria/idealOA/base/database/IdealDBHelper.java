/*
 * Keeps one SQLite database with a single log table and offers writing, reading and clearing of
 * its text entries. getInstance builds the helper lazily and keeps it in a static field, and every
 * operation opens the database through the synchronized getReadableDatabase and
 * getWritableDatabase overrides. A version change drops the table and recreates it, so stored logs
 * are lost.
 */
package com.selmeria.idealOA.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关数据库操作类
 */
public class IdealDBHelper extends SQLiteOpenHelper {

	
	public static final String DB_NAME = "idealAppStore.db";
	
	public static final int DB_VERSION = 1;
	
	public Context mContext;
	/**
	 * 实例化当前数据库操作对象
	 */
	private static IdealDBHelper dbHelper;
	
	/**
	 * 单数据库对象获取一个实例
	 * 
	 * @param context 上下文
	 * @return 返回实例
	 */
	public static IdealDBHelper getInstance(Context context) {
		// Not locked, so creation is lazy on the first call; the context passed on that call is
		// the one kept.
		if (dbHelper == null) {
			dbHelper = new IdealDBHelper(context);
		}
		return dbHelper;
	}
	
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		return super.getReadableDatabase();
	}
	
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}
	
	/*
	 * 构造
	 */
	private IdealDBHelper(Context context) {
		//默认数据库名，版本号
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
	}

	private IdealDBHelper(Context context, String name,
			CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	/**
	 * 创建表结构
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e("idealDbHelper", "执行创建");
		db.execSQL(TableInfo.TableInfo_LogTable.CREATE_SQL);
	}
	
	/**
	 * 版本更新
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e("idealDbHelper", "执行更新");
		// Dropping first is what makes onCreate rebuild the table, because its CREATE uses IF NOT
		// EXISTS and would otherwise leave the old table in place.
		db.execSQL(TableInfo.TableInfo_LogTable.DELETE_SQL);
		onCreate(db);
	}
	
	/**
	 * 写入数据
	 * @param recodLog 记录日志
	 */
	public boolean insertLog(String recodLog){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(TableInfo.TableInfo_LogTable.LOG_INFO, recodLog);
		// insert returns the new row id, or -1 on failure, so true means a row was written. A null
		// recodLog breaks the NOT NULL rule on logInfo and gives false.
		return db.insert(TableInfo.TableInfo_LogTable.TABLE_NAME, null, cv)!=-1;
	}
	
	public List<String> getAllLogs() {
		List<String> recordLogList = new ArrayList<String>();
		SQLiteDatabase db = getReadableDatabase();
		String table = TableInfo.TableInfo_LogTable.TABLE_NAME;
		String columns[] = new String[]{TableInfo.TableInfo_LogTable.LOG_INFO};
		// No selection or ordering is given, so every row comes back, with only the logInfo
		// column.
		Cursor cursor = db.query(table, columns, null, null, null,null, null);
		// moveToFirst is false on an empty table, so an empty list is returned.
		if (cursor.moveToFirst()) {
			do {
				String logOutITem = cursor.getString(cursor.getColumnIndex(TableInfo.TableInfo_LogTable.LOG_INFO));
				recordLogList.add(logOutITem);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {   
			cursor.close();
		}
		return recordLogList;
	}
	
	public boolean clearLogs(){
		SQLiteDatabase db = getWritableDatabase();
		int t = db.delete(TableInfo.TableInfo_LogTable.TABLE_NAME, null, null);
		// A null where clause deletes all rows and returns their count, so an already empty table
		// gives false.
		return t!=0;
	}
}
