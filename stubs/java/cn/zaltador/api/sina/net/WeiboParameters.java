package cn.zaltador.api.sina.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Sina weibo SDK's WeiboParameters: the request parameters, in order.
 */
public class WeiboParameters {
	private List<String> mKeys = new ArrayList<String>();
	private List<String> mValues = new ArrayList<String>();

	public void add(String key, String value) {
		mKeys.add(key);
		mValues.add(value);
	}

	public String getValue(String key) {
		int i = mKeys.indexOf(key);
		return i == -1 ? null : mValues.get(i);
	}
}
