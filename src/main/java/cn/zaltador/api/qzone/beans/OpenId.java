/*
 * Holds a pair of identifier strings set together at construction, each of which can be read and
 * replaced through its getter and setter.
 */
package cn.zaltador.api.qzone.beans;

public class OpenId {
	private String mOpenId;
	private String mClientId;

	public OpenId(String openId, String clientId){
		mOpenId = openId;
		mClientId = clientId;
	}
	
	public String getOpenId() {
		return mOpenId;
	}

	public void setOpenId(String openId) {
		this.mOpenId = openId;
	}

	public String getClientId() {
		return mClientId;
	}

	public void setClientId(String clientId) {
		this.mClientId = clientId;
	}
	
	/**
	 * The string form is the open id alone, without the client id.
	 */
	@Override
	public String toString() {
		return mOpenId;
	}
}
