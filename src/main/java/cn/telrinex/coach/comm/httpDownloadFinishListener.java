/*
 * Receives a download's result: 0 done, 1 failed or killed, 2 already existed.
 */
package cn.telrinex.coach.comm;

public interface httpDownloadFinishListener {
	void onFinish(int result);
}
