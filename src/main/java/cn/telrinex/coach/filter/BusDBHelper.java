/*
 * Reads two city-name lists from the SQLite file that comm returns for "changtucity", each as a
 * list of StationNameBean with the first column in cName and the second in pName. Both queries
 * follow the same steps: open the file, walk the cursor into beans, close the handle and return
 * the list. Because the handle and dataFile fields are reassigned on every call, no open database
 * is kept between calls. If the query throws, the stack trace is printed and the rows read so far
 * are returned.
 */
package cn.telrinex.coach.filter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.telrinex.coach.comm.Common;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads city names from a database file. Each query opens the handle and closes it at its end.
 */
public class BusDBHelper {
	private SQLiteDatabase busSqLiteDatabase;
	private Common comm;

	public BusDBHelper(Common comm) {
		this.comm = comm;
	}

	/**
	 * 前取出所有的终点站，无论此城市 与另一个城市有没有可到达的路线
	 */
	public List<StationNameBean> queryEndCityName() {
		String stationChineseName;
		String stationEnglishName;
		List<StationNameBean> stationList = new ArrayList<StationNameBean>();
		// openOrCreateDatabase creates an empty file when none exists, so the SELECT then fails on
		// the missing table and an empty list comes back.
		dataFile = comm.getDatabasePath("changtucity");
		busSqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(dataFile, null);
		try {
			// DISTINCT applies to the name and pinyin pair, so a city name appears twice only if
			// it has two different pinyin values.
			String sql = "SELECT distinct city_name,pinyin from ecm_cities";
			Cursor cursor = busSqLiteDatabase.rawQuery(sql, null);
			while (cursor.moveToNext()) {

				StationNameBean station = new StationNameBean();
				stationChineseName = cursor.getString(cursor
						.getColumnIndex("city_name"));

				stationEnglishName = cursor.getString(cursor
						.getColumnIndex("pinyin"));
				station.setcName(stationChineseName);
				station.setpName(stationEnglishName);
				stationList.add(station);

			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();

		}
		// This close sits after the catch, so the handle is released whether or not the query
		// succeeded.
		busSqLiteDatabase.close();
		return stationList;
	}

	File dataFile;

	/**
	 * 前一个搜索页面 取出所有的起点站
	 */
	public List<StationNameBean> queryStartCityName() {
		String stationChineseName;
		String stationEnglishName;
		List<StationNameBean> stationList = new ArrayList<StationNameBean>();
		dataFile = comm.getDatabasePath("changtucity");
		busSqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(dataFile, null);

		try {
			// Here cfcs fills cName and ecity fills pName, and DISTINCT works on the pair: one
			// cfcs with three different ecity values yields three beans with the same cName.
			String sql = "SELECT distinct cfcs,ecity from changtucity";
			Cursor cursor = busSqLiteDatabase.rawQuery(sql, null);
			while (cursor.moveToNext()) {

				StationNameBean station = new StationNameBean();
				stationChineseName = cursor.getString(cursor
						.getColumnIndex("cfcs"));
				stationEnglishName = cursor.getString(cursor
						.getColumnIndex("ecity"));
				station.setcName(stationChineseName);
				station.setpName(stationEnglishName);
				stationList.add(station);

			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		busSqLiteDatabase.close();
		return stationList;
	}
}
