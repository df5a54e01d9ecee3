/*
 * Reports one outcome: an untyped result, or an integer code with a message.
 */
package cn.zaltador.api.qzone.http;

public interface Callback {
	  void onSuccess(Object obj);
	  void onFail(int ret, String msg);
}
