/*
 * Checked exception that carries a numeric error code. The code is 5000 unless the two-argument
 * constructor sets one. getMessage returns the message stored at construction.
 */
package cn.zaltador.api.exp;

public class CBSnsException extends Exception {
	private static final long serialVersionUID = -2853469186046887874L;
	protected int _errorCode = 5000;
	private String _msg = "";

	public CBSnsException(int errcode, String message) {
		super(message);
		this._errorCode = errcode;
		_msg = message;
	}

	public CBSnsException(String message) {
		super(message);
		_msg = message;
	}

	public CBSnsException(String message, Throwable cause) {
		super(message, cause);
		_msg = message;
	}

	public int getErrorCode() {
		return _errorCode;
	}

	public String getMessage() {
		return _msg;
	}
}
