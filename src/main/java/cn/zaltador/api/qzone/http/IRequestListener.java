/*
 * Receives the outcome of an HTTP request: either the raw response text or an I/O or
 * file-not-found error, each passed with the caller's state object.
 */
package cn.zaltador.api.qzone.http;

import java.io.FileNotFoundException;
import java.io.IOException;

public interface IRequestListener {
	/**
	 * 当一个http请求成功完成时调用
	 * 
	 * @param response
	 *            服务器的原始response
	 */
	public void onComplete(final String response, final Object state);

	/**
	 * 当一个http请求发生I/O问题时调用
	 */
	public void onIOException(final IOException e, final Object state);

	/**
	 * 当一个http文件请求时，文件不存在的问题时调用
	 */
	public void onFileNotFoundException(final FileNotFoundException e,
			final Object state);
}
