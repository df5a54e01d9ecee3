/*
 * Runs beside one httpDownloadThread, polling it once a second and reporting percent complete.
 * Depending on two flags, it reports as status-bar messages to the shared handler, through an
 * httpDownloadProgress callback, or both. After one report at start, it reports only while its
 * download holds the curdownId turn. When the download sets stop, it sends a clear message,
 * whether or not status-bar updates were enabled.
 */
package cn.telrinex.coach.comm;

import android.os.Bundle;
import android.os.Message;

public class httpDownloadNotifyThread implements Runnable {
	private boolean m_NotifyStatusbar;
	private httpDownloadThread m_httpDownloadThread;
	private Common m_comm;
	private httpDownloadProgress m_Progress;
	private boolean m_Notifyprogress;
	/**
	 * Copied from the download in run, so update and clear messages carry the same key.
	 */
	private int downid;

	public httpDownloadNotifyThread(httpDownloadThread httpDownloadThread,
			Common comm, httpDownloadProgress Progress,
			boolean NotifyStatusbar, boolean Notifyprogress) {
		m_httpDownloadThread = httpDownloadThread;
		m_comm = comm;
		m_Progress = Progress;
		m_Notifyprogress = Notifyprogress;
		m_NotifyStatusbar = NotifyStatusbar;

	}

	private void RefreshUI() {
		// Percent is computed in float, then truncated: 1536 of 4096 bytes gives 0.375*100 = 37.5,
		// reported as "37".
		int per = (int) (((float) m_httpDownloadThread.downSize / m_httpDownloadThread.fileSize) * 100);
		Message msg = new Message();
		// UPDATENOTIFY updates the status-bar entry; CLEARNOTIFY removes it, both keyed by downid.
		msg.what = MSG.UPDATENOTIFY;
		Bundle data = new Bundle();
		data.putString("downloadDescription",
				m_httpDownloadThread.downloadDescription);
		data.putInt("fileSize", m_httpDownloadThread.fileSize);
		data.putInt("downSize", m_httpDownloadThread.downSize);
		data.putString("per", String.valueOf(per));
		data.putInt("downid", downid);
		msg.setData(data);
		m_comm.handler.sendMessage(msg); // 向Handler发送消息，更新UI
	}

	private void RefreshProgress() {
		if(m_Progress!=null){
			// Same truncated percent as RefreshUI, passed as text alongside the raw sizes.
			int per = (int) (((float) m_httpDownloadThread.downSize / m_httpDownloadThread.fileSize) * 100);
			m_Progress.onProgress(m_httpDownloadThread.fileSize,
					m_httpDownloadThread.downSize, String.valueOf(per));
		}
	}

	private void ClearNotify() {
		Message msg = new Message();
		msg.what = MSG.CLEARNOTIFY;
		Bundle data = new Bundle();
		data.putInt("downid", downid);
		msg.setData(data);
		m_comm.handler.sendMessage(msg); // 向Handler发送消息，更新UI
	}

	@Override
	public void run() {
		downid = m_httpDownloadThread.downId;
		if (m_NotifyStatusbar == true) {
			RefreshUI();
		}
		if (m_Notifyprogress == true) {
			RefreshProgress();
		}
		// Once stop is true, the loop exits at its next check without a final update, and the
		// clear message follows.
		while (m_httpDownloadThread.stop == false) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Downloads still waiting for their turn get no updates beyond the first one sent at
			// start.
			if (m_httpDownloadThread.downId == httpDownloadThread.curdownId) {
				if (m_NotifyStatusbar == true) {
					RefreshUI();
				}
				if (m_Notifyprogress == true) {
					RefreshProgress();
				}
			}
		}
		ClearNotify();
	}
}
