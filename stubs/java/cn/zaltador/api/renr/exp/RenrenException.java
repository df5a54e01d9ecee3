package cn.zaltador.api.renr.exp;

/**
 * Stand-in for the Renren SDK's RenrenException: an API error.
 */
public class RenrenException extends Exception {
	private static final long serialVersionUID = 1L;

	public RenrenException(String message) {
		super(message);
	}
}
