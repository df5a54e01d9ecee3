package cn.zaltador.api.renr.users;

/**
 * Stand-in for the Renren SDK's users.getInfo request: the user ids asked about (null: the
 * session's user).
 */
public class UsersGetInfoRequestParam {
	private String[] mUids;

	public UsersGetInfoRequestParam(String[] uids) {
		mUids = uids;
	}

	public String[] getUids() {
		return mUids;
	}
}
