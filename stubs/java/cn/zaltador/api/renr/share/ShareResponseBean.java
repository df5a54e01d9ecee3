package cn.zaltador.api.renr.share;

/**
 * Stand-in for the Renren SDK's share reply: the new share's id and what was shared, echoed back.
 */
public class ShareResponseBean {
	private long mId;
	private ShareRequestParam mShared;

	public ShareResponseBean(long id, ShareRequestParam shared) {
		mId = id;
		mShared = shared;
	}
}
