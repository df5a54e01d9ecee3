package cn.zaltador.api.renr.users;

/**
 * Stand-in for the Renren SDK's UserInfo: one user's id and name.
 */
public class UserInfo {
	private String mUid;
	private String mName;

	public UserInfo(String uid, String name) {
		mUid = uid;
		mName = name;
	}

	public String getName() {
		return mName;
	}
}
