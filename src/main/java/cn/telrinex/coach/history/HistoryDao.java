/*
 * Keeps search history in one SQLite table, stored in a database file named after
 * CoachData.history_table plus ".db". Each row holds a type, cities, stations, a time string and a
 * cached payload. insert either adds a row or moves a matching row to a new highest _id, then
 * trims each type down to its 10 highest ids. getAllHistories reads one type and deleteHistory
 * removes a row by _id. Each method gets its handle from the helper and closes it before
 * returning; the db field keeps the last handle so close() can release it.
 */
package cn.telrinex.coach.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.telrinex.coach.util.CoachData;

import java.util.ArrayList;

public class HistoryDao extends SQLiteOpenHelper {

	private SQLiteDatabase db;

	private static HistoryDao instance;

	public HistoryDao(Context context) {
		super(context, CoachData.history_table + ".db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE " + CoachData.history_table
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "type NVARCHAR(50)," + "mCity NVARCHAR(50),"
				+ "eCity NVARCHAR(50)," + "startStation NVARCHAR(50),"
				+ "endStation NVARCHAR(50)," + "time VARCHAR(20),"
				+ "cache NVARCHAR(4000));";

		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table and recreates it, so all stored history is lost; the empty
		// catch covers a table that is already missing.
		String sql = "drop table " + CoachData.history_table;
		try {
			db.execSQL(sql);
		} catch (Exception e) {
		}
		onCreate(db);
	}

	/**
	 * Creates one shared helper on first call; synchronized so that two first calls at once do not
	 * each build a helper.
	 */
	public synchronized static HistoryDao getInstance(Context context) {
		if (instance == null) {
			instance = new HistoryDao(context);
		}
		return instance;
	}

	/**
	 * 插入一条历史搜索记录。先判断同类型的记录是否已经存在，
	 * 如果存在，则更新该条记录的编号、时间和缓存，之后
	 * 删除多余数据，保证每种类型的记录最多存10条。
	 * 
	 * @param history
	 *            history 记录
	 */
	public void insert(HistoryBean history) {
		db = getReadableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("type", history.getType());
		contentValues.put("mCity", history.getStartCity());
		contentValues.put("eCity", history.getEndCity());
		contentValues.put("startStation", history.getStartStation());
		contentValues.put("endStation", history.getEndStation());
		contentValues.put("time", CoachData.getTime());
		contentValues.put("cache", history.getCache());

		Cursor cursor = null;
		// A TRIP record matches on both cities and the start station, ignoring endStation. A
		// STATION record matches on the start station only. Any other type leaves cursor null, so
		// nothing is written, but the trimming below still runs.
		if ("TRIP".equals(history.getType())) {
			String sqlString = "select _id from " + CoachData.history_table
					+ " where type =? and mCity = ? and eCity = ? and startStation = ?";
			cursor = db.rawQuery(
					sqlString,
					new String[] { "TRIP", history.getStartCity(),
							history.getEndCity(), history.getStartStation() });
		} else if ("STATION".equals(history.getType())) {
			String sqlString = "select _id from " + CoachData.history_table
					+ " where type = ? and startStation = ?";
			cursor = db.rawQuery(sqlString,
					new String[] { "STATION", history.getStartStation() });
		}
		if (cursor != null && cursor.getCount() == 0) {// 不存在
			db.insert(CoachData.history_table, null, contentValues);
		} else if (cursor != null && cursor.getCount() == 1) {// 存在
			cursor.moveToNext();
			// 取得id
			String old_id = cursor.getString(0);
			// 更新时间
			String sqlString = "UPDATE " + CoachData.history_table
					+ " SET _id = (SELECT MAX(_id) FROM "
					+ CoachData.history_table + ") + 1 , time = ? , cache = ? "
					+ "WHERE _id = ?";
			db.execSQL(sqlString, new String[] { CoachData.getTime(),
					history.getCache(), old_id });
		}
		if (cursor != null) {
			cursor.close();
		}
		// The counts stay 0 if their query throws, and then that type is not trimmed.
		int countTrip = 0;
		int countStation = 0;
		String tCountString = "SELECT COUNT(*) FROM " + CoachData.history_table
				+ " WHERE type = 'TRIP'";
		String sCountString = "SELECT COUNT(*) FROM " + CoachData.history_table
				+ " WHERE type = 'STATION'";
		try {
			cursor = db.rawQuery(tCountString, null);
			cursor.moveToNext();
			countTrip = cursor.getInt(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			cursor.close();
		}
		try {
			cursor = db.rawQuery(sCountString, null);
			cursor.moveToNext();
			countStation = cursor.getInt(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			cursor.close();
		}

		// Each pass deletes the smallest TRIP _id and counts again, so 12 trips take two deletions
		// to get down to 10.
		while (countTrip > 10) {
			String delString = "DELETE FROM " + CoachData.history_table
					+ " WHERE _id = "
					+ "(SELECT MIN(_id) FROM " + CoachData.history_table
					+ " WHERE type = 'TRIP')";
			db.execSQL(delString);
			cursor = db.rawQuery(tCountString, null);
			cursor.moveToNext();
			countTrip = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		// STATION rows are trimmed the same way, separately from trips, so each type keeps up to
		// 10 rows.
		while (countStation > 10) {
			String delString = "DELETE FROM " + CoachData.history_table
					+ " WHERE _id = " + "(SELECT MIN(_id) FROM "
					+ CoachData.history_table + "  WHERE type = 'STATION')";
			db.execSQL(delString);
			cursor = db.rawQuery(sCountString, null);
			cursor.moveToNext();
			countStation = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
	}

	public ArrayList<HistoryBean> getAllHistories(String type) {
		db = getReadableDatabase();

		// time is stored as text from CoachData.getTime(), so rows are ordered by comparing those
		// strings.
		String sqlString = "select * from " + CoachData.history_table
				+ " where type =? order by time desc";
		Cursor cursor = db.rawQuery(sqlString, new String[] { type });
		ArrayList<HistoryBean> histories = new ArrayList<HistoryBean>();

		while (cursor.moveToNext()) {
			HistoryBean temp = new HistoryBean();
			temp.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			temp.setType(cursor.getString(cursor.getColumnIndex("type")));
			temp.setStartCity(cursor.getString(cursor.getColumnIndex("mCity")));
			temp.setEndCity(cursor.getString(cursor.getColumnIndex("eCity")));
			temp.setStartStation(cursor.getString(cursor
					.getColumnIndex("startStation")));
			temp.setEndStation(cursor.getString(cursor
					.getColumnIndex("endStation")));
			temp.setTime(cursor.getString(cursor.getColumnIndex("time")));
			temp.setCache(cursor.getString(cursor.getColumnIndex("cache")));
			histories.add(temp);
		}
		cursor.close();
		// This goes through the overridden close(), which shuts the handle held in db.
		this.close();
		return histories;
	}

	public int deleteHistory(HistoryBean historyBean) {
		db = getReadableDatabase();
		// The id is sent as a string argument, and the return value is the number of rows removed,
		// 0 or 1 for a key.
		int deleted = db.delete(CoachData.history_table, "_id=?",
				new String[] { historyBean.getId() + "" });
		db.close();
		return deleted;
	}

	public void deleteAllHistories() {
		db = getWritableDatabase();
		db.delete(CoachData.history_table, null, null);
		db.close();
	}

	/**
	 * close() releases only the handle in the db field, and skips it when it is null or already
	 * closed.
	 */
	@Override
	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
}
