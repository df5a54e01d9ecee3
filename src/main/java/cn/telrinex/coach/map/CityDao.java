/*
 * Wraps CityDBHelper in a shared instance and turns its cursors into strings and BusCity lists,
 * closing each cursor before returning. getInstance builds the instance from the Common's
 * application context on first use. It reopens the database on every call, so callers always get a
 * freshly opened connection. Listings that set hasDB compare each city's ecity with the file names
 * in App.comm's data directory, so App.comm must be set before they run.
 */
package cn.telrinex.coach.map;

import android.content.Context;
import android.database.Cursor;

import cn.telrinex.coach.comm.Common;
import cn.telrinex.coach.main.App;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市DBHelper
 * 
 */

public class CityDao {

	public CityDBHelper mCityDBHelper;
	private Context mContext;

	/**
	 * Shared instance made by getInstance; the public constructor can still create others.
	 */
	private static CityDao instance = null;

	public CityDao(Context context) {
		mContext = context;
		mCityDBHelper = new CityDBHelper(mContext);
		mCityDBHelper.OpenDB();
	}

	/**
	 * Synchronized so that concurrent first calls build one instance; OpenDB runs even when the
	 * instance already existed.
	 */
	public synchronized static CityDao getInstance(Common comm) {
		if (instance == null) {
			instance = new CityDao(comm.ApplicationContext);
		}
		instance.mCityDBHelper.OpenDB();
		return instance;
	}
	
	public void closeDB() {
		mCityDBHelper.close();
	}

	public List<String> getAllRegions() {
		List<String> list = new ArrayList<String>();
		Cursor cursor = mCityDBHelper.getAllRegions();
		while (cursor.moveToNext()) {
			list.add(cursor.getString(cursor.getColumnIndex("kind")));
		}
		cursor.close();
		return list;
	}

	public List<BusCity> getAllCityInRegion(String region) {
		// Names in the data directory; a city whose ecity equals one of them is marked as having
		// its own database.
		String[] cityHasDB = new File(App.comm.getAppDataPath()).list();
		List<BusCity> list = new ArrayList<BusCity>();
		Cursor cursor = mCityDBHelper.getAllCityInRegion(region);
		while (cursor.moveToNext()) {
			BusCity tempBusCity = new BusCity();
			tempBusCity.setCity(cursor.getString(cursor.getColumnIndex("city")));
			tempBusCity.seteCity(cursor.getString(cursor
					.getColumnIndex("ecity")));
			tempBusCity.setKind(cursor.getString(cursor.getColumnIndex("kind")));
			// hasDB ends true on the first match and false when every name differs; with an empty
			// directory listing it is never set here.
			for (String city : cityHasDB) {
				if (city.equals(tempBusCity.geteCity())) {
					tempBusCity.setHasDB(true);
					break;
				} else {
					tempBusCity.setHasDB(false);
				}
			}
		
			list.add(tempBusCity);
		}

		cursor.close();
		return list;
	}

	/**
	 * Returns an empty string when the city is unknown, while getCity and getProvinceByCity return
	 * null.
	 */
	public String getECity(String city) {
		Cursor cursor = mCityDBHelper.getECity(city);
		String eCity = "";
		if (cursor.moveToFirst()) {
			eCity = cursor.getString(0);
		}

		cursor.close();

		return eCity;
	}

	public String getCity(String eCity) {
		Cursor cursor = mCityDBHelper.getCity(eCity);
		String city = null;
		if (cursor.moveToNext()) {
			city = cursor.getString(0);
		}
		cursor.close();

		return city;
	}

	public String getProvinceByCity(String City) {
		Cursor cursor = mCityDBHelper.getProvinceByCity(City);
		String Province = null;
		if (cursor.moveToNext()) {
			Province = cursor.getString(cursor.getColumnIndex("kind"));
		}

		cursor.close();
		return Province;
	}

	public List<BusCity> getAllCitys() {
		String[] cityHasDB = new File(App.comm.getAppDataPath()).list();
		List<BusCity> list = new ArrayList<BusCity>();
		Cursor cursor = mCityDBHelper.getAllCitys();
		while (cursor.moveToNext()) {
			BusCity tempBusCity = new BusCity();
			tempBusCity.setCity(cursor.getString(cursor.getColumnIndex("city")));
			tempBusCity.seteCity(cursor.getString(cursor
					.getColumnIndex("ecity")));
			tempBusCity.setKind(cursor.getString(cursor.getColumnIndex("kind")));
			for (String city : cityHasDB) {
				if (city.equals(tempBusCity.geteCity())) {
					tempBusCity.setHasDB(true);
					break;
				} else {
					tempBusCity.setHasDB(false);
				}
			}
			
			list.add(tempBusCity);
		}
		cursor.close();
		return list;
	}

	/**
	 * Empty string when no row matches; the id column is read as text.
	 */
	public String getCityIDByEcity(String ecity) {
		Cursor cursor = mCityDBHelper.getCityIDByEcity(ecity);
		String cityID = "";
		if (cursor.moveToNext()) {
			cityID = cursor.getString(0);
		}

		cursor.close();

		return cityID;
	}

	public boolean hasCity(String city) {
		return mCityDBHelper.hasCity(city);
	}

	public List<String> getAllProvinces() {
		List<String> list = new ArrayList<String>();
		Cursor cursor = mCityDBHelper.getAllProvinces();
		while (cursor.moveToNext()) {
			list.add(cursor.getString(cursor.getColumnIndex("kind")));
		}
		cursor.close();
		return list;
	}

	/**
	 * Same rows as getAllCityInRegion but without the data-directory check, so hasDB is left
	 * unset.
	 */
	public List<BusCity> getAllCityByProvince(String province) {
		List<BusCity> list = new ArrayList<BusCity>();
		Cursor cursor = mCityDBHelper.getAllCityInRegion(province);
		while (cursor.moveToNext()) {
			BusCity tempBusCity = new BusCity();
			tempBusCity.setCity(cursor.getString(cursor.getColumnIndex("city")));
			tempBusCity.seteCity(cursor.getString(cursor
					.getColumnIndex("ecity")));
			tempBusCity.setKind(cursor.getString(cursor
					.getColumnIndex("kind")));
			list.add(tempBusCity);
		}

		cursor.close();
		return list;
	}

}
