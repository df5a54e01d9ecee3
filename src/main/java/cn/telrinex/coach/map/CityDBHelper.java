/*
 * Keeps a city lookup table in a database file copied from an app resource and answers lookups
 * with raw SQL. The SQLiteOpenHelper base supplies only the name and path. Every query runs on a
 * separate connection that openDatabase opens directly on the file. OpenDB must run before any
 * query: it closes both connections and reopens the file, recopying the resource when the file is
 * missing or its highest id is not 494. Query methods other than getlastcityid and hasCity return
 * open cursors that the caller must close.
 */
package cn.telrinex.coach.map;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.telrinex.coach.main.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CityDBHelper extends SQLiteOpenHelper {

	private SQLiteDatabase mSqLiteDatabase;
	private final static String DB_NAME = "cnbuscity";
	private final static int DB_VERSION = 2;
	private Context mContext;
	private String LOG = "CityDBHelper";

	public CityDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * Once close() succeeds, the check after it passes, so each call reopens the file and repeats
	 * the id check in openDatabase.
	 */
	public void OpenDB() {
		close();
		if (mSqLiteDatabase==null || !mSqLiteDatabase.isOpen()) {
			openDatabase();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Closes the connection the base class manages and also the directly opened one, which the
	 * base class does not track.
	 */
	@Override
	public synchronized void close() {
		super.close();
		if (mSqLiteDatabase!=null && mSqLiteDatabase.isOpen()) {
			mSqLiteDatabase.close();
		}

	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		return super.getReadableDatabase();
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	public void deleteDB() {
		File dataFile = this.mContext.getDatabasePath(DB_NAME);
		if (dataFile.exists())
			dataFile.delete();
	}

	private void openDatabase() {
		try {
			File dataFile = mContext.getDatabasePath(DB_NAME);
			File dataDir = dataFile.getParentFile();
			if (!dataDir.exists()) {
				dataDir.mkdirs();
			}
			boolean needupdate = false;
			// A missing file, or one whose highest id differs from 494, is replaced by the
			// resource copy. The probe connection is closed before the file is deleted.
			if (!dataFile.exists()) {
				needupdate = true;
			}
			if (dataFile.exists()) {
				mSqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(dataFile,
						null);
				if (getlastcityid() != 494)
					needupdate = true;
				mSqLiteDatabase.close();
			}
			if (needupdate) {
				deleteDB();
				dataFile.createNewFile();
				InputStream is = mContext.getResources().openRawResource(
						R.raw.cnbuscity);
				FileOutputStream fos = new FileOutputStream(dataFile);
				byte[] buffer = new byte[1024];
				int count = 0;
				// Copies in 1024-byte chunks until read returns no more bytes.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				Log.i("cn.zaltador.main.citydbhelper", "更新" + DB_NAME + "数据库");
				fos.flush();
				fos.close();
				is.close();
			}
			mSqLiteDatabase = SQLiteDatabase
					.openOrCreateDatabase(dataFile, null);

		} catch (Exception e) {
		}

	}

	public Cursor getAllRegions() {
		// Distinct kind values, skipping rows whose city equals its kind or whose ky is empty,
		// ordered by zx descending then ky.
		String sqlString = "select distinct kind from cnbuscity where city!=kind and ky !='' order by zx desc,ky";
		Log.w(LOG, "the cursor mSqLiteDatabase is " + mSqLiteDatabase);
		Cursor cursor = mSqLiteDatabase.rawQuery(sqlString, null);
		return cursor;
	}
	
	/**
	 * Largest id in the table, which openDatabase compares with 494 to decide whether the file
	 * must be recopied.
	 */
	public int  getlastcityid() {
		int i=0;
		String sqlString = "select max(id) as X from cnbuscity";
		Cursor cursor = mSqLiteDatabase.rawQuery(sqlString, null);
		if (cursor.moveToNext()) {
			i=cursor.getInt(cursor.getColumnIndex("X"));
		}
		cursor.close();
		return i;
	}

	/**
	 * Rows for one kind with a non-empty ky, ordered by sh ascending then ecity. CityDao uses this
	 * for both regions and provinces.
	 */
	public Cursor getAllCityInRegion(String region) {
		String sql = "select distinct * from cnbuscity where kind = ? and ky !='' order by sh asc,ecity";
		Cursor cursor = mSqLiteDatabase.rawQuery(sql, new String[] { region });
		return cursor;
	}

	public Cursor getECity(String city) {
		String sql = "select ecity from cnbuscity where city = ?";
		Cursor cursor = mSqLiteDatabase.rawQuery(sql, new String[] { city });
		return cursor;
	}

	public Cursor getCity(String eCity) {
		String sql = "select city from cnbuscity where ecity = ?";
		Cursor cursor = mSqLiteDatabase.rawQuery(sql, new String[] { eCity });
		return cursor;
	}

	public Cursor getProvinceByCity(String city) {
		String sql = "select kind from cnbuscity where city = ?";
		Cursor cursor = mSqLiteDatabase.rawQuery(sql, new String[] { city });
		return cursor;
	}

	public Cursor getProvinceByEcity(String ecity) {
		String sql = "select kind from cnbuscity where ecity = ?";
		Cursor cursor = mSqLiteDatabase.rawQuery(sql, new String[] { ecity });
		return cursor;
	}

	public Cursor getCityID(String city) {
		String sql = "select id from cnbuscity where city = ?";
		Cursor cursor = mSqLiteDatabase.rawQuery(sql, new String[] { city });
		return cursor;
	}

	public Cursor getCityIDByEcity(String ecity) {
		String sql = "select id from cnbuscity where ecity = ?";
		Cursor cursor = mSqLiteDatabase.rawQuery(sql, new String[] { ecity });
		return cursor;
	}

	/**
	 * A word whose default-charset byte length differs from its char count (on Android's UTF-8
	 * default, any non-ASCII character) needs each of its characters somewhere in city, in any
	 * order. Otherwise the word is matched as a prefix of ecity. For example, a two-character
	 * Chinese word builds "city like ? and city like ?" with %c1% and %c2%, while sh becomes ecity
	 * like 'sh%'.
	 */
	public Cursor getCityByFuzzyWord(String word) {
		StringBuffer strbuffer = new StringBuffer();
		String[] citystr = new String[word.length()];
		for (int i = 0; i < word.length() - 1; i++) {
			strbuffer.append(" city like ? and");
			citystr[i] = "%" + word.charAt(i) + "%";
		}
		strbuffer.append(" city like ? ");
		citystr[word.length() - 1] = "%"
				+ word.charAt(word.length() - 1) + "%";
		String sql;
		Cursor cursor;
		if (word.getBytes().length != word.length()) {		
			sql  = "select * from cnbuscity where" + strbuffer.toString();
			cursor = mSqLiteDatabase.rawQuery(sql,
					citystr);
		} else {
			sql = "select * from cnbuscity where ecity like ?";
			cursor = mSqLiteDatabase.rawQuery(sql, new String[] { word + "%"});
		}
		return cursor;
	}

	/**
	 * True only when exactly one row has this city name; zero or several matches give false.
	 */
	public boolean hasCity(String city) {
		String sql = "select id from cnbuscity where city = ?";
		Cursor cursor = mSqLiteDatabase.rawQuery(sql, new String[] { city });
		boolean has = cursor.getCount() == 1;
		cursor.close();
		return has;
	}

	/**
	 * All rows, ordered by sh descending then ecity.
	 */
	public Cursor getAllCitys() {
		String sql = "select distinct * from cnbuscity order by sh desc,ecity";
		Cursor cursor = mSqLiteDatabase.rawQuery(sql, null);
		return cursor;
	}

	/**
	 * Like getAllRegions, but keeps rows whose city equals their kind.
	 */
	public Cursor getAllProvinces() {
		String sqlString = "select distinct kind from cnbuscity where ky !='' order by zx desc,ky";
		Log.w(LOG, "the cursor mSqLiteDatabase is " + mSqLiteDatabase);
		Cursor cursor = mSqLiteDatabase.rawQuery(sqlString, null);
		return cursor;
	}
}
