/*
 * Opens one bus database file under the data path from the shared Common and reads station
 * coordinates from it. openDB must succeed before isTableExists or getAllLat, since both query the
 * single connection it stores. Opening another file closes the previous connection first. A file
 * is accepted only if it holds the info, cnbus and cnbusw tables; a rejected or unopenable file
 * may be deleted.
 */
package cn.telrinex.coach.map;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.telrinex.coach.comm.Common;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BusDBHelper {

	private SQLiteDatabase busSqLiteDatabase;
	private Common comm;

	public BusDBHelper(Common comm) {
		this.comm=comm;
	}


	/**
	 * Same as openDB(dbString, true), so a file that fails validation is removed.
	 */
	public boolean openDB(String dbString) {
		System.out.println("#####:"+dbString);
		return openDB(dbString, true);
	}

	public boolean openDB(String dbString, boolean deletedbwhenfailed) {
		boolean bool=false;
		// The name is appended directly to the data path, so any separator must already be part of
		// one of them.
		File mDbFile = new File(comm.getBusAppDataPath()+dbString);
		System.out.println("向："+dbString+"数据库查询");
		System.out.println("数据库文件："+(comm.getBusAppDataPath()+dbString));
		if (mDbFile.exists()) {// 数据库文件存在
			if (busSqLiteDatabase != null && busSqLiteDatabase.isOpen()) {
				busSqLiteDatabase.close();
			}
			try {
				busSqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(mDbFile,
						null);
				if (isTableExists("info") && isTableExists("cnbus")
						&& isTableExists("cnbusw")) {
					bool = true;
				} else if(deletedbwhenfailed){
					mDbFile.delete();// 删除数据库文件
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(deletedbwhenfailed){
					mDbFile.delete();// 删除数据库文件
				}
			}
		}
		return bool;
	}

	/**
	 * True only when sqlite_master counts a table of that name; a null name or an exception from
	 * the query gives false.
	 */
	public boolean isTableExists(String tableName) {
		boolean bool = false;
		Cursor cursor = null;
		if (tableName == null) {
			return false;
		}
		try {
			String sql = "select count(*) from sqlite_master where type = 'table' and name = ?";
			cursor = busSqLiteDatabase.rawQuery(sql, new String[] { tableName });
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
		if (cursor != null) {
			cursor.close();
		}
		return bool;
	}

	public void closeDB2() {
		if (busSqLiteDatabase != null && busSqLiteDatabase.isOpen()) {
			busSqLiteDatabase.close();
		}
	}

	/**
	 * Rows with a zero latitude or longitude are dropped. DISTINCT spans all four columns, so a
	 * station stored with two coordinate pairs yields two entries. On an exception, whatever was
	 * collected so far is returned.
	 */
	public List<Station> getAllLat(){
		List<Station> ss = new ArrayList<Station>();
			try {
				String sqlString="SELECT distinct zhan,azhan,xzhanbd,yzhanbd from cnbus";
				Cursor cursor = busSqLiteDatabase.rawQuery(sqlString, null);
				while (cursor.moveToNext()) {
					String s = cursor.getString(cursor.getColumnIndex("zhan"));
					String as = cursor.getString(cursor.getColumnIndex("azhan"));
					double xzhanbd = cursor.getDouble(cursor.getColumnIndex("xzhanbd"));
					double yzhanbd = cursor.getDouble(cursor.getColumnIndex("yzhanbd"));
					if(yzhanbd==0||xzhanbd==0) {
						continue;
					}else{
						Station station = new Station();
						station.setXzhanbd(xzhanbd);
						station.setYzhanbd(yzhanbd);
						if(as!=null){
							// For example, zhan A with azhan B becomes A(B); a null azhan leaves
							// the name unchanged.
							s += "("+as+")";
						}
						station.setZhan(s);
						ss.add(station);
					}
				}
				cursor.close();
				return ss;
			} catch (Exception e) {
				e.printStackTrace();
			}
		return ss;
	}


}
