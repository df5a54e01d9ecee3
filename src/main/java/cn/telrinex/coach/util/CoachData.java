/*
 * Coach history table name, plus the stored time format and its short display form.
 */
package cn.telrinex.coach.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 长途客车的公共数据: 历史记录表名和时间格式
 */
public class CoachData {

	public static final String history_table = "coach_history";

	/**
	 * 当前时间, 如 "2012-05-01 08:30:15", 按文本排序即按时间排序
	 */
	public static String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 列表中显示的时间: "2012-05-01 08:30:15" 显示为 "05-01 08:30"
	 */
	public static String getTime(String time) {
		// Needs at least 16 characters in getTime()'s format; shorter text makes substring throw.
		return time.substring(5, 16);
	}
}
