/*
 * Implements every request callback with an empty body, so a subclass overrides only the outcomes
 * it needs and the rest are ignored.
 */
package cn.zaltador.api.qzone.http.listener;

import cn.zaltador.api.qzone.http.IRequestListener;

import java.io.FileNotFoundException;
import java.io.IOException;

public class BaseRequestListener implements IRequestListener {

	private static final String TAG = "BaseRequestListener";

	@Override
	public void onComplete(String response, Object state) {
	}

	@Override
	public void onIOException(IOException e, Object state) {
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e, Object state) {
	}
}
