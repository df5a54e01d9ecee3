/*
 * Stores local log and feedback tables in a SQLite file named log.db at schema version 2. Each
 * instance opens a writable handle in its constructor and runs a CREATE TABLE statement the caller
 * supplies, so tables are made by whichever caller needs them rather than in onCreate. Before
 * touching the shared handle, each query or write method reopens it if close() has shut it, then
 * passes the SQL straight to SQLiteDatabase. The generic helpers print failures and return false
 * or a null cursor instead of throwing; the bus-line insert does not catch them.
 */
package cn.telrinex.coach.comm.log;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.telrinex.coach.comm.Common;

public class LogDBHelper extends SQLiteOpenHelper {
	private String TAG = "LogDbHelper";
	private static final int DB_VERSION = 2;
	/**
	 * Shared handle used by every method. openDB() replaces it, and each method checks isOpen()
	 * before use because close() shuts it.
	 */
	private SQLiteDatabase mSqLiteDatabase;// 数据库操作对象

	/**
	 * 系统纠错表
	 */
	public static final String openCorrectionTabale = "CREATE TABLE if not exists correction (" 
		+ "_id integer primary key autoincrement,"
		+ "_action int," 
		+ "content nvarchar(2000)," 
		+ "_time time)";
	
	/**
	 * 其它数据表
	 */
	public static final String openCustomDBTabale = "CREATE TABLE if not exists customdb ("
		+ "_id integer primary key autoincrement," 
		+ "_dbname nvarchar(200)," 
		+ "_filename nvarchar(200)," 
		+ "_time time)";	


	/**
	 * 构造函数
	 * 
	 * @param comm
	 * @param crt_table_str
	 *            建表语句
	 */
	public LogDBHelper(Common comm, String crt_table_str) {
		// The database file is opened with the context held in comm.mainForm. onUpgrade is empty,
		// so raising DB_VERSION changes no schema.
		super(comm.mainForm, "log.db", null, DB_VERSION);
		if (mSqLiteDatabase == null) {
			mSqLiteDatabase = getWritableDatabase();
		}
		this.openDB();
		try {
			// This statement runs on every construction, so it should be a CREATE TABLE if not
			// exists. An error here is only printed, and the helper can still be used.
			mSqLiteDatabase.execSQL(crt_table_str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Called only when log.db is first created. Tables are not made here but by each
		// constructor's statement.
		Log.v(TAG, "Create DB");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	/**
	 * 打开数据库
	 */
	public void openDB() {
		mSqLiteDatabase = getWritableDatabase();
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		// Only the shared handle is closed. Any later method call reopens it through openDB().
		if (mSqLiteDatabase.isOpen()) {
			mSqLiteDatabase.close();
		}
	}

	/**
	 * 判断某张表是否存在
	 * 
	 * @param tableName
	 *            表名
	 * @return 是否存在
	 */
	public boolean isTableExists(String tableName) {
		boolean result = false;
		if (tableName == null) {
			Log.w(TAG, "the table is null");
			return false;
		}
		if (!mSqLiteDatabase.isOpen()) {
			this.openDB();
		}
		Cursor cursor = null;
		try {
			String sql = "select count(*) from sqlite_master where type = 'table' and name = ?";
			// count(*) over sqlite_master yields a single row, so count is 1 when the table exists
			// and 0 when it does not. The name is bound as a parameter.
			cursor = mSqLiteDatabase.rawQuery(sql, new String[] { tableName });
			while (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					cursor.close();
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when the count is 0 or the query threw, so result is still false.
		cursor.close();
		return result;
	}
	
	/**
	 * 判断某张表是否存在，不存在时执行command
	 * 
	 * @param tableName
	 *            表名
	 * @param command
	 *            表不存在时执行的sql语句
	 * @return 表已存在或command执行成功
	 */
	public boolean isTableExists(String tableName, String command) {
		// Starts true so that an existing table returns true without running command.
		boolean result = true;
		if (tableName == null || command == null) {
			Log.w(TAG, "the table is null");
			result = false;
		} else {
			if (!mSqLiteDatabase.isOpen()) {
				this.openDB();
			}
			Cursor cursor = null;
			try {
				String sql = "select count(*) from sqlite_master where type = 'table' and name = ?";
				cursor = mSqLiteDatabase.rawQuery(sql, new String[] { tableName });
				while (cursor.moveToNext()) {
					int count = cursor.getInt(0);
					if (count > 0) {
						cursor.close();
						return result;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.close();
			// The table is missing, so the result is whatever execSql reports. For example, a
			// failing CREATE statement gives false.
			result = this.execSql(command);
		}
		return result;
	}

	/**
	 * 执行insert、update和delete语句
	 * 
	 * @param sql
	 *            执行的sql语句
	 * @return 是否执行成功
	 */
	public boolean execSql(String sql) {
		boolean result = true;
		if (!mSqLiteDatabase.isOpen()) {
			this.openDB();
		}
		try {
			// execSQL runs a single statement that returns no rows, so SELECT belongs in querySql.
			mSqLiteDatabase.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * 执行select语句
	 * 
	 * @param sql
	 *            执行的sql语句
	 * @param selectionArgs
	 *            sql语句中占位符的替换信息
	 * @return 游标
	 */
	public Cursor querySql(String sql, String[] selectionArgs) {
		if (!mSqLiteDatabase.isOpen()) {
			this.openDB();
		}
		Cursor cursor = null;
		try {
			// The caller owns the returned cursor and must close it. It is null if rawQuery threw.
			cursor = mSqLiteDatabase.rawQuery(sql, selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}
	/**
	 * Records a bus-line change as action 2 in the correction table, binding busLine as a
	 * parameter and leaving _time unset. Unlike execSql, a failure here reaches the caller. The
	 * correction table must already exist, for example from a helper built with
	 * openCorrectionTabale.
	 */
	public void insertchangeBusLineLog(String busLine) {
		if (!this.mSqLiteDatabase.isOpen()) {
			this.openDB();
		}
		String sqlStr = "insert into correction(_action,content) values(2,?)";
		this.mSqLiteDatabase.execSQL(sqlStr, new Object[] { busLine });
	}	
}
