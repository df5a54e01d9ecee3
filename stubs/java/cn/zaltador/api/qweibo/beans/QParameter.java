package cn.zaltador.api.qweibo.beans;

/**
 * Stand-in for the Tencent weibo SDK's QParameter: one request parameter.
 */
public class QParameter {
	private String mName;
	private String mValue;

	public QParameter(String name, String value) {
		mName = name;
		mValue = value;
	}

	public String getName() {
		return mName;
	}

	public String getValue() {
		return mValue;
	}
}
