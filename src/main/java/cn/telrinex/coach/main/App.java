/*
 * Application subclass exposing one static Common, read app-wide, for example by CityDao.
 */
package cn.telrinex.coach.main;

import android.app.Application;

import cn.telrinex.coach.comm.Common;

public class App extends Application {
	public static Common comm;
}
