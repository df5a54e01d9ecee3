package cn.zaltador.api.qweibo.utils;

/**
 * Stand-in for the Tencent weibo SDK's Utils: the dotted form of an IPv4 address that Android
 * gives as an int (lowest byte first).
 */
public class Utils {

	public static String intToIp(int ip) {
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}
}
