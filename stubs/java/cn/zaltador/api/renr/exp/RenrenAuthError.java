package cn.zaltador.api.renr.exp;

/**
 * Stand-in for the Renren SDK's RenrenAuthError: the error an authorization ended with, as the
 * redirect URL named it.
 */
public class RenrenAuthError extends Exception {
	private static final long serialVersionUID = 1L;
	private String mErrorDescription;

	public RenrenAuthError(String error, String errorDescription) {
		super(error);
		mErrorDescription = errorDescription;
	}

	public String getErrorDescription() {
		return mErrorDescription;
	}
}
