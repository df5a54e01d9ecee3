package cn.zaltador.api.renr.users;

import java.util.List;

/**
 * Stand-in for the Renren SDK's users.getInfo reply: the users found.
 */
public class UsersGetInfoResponseBean {
	private List<UserInfo> mUsersInfo;

	public UsersGetInfoResponseBean(List<UserInfo> usersInfo) {
		mUsersInfo = usersInfo;
	}

	public List<UserInfo> getUsersInfo() {
		return mUsersInfo;
	}
}
