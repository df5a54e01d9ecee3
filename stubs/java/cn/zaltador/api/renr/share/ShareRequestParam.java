package cn.zaltador.api.renr.share;

/**
 * Stand-in for the Renren SDK's share request: the share type and the link.
 */
public class ShareRequestParam {
	private String mType;
	private String mUrl;

	public ShareRequestParam(String type, String comment, String url) {
		mType = type;
		mUrl = url;
	}

	public String getType() {
		return mType;
	}

	public String getUrl() {
		return mUrl;
	}
}
