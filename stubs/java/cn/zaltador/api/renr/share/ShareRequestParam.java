package cn.zaltador.api.renr.share;

/**
 * Stand-in for the Renren SDK's share request: the share type, the comment and the link.
 */
public class ShareRequestParam {
	private String mType;
	private String mComment;
	private String mUrl;

	public ShareRequestParam(String type, String comment, String url) {
		mType = type;
		mComment = comment;
		mUrl = url;
	}

	public String getType() {
		return mType;
	}

	public String getComment() {
		return mComment;
	}

	public String getUrl() {
		return mUrl;
	}
}
