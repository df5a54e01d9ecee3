/*
 * Downloads one URL into a directory on external storage, run as a Runnable, with downloads
 * serialised through the static curdownId turn counter. Each download waits for its id, writes
 * into a downtmp subfolder under a generated name, and moves the file to its final name on
 * success. Other code cancels a download by adding its id to the static kill list. The volatile
 * downSize and stop fields are read by the notify thread. The finish listener gets the result, and
 * then the turn passes on.
 */
package cn.telrinex.coach.comm;

import cn.telrinex.coach.main.R;

import android.os.SystemClock;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class httpDownloadThread implements Runnable {
	private String m_URL;
	private String m_toPath;
	private String m_fileName;
	private boolean NotifyProgress;
	private boolean NotifyStatusbar;
	private httpDownloadProgress m_Progress;
	/**
	 * Bytes written so far, set by httpDownloadFileUtils and read by the notify thread. fileSize
	 * comes from the response's content length and stays 0 until a 200 response arrives.
	 */
	public volatile int downSize;
	public int fileSize;
	public Common m_comm;
	public String downloadDescription;
	/**
	 * Set on every exit from Download; it ends the notify thread's loop.
	 */
	public volatile boolean stop;
	public int downId;
	public static int LastdownId = 9989;
	/**
	 * Id of the download whose turn it is; 0 means no turn yet, and the first Download call claims
	 * it.
	 */
	public static volatile int curdownId = 0;
	public boolean terminate;
	/**
	 * Ids of downloads to cancel, checked by httpDownloadFileUtils both while waiting and while
	 * copying.
	 */
	public static ArrayList<Integer> kill = new ArrayList<Integer>();
	public httpDownloadFinishListener httpdownloadfinishlistener;
	public boolean showToast;

	public httpDownloadThread(String URL, String toPath, String fileName,
			boolean NotifyStatusbar, boolean showToast, Common comm,
			String downloadDescription,
			httpDownloadFinishListener httpdownloadfinishlistener,
			boolean NotifyProgress, httpDownloadProgress Progress, int downid) {

		this.m_URL = URL;
		this.m_toPath = toPath;
		this.m_fileName = fileName;
		this.NotifyStatusbar = NotifyStatusbar;
		this.NotifyProgress = NotifyProgress;
		m_Progress = Progress;
		downSize = 0;
		fileSize = 0;
		m_comm = comm;
		this.downloadDescription = downloadDescription;
		this.downId = downid;
		stop = false;
		this.httpdownloadfinishlistener = httpdownloadfinishlistener;
		this.showToast = showToast;
		terminate = false;

	}

	/**
	 * Returns 0 on success, 1 on failure or kill, or 2 if the target already exists; the
	 * existing-target case returns before any request is made.
	 */
	public int Download(String URL, String toPath, String fileName) {
		if (curdownId == 0)
			curdownId = downId;
		String Path = toPath;
		// A trailing slash is ensured, so "a/b" and "a/b/" both join as "a/b/" + fileName.
		if (!Path.endsWith("/"))
			Path += "/";
		// A temporary name from IDMaker keeps the partial file apart from the final name until the
		// move.
		String tmpFileName = m_comm.IDMaker();
		try {
			httpDownloadFileUtils fileUtils = new httpDownloadFileUtils(this);
			if (m_comm.isFileExist(Path + fileName) == true) {
				stop = true;
				if (this.showToast == true) {
					m_comm.showToast(downloadDescription
							+ m_comm.mainForm.getText(R.string.downloadexsits)
									.toString());
				}
				return 2;
			}
			m_comm.createSDDir(Path + "downtmp");
			// A null stream from a non-200 response makes the copy return null and the close below
			// throw, so the catch returns 1.
			InputStream inputStream = getInputStreamFromURL(URL);
			File resultFile = fileUtils.write2SDFromInput(Path + "downtmp/",
					tmpFileName, inputStream);
			inputStream.close();
			if (resultFile == null) {
				stop = true;
				if (this.showToast == true) {
					m_comm.showToast(downloadDescription
							+ m_comm.mainForm.getText(R.string.downloadfailed)
									.toString());
				}
				return 1;
			}
			if (terminate == true) {
				// A killed download's partial file is deleted and the download counts as failed.
				resultFile.delete();
				stop = true;
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			stop = true;
			if (this.showToast == true) {
				m_comm.showToast(downloadDescription
						+ m_comm.mainForm.getText(R.string.downloadfailed)
								.toString());
			}
			return 1;
		}
		stop = true;
		// Stop is set before the move, so the notify thread may clear its entry before the file
		// reaches its final name.
		m_comm.moveSDFile(Path + "downtmp/" + tmpFileName, Path + fileName);
		return 0;
	}

	/**
	 * Returns the body stream and sets fileSize only for status 200; any other status or exception
	 * gives null.
	 */
	private InputStream getInputStreamFromURL(String urlStr) {
		HttpClient httpClient;
		HttpUriRequest request;
		HttpResponse response;
		InputStream inputStream = null;
		try {
			httpClient = m_comm.getHttpClient();
			request = new HttpGet(urlStr);
			response = httpClient.execute(request);
			if (response != null)
				if (response.getStatusLine().getStatusCode() == 200) {
					fileSize = (int) response.getEntity().getContentLength();
					inputStream = response.getEntity().getContent();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	@Override
	public void run() {

		// The notify thread starts only when some reporting is requested, and it ends itself when
		// stop is set.
		if (NotifyProgress == true || NotifyStatusbar == true) {
			httpDownloadNotifyThread notifyThread = new httpDownloadNotifyThread(
					this, m_comm, m_Progress, NotifyStatusbar, NotifyProgress);
			Thread downnfy = new Thread(notifyThread);
			downnfy.start();
		}
		int res = Download(m_URL, m_toPath, m_fileName);
		if (this.httpdownloadfinishlistener != null)
			this.httpdownloadfinishlistener.onFinish(res);
		// Passing the turn assumes queued ids are consecutive; this runs after the listener even
		// on failure, and a download that ended before its turn waits for it first.
		while (curdownId != downId)
			SystemClock.sleep(1000);
		// With ids 5, 6 and 7 queued, download 5 finishing sets curdownId to 6, releasing download
		// 6 from its wait.
		curdownId++;
	}
}
