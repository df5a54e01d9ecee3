/*
 * Callback for progress: total size, bytes so far, and truncated percent as text.
 */
package cn.telrinex.coach.comm;

public interface httpDownloadProgress {
	void onProgress(int filesize, int downsize, String per);
}
